/*
 * Receives cloud messages and turns each data message into up to two actions: a notification
 * passed to NotificationIntentService when the message extra is non-empty, and a background sync
 * in DownstreamSyncIntentService chosen by the sync extra. Other message types are ignored, and
 * the sync is requested before the notification service starts.
 */
package com.lorraren.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lorraren.app.service.DownstreamSyncIntentService;
import com.lorraren.app.service.NotificationIntentService;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String messageType = gcm.getMessageType(intent);

        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

            Intent notificationIntent = null;

            // the notification
            String message = intent.getExtras().getString("message");
            // A null or empty message means no notification; the sync part below still runs.
            if (message != null && !message.isEmpty()) {
                // builds the intent for the notification service
                notificationIntent = new Intent(context, NotificationIntentService.class);
                notificationIntent.putExtra("headline", intent.getExtras().getString("headline"));
                notificationIntent.putExtra("message", intent.getExtras().getString("message"));
            }

            // trigger background data sync
            String sync = intent.getExtras().getString("sync");
            if (sync != null && !sync.isEmpty()) {
                // compareTo(...) == 0 is an exact, case-sensitive match; sync values other than
                // events, bets and user are ignored.
                if (sync.compareTo("events") == 0) {
                    // event
                    if (intent.hasExtra("id")) {
                        // With an id only that event is synced; without one, all events are.
                        DownstreamSyncIntentService.startSyncEvent(context, intent.getExtras().getString("id"));
                    } else {
                        DownstreamSyncIntentService.startSyncEvents(context);
                    }                    
                } else if (sync.compareTo("bets") == 0) {
                    // bets
                    DownstreamSyncIntentService.startSyncBets(context);
                } else if (sync.compareTo("user") == 0) {
                    // user
                    DownstreamSyncIntentService.startSyncUser(context);
                }
            }

            // Ensure the hardware (CPU) does not go to sleep so we can complete the notification
            if (notificationIntent != null) {
                // startWakefulService holds a wake lock until the notification service releases
                // it; the sync calls above get no such lock here.
                startWakefulService(context, notificationIntent);
                setResultCode(Activity.RESULT_OK);
            }
        }
    }
}
