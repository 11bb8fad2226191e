/*
 * Version checks that choose how a photo is set as wallpaper, plus the call that opens the
 * platform's wallpaper chooser.
 */
package com.DalleTec.strange.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How the platform build takes a photo as wallpaper, asked without a context.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /**
     * True from Android 2.0 (API 5), whose WallpaperManager lets a "set as" activity take the photo
     * through the chooser.
     */
    public static boolean hasSetAsActivity() {
        // ECLAIR is API 5, so this is always the exact negation of
        // DeviceCapabilities.isWallpaperUnsupported().
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * True below KitKat (API 19), which has no platform crop-and-set screen: where no app takes the
     * "set as" chooser there, the system's wallpaper picker is the handler. From KitKat on, the
     * photo is set directly instead.
     */
    public static boolean hasCustomHandler() {
        // The two checks overlap: from API 5 up to API 18 both are true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * Opens the system's wallpaper picker, where the copy saved in Pictures can be chosen.
     */
    public static void openCustomHandler(Activity activity) {
        // Wrapping ACTION_SET_WALLPAPER in a chooser with the app's own title lets the user pick
        // among the installed wallpaper pickers.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
