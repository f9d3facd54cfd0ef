package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK 3 lifecycle helper. While its activity is resumed it listens to the
 * active session and passes each state change on to the activity's callback.
 */
public class UiLifecycleHelper {

    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Session.getActiveSession();
    }

    public void onResume() {
        Session.getActiveSession().addCallback(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
        Session.getActiveSession().removeCallback(callback);
    }

    public void onDestroy() {
        Session.getActiveSession().removeCallback(callback);
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
