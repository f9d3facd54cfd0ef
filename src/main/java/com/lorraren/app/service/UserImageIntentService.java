/*
 * Uploads the current user's profile image to the server as a multipart PUT and announces success
 * on the event bus. At construction the service gets Bus and User from the injector and registers
 * itself with the bus. Each handled intent reads the image file, id and token from the injected
 * User, builds the form body and queues the request on OkHttp. The intent itself is not read. A
 * successful response leads to a UserChangedEvent posted on the main thread.
 */
package com.lorraren.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorraren.app.Injector;
import com.lorraren.app.events.UserChangedEvent;
import com.lorraren.app.models.User;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

public class UserImageIntentService extends IntentService {

    private static final String URL = "https://www.app-host.example/api/v1/users";
    /**
     * Parsed once and shared by every upload as the image part's content type.
     */
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    /**
     * One client per service instance, reused for each handled intent.
     */
    private final OkHttpClient httpClient;

    @Inject
    Bus eventBus;
    @Inject
    User user;

    public UserImageIntentService() {
        super(UserImageIntentService.class.getSimpleName());
        httpClient = new OkHttpClient();
        // Injection has to come before register, because eventBus is null until Injector.inject
        // fills it.
        Injector.inject(this);
        eventBus.register(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // FORM makes the body multipart/form-data, which the user[image] field name expects.
        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);

        File userProfileImage = user.getImageFile();
        // The image part is added only when the user has an image file.
        if (userProfileImage != null) {
            multipartBuilder.addPart(Headers.of("Content-Disposition",
            "form-data; name=\"user[image]\"; filename=\"user_profile_image.jpg\"\n"),
            RequestBody.create(MEDIA_TYPE_JPG, userProfileImage));
        }

        // For a user with id 42 and token t, the request goes to URL + "/42?token=t" with the
        // multipart body as a PUT.
        Request.Builder requestBuilder = new Request.Builder()
                .url(URL + "/" + user.getId() + "?token=" + user.getToken())
                .put(multipartBuilder.build());

        // enqueue returns at once; the callbacks below run later on OkHttp's own thread.
        httpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Reads the whole body into a string just to log it; the body can be consumed only
                // once.
                Timber.d(response.body().string());
                // The event is moved to the main looper so bus subscribers run on the main thread,
                // not on OkHttp's callback thread. Only a taken upload posts it.
                if (response.isSuccessful()) new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Posts the same injected User instance that was uploaded.
                        eventBus.post(new UserChangedEvent(user));
                    }
                });

            }
        });
    }
}
