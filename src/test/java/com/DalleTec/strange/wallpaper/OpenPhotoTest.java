/*
 * Taps the second cell of Gallery155640 and follows the photo screen it starts. The intent must
 * carry index 1, and the screen must show the decoded photo under the gallery's title.
 */
package com.DalleTec.strange.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenPhotoTest {

    @Test
    public void tapOpensThatPhotosScreen() throws Exception {
        Activity gallery = Screens.show(new Intent(RuntimeEnvironment.getApplication(), Gallery155640.class));
        Screens.grid(gallery).getChildAt(1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery155640_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery155640_Content content = (Gallery155640_Content) Screens.show(started);
        assertEquals("More Strange Wallpapers", content.getTitle().toString());
        // The photo screen loads its image on a background task unless the image is already
        // cached, so the test waits for a drawable.
        Screens.await(() -> content.photoView.getDrawable() != null);
        // The second photo is purple.jpg (0x8833AA); JPEG keeps the colour within a few steps.
        int pixel = ((BitmapDrawable) content.photoView.getDrawable()).getBitmap().getPixel(10, 10);
        // Each colour channel may differ from the expected value by up to 8, the delta argument.
        assertEquals(0x88, Color.red(pixel), 8);
        assertEquals(0x33, Color.green(pixel), 8);
        assertEquals(0xAA, Color.blue(pixel), 8);
    }
}
