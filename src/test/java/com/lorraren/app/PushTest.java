package com.lorraren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;

import com.lorraren.app.db.ILTBDbHelper;
import com.lorraren.app.models.Bet;
import com.lorraren.app.models.User;
import com.lorraren.app.service.NotificationIntentService;
import com.lorraren.app.ui.EventsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Push messages reach GcmBroadcastReceiver (the host's delivery is done here by calling
 * onReceive), which shows a notification and starts the named sync.
 */
public class PushTest extends AppTest {

    private static final String SYNC = "com.lorraren.app.service.action.SYNC_";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication host = shadowOf(app);

    /** Delivers a push as GCM does: an ordered broadcast, so the receiver may set a result. */
    private GcmBroadcastReceiver push(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        GcmBroadcastReceiver receiver = new GcmBroadcastReceiver();
        receiver.setPendingResult(new BroadcastReceiver.PendingResult(Activity.RESULT_CANCELED, null, null,
                2 /* TYPE_UNREGISTERED */, true, false, null, 0, 0));
        receiver.onReceive(app, intent);
        return receiver;
    }

    private long count(String table) {
        return DatabaseUtils.queryNumEntries(ILTBDbHelper.getInstance(app).getReadableDatabase(), table);
    }

    /** A message is shown by the notification service, which the receiver starts under a wake lock. */
    @Test
    public void messageShowsANotificationThatOpensTheEvents() throws Exception {
        GcmBroadcastReceiver receiver =
                push("message", "Anpfiff in 10 Minuten", "headline", "FC Nordstadt - SV Südhafen");
        assertEquals(Activity.RESULT_OK, receiver.getResultCode());

        Intent started = host.peekNextStartedService();
        assertEquals(NotificationIntentService.class.getName(), started.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        runServices();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("FC Nordstadt - SV Südhafen", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anpfiff in 10 Minuten", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(EventsActivity.class.getName(), opens.getComponent().getClassName());
        // The service hands the receiver's wake lock back.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** sync=bets stores the signed-in user's bets, and the bet slip of the events screen lists them. */
    @Test
    public void betsSyncFillsTheBetSlip() throws Exception {
        signIn("anna@example.org", "geheim123");
        push("sync", "bets");

        assertEquals(SYNC + "BETS", host.peekNextStartedService().getAction());
        runServices();
        assertEquals(3, count("bets"));
        assertEquals(1500, (int) Bet.findByExtEventIdAndBetOptionId(app, "e1", "e1o2").getAmount());

        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        ListView slip = activity.findViewById(R.id.bet_slip_list);
        // Rows read their event's title from the events the start syncs, in the background.
        waitFor("the bet slip", () -> slip.getAdapter().getCount() == 3 && count("events") == 6);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(slip.getAdapter().getView(i, null, slip));
        }
        waitFor("the bets' events", () -> texts(rows).contains("FC NORDSTADT - SV SÜDHAFEN"));
        assertTrue(texts(rows).containsAll(List.of("UNENTSCHIEDEN", "15.0 €", "FC NORDSTADT - EINTRACHT WALDAU")));
    }

    private static List<String> texts(List<View> rows) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            shownTexts(row, texts);
        }
        return texts;
    }

    /** sync=events syncs the one event named by "id", or all events without it. */
    @Test
    public void eventsSyncTakesTheIdIntoAccount() throws Exception {
        push("sync", "events", "id", "e3");
        Intent started = host.peekNextStartedService();
        assertEquals(SYNC + "EVENTS", started.getAction());
        assertEquals("e3", started.getStringExtra("com.lorraren.app.service.extra.ID"));
        runServices();
        assertEquals(1, count("events"));

        push("sync", "events");
        started = host.peekNextStartedService();
        assertEquals(SYNC + "EVENTS", started.getAction());
        assertFalse(started.hasExtra("com.lorraren.app.service.extra.ID"));
        runServices();
        assertEquals(6, count("events"));
    }

    /** sync=user replaces the stored user's figures by the backend's. */
    @Test
    public void userSyncUpdatesTheUser() throws Exception {
        User user = registerUser();
        user.updateAttributes(new JSONObject().put("id", user.getId()).put("credits", 1));
        push("sync", "user");

        assertEquals(SYNC + "USER", host.peekNextStartedService().getAction());
        runServices();
        assertEquals(100000, new User(app).getCredits());
    }

    /** An unknown sync value and a message type other than a data message start nothing. */
    @Test
    public void unknownSyncAndOtherMessageTypesDoNothing() throws Exception {
        push("sync", "highscore");
        assertNull(host.getNextStartedService());

        push("message_type", "deleted_messages", "message", "Hallo", "sync", "user");
        assertNull(host.getNextStartedService());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
