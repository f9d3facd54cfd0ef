/*
 * Runs the session sync on the IntentService worker thread. startSyncUserSession queues an intent
 * carrying the sync action, and onCreate injects the HTTP client, bus and user. onHandleIntent
 * then makes one blocking POST and, when the answer updates the user, posts an event on the bus.
 * Injection has to finish in onCreate because onHandleIntent reads all three fields.
 */
package com.lorraren.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lorraren.app.Config;
import com.lorraren.app.Injector;
import com.lorraren.app.events.MainThreadBus;
import com.lorraren.app.events.UserChangedEvent;
import com.lorraren.app.models.User;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Sends the signed-in user's session up to the backend and takes the user attributes it answers.
 * A failure is logged and changes nothing.
 */
public class UpstreamSyncIntentService extends IntentService {

    /**
     * onHandleIntent ignores any intent whose action differs from this one, so only intents
     * carrying it start a request.
     */
    private static final String ACTION_SYNC_USER_SESSION = "com.lorraren.app.service.action.SYNC_USER_SESSION";

    @Inject OkHttpClient httpClient;
    @Inject MainThreadBus bus;
    @Inject User user;

    public UpstreamSyncIntentService() {
        super(UpstreamSyncIntentService.class.getSimpleName());
    }

    /** Does nothing when signed out. */
    public static void startSyncUserSession(Context context) {
        Intent intent = new Intent(context, UpstreamSyncIntentService.class);
        intent.setAction(ACTION_SYNC_USER_SESSION);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This fills httpClient, bus and user before the worker thread calls onHandleIntent;
        // without it the sign-in check there would meet a null user.
        Injector.inject(this);
    }

    /**
     * POSTs the token to /sessions; the answer is the full user, which is stored before
     * UserChangedEvent is posted.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, another action or a signed-out user returns here before any request is
        // built.
        if (intent == null || !ACTION_SYNC_USER_SESSION.equals(intent.getAction()) || !user.isloggedIn()) {
            return;
        }
        Request request = new Request.Builder()
                .url(Config.API_URL_PREFIX + "/sessions")
                .post(new FormEncodingBuilder().add("token", user.getToken()).build())
                .build();
        try {
            // execute blocks until the answer arrives, which is allowed here because
            // onHandleIntent runs off the main thread.
            Response response = httpClient.newCall(request).execute();
            String body = response.body().string();
            if (!response.isSuccessful()) {
                Timber.w("Session sync failed: HTTP %d", response.code());
                return;
            }
            // A body that is not a JSON object throws JSONException into the catch below; the
            // event goes out only when updateAttributes returns true.
            if (user.updateAttributes(new JSONObject(body))) {
                bus.post(new UserChangedEvent(user));
            }
        } catch (IOException | JSONException e) {
            Timber.e(e, "Session sync failed");
        }
    }
}
