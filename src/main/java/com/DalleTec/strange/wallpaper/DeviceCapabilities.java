/*
 * Answers a platform-version question from Build.VERSION alone, so it can be called before any
 * activity or context exists.
 */
package com.DalleTec.strange.wallpaper;

import android.os.Build;

/**
 * What the platform build can do, asked without a context.
 */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * True below Android 2.0 (API 5), which has no WallpaperManager for the wallpaper paths.
     */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
