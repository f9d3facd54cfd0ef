package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Stand-in for the analytics tracker: it stamps each hit with the current screen name, logs it and
 * keeps it in memory instead of sending it.
 */
public class Tracker {

    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> stamped = new HashMap<>(hit);
        if (screenName != null) {
            stamped.put("&cd", screenName);
        }
        hits.add(stamped);
        Timber.d("analytics hit %s", stamped);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
