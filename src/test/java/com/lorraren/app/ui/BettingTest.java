/*
 * Covers the event pages, the bet screen and the stake rules, driven through the activities,
 * fragments and list rows the user sees. openEvent syncs the events into the database and starts
 * EventActivity with the same extras EventsActivity would set, and page then finds that event's
 * live BetOptionsFragment. openBet adds a pick on that page and returns the BetFragment placed in
 * the container. The tests place, change and delete bets against the backend and check the stored
 * bets and the credits that the following user sync brings back. The last test checks
 * BetAmountValidator's messages and Money's cent parsing directly.
 */
package com.lorraren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorraren.app.AppTest;
import com.lorraren.app.R;
import com.lorraren.app.db.ILTBDbHelper;
import com.lorraren.app.helpers.BetAmountValidator;
import com.lorraren.app.models.Bet;
import com.lorraren.app.models.Event;
import com.lorraren.app.models.User;
import com.lorraren.app.service.DownstreamSyncIntentService;
import com.lorraren.app.ui.helpers.Money;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The event pages, placing a bet, changing and deleting it, and the stake's rules.
 */
public class BettingTest extends AppTest {

    /**
     * Used both as the Context for the services and the database and to resolve the expected
     * strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Syncs the events and starts EventActivity on the event's page as EventsActivity does. */
    private EventActivity openEvent(String extId) throws Exception {
        // The events sync must run through runServices before the query, or the events table would
        // be empty and no extras would be set.
        DownstreamSyncIntentService.startSyncEvents(app);
        runServices();
        Intent intent = new Intent(app, EventActivity.class);
        // Non-closed events ordered by start, the order the pager shows, so the row's cursor
        // position is the page index of the event.
        try (Cursor cursor = ILTBDbHelper.getInstance(app).getReadableDatabase().query(
                "events", null, "status != ?", new String[] {"closed"}, null, null, "start")) {
            while (cursor.moveToNext()) {
                Event event = new Event(app, cursor);
                if (event.getExtId().equals(extId)) {
                    // The loop reads every row but sets the extras only for the matching ext_id;
                    // an ext_id not in the table leaves the intent without them.
                    intent.putExtra(EventActivity.EXTRA_EVENT_ID, event.getId());
                    intent.putExtra(EventActivity.EXTRA_EVENT_EXT_ID, event.getExtId());
                    intent.putExtra(EventActivity.EXTRA_EVENT_TITLE, event.getTitle());
                    intent.putExtra(EventActivity.EXTRA_BET_OPTIONS, event.getBetOptions());
                    intent.putExtra(EventActivity.EXTRA_CURRENT_PAGE, cursor.getPosition());
                }
            }
        }
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        // The pager creates its pages after setup, so the test waits until the event's fragment
        // has a view.
        waitFor("the page of " + extId, () -> page(activity, extId) != null);
        return activity;
    }

