/*
 * Checks the model classes against the database from ILTBDbHelper for the test application and
 * against the state a User keeps between instances. Events are written as raw rows and read back
 * through Event's cursor constructor, while bets are built from backend-shaped JSON and stored
 * with save and delete. Users and rating reminders are built anew at each step, so each assertion
 * sees only what an earlier instance persisted. The rating reminder is driven by fixed calendar
 * days and a fixed date format, so its stored next date can be compared as a string.
 */
package com.lorraren.app.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lorraren.app.AppTest;
import com.lorraren.app.db.ILTBContract.Bets;
import com.lorraren.app.db.ILTBContract.Events;
import com.lorraren.app.db.ILTBDbHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The model rules the screens rest on: event status, bet storage and profit, the persisted user and
 * the rating reminder's states.
 */
public class ModelsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fetched through getInstance on every call; the writable handle serves the inserts, the
     * queries and the row counts alike.
     */
    private SQLiteDatabase database() {
        return ILTBDbHelper.getInstance(app).getWritableDatabase();
    }

    /**
     * Sets only the ext_id, a title, the status and an empty JSON array of bet options, so each
     * Event built from the row has no options and every other column keeps the table's default.
     */
    private void insertEvent(String extId, String status) {
        ContentValues values = new ContentValues();
        values.put(Events.COLUMN_NAME_EXT_ID, extId);
        values.put(Events.COLUMN_NAME_TITLE, "A - B");
        values.put(Events.COLUMN_NAME_STATUS, status);
        values.put(Events.COLUMN_NAME_BET_OPTIONS, "[]");
        database().insert(Events.TABLE_NAME, null, values);
    }

    /**
     * The cursor is closed as soon as the Event is built, so the assertions depend only on what
     * the constructor read; moveToFirst is not checked, so the ext_id must have been inserted
     * beforehand.
     */
    private Event event(String extId) {
        try (Cursor cursor = database().query(Events.TABLE_NAME, null, Events.COLUMN_NAME_EXT_ID + " = ?",
                new String[] {extId}, null, null, null)) {
            cursor.moveToFirst();
            return new Event(app, cursor);
        }
    }

    @Test
    public void onlyLockedEventsAreLockedAndClosedOnesAreNotAvailable() {
        insertEvent("e1", "open");
        // One row per status: open, locked and closed.
        insertEvent("e5", "locked");
        insertEvent("e6", "closed");

        assertFalse(event("e1").isLocked());
        assertTrue(event("e5").isLocked());
        assertFalse(event("e5").isUnlocked());
        // The open e1 and the locked e5 count as available and the closed e6 does not, which gives
        // 2.
        assertEquals(2, Event.countAvailableEvents(app));
    }

    /**
     * Builds a bet as the backend sends it: its own id, the event's id, the amount in cents, a
     * null profit and a nested option carrying its own id, text and odds.
     */
    private static Bet bet(String id, String eventId, String optionId, int amount, double odds) throws Exception {
        return new Bet(RuntimeEnvironment.getApplication(), new JSONObject().put("id", id).put("event_id", eventId)
                .put("amount", amount).put("profit", JSONObject.NULL)
                .put("option", new JSONObject().put("id", optionId).put("text", "X").put("odds", odds)));
    }

    /** amount x odds, rounded to cents as the backend rounds (a truncation gives 344). */
    @Test
    public void possibleProfitIsAmountTimesOddsRounded() throws Exception {
        // 300 cents at odds 1.15 must give 345 cents, that is 3.00 € becoming 3.45 €.
        assertEquals(345, bet("b1", "e1", "e1o1", 300, 1.15).getPossibleProfit());
    }

    @Test
    public void betIsFoundByEventAndOption() throws Exception {
        bet("b1", "e1", "e1o1", 1000, 1.75).save();
        bet("b2", "e2", "e2o2", 500, 3.1).save();

        assertEquals("b1", Bet.findByExtEventIdAndBetOptionId(app, "e1", "e1o1").getExtId());
        // Both keys must match: the right event with another option and the right option under
        // another event each give null.
        assertNull(Bet.findByExtEventIdAndBetOptionId(app, "e1", "e1o2"));
        assertNull(Bet.findByExtEventIdAndBetOptionId(app, "e3", "e1o1"));
    }

    /** save() inserts a new bet, then updates the row with the same ext_id; delete() removes it. */
    @Test
    public void saveInsertsThenUpdatesAndDeleteRemoves() throws Exception {
        assertTrue(bet("b1", "e1", "e1o1", 1000, 1.75).save());
        // Same ext_id b1 as the saved bet but a different option and amount, so the second save
        // must update that row rather than insert a new one.
        Bet changed = bet("b1", "e1", "e1o3", 2500, 4.2);
        assertTrue(changed.save());

        assertEquals(1, DatabaseUtils.queryNumEntries(database(), Bets.TABLE_NAME));
        // The updated row is now found under the new option e1o3, with the new amount of 2500.
        assertEquals(2500, (int) Bet.findByExtEventIdAndBetOptionId(app, "e1", "e1o3").getAmount());
        assertTrue(changed.delete());
        assertEquals(0, DatabaseUtils.queryNumEntries(database(), Bets.TABLE_NAME));
        // A second delete finds no row and returns false.
        assertFalse(changed.delete());
    }

    /** Every injection makes a new User, so the state must live on in the preferences. */
    @Test
    public void userAttributesPersistAndASyncAnswerKeepsTheToken() throws Exception {
        assertTrue(new User(app).updateAttributes(new JSONObject().put("id", "u9").put("token", "t1")
                .put("credits", 1000).put("available_credits", 3000).put("wallet", 70).put("premium", true)));
        // A user sync answers without a token.
        assertTrue(new User(app).updateAttributes(new JSONObject().put("id", "u9").put("credits", 800)));
        // Without an id the update is refused, and the credits of 5 are not stored, since 800 is
        // read back below.
        assertFalse(new User(app).updateAttributes(new JSONObject().put("credits", 5)));

        User user = new User(app);
        assertEquals("u9", user.getId());
        assertEquals("t1", user.getToken());
        assertTrue(user.isloggedIn());
        assertEquals(800, user.getCredits());
        assertEquals(3000, user.getAvailableCredits());
        assertEquals(70, user.getWallet());
        assertTrue(user.isPremium());
    }

    @Test
    public void imageFileIsTheNewestProfilePicture() throws Exception {
        User user = new User(app);
        assertNull(user.getImageFile());
        File dir = app.getFilesDir();
        // Only the user_profile_image_ files ending in .jpg are candidates: the .png and
        // other_4.jpg are newer still but must be ignored, and the number in a name does not
        // decide, as _1 is picked over _2.
        File older = picture(dir, "user_profile_image_2.jpg", 1000000);
        File newest = picture(dir, "user_profile_image_1.jpg", 3000000);
        picture(dir, "user_profile_image_3.png", 5000000);
        picture(dir, "other_4.jpg", 5000000);

        assertEquals(newest, user.getImageFile());
        newest.delete();
        assertEquals(older, user.getImageFile());
    }

    private static File picture(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        // createNewFile returns false for an existing file, so each name must be fresh in the
        // files directory.
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * clear() zeroes the seconds and milliseconds, so each instant is exactly hour:30 on the given
     * December day of a fixed year, in the default time zone.
     */
    private static Calendar day(int dayOfDecember, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, dayOfDecember, hour, 30);
        return calendar;
    }

    /** First check: schedule in 3 days, say no; due: show; closed: 7 days on; rated: never again. */
    @Test
    public void ratingReminderMovesThroughItsStates() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        User user = new User(app);

        // The first check at 10:30 on 17 December schedules the reminder three days on with the
        // time cut to midnight, 20 December 00:00, and does not show.
        assertFalse(new RatingReminder(user, day(17, 10), format).shouldShow());
        assertEquals("2026-12-20T00:00:00", user.getRatingReminderNextDate());
        // 23:30 on the 19th is still before the stored midnight, so nothing is shown.
        assertFalse(new RatingReminder(user, day(19, 23), format).shouldShow());
        RatingReminder due = new RatingReminder(user, day(20, 8), format);
        assertTrue(due.shouldShow());

        // Saying no moves the date seven days on from the 20th, to 27 December 00:00.
        due.setNextState();
        assertEquals("2026-12-27T00:00:00", user.getRatingReminderNextDate());
        assertFalse(new RatingReminder(user, day(26, 8), format).shouldShow());
        RatingReminder dueAgain = new RatingReminder(user, day(27, 8), format);
        assertTrue(dueAgain.shouldShow());

        // After the completed state even a later day, the 31st, shows nothing.
        dueAgain.setCompletedState();
        assertFalse(new RatingReminder(user, day(31, 8), format).shouldShow());
    }
}
