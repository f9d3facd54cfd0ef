package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging, which is not served here. register hands out a registration
 * id made for this install and kept in the app's preferences; push messages reach the app as
 * com.google.android.c2dm.intent.RECEIVE broadcasts whose extras carry the data.
 */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("INVALID_PARAMETERS");
        }
        android.content.SharedPreferences preferences =
                context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String id = preferences.getString("registration_id", null);
        if (id == null) {
            id = "gcm-" + senderIds[0] + "-" + UUID.randomUUID();
            preferences.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** A message without a message_type extra is a regular data message. */
    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
