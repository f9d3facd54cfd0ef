package com.lorraren.app.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorraren.app.db.ILTBContract.Bets;
import com.lorraren.app.db.ILTBDbHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bet of the signed-in user, built from a row of the bets table or from the backend's bet JSON.
 * Amount and profit are cents; profit is null until the event is settled.
 */
public class Bet extends Base {

    private String extId;
    private String extEventId;
    private Integer amount;
    private Integer profit;
    private JSONObject option;

    /**
     * Reads the cursor's current row. Throws JSONException when the stored option is no JSON
     * object.
     */
    public Bet(Context context, Cursor cursor) throws JSONException {
        super(context);
        extId = cursor.getString(cursor.getColumnIndexOrThrow(Bets.COLUMN_NAME_EXT_ID));
        extEventId = cursor.getString(cursor.getColumnIndexOrThrow(Bets.COLUMN_NAME_EXT_EVENT_ID));
        amount = getInteger(cursor, Bets.COLUMN_NAME_AMOUNT);
        profit = getInteger(cursor, Bets.COLUMN_NAME_PROFIT);
        option = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow(Bets.COLUMN_NAME_OPTION)));
    }

    /**
     * Reads the backend's bet JSON: id, event_id, amount, profit (null or absent = unsettled) and
     * option.
     */
    public Bet(Context context, JSONObject json) throws JSONException {
        super(context);
        extId = json.getString("id");
        extEventId = json.getString("event_id");
        amount = json.getInt("amount");
        profit = json.isNull("profit") ? null : json.getInt("profit");
        option = json.getJSONObject("option");
    }

    private static Integer getInteger(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    /**
     * The stored bet of the event whose option has the id optionId, or null when there is none.
     */
    public static Bet findByExtEventIdAndBetOptionId(Context context, String extEventId, String optionId)
            throws JSONException {
        Cursor cursor = ILTBDbHelper.getInstance(context).getReadableDatabase().query(
                Bets.TABLE_NAME, null, Bets.COLUMN_NAME_EXT_EVENT_ID + " = ?",
                new String[] { extEventId }, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Bet bet = new Bet(context, cursor);
                if (optionId != null && optionId.equals(bet.getOption().optString("id"))) {
                    return bet;
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts the bet, or updates the row with the same ext_id. True when a row was written.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        values.put(Bets.COLUMN_NAME_EXT_ID, extId);
        values.put(Bets.COLUMN_NAME_EXT_EVENT_ID, extEventId);
        values.put(Bets.COLUMN_NAME_AMOUNT, amount);
        values.put(Bets.COLUMN_NAME_PROFIT, profit);
        values.put(Bets.COLUMN_NAME_OPTION, option.toString());

        int updated = database.update(Bets.TABLE_NAME, values,
                Bets.COLUMN_NAME_EXT_ID + " = ?", new String[] { extId });
        return updated > 0 || database.insert(Bets.TABLE_NAME, null, values) != -1;
    }

    /**
     * Deletes the rows with this bet's ext_id. True when a row was deleted.
     */
    public boolean delete() {
        return database.delete(Bets.TABLE_NAME,
                Bets.COLUMN_NAME_EXT_ID + " = ?", new String[] { extId }) > 0;
    }

    /** The backend's id of the bet. */
    public String getExtId() {
        return extId;
    }

    /** The backend's id of the event the bet was placed on. */
    public String getExtEventId() {
        return extEventId;
    }

    /** The stake in cents. */
    public Integer getAmount() {
        return amount;
    }

    /** The payout in cents once settled (0 = lost), null before. */
    public Integer getProfit() {
        return profit;
    }

    /**
     * The payout in cents if the option wins: amount times the option's odds, rounded to cents as
     * the backend rounds a settled profit (300 at 1.15 gives 345, not 344).
     */
    public int getPossibleProfit() {
        return (int) Math.round(amount * option.optDouble("odds", 0));
    }

    /** The bet option as the backend sent it (id, text, odds, premium). */
    public JSONObject getOption() {
        return option;
    }

    public String getOptionText() {
        return option.optString("text");
    }
}
