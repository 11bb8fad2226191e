/*
 * Robolectric tests that open each gallery at a fixed screen size. They check its title, its
 * column count and its number of cells, and that every visible thumbnail eventually receives a
 * drawable.
 */
package com.DalleTec.strange.wallpaper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** The launcher opens Gallery155636; 1000x1600 gives 4 columns, as its onCreate works out. */
    @Test
    @Config(qualifiers = "w1000dp-h1600dp-mdpi")
    public void launcherShowsEachThumbnailInFourColumns() throws Exception {
        Gallery155636 gallery = (Gallery155636) Screens.launch();
        assertEquals("Strange Wallpapers", gallery.getTitle().toString());
        // The qualifiers fix the width in dp, and the column count depends on that width, so
        // changing the qualifiers changes the expected 4.
        assertEquals(4, ((GridLayoutManager) gallery.layoutManager).getSpanCount());
        assertEquals(3, Screens.grid(gallery).getChildCount());
        // Thumbnails load on background tasks, so the check keeps idling the main looper until
        // every cell shows a drawable.
        Screens.await(() -> Screens.thumbnailsSet(gallery));
    }

    /** Gallery155640 on 1920x1080: 6 columns, as its onCreate works out. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void secondGalleryShowsEachThumbnailInSixColumns() throws Exception {
        Activity gallery = Screens.show(new Intent(RuntimeEnvironment.getApplication(), Gallery155640.class));
        assertEquals("More Strange Wallpapers", gallery.getTitle().toString());
        // The landscape width of 1920 dp gives 6 columns, two more than the 1000 dp case above.
        assertEquals(6, ((GridLayoutManager) ((Gallery155640) gallery).layoutManager).getSpanCount());
        assertEquals(3, Screens.grid(gallery).getChildCount());
        Screens.await(() -> Screens.thumbnailsSet(gallery));
    }
}
