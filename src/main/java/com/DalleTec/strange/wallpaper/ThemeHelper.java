/*
 * Reads the stored theme index from the default shared preferences. Nothing here writes it, so the
 * index stays 0 until other code stores one.
 */
package com.DalleTec.strange.wallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The theme chosen for the app, as an index kept in its default preferences.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    /**
     * The kept index, or 0 (the default theme) when none is kept.
     */
    public static int getThemeIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_index", 0);
    }
}