    /** The live BetOptionsFragment of the event's page. */
    private static BetOptionsFragment page(Activity activity, String extId) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Only fragments with a view count, since the fragment manager can still list
            // fragments whose views are gone; the event is told apart by the ext_id in its
            // arguments.
            if (f instanceof BetOptionsFragment && f.getView() != null
                    && extId.equals(f.getArguments().getString(EventActivity.EXTRA_EVENT_EXT_ID))) {
                return (BetOptionsFragment) f;
            }
        }
        return null;
    }

    /** Every option row of the page, built by its adapter in list order. */
    private static List<View> rows(BetOptionsFragment page) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < page.getListAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position
            // rather than reuse one.
            rows.add(page.getListAdapter().getView(i, null, page.getListView()));
        }
        return rows;
    }

    private static boolean marked(View row) {
        TextView odds = row.findViewById(R.id.bet_option_odds);
        // A row counts as marked when the odds view has a white GradientDrawable background and
        // black text; any other kind of background makes the cast fail.
        return ((GradientDrawable) odds.getBackground()).getColor().getDefaultColor() == Color.WHITE
                && odds.getCurrentTextColor() == Color.BLACK;
    }

    /** Picks the option in the page's list, as a tap does. */
    private static void pick(BetOptionsFragment page, int position) {
        ListView list = page.getListView();
        // performItemClick with the row the adapter builds goes through the list's item click
        // listener as a tap would; the row id passed is 0.
        list.performItemClick(page.getListAdapter().getView(position, null, list), position, 0);
    }

    /** Opens the event's page, picks the option and returns the BetFragment shown for it. */
    private BetFragment openBet(String extId, int position) throws Exception {
        EventActivity activity = openEvent(extId);
        pick(page(activity, extId), position);
        // The bet screen is put into R.id.container later, so the test waits until a fragment is
        // there.
        waitFor("the bet screen", () -> activity.getFragmentManager().findFragmentById(R.id.container) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        return (BetFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(BetFragment bet, int id) {
        return ((TextView) bet.getView().findViewById(id)).getText().toString();
    }

    private static void click(BetFragment bet, int id) {
        bet.getView().findViewById(id).performClick();
    }

    @Test
    public void signedOutPagesHidePremiumAndLockedOptionsAndAPickAsksForLogin() throws Exception {
        EventActivity activity = openEvent("e1");

        ViewPager pager = activity.findViewById(R.id.pager);
        // e1 to e4 plus the locked e5 give 5 pages; the closed e6 is left out.
        assertEquals("e1-e4 and the locked e5, not the closed e6", 5, pager.getAdapter().getCount());
        // e5 starts first, so e1 is at cursor position 1, which openEvent passed as the current
        // page.
        assertEquals("e1 starts after e5", 1, pager.getCurrentItem());
        List<View> rows = rows(page(activity, "e1"));
        assertEquals(3, rows.size());
        assertEquals("[1.75, SIEG FC NORDSTADT]", shownTexts(rows.get(0), new ArrayList<>()).toString());
        // The second option, e1o2, is premium, so a signed-out user gets its row hidden.
        assertEquals("premium e1o2", View.GONE, rows.get(1).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).getVisibility());
        // The pager keeps the neighbour page of the locked e5.
        assertEquals(View.INVISIBLE, page(activity, "e5").getListView().getVisibility());

        pick(page(activity, "e1"), 0);
        // A pick while signed out starts LoginActivity instead of showing the bet screen, and the
        // container stays gone.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void premiumUserSeesPremiumOptionsHisBetMarkedAndAPickOpensTheBetScreen() throws Exception {
        signIn("anna@example.org", "geheim123");
        // The bets are synced before the event is opened so the page's loader finds Anna's bet on
        // e1o2.
        DownstreamSyncIntentService.startSyncBets(app);
        runServices();
        EventActivity activity = openEvent("e1");
        BetOptionsFragment page = page(activity, "e1");

        // Anna's b2 is on e1o2; the bets arrive through the page's loader.
        waitFor("the mark of e1o2", () -> marked(page.getListAdapter().getView(1, null, page.getListView())));
        List<View> rows = rows(page);
        assertEquals(View.VISIBLE, rows.get(1).getVisibility());
        assertFalse("e1o1 is not bet on", marked(rows.get(0)));
        // Building rows 0 and 2 after row 1 must not clear row 1's mark.
        assertTrue("e1o2 stays marked after the other rows are built", marked(rows.get(1)));
        assertFalse("e1o3 is not bet on", marked(rows.get(2)));

        pick(page, 1);
        waitFor("the bet screen", () -> activity.getFragmentManager().findFragmentById(R.id.container) != null);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof BetFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void placingABetPostsItSavesItAndReturnsToTheEvent() throws Exception {
        registerUser();
        BetFragment bet = openBet("e1", 0);
        assertEquals("SIEG FC NORDSTADT", text(bet, R.id.bet_option_text));
        assertFalse(bet.getView().findViewById(R.id.delete_bet_button).isEnabled());

        // Each amount button adds to the stake: 10 + 50 + 100 gives 160, and 160 × 1.75 gives a
        // profit of 280.
        click(bet, R.id.amount_button_10);
        click(bet, R.id.amount_button_50);
        click(bet, R.id.amount_button_100);
        assertEquals("160.0", text(bet, R.id.amount));
        assertEquals("280", text(bet, R.id.profit));
        // All-in sets the stake to the user's 1000 € credits, and the profit follows as 1000 ×
        // 1.75 = 1750.
        click(bet, R.id.amount_button_all_in);
        assertEquals("1000.0", text(bet, R.id.amount));
        assertEquals("1750", text(bet, R.id.profit));

        // Above the 1000 € credits: the validator's message, the form stays and nothing is sent.
        ((TextView) bet.getView().findViewById(R.id.amount)).setText("1000.01");
        click(bet, R.id.submit_bet_button);
        // One cent above the credits shows the validator's message; the progress bar stays hidden
        // because nothing is sent.
        assertEquals(View.VISIBLE, bet.getView().findViewById(R.id.message_box).getVisibility());
        assertEquals(app.getString(R.string.error_amount_too_high), text(bet, R.id.message_box));
        assertEquals(View.GONE, bet.getView().findViewById(R.id.progress_bar).getVisibility());

        ((TextView) bet.getView().findViewById(R.id.amount)).setText("20");
        // The profit is recomputed from the typed amount: 20 × 1.75 = 35.
        assertEquals("35", text(bet, R.id.profit));
        click(bet, R.id.submit_bet_button);
        // The user sync after the saved bet brings the backend's credits: 1000 € - 20 €.
        waitFor("the user sync", () -> new User(app).getCredits() == 98000);
        // The stored bet holds the stake in cents, so 20 € is 2000.
        assertEquals(2000, Bet.findByExtEventIdAndBetOptionId(app, "e1", "e1o1").getAmount().intValue());
        assertEquals(app.getString(R.string.bet_successfully), ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(bet.getActivity()).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), back.getComponent().getClassName());
        // The bet screen returns to EventActivity on e1's page, index 1 as computed in openEvent.
        assertEquals("e1 is page 1", 1, back.getIntExtra(EventActivity.EXTRA_CURRENT_PAGE, -1));
    }

    @Test
    public void offlineASubmitShowsTheNoConnectionView() throws Exception {
        registerUser();
        BetFragment bet = openBet("e1", 0);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        click(bet, R.id.amount_button_10);
        click(bet, R.id.submit_bet_button);
        // The submit shows the no-connection view and hides the form's container without starting
        // the progress bar.
        assertEquals(View.VISIBLE, bet.getView().findViewById(R.id.no_connection).getVisibility());
        assertEquals(View.GONE, bet.getView().findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, bet.getView().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void anExistingBetIsChangedWithItsStakeCountedBackAndDeleted() throws Exception {
        User user = registerUser();
        // The bet is placed straight through the backend's API, with the form fields URL-encoded,
        // so the app only learns of it through the syncs below.
        post("https://www.wager-app.example/api/v1/bets", "token=" + user.getToken()
                + "&bet%5Bevent_id%5D=e1&bet%5Boption_id%5D=e1o1&bet%5Bamount%5D=2000");
        DownstreamSyncIntentService.startSyncBets(app);
        DownstreamSyncIntentService.startSyncUser(app);
        runServices();
        // The user sync brings the backend's credits after the 20 € stake: 98000 cents.
        assertEquals(98000, new User(app).getCredits());

        BetFragment bet = openBet("e1", 0);
        // An existing bet fills the form with its stake and profit, and the delete button is
        // enabled only then.
        assertEquals("20.0", text(bet, R.id.amount));
        assertEquals("35.0", text(bet, R.id.profit));
        assertTrue(bet.getView().findViewById(R.id.delete_bet_button).isEnabled());

        // 980 € credits + the old 20 € stake allow up to 1000 €.
        ((TextView) bet.getView().findViewById(R.id.amount)).setText("1000.01");
        click(bet, R.id.submit_bet_button);
        assertEquals(app.getString(R.string.error_amount_too_high), text(bet, R.id.message_box));
        ((TextView) bet.getView().findViewById(R.id.amount)).setText("1000");
        click(bet, R.id.submit_bet_button);
        // A 1000 € stake uses the 980 € credits plus the old 20 €, which leaves 0 cents of
        // credits.
        waitFor("the changed bet's user sync", () -> new User(app).getCredits() == 0);
        // The stored bet now holds the new stake, 1000 € as 100000 cents.
        assertEquals(100000, Bet.findByExtEventIdAndBetOptionId(app, "e1", "e1o1").getAmount().intValue());

        BetFragment again = openBet("e1", 0);
        assertEquals("1000.0", text(again, R.id.amount));
        click(again, R.id.delete_bet_button);
        // Deleting the bet gives the stake back, so the credits return to 1000 €, 100000 cents.
        waitFor("the deleted bet's user sync", () -> new User(app).getCredits() == 100000);
        assertNull(Bet.findByExtEventIdAndBetOptionId(app, "e1", "e1o1"));
        assertEquals(app.getString(R.string.toast_bet_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDeleteBringsTheFormBackWithTheError() throws Exception {
        User user = registerUser();
        JSONObject placed = new JSONObject(post("https://www.wager-app.example/api/v1/bets", "token="
                + user.getToken() + "&bet%5Bevent_id%5D=e1&bet%5Boption_id%5D=e1o1&bet%5Bamount%5D=2000"));
        DownstreamSyncIntentService.startSyncBets(app);
        runServices();
        BetFragment bet = openBet("e1", 0);
        // Deleted meanwhile on another device: the backend no longer knows the bet.
        HttpURLConnection other = (HttpURLConnection) new URL("https://www.wager-app.example/api/v1/bets/"
                + placed.getString("id") + "?token=" + user.getToken()).openConnection();
        other.setRequestMethod("DELETE");
        assertEquals(200, other.getResponseCode());

        // The app's delete now fails at the backend, so the form comes back with the general bet
        // error and no progress bar.
        click(bet, R.id.delete_bet_button);
        waitFor("the error", () -> bet.getView().findViewById(R.id.message_box).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.bet_error_general), text(bet, R.id.message_box));
        assertEquals(View.VISIBLE, bet.getView().findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, bet.getView().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void theValidatorWantsAPositiveNumberUpToTheCredits() {
        // The limit is in cents: 1000 allows at most 10 €, as the 10 and 10.01 cases show.
        BetAmountValidator validator = new BetAmountValidator(app, 1000);
        String[][] refused = {
            {"", app.getString(R.string.error_field_required)},
            {"zehn", app.getString(R.string.error_invalid_amount)},
            {"0", app.getString(R.string.error_amount_not_positive)},
            {"0.001", app.getString(R.string.error_amount_not_positive)},
            {"10.01", app.getString(R.string.error_amount_too_high)},
        };
        for (String[] c : refused) {
            assertFalse(c[0], validator.isValid(c[0]));
            assertEquals(c[0], c[1], validator.getMessage());
        }
        // A stake equal to the credits is allowed, and a valid value leaves no message.
        assertTrue("exactly the credits", validator.isValid("10"));
        assertNull(validator.getMessage());
        // Typed euros become exact cents; 2.10 isn't 209 as 2.1f * 100 is.
        assertEquals(210, Money.valueOf("2.10").cents());
    }
}
