/*
 * For each gallery, picks Share on cell 1 and checks the result. The started chooser must wrap an
 * image/jpeg ACTION_SEND whose stream URI reads back the same bytes as the asset.
 */
package com.DalleTec.strange.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareHandsOnThePhotosBytes() throws Exception {
        for (Class<?> type : new Class<?>[] {Gallery155636.class, Gallery155640.class}) {
            Activity gallery = Screens.show(new Intent(RuntimeEnvironment.getApplication(), type));
            Screens.choosePhotoMenuItem(gallery, 1, "Share");

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());

            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI path without its leading slash is the asset path, the same rule the asset
            // provider applies.
            String asset = stream.getPath().substring(1);
            // Reading through the content resolver gives what a receiving app would get, so the
            // byte comparison checks what actually leaves the app.
            try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
                 InputStream photo = gallery.getAssets().open(asset)) {
                assertArrayEquals(photo.readAllBytes(), shared.readAllBytes());
            }
            // The last segment must be the gallery's second file name, which ties the URI to the
            // photo at position 1.
            assertEquals(gallery.getResources().getStringArray(
                    type == Gallery155636.class ? R.array.Gallery155636_photo_files : R.array.Gallery155640_photo_files)[1],
                    stream.getLastPathSegment());
        }
    }
}
