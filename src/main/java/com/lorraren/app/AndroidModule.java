package com.lorraren.app;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.Provides;

import javax.inject.Singleton;

/** Module which provides all required dependencies about the application. */
@dagger.Module(
        complete = false,
        library = true
)
public class AndroidModule {
    /** Allow the application context to be injected. */
    @Provides
    @Singleton
    Context provideAppContext() {
        // Both providers here read the static IltbApplication instance, so injecting before
        // IltbApplication.onCreate has stored it fails.
        return IltbApplication.getInstance().getApplicationContext();
    }

    /** Provide the Google Analytics tracker configured from the global tracker XML. */
    @Provides
    @Singleton
    Tracker provideTracker() {
        // Singleton, so every injection shares one tracker.
        return GoogleAnalytics.getInstance(IltbApplication.getInstance().getApplicationContext()).newTracker(R.xml.global_tracker);
    }
}
