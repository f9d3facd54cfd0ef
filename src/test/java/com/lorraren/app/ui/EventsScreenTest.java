/*
 * Checks the events screen end to end against a live backend. Each test builds EventsActivity
 * through start(), which keeps the controller so a later test can pause and resume the same
 * instance. Grid cells, bet slip rows and the title are read only after the backend data has
 * arrived: the start's syncs, or an update from the options menu, fill them, and waitFor gates
 * every assertion on that data. Started activities are read one at a time from the shadow, and a
 * VIEW handler is registered only when a test needs help or rate to find one.
 */
package com.lorraren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorraren.app.AppTest;
import com.lorraren.app.Config;
import com.lorraren.app.R;
import com.lorraren.app.models.User;
import com.lorraren.app.service.UpstreamSyncIntentService;
import com.lorraren.app.ui.helpers.Money;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The events screen with its drawers, menu, rate bar and title. */
public class EventsScreenTest extends AppTest {

    /**
     * The store URI is used twice: handleView registers a handler for it, and the assertions
     * compare the rate intent's data against it.
     */
    private static final String MARKET = "market://details?id=com.lorraren.app";
    /**
     * Prefix of every intent extra key that EventActivity receives, for example EXTRA +
     * "EVENT_EXT_ID".
     */
    private static final String EXTRA = "com.lorraren.app.extra.";
    private static final String BETS = "https://www.sample-host.example/api/v1/bets";
    /**
     * Robolectric's application; the shadow reads started services, package manager entries and
     * connectivity from it.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by every start() call, so pause().resume() in the rate bar test acts on the
     * latest activity.
     */
    private ActivityController<EventsActivity> controller;

    private EventsActivity start() {
        // setup() runs the activity through create, start, resume and visible, so the start's
        // syncs and menu are already in place when it returns.
        controller = Robolectric.buildActivity(EventsActivity.class).setup();
        return controller.get();
    }

    /** Anna signed in and the start's syncs run until grid and bet slip are filled. */
    private EventsActivity startAsAnna() throws Exception {
        signIn("anna@example.org", "geheim123");
        EventsActivity activity = start();
        // Both counts must be reached before the tests read rows. Checking only one list could let
        // the other still be empty.
        waitFor("events and bets", () -> activity.gridView.getCount() == 5 && betSlip(activity).getCount() == 3);
        return activity;
    }

    private static ListView betSlip(EventsActivity activity) {
        return activity.findViewById(R.id.bet_slip_list);
    }

    /** A freshly bound row, once its background lookup has filled the view filled. */
    private View row(AbsListView list, int position, int filled) throws Exception {
        // A null convertView makes the adapter inflate and bind a new row on every call, so a row
        // is never shared between positions.
        View view = list.getAdapter().getView(position, null, list);
        // The row is returned only once the given TextView has non-empty text, because the adapter
        // fills it later.
        waitFor("row " + position, () -> text(view, filled).length() > 0);
        return view;
    }

