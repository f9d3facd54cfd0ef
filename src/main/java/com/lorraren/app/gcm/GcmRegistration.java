/*
 * Keeps the device's GCM registration id in step with the backend. start does nothing when the
 * user already has an id recorded for the current app versionCode. Otherwise a background task
 * registers with GCM and passes a non-empty id to update. update posts the id as a form field,
 * adding the user's token to the URL when logged in. Only a successful response stores the id and
 * app version on the user, so after any failure isEnabled stays false and a later start registers
 * again.
 */
package com.lorraren.app.gcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lorraren.app.Injector;
import com.lorraren.app.models.User;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import javax.inject.Inject;

public class GcmRegistration {
    private static final String PROPERTY_SENDER_ID = "YOUR_GCM_SENDER_ID";

    private Context context;
    @Inject GoogleCloudMessaging gcm;
    @Inject OkHttpClient httpClient;
    @Inject User user;

    public GcmRegistration(Context context) {
        Injector.inject(this);
        this.context = context;
    }

    public void start() {
        if (!isEnabled()) {
            new RegistrationTask().execute();
        }
    }

    public void update(final String registrationID) {
        Request request = new Request.Builder()
                .url(getUrl())
                .post(buildRequestBody(registrationID))
                .build();

        // enqueue returns at once. onFailure ignores the error, so a network failure stores
        // nothing.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException throwable) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // OkHttp runs this callback on its own worker thread, so the User setters are
                // called off the main thread.
                if (response.isSuccessful()) {
                    user.setGcmRegistrationId(registrationID);
                    // Recording the current versionCode is what isExpired later compares against.
                    // Updating the app to a new versionCode makes this id count as expired.
                    user.setGcmRegistrationAppVersion(getAppVersion());
                }
            }
        });
    }

    private String getUrl() {
        return user.isloggedIn() ?
                "https://www.app-backend.example/api/v1/gcm?token=" + user.getToken() :
                "https://www.app-backend.example/api/v1/gcm";
    }

    private RequestBody buildRequestBody(String registrationID) {
        // Stays empty for a null or empty id: a POST needs a body, and the backend refuses an empty
        // one, so nothing is stored.
        RequestBody body = RequestBody.create(null, new byte[0]);

        if (registrationID != null && !registrationID.isEmpty()) {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("registration_id", registrationID);

            body = formBuilder.build();
        }

        return body;
    }

    public boolean isExpired() {
        // For example, an id stored at versionCode 5 is expired once the installed app reports 6.
        return user.getGcmRegistrationAppVersion() != getAppVersion();
    }

    public boolean isEnabled() {
        return user.getGcmRegistrationId() != null && !isExpired();
    }

    /**
     * This is the exact negation of isEnabled.
     */
    public boolean isDisabled() {
        return user.getGcmRegistrationId() == null || isExpired();
    }

    /**
     * Looks up the app's own package, so NameNotFoundException is not expected; it is rethrown
     * unchecked rather than returning a fallback.
     */
    private int getAppVersion() {
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private class RegistrationTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String registrationID = null;
            try {
                // register blocks on the network, which is why it runs in doInBackground. An
                // IOException leaves the id null.
                registrationID = gcm.register(PROPERTY_SENDER_ID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return registrationID;
        }

        @Override
        protected void onPostExecute(String registrationID) {
            // A null or empty id sends nothing, so the stored registration stays unchanged.
            if (registrationID != null && !registrationID.isEmpty()) {
                update(registrationID);
            }
        }
    }
}
