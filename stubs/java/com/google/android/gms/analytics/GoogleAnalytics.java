package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Play services' analytics entry point, which is not served here. Its trackers
 * keep the hits they are given and send nothing.
 */
public class GoogleAnalytics {

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context);
    }

    /** The tracker settings resource is only checked to exist. */
    public Tracker newTracker(int configResId) {
        context.getResources().getResourceName(configResId);
        return new Tracker();
    }
}