    private static String text(View view, int id) {
        // Throws if id is missing from the view or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets something on the device handle VIEW intents for uri. */
    private void handleView(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.viewer";
        info.activityInfo.name = "com.example.viewer.Viewer";
        // The ResolveInfo matches only ACTION_VIEW with exactly this URI, so intents for any other
        // page still resolve to nothing.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /** Plays the drawers' slide animations, as the host's frames would. */
    private static void slide(DrawerLayout drawers) {
        // 60 frames of 16 ms advance the main looper by 960 ms. Calling computeScroll after each
        // tick lets the drawer's settle step forward, which gives the slide time to finish.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawers.computeScroll();
        }
    }

    private static Intent nextStarted(EventsActivity activity) {
        // Takes the intent off the shadow's queue, so each call returns the next one, or null once
        // none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static void select(EventsActivity activity, int item) {
        // Calls the handler directly with a menu item that carries only the id, so nothing about
        // the menu's visibility is checked.
        activity.onOptionsItemSelected(new RoboMenuItem(item));
    }

    /** Places a bet of 10 € on e1 for the user straight at the backend; answers its id. */
    private static String placeBet(User user) throws Exception {
        // The form keys are bet[event_id], bet[option_id] and bet[amount], with the brackets
        // percent-encoded. An amount of 1000 cents is the 10 € in the comment above, and the
        // returned id lets a test delete the bet later.
        return new JSONObject(post(BETS, "token=" + user.getToken()
                + "&bet%5Bevent_id%5D=e1&bet%5Boption_id%5D=e1o1&bet%5Bamount%5D=1000")).getString("id");
    }

    @Test
    public void cellsCountTheUsersBetsAndTapsOpenUnlockedEventsOrToggleLockedOnes() throws Exception {
        EventsActivity activity = startAsAnna();
        // By start: e5 (locked), then e1.
        View e1 = row(activity.gridView, 1, R.id.bet_counter);
        // Anna's seeded bets include one on e1, so its counter reads 1.
        assertEquals("1", text(e1, R.id.bet_counter));
        activity.gridView.performItemClick(e1, 1, activity.gridView.getItemIdAtPosition(1));
        Intent intent = nextStarted(activity);
        assertEquals(EventActivity.class.getName(), component(intent));
        assertEquals("e1", intent.getStringExtra(EXTRA + "EVENT_EXT_ID"));
        assertEquals("FC Nordstadt - SV Südhafen", intent.getStringExtra(EXTRA + "EVENT_TITLE"));
        // EVENT_ID carries the adapter's row id, unlike EVENT_EXT_ID, which carries the backend
        // id.
        assertEquals(activity.gridView.getItemIdAtPosition(1), intent.getLongExtra(EXTRA + "EVENT_ID", -1));
        assertEquals(1, intent.getIntExtra(EXTRA + "CURRENT_PAGE", -1));
        assertTrue(intent.getStringExtra(EXTRA + "BET_OPTIONS").contains("e1o3"));

        View e5 = row(activity.gridView, 0, R.id.bet_counter);
        // A tap on the locked e5 cell toggles it. The first tap shows the bet list and hides the
        // counter as INVISIBLE; the second tap hides the list again (GONE) and shows the counter.
        for (int visible : new int[] {View.VISIBLE, View.GONE}) {
            activity.gridView.performItemClick(e5, 0, activity.gridView.getItemIdAtPosition(0));
            assertEquals(visible, e5.findViewById(R.id.bet_list).getVisibility());
            assertEquals(visible == View.VISIBLE ? View.INVISIBLE : View.VISIBLE,
                    e5.findViewById(R.id.bet_counter).getVisibility());
        }
        // Neither tap on the locked cell started an activity.
        assertNull(nextStarted(activity));
    }

    @Test
    public void withoutEventsOfflineTheNoConnectionViewShows() {
        // A null active network makes the device look offline before the activity starts, so no
        // events can load.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EventsActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_connection).getVisibility());
        // The loading view is gone while the no-connection view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndTheProfileEntryFollowsSignIn() throws Exception {
        EventsActivity activity = start();
        ListView entries = activity.findViewById(R.id.drawer_list);
        entries.performItemClick(null, 0, 0); // the current screen: nothing opens
        assertNull(nextStarted(activity));
        // The entries' positions map to screens: 1 opens the highscores, 2 the shop.
        entries.performItemClick(null, 1, 1);
        assertEquals(HighscoreActivity.class.getName(), component(nextStarted(activity)));
        entries.performItemClick(null, 2, 2);
        assertEquals(ShopActivity.class.getName(), component(nextStarted(activity)));
        activity.findViewById(R.id.drawer_profile).performClick();
        // Signed out, the profile entry leads to the login.
        assertEquals(LoginActivity.class.getName(), component(nextStarted(activity)));

        signIn("anna@example.org", "geheim123");
        // A fresh start after signIn rebuilds the drawer, so the profile entry now follows the
        // signed-in state.
        activity = start();
        assertEquals("Mein Profil", text(activity.getWindow().getDecorView(), R.id.drawer_profile));
        activity.findViewById(R.id.drawer_profile).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(UserActivity.class.getName(), component(intent));
        // Without USER_ID, UserActivity is opened for the signed-in user's own profile.
        assertFalse(intent.hasExtra("USER_ID"));
    }

    @Test
    public void menuUpdatesHelpsRatesAndSwitchesToTheBetSlip() {
        EventsActivity activity = start();
        // No user is signed in here, so the credit reload item stays hidden.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_reload_credits).isVisible());

        // Clears the services the start launched, so only those from the update are counted.
        shadowOf(context).clearStartedServices();
        select(activity, R.id.action_update);
        // The update starts three syncs in this order: user, bets, events. The action prefix is
        // stripped before comparing.
        assertEquals(List.of("SYNC_USER", "SYNC_BETS", "SYNC_EVENTS"), shadowOf(context).getAllStartedServices().stream()
                .map(service -> service.getAction().replace("com.lorraren.app.service.action.", ""))
                .collect(Collectors.toList()));

        // Help and rate open their page only when something handles it.
        select(activity, R.id.action_help);
        select(activity, R.id.action_rate);
        // Nothing handles either page yet, so both selections start nothing.
        assertNull(nextStarted(activity));
        handleView("http://www.app-host.example/faq");
        handleView(MARKET);
        select(activity, R.id.action_help);
        // The earlier rate intent was never queued, so the next intent is help's.
        assertEquals("http://www.app-host.example/faq", nextStarted(activity).getDataString());
        select(activity, R.id.action_rate);
        Intent rate = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(MARKET, rate.getDataString());

        DrawerLayout drawers = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened first and slid into place, so the check below shows the bet slip
        // action closing it.
        drawers.openDrawer(Gravity.START);
        slide(drawers);
        assertTrue(drawers.isDrawerOpen(Gravity.START));
        select(activity, R.id.action_bet_slip);
        slide(drawers);
        // Selecting the bet slip opens the end drawer and closes the start drawer.
        assertTrue(drawers.isDrawerOpen(Gravity.END));
        assertFalse(drawers.isDrawerOpen(Gravity.START));
    }

    @Test
    public void betSlipShowsTheUsersBetsColouredByOutcome() throws Exception {
        ListView slip = betSlip(startAsAnna());
        // In the backend's order: b1 (on closed e6, won), b2 (on open e1).
        View won = row(slip, 0, R.id.event_title);
        // Titles and options are shown upper-case, even though the events' names are mixed case.
        assertEquals("FC NORDSTADT - EINTRACHT WALDAU", text(won, R.id.event_title));
        assertEquals("2:1", text(won, R.id.event_result));
        assertEquals("SIEG FC NORDSTADT", text(won, R.id.bet_option));
        assertEquals(new Money(2000).toString(), text(won, R.id.bet_amount));
        // The amount and profit are formatted as Money from cents. A won bet's profit takes the
        // profit colour.
        assertEquals(new Money(3500).toString(), text(won, R.id.bet_profit));
        assertEquals(context.getColor(R.color.profit), ((TextView) won.findViewById(R.id.bet_profit)).getCurrentTextColor());

        View open = row(slip, 1, R.id.event_title);
        assertEquals("FC NORDSTADT - SV SÜDHAFEN", text(open, R.id.event_title));
        // An open event has no result yet, so the result view is gone.
        assertEquals(View.GONE, open.findViewById(R.id.event_result).getVisibility());
        assertEquals("UNENTSCHIEDEN", text(open, R.id.bet_option));
        assertEquals(new Money(5100).toString(), text(open, R.id.bet_profit)); // 15 € at 3.4
    }

    @Test
    public void betSlipFollowsBetChanges() throws Exception {
        // A newly registered user has no bets, so the slip starts empty.
        User user = registerUser();
        EventsActivity activity = start();
        ListView slip = betSlip(activity);
        // Lets the start's own syncs finish before the bet is placed, so the count of 1 comes from
        // the update that follows.
        runServices();
        String bet = placeBet(user);
        select(activity, R.id.action_update);
        waitFor("the new bet", () -> slip.getCount() == 1);

        // The bet is deleted at the backend directly; only the next update tells the app.
        HttpURLConnection delete = (HttpURLConnection) new URL(BETS + "/" + bet + "?token=" + user.getToken()).openConnection();
        delete.setRequestMethod("DELETE");
        assertEquals(200, delete.getResponseCode());
        select(activity, R.id.action_update);
        waitFor("the deleted bet to go", () -> slip.getCount() == 0);
        // With no bets left, the slip's empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bet_slip_empty).getVisibility());
    }

    @Test
    public void dueRateBarClosesForAWeekAndRatingCompletesIt() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Formats yesterday with the app's own date format, so the stored reminder date is already
        // due.
        String yesterday = new SimpleDateFormat(Config.DATE_ISO_FORMAT).format(day.getTime());
        User user = signIn("anna@example.org", "geheim123");
        user.setRatingReminderNextDate(yesterday);
        EventsActivity activity = start();
        View rateBar = activity.findViewById(R.id.rate_bar);
        assertEquals(View.VISIBLE, rateBar.getVisibility());

        activity.findViewById(R.id.close_rate_bar).performClick();
        assertEquals(View.GONE, rateBar.getVisibility());
        // day still holds yesterday, so adding 8 days gives today plus 7. The reminder moves to
        // midnight a week from today.
        day.add(Calendar.DAY_OF_MONTH, 8);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + "T00:00:00",
                user.getRatingReminderNextDate());
        // Pausing and resuming makes the activity check the reminder again; the date is now in the
        // future, so the bar stays hidden.
        controller.pause().resume();
        assertEquals(View.GONE, rateBar.getVisibility());

