package com.lorraren.app.models;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.lorraren.app.db.ILTBContract.Events;
import com.lorraren.app.db.ILTBDbHelper;

/**
 * One row of the events table, read from the cursor's current row when built.
 */
public class Event extends Base {

    private static final String STATUS_LOCKED = "locked";
    private static final String STATUS_CLOSED = "closed";
    /** The title is "<home team> - <away team>". */
    private static final String TEAM_SEPARATOR = " - ";

    private long id;
    private String extId;
    private String title;
    private String status;
    private String info;
    private String result;
    private String betOptions;

    public Event(Context context, Cursor cursor) {
        super(context);
        id = cursor.getLong(cursor.getColumnIndexOrThrow(Events._ID));
        extId = cursor.getString(cursor.getColumnIndexOrThrow(Events.COLUMN_NAME_EXT_ID));
        title = cursor.getString(cursor.getColumnIndexOrThrow(Events.COLUMN_NAME_TITLE));
        status = cursor.getString(cursor.getColumnIndexOrThrow(Events.COLUMN_NAME_STATUS));
        info = cursor.getString(cursor.getColumnIndexOrThrow(Events.COLUMN_NAME_INFO));
        result = cursor.getString(cursor.getColumnIndexOrThrow(Events.COLUMN_NAME_RESULT));
        betOptions = cursor.getString(cursor.getColumnIndexOrThrow(Events.COLUMN_NAME_BET_OPTIONS));
    }

    /**
     * Number of stored events whose status is not "closed".
     */
    public static int countAvailableEvents(Context context) {
        return (int) DatabaseUtils.queryNumEntries(
                ILTBDbHelper.getInstance(context).getReadableDatabase(),
                Events.TABLE_NAME, Events.COLUMN_NAME_STATUS + " != ?", new String[] { STATUS_CLOSED });
    }

    /** The local row id (_id). */
    public long getId() {
        return id;
    }

    /** The backend's id of the event. */
    public String getExtId() {
        return extId;
    }

    public String getTitle() {
        return title;
    }

    /** The title before " - ", or the whole title when it has no separator. */
    public String getHomeTeamName() {
        if (title == null) {
            return null;
        }
        int index = title.indexOf(TEAM_SEPARATOR);
        return index < 0 ? title : title.substring(0, index);
    }

    /** The title after " - ", or "" when it has no separator. */
    public String getAwayTeamName() {
        if (title == null) {
            return null;
        }
        int index = title.indexOf(TEAM_SEPARATOR);
        return index < 0 ? "" : title.substring(index + TEAM_SEPARATOR.length());
    }

    public String getInfo() {
        return info;
    }

    /** The result such as "2:1", or null while the event is not closed. */
    public String getResult() {
        return result;
    }

    /** The JSON array text of the event's bet options. */
    public String getBetOptions() {
        return betOptions;
    }

    /** A locked event is running: it takes no more bets. */
    public boolean isLocked() {
        return STATUS_LOCKED.equals(status);
    }

    public boolean isUnlocked() {
        return !isLocked();
    }
}
