/*
 * Test helpers that start activities through Robolectric's full lifecycle and reach into their
 * views. launch and show build an activity from an intent's component name. await pumps the main
 * looper so that background results land. grid, thumbnail and thumbnailsSet read a gallery's
 * RecyclerView, and choosePhotoMenuItem drives the long-press dialog; each of these idles the
 * looper itself where it needs to.
 */
package com.DalleTec.strange.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Adapter;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens as a person would, for the tests and StartApp. */
final class Screens {

    private Screens() {
    }

    /** The screen that the launcher's intent starts, created, shown and resumed. */
    static Activity launch() {
        // The launch intent comes from the package manager, so whichever activity the manifest
        // marks as the launcher is the one started.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            return show(intent);
        } catch (ClassNotFoundException e) {
            // The checked exception becomes an AssertionError so that callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    /** The screen that intent names, created, shown and resumed, as the platform starts it. */
    @SuppressWarnings("unchecked")
    static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible in order, so the activity is
        // fully on screen when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until done holds, for at most ten seconds: background work posts its results there. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            // The looper is idled before each check so that results posted by background work run.
            // Because the loop is a do-while, the check runs at least once even if the time is
            // already up.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("not done in 10 s");
    }

    static RecyclerView grid(Activity gallery) {
        return gallery.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(Activity gallery, int position) {
        // Position is a child index among the laid-out cells, not an adapter position. The two
        // agree only while the grid is unscrolled.
        return grid(gallery).getChildAt(position).findViewById(R.id.thumbnail);
    }

    static boolean thumbnailsSet(Activity gallery) {
        // An empty grid counts as fully set, because the loop never runs.
        for (int i = 0; i < grid(gallery).getChildCount(); i++) {
            if (thumbnail(gallery, i).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** Long-presses the cell at position and picks the photo menu's item of that title. */
    static void choosePhotoMenuItem(Activity gallery, int position, String title) {
        grid(gallery).getChildAt(position).performLongClick();
        // Idling lets the long-click handler show its dialog before the latest dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog menu = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        Adapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items match on their toString(), so the title must be equal exactly, including case.
            if (title.equals(items.getItem(i).toString())) {
                menu.clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
