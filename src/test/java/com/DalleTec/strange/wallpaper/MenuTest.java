/*
 * Checks that the options menu lists both galleries by their manifest labels, in array order, and
 * that picking item 1 starts the second gallery.
 */
package com.DalleTec.strange.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuListsTheGalleriesAndOpensTheOther() {
        Activity gallery = Screens.launch();
        Menu menu = new RoboMenu(gallery);
        gallery.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Strange Wallpapers", menu.getItem(0).getTitle().toString());
        assertEquals("More Strange Wallpapers", menu.getItem(1).getTitle().toString());

        // Item 1's id is index 1 into the class-name array, so selecting it starts that class. The
        // started intent is read back from the shadow rather than run.
        gallery.onOptionsItemSelected(menu.getItem(1));
        assertEquals(Gallery155640.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
