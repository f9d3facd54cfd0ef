package com.lorraren.app.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.lorraren.app.GcmBroadcastReceiver;
import com.lorraren.app.R;
import com.lorraren.app.ui.EventsActivity;

/**
 * Shows the push message that GcmBroadcastReceiver passes in the "headline" and "message" extras;
 * tapping it opens the events screen. Then it releases the receiver's wake lock.
 */
public class NotificationIntentService extends IntentService {

    private static final String CHANNEL_ID = "messages";
    /** One id for all push messages, so a new message replaces the shown one. */
    private static final int NOTIFICATION_ID = 1;

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating an existing channel changes nothing, so this only matters on first use.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));

            String headline = intent.getStringExtra("headline");
            String message = intent.getStringExtra("message");

            Intent eventsIntent = new Intent(this, EventsActivity.class);
            eventsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, eventsIntent,
                    PendingIntent.FLAG_IMMUTABLE);

            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(headline != null ? headline : getString(R.string.app_name))
                    .setContentText(message)
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        } finally {
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
