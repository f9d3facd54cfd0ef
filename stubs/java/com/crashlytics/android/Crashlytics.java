package com.crashlytics.android;

import android.content.Context;

import timber.log.Timber;

/**
 * Stand-in for the Crashlytics crash reporter, which is not served here. It reports nothing; it
 * only logs that reporting would start.
 */
public class Crashlytics {

    public static void start(Context context) {
        Timber.d("Crashlytics stand-in: crash reporting is off for %s", context.getPackageName());
    }
}
