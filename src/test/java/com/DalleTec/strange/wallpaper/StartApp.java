/*
 * A scripted run rather than an assertion test. It launches the app under Robolectric, prints the
 * first screen, then applies each step from the steps system property in order. The current screen
 * carries from step to step: menu and tap replace it with the activity they start, while wallpaper
 * and share act on it and leave it in place. print waits until photos or thumbnails have loaded
 * and then lists the options menu.
 */
package com.DalleTec.strange.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.view.Menu;
import android.widget.ImageView;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start: runs the launcher activity under Robolectric and prints what the screen shows.
 * -Dsteps="menu 1; tap 0; wallpaper 2; share 1" then acts as a person would, one step after another:
 * "menu N" picks the options menu's item N, "tap N" taps cell N, "wallpaper N" and "share N" pick
 * that item of cell N's photo menu (the storage permission is granted when asked).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = Screens.launch();
        print(screen);
        // Without the property, the empty string splits into one blank step, which the length
        // check skips. A trailing semicolon yields a blank step in the same way.
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            // The second word must be a number, otherwise parseInt throws NumberFormatException
            // and the run stops. Any words after the second are ignored.
            int n = Integer.parseInt(words[1]);
            System.out.println("> " + step.trim());
            switch (words[0]) {
                case "menu":
                    // A fresh menu is built for each step because its items come from the current
                    // screen's class list.
                    Menu menu = new RoboMenu(screen);
                    screen.onCreateOptionsMenu(menu);
                    screen.onOptionsItemSelected(menu.getItem(n));
                    // The started intent is taken from the shadow and built through Screens.show,
                    // so the new screen goes through its full lifecycle before it is printed.
                    screen = Screens.show(shadowOf(screen).getNextStartedActivity());
                    print(screen);
                    break;
                case "tap":
                    // Tap assumes a gallery: a photo screen has no grid, so the step fails there.
                    Screens.grid(screen).getChildAt(n).performClick();
                    screen = Screens.show(shadowOf(screen).getNextStartedActivity());
                    print(screen);
                    break;
                case "wallpaper":
                    setAsWallpaper(screen, n);
                    break;
                case "share":
                    share(screen, n);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
        }
    }

    private static void print(Activity screen) throws Exception {
        System.out.println("Screen " + screen.getClass().getSimpleName() + ": \"" + screen.getTitle() + "\"");
        // Photo screens are told apart by type, and every other screen is treated as a gallery.
        if (screen instanceof Gallery155636_Content) {
            ImageView photo = ((Gallery155636_Content) screen).photoView;
            Screens.await(() -> photo.getDrawable() != null);
            Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // The centre pixel, with alpha masked off, prints as six hex digits; for example,
            // 0x8833AA prints as #8833AA.
            System.out.printf("  photo %dx%d, colour #%06X%n", bitmap.getWidth(), bitmap.getHeight(),
                    bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
        } else {
            Screens.await(() -> Screens.thumbnailsSet(screen));
            System.out.println("  grid of " + ((GridLayoutManager) Screens.grid(screen).getLayoutManager()).getSpanCount() + " columns");
            for (int i = 0; i < Screens.grid(screen).getChildCount(); i++) {
                System.out.println("  cell " + i + ": thumbnail " + (Screens.thumbnail(screen, i).getDrawable() != null ? "set" : "not set"));
            }
        }
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        // Each menu line shows the item's index, which is the N that a later menu step takes.
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  menu " + i + ": " + menu.getItem(i).getTitle());
        }
    }

    private static void setAsWallpaper(Activity gallery, int position) {
        // The last request is noted first so that a new one can be told apart by identity, since
        // otherwise the shadow keeps returning the earlier request.
        ShadowActivity.PermissionsRequest earlier = shadowOf(gallery).getLastRequestedPermission();
        Screens.choosePhotoMenuItem(gallery, position, "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        if (request != earlier) {
            System.out.println("  asked for " + Arrays.toString(request.requestedPermissions) + " (code " + request.requestCode + "): granted");
            // Granting alone changes nothing already asked. The permission dialog's intent is
            // discarded and the result callback is invoked by hand, as the platform would do after
            // a grant.
            shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(gallery).getNextStartedActivity();
            gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        }
        // This folder name must match where the gallery saves its copies.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "New Nature Wallpapers");
        File[] files = folder.listFiles();
        // listFiles gives no fixed order, so sorting keeps the output stable. A missing folder
        // gives null, and the sort then fails.
        Arrays.sort(files);
        for (File file : files) {
            System.out.println("  saved " + file + " (" + file.length() + " bytes)");
        }
        // The chooser is read only after the grant, because the permission dialog's intent has
        // already been taken from the same queue.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("  started \"" + chooser.getStringExtra(Intent.EXTRA_TITLE) + "\" chooser: " + attach.getAction() + " " + attach.getData());
    }

    private static void share(Activity gallery, int position) throws Exception {
        Screens.choosePhotoMenuItem(gallery, position, "Share");
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        System.out.println("  started \"" + chooser.getStringExtra(Intent.EXTRA_TITLE) + "\" chooser: " + send.getAction() + " " + send.getType() + " " + stream);
        // The same photo is read both through the content resolver and straight from the assets,
        // using the URI path without its slash as the asset path.
        try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
             InputStream photo = gallery.getAssets().open(stream.getPath().substring(1))) {
            byte[] bytes = shared.readAllBytes();
            System.out.println("  the stream reads " + bytes.length + " bytes, " + (Arrays.equals(bytes, photo.readAllBytes()) ? "the same as" : "NOT the same as") + " the photo");
        }
    }
}
