package com.lorraren.app.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Decides when the rate bar shows. The next due date (midnight of a day, written with the given
 * format) and the completed flag are kept on the user, so they persist like the user does.
 */
public class RatingReminder {

    /** A new user is first asked this many days after the reminder was first checked. */
    private static final int FIRST_DELAY_DAYS = 3;
    /** After the bar was closed it shows again this many days later. */
    private static final int NEXT_DELAY_DAYS = 7;

    private final User user;
    private final Calendar today;
    private final SimpleDateFormat iso8601Format;

    public RatingReminder(User user, Calendar today, SimpleDateFormat iso8601Format) {
        this.user = user;
        this.today = today;
        this.iso8601Format = iso8601Format;
    }

    /**
     * True when the reminder is not completed and its next date is today or earlier. With no
     * stored date yet, the first date (today + 3 days) is stored and the answer is false.
     */
    public boolean shouldShow() {
        if (user.isRatingReminderCompleted()) {
            return false;
        }
        String nextDate = user.getRatingReminderNextDate();
        if (nextDate == null) {
            storeNextDate(FIRST_DELAY_DAYS);
            return false;
        }
        try {
            Date next = iso8601Format.parse(nextDate);
            return !next.after(today.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    /** The bar was closed: ask again in 7 days. */
    public void setNextState() {
        storeNextDate(NEXT_DELAY_DAYS);
    }

    /** The user went rating: never ask again. */
    public void setCompletedState() {
        user.setRatingReminderCompleted(true);
    }

    /** Stores midnight of today + days; the shared Calendar itself is left unchanged. */
    private void storeNextDate(int days) {
        Calendar next = (Calendar) today.clone();
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.add(Calendar.DAY_OF_MONTH, days);
        user.setRatingReminderNextDate(iso8601Format.format(next.getTime()));
    }
}
