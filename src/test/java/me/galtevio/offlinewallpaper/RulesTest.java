/*
 * Checks the branches that the job tests pass over: how createGrid parses its text into the list,
 * and how back acts with the drawer open and on the rating dialog's No.
 */
package me.galtevio.offlinewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Arrays;

import me.galtevio.offlinewallpaper.adapter.WallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void createGridReadsTheThreeEntryFormsAndSkipsEmptyLines() throws Exception {
        MainActivity main = Phone.start().get();
        // Three fields give the last as image and the middle as title, two give title then image,
        // and one gives both; the blank line adds nothing.
        main.createGrid("a|first|one.png\n\nsecond|two.png\nthree.png\n");
        assertEquals(Arrays.asList(new WallObject("one.png", "first"), new WallObject("two.png", "second"),
                new WallObject("three.png", "three.png")), main.getList());
        // The parsed list must also be handed to the application object.
        assertEquals(main.getList(), ((SnjaApp) main.getApplication()).getListwallpaper());
    }

    @Test
    public void backClosesAnOpenDrawerFirstAndNoFinishes() throws Exception {
        MainActivity main = Phone.start().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        Phone.idleUntil(() -> {
            drawer.computeScroll(); // a frame of the drawer's animation
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer, so the last dialog shown must not be the rating
        // prompt.
        assertNotEquals("Like This App?", Phone.message());
        main.onBackPressed();
        // No on the rating dialog finishes the activity.
        Phone.tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }
}
