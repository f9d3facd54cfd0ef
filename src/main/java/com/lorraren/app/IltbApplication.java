/*
 * Application entry point: plants a debug Timber tree, stores itself for getInstance, then builds
 * the injection graph; getInstance returns null until onCreate runs.
 */
package com.lorraren.app;

import android.app.Application;

import timber.log.Timber;

public class IltbApplication extends Application {

    public static final int EVENTS_LOADER_ID = 0;
    public static final int BET_SLIP_LOADER_ID = 1;
    public static final int EVENT_LOADER_ID = 2;
    public static final int BET_OPTIONS_LOADER_ID = 3;
    
    // Allow access to "singleton" version of Application
    private static IltbApplication instance;
    
    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        // Set before Injector.init, as AndroidModule reads the context via getInstance.
        IltbApplication.instance = this;
        Injector.init();
    }
    
    public static IltbApplication getInstance() {
        return instance;
    }
    
}
