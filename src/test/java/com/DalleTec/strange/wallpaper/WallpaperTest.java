/*
 * Covers the set-as-wallpaper path from the long-press menu in both galleries. With storage
 * granted, repeated picks save numbered copies into a Pictures subfolder, register each copy with
 * the media store and start an attach-data chooser for the new row. Without the permission nothing
 * is saved until a grant arrives. With a rationale due, only the dialog's positive button requests
 * the permission. Where no activity takes the chooser, the wallpaper is set directly and one toast
 * follows the changed broadcasts.
 */
package com.DalleTec.strange.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String WALLPAPER = "Set as wallpaper";

    /**
     * The Pictures subfolder the app saves into; tests inspect it and empty it.
     */
    private File folder;

    @Before
    public void setUp() {
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "New Nature Wallpapers");
    }

    private static Activity open(Class<?> type) throws Exception {
        return Screens.show(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static byte[] asset(Activity gallery, String path) throws Exception {
        try (InputStream in = gallery.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void setAsWallpaperSavesNumberedCopiesAndStartsTheChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Each row pairs a gallery's simple class name with the asset of its cell 0.
        String[][] galleries = {{"Gallery155636", "Gallery155636/gallery_810811_719572_155636/red.jpg"},
                {"Gallery155640", "Gallery155640/gallery_810811_719572_155640/yellow.jpg"}};
        for (String[] gallery : galleries) {
            Activity activity = open(Class.forName("com.DalleTec.strange.wallpaper." + gallery[0]));
            ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
            // The first pick saves wallpaper.jpg and a second pick of the same photo saves
            // wallpaper1.jpg, so a later copy never overwrites an earlier one.
            for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
                Screens.choosePhotoMenuItem(activity, 0, WALLPAPER);

                File copy = new File(folder, name);
                assertArrayEquals(gallery[0] + " " + name, asset(activity, gallery[1]), Files.readAllBytes(copy.toPath()));
                List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
                // The newest insert is the one just made, and its row must point at the copy's
                // absolute path.
                ShadowContentResolver.InsertStatement row = inserts.get(inserts.size() - 1);
                assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
                assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));

                Intent chooser = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
                // The chooser's data must be the media URI followed by the current insert count:
                // /1 after the first pick and /2 after the second.
                assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + inserts.size()), attach.getData());
            }
            // Emptying the folder restarts the numbering at wallpaper.jpg for the next gallery.
            for (File file : folder.listFiles()) {
                file.delete();
            }
        }
    }

    @Test
    public void withoutPermissionOnlyAGrantSetsTheWallpaper() throws Exception {
        for (Class<?> type : new Class<?>[] {Gallery155636.class, Gallery155640.class}) {
            Activity gallery = open(type);
            Screens.choosePhotoMenuItem(gallery, 2, WALLPAPER);
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            // 2 is the request code the gallery uses for storage, and the result calls below must
            // pass the same code.
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
            shadowOf(gallery).getNextStartedActivity(); // the platform's permission dialog
            // Nothing is saved while the request is pending; a folder that does not exist also
            // passes this check.
            assertFalse(folder.exists() && folder.list().length > 0);

            // A denial saves nothing and starts no activity.
            gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            assertFalse(folder.exists() && folder.list().length > 0);
            assertNull(shadowOf(gallery).getNextStartedActivity());

            // Delivering a grant to the same activity completes the save and starts the chooser
            // without a second menu pick.
            gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
            assertTrue(new File(folder, "wallpaper.jpg").exists());
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
            // Deleting the copy keeps the next gallery's first save named wallpaper.jpg.
            new File(folder, "wallpaper.jpg").delete();
        }
    }

    @Test
    public void rationaleDialogRequestsOnlyOnItsPositiveButton() throws Exception {
        // With the rationale flag set, the gallery shows its own dialog before asking the
        // platform.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (Class<?> type : new Class<?>[] {Gallery155636.class, Gallery155640.class}) {
            // A fresh gallery for each button keeps one run's request out of the other run's
            // check.
            for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                Activity gallery = open(type);
                Screens.choosePhotoMenuItem(gallery, 0, WALLPAPER);
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
                // No request may exist yet, because the dialog must come first.
                assertNull(shadowOf(gallery).getLastRequestedPermission());

                dialog.getButton(button).performClick();
                // Idling lets the button's click handler run before the request is read.
                shadowOf(Looper.getMainLooper()).idle();
                ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    assertEquals(2, request.requestCode);
                } else {
                    assertNull(request);
                }
            }
        }
    }

    @Test
    public void whereNoAppTakesTheChooserTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE, Manifest.permission.SET_WALLPAPER);
        // checkActivities(true) makes starting an unresolvable intent throw, as it would on a
        // device, so the gallery falls back to setting the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<?> type : new Class<?>[] {Gallery155636.class, Gallery155640.class}) {
            ShadowToast.reset();
            Activity gallery = open(type);
            Screens.choosePhotoMenuItem(gallery, 1, WALLPAPER);
            assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // No toast appears yet: it waits for the wallpaper-changed broadcast.
            assertEquals(0, ShadowToast.shownToastCount());

            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // Two broadcasts but exactly one toast, so the gallery reacts only once per set.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }
}
