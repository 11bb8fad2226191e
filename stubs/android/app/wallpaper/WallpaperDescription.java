// Stand-in for an Android 16 host class, never used by the app: Robolectric 4.18.1's wallpaper shadow names it
// in its methods, and on the SDK 35 that runs here WallpaperManager fails to load without it.
package android.app.wallpaper;

/**
 * Declares no members, unlike the Android class of this name.
 */
public final class WallpaperDescription {
}
