package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for Google Analytics v2's EasyTracker, which no registry serves: it logs each event
 * and sends nothing.
 */
public class EasyTracker {
    private static final EasyTracker tracker = new EasyTracker();

    public static EasyTracker getTracker() {
        return tracker;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Log.d("EasyTracker", category + "/" + action + "/" + label + "/" + value);
    }
}
