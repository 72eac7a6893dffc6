/*
 * Renders the launch screen to an image: starts the app through Phone, waits until every visible
 * thumbnail holds a decoded bitmap, and lets the fade-in finish. It then prints the title, the
 * drawer items and the listed images. Last, it draws the window's decor view into a bitmap and
 * writes it out as PNG. It asserts nothing, so it fails only when something throws.
 */
package me.galtevio.offlinewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.FileOutputStream;
import java.time.Duration;

import me.galtevio.offlinewallpaper.adapter.WallAdapter;
import me.galtevio.offlinewallpaper.adapter.WallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: opens the app as the launcher does, prints its screen and saves it as target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity activity = Phone.start().get();
        RecyclerView grid = activity.findViewById(R.id.rec);
        // Only thumbnails laid out as grid children are checked, not every entry of the list.
        Phone.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (!(((ImageView) grid.getChildAt(i).findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable)) return false;
            }
            return true;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the images' fade-in
        System.out.println("Title: " + activity.getTitle());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) System.out.println("Drawer: " + drawer.getItem(i).getTitle());
        for (WallObject wall : ((WallAdapter) grid.getAdapter()).getArrayList()) System.out.println("Wallpaper: " + wall.getImage());
        View screen = activity.getWindow().getDecorView();
        // Native graphics mode makes draw produce real pixels; ARGB_8888 keeps full colour and
        // alpha.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist under the working directory, or opening the stream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
