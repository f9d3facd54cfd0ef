package com.lorraren.app.models;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The signed-in user. Every injection builds a new User, so the state lives in one
 * SharedPreferences file that all instances read and write. Money figures are cents.
 */
public class User extends Base {

    private static final String PREFERENCES_NAME = "user";
    private static final String IMAGE_FILE_PREFIX = "user_profile_image_";
    private static final String IMAGE_FILE_SUFFIX = ".jpg";

    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_CREDITS = "credits";
    private static final String KEY_AVAILABLE_CREDITS = "available_credits";
    private static final String KEY_WALLET = "wallet";
    private static final String KEY_PREMIUM = "premium";
    private static final String KEY_GCM_REGISTRATION_ID = "gcm_registration_id";
    private static final String KEY_GCM_REGISTRATION_APP_VERSION = "gcm_registration_app_version";
    private static final String KEY_RATING_REMINDER_NEXT_DATE = "rating_reminder_next_date";
    private static final String KEY_RATING_REMINDER_COMPLETED = "rating_reminder_completed";

    private final SharedPreferences preferences;

    public User(Context context) {
        super(context);
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the fields present in the backend's user JSON (sign-in, registration or user sync)
     * and keeps the others, e.g. the token, which a user sync does not send. Returns false and
     * stores nothing when the JSON has no "id".
     */
    public boolean updateAttributes(JSONObject json) {
        if (json == null || !json.has(KEY_ID)) {
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit();
        putString(editor, json, KEY_ID);
        putString(editor, json, KEY_TOKEN);
        putString(editor, json, KEY_IMAGE_URL);
        if (json.has(KEY_CREDITS)) {
            editor.putInt(KEY_CREDITS, json.optInt(KEY_CREDITS));
        }
        if (json.has(KEY_AVAILABLE_CREDITS)) {
            editor.putInt(KEY_AVAILABLE_CREDITS, json.optInt(KEY_AVAILABLE_CREDITS));
        }
        if (json.has(KEY_WALLET)) {
            editor.putInt(KEY_WALLET, json.optInt(KEY_WALLET));
        }
        if (json.has(KEY_PREMIUM)) {
            editor.putBoolean(KEY_PREMIUM, json.optBoolean(KEY_PREMIUM));
        }
        editor.apply();
        return true;
    }

    /** Copies a present string field; a JSON null removes the stored value. */
    private static void putString(SharedPreferences.Editor editor, JSONObject json, String key) {
        if (json.has(key)) {
            if (json.isNull(key)) {
                editor.remove(key);
            } else {
                editor.putString(key, json.optString(key));
            }
        }
    }

    /** Signed in = a token is stored. */
    public boolean isloggedIn() {
        return getToken() != null;
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    /** The backend's user id, or null when none is stored. */
    public String getId() {
        return preferences.getString(KEY_ID, null);
    }

    /** The free balance in cents: what can be bet. */
    public int getCredits() {
        return preferences.getInt(KEY_CREDITS, 0);
    }

    /** The credits plus the stakes of open bets, in cents. */
    public int getAvailableCredits() {
        return preferences.getInt(KEY_AVAILABLE_CREDITS, 0);
    }

    /** The wallet in cents, which pays for credit reloads. */
    public int getWallet() {
        return preferences.getInt(KEY_WALLET, 0);
    }

    public boolean isPremium() {
        return preferences.getBoolean(KEY_PREMIUM, false);
    }

    public String getImageUrl() {
        return preferences.getString(KEY_IMAGE_URL, null);
    }

    /**
     * The newest user_profile_image_*.jpg in the app's files, or null when there is none.
     */
    public File getImageFile() {
        File newest = null;
        for (File file : getImageFiles()) {
            if (newest == null || file.lastModified() > newest.lastModified()
                    || (file.lastModified() == newest.lastModified()
                        && file.getName().compareTo(newest.getName()) > 0)) {
                newest = file;
            }
        }
        return newest;
    }

    /** Deletes every stored profile picture. */
    public void deleteProfileImage() {
        for (File file : getImageFiles()) {
            file.delete();
        }
    }

    private File[] getImageFiles() {
        File[] files = context.getFilesDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(IMAGE_FILE_PREFIX) && name.endsWith(IMAGE_FILE_SUFFIX);
            }
        });
        return files != null ? files : new File[0];
    }

    public String getGcmRegistrationId() {
        return preferences.getString(KEY_GCM_REGISTRATION_ID, null);
    }

    public void setGcmRegistrationId(String registrationId) {
        preferences.edit().putString(KEY_GCM_REGISTRATION_ID, registrationId).apply();
    }

    /** The app version the GCM id was registered with; Integer.MIN_VALUE when none is stored. */
    public int getGcmRegistrationAppVersion() {
        return preferences.getInt(KEY_GCM_REGISTRATION_APP_VERSION, Integer.MIN_VALUE);
    }

    public void setGcmRegistrationAppVersion(int appVersion) {
        preferences.edit().putInt(KEY_GCM_REGISTRATION_APP_VERSION, appVersion).apply();
    }

    /** The date the rating reminder is due next, as RatingReminder formatted it, or null. */
    public String getRatingReminderNextDate() {
        return preferences.getString(KEY_RATING_REMINDER_NEXT_DATE, null);
    }

    public void setRatingReminderNextDate(String date) {
        preferences.edit().putString(KEY_RATING_REMINDER_NEXT_DATE, date).apply();
    }

    public boolean isRatingReminderCompleted() {
        return preferences.getBoolean(KEY_RATING_REMINDER_COMPLETED, false);
    }

    public void setRatingReminderCompleted(boolean completed) {
        preferences.edit().putBoolean(KEY_RATING_REMINDER_COMPLETED, completed).apply();
    }
}
