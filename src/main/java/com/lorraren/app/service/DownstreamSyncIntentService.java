package com.lorraren.app.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorraren.app.Config;
import com.lorraren.app.Injector;
import com.lorraren.app.db.ILTBContract.Bets;
import com.lorraren.app.db.ILTBContract.Events;
import com.lorraren.app.events.BetChangedEvent;
import com.lorraren.app.events.EventChangedEvent;
import com.lorraren.app.events.MainThreadBus;
import com.lorraren.app.events.UserChangedEvent;
import com.lorraren.app.models.Bet;
import com.lorraren.app.models.Event;
import com.lorraren.app.models.User;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Pulls events, the signed-in user's bets or the user's attributes from the backend into the local
 * store, one request per started intent, and then posts the matching change event. A failed
 * request or an unreadable answer is logged and changes nothing.
 */
public class DownstreamSyncIntentService extends IntentService {

    private static final String ACTION_SYNC_EVENTS = "com.lorraren.app.service.action.SYNC_EVENTS";
    private static final String ACTION_SYNC_BETS = "com.lorraren.app.service.action.SYNC_BETS";
    private static final String ACTION_SYNC_USER = "com.lorraren.app.service.action.SYNC_USER";
    private static final String EXTRA_ID = "com.lorraren.app.service.extra.ID";

    @Inject OkHttpClient httpClient;
    @Inject MainThreadBus bus;
    @Inject User user;
    @Inject SQLiteDatabase database;

    public DownstreamSyncIntentService() {
        super(DownstreamSyncIntentService.class.getSimpleName());
    }

    /** Syncs all events. */
    public static void startSyncEvents(Context context) {
        start(context, ACTION_SYNC_EVENTS, null);
    }

    /** Syncs the one event with the backend id. */
    public static void startSyncEvent(Context context, String id) {
        start(context, ACTION_SYNC_EVENTS, id);
    }

    /** Replaces the local bets with the signed-in user's bets; does nothing when signed out. */
    public static void startSyncBets(Context context) {
        start(context, ACTION_SYNC_BETS, null);
    }

    /** Refreshes the signed-in user's attributes; does nothing when signed out. */
    public static void startSyncUser(Context context) {
        start(context, ACTION_SYNC_USER, null);
    }

    private static void start(Context context, String action, String id) {
        Intent intent = new Intent(context, DownstreamSyncIntentService.class);
        intent.setAction(action);
        if (id != null) {
            intent.putExtra(EXTRA_ID, id);
        }
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        try {
            if (ACTION_SYNC_EVENTS.equals(action)) {
                syncEvents(intent.getStringExtra(EXTRA_ID));
            } else if (ACTION_SYNC_BETS.equals(action)) {
                syncBets();
            } else if (ACTION_SYNC_USER.equals(action)) {
                syncUser();
            }
        } catch (IOException | JSONException e) {
            Timber.e(e, "Sync %s failed", action);
        }
    }

    /**
     * Writes every fetched event into the events table (update by ext_id, else insert). Events the
     * backend no longer lists stay. Posts the event for a single-event sync, else null.
     */
    private void syncEvents(String id) throws IOException, JSONException {
        JSONArray events = id == null
                ? new JSONArray(get(Config.API_URL_PREFIX + "/events"))
                : new JSONArray().put(new JSONObject(get(Config.API_URL_PREFIX + "/events/" + encode(id))));

        database.beginTransaction();
        try {
            for (int i = 0; i < events.length(); i++) {
                saveEvent(events.getJSONObject(i));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        bus.post(new EventChangedEvent(id == null ? null : findEvent(events.getJSONObject(0).getString("id"))));
    }

    private void saveEvent(JSONObject json) throws JSONException {
        String extId = json.getString("id");
        ContentValues values = new ContentValues();
        values.put(Events.COLUMN_NAME_EXT_ID, extId);
        values.put(Events.COLUMN_NAME_TITLE, optString(json, "title"));
        values.put(Events.COLUMN_NAME_STATUS, optString(json, "status"));
        values.put(Events.COLUMN_NAME_INFO, optString(json, "info"));
        values.put(Events.COLUMN_NAME_RESULT, optString(json, "result"));
        values.put(Events.COLUMN_NAME_START, optString(json, "start"));
        JSONArray betOptions = json.optJSONArray("bet_options");
        values.put(Events.COLUMN_NAME_BET_OPTIONS, (betOptions != null ? betOptions : new JSONArray()).toString());

        String[] whereArgs = { extId };
        if (database.update(Events.TABLE_NAME, values, Events.COLUMN_NAME_EXT_ID + " = ?", whereArgs) == 0) {
            database.insert(Events.TABLE_NAME, null, values);
        }
    }

    private Event findEvent(String extId) {
        Cursor cursor = database.query(Events.TABLE_NAME, null, Events.COLUMN_NAME_EXT_ID + " = ?",
                new String[] { extId }, null, null, null);
        try {
            return cursor.moveToFirst() ? new Event(this, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces all local bets with the server's list. All bets are read before the table is
     * touched, so an unreadable answer keeps the old bets.
     */
    private void syncBets() throws IOException, JSONException {
        if (!user.isloggedIn()) {
            return;
        }
        JSONArray json = new JSONArray(get(Config.API_URL_PREFIX + "/bets?token=" + encode(user.getToken())));
        List<Bet> bets = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            bets.add(new Bet(this, json.getJSONObject(i)));
        }

        database.beginTransaction();
        try {
            database.delete(Bets.TABLE_NAME, null, null);
            for (Bet bet : bets) {
                bet.save();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        bus.post(new BetChangedEvent(null));
    }

    private void syncUser() throws IOException, JSONException {
        if (!user.isloggedIn()) {
            return;
        }
        JSONObject json = new JSONObject(get(Config.API_URL_PREFIX + "/users/" + encode(user.getId())
                + "?token=" + encode(user.getToken())));
        if (user.updateAttributes(json)) {
            bus.post(new UserChangedEvent(user));
        }
    }

    /** GETs the url synchronously and returns the body; a non-2xx answer is an IOException. */
    private String get(String url) throws IOException {
        Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
        String body = response.body().string();
        if (!response.isSuccessful()) {
            // The url carries the token, so only the path is logged.
            throw new IOException("HTTP " + response.code() + " for " + response.request().httpUrl().encodedPath());
        }
        return body;
    }

    /** The string value, or null for a JSON null or a missing key. */
    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