        user.setRatingReminderNextDate(yesterday);
        controller.pause().resume();
        assertEquals(View.VISIBLE, rateBar.getVisibility());
        handleView(MARKET);
        // The rate button inside the bar hides the bar and opens the store page.
        activity.findViewById(R.id.action_rate).performClick();
        assertEquals(View.GONE, rateBar.getVisibility());
        assertEquals(MARKET, nextStarted(activity).getDataString());
        controller.pause().resume();
        assertEquals(View.GONE, rateBar.getVisibility());
        // After rating, the reminder is marked completed, so the bar stays hidden on the next
        // resume.
        assertTrue(user.isRatingReminderCompleted());
    }

    @Test
    public void titleShowsTheCreditsAndFollowsAUserSync() throws Exception {
        User user = registerUser();
        EventsActivity activity = start();
        // The start launches the upstream sync service.
        assertTrue(shadowOf(context).getAllStartedServices().stream()
                .anyMatch(service -> component(service).equals(UpstreamSyncIntentService.class.getName())));
        // The title shows the user's credits as Money, 100000 cents for a new user.
        assertEquals(new Money(100000).toString(), activity.getActionBar().getTitle().toString());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_reload_credits).isVisible());

        runServices();
        placeBet(user);
        select(activity, R.id.action_update);
        // The 10 € bet takes 1000 cents off, so the title reads 100000 − 1000 = 99000 once the
        // update's user sync has arrived.
        waitFor("the user sync", () -> new Money(99000).toString().equals(activity.getActionBar().getTitle().toString()));
    }
}
