// Stand-in for the analytics service: each event and screen goes to the log instead.
package com.DalleTec.strange.wallpaper;

import android.util.Log;

public final class Analytics {

    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void trackScreen(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    public static void trackEvent(String category, String action) {
        Log.i(TAG, "event: " + category + " / " + action);
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
