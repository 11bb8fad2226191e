/*
 * Starts another screen from the given activity through one static call; the class itself is never
 * instantiated.
 */
package com.DalleTec.strange.wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens from another screen.
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void start(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
