package me.galtevio.offlinewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.google.android.material.navigation.NavigationView;
import com.huanhailiuxin.coolviewpager.CoolViewPager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import me.galtevio.offlinewallpaper.adapter.WallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Each job of the app, from the start as the launcher makes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
    static final String BLUE = "file:///android_asset/blue.jpg";
    static final String STORE = "https://play.google.com/store/apps/details?id=me.galtevio.offlinewallpaper";

    static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void browseShowsTheBundledImagesInAGrid() throws Exception {
        MainActivity main = Phone.start().get();
        RecyclerView grid = main.findViewById(R.id.rec);
        for (String name : new String[] {"blue.jpg", "green.jpeg", "sunset.png"}) {
            String url = "file:///android_asset/" + name;
            assertTrue(main.getList().contains(new WallObject(url, url)));
        }
        for (WallObject wall : main.getList()) assertTrue(wall.getImage().matches(".*\\.(png|jpg|jpeg|gif)"));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView first = grid.getChildAt(0).findViewById(R.id.img);
        Phone.idleUntil(() -> first.getDrawable() instanceof BitmapDrawable);
        assertTrue(first.getDrawable() instanceof BitmapDrawable);
        assertEquals("Offline Wallpaper", main.getTitle());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void drawerShowsFavouritesAllWallpapersAndTheLinks() throws Exception {
        MainActivity main = Phone.start().get();
        new WallFavorite(main).add(BLUE + "|" + BLUE);
        main.onNavigationItemSelected(drawer(main).getItem(0));
        assertEquals("Favorite", main.getTitle());
        assertEquals(Collections.singletonList(new WallObject(BLUE, BLUE)), main.getList());
        main.onNavigationItemSelected(drawer(main).getItem(1));
        Phone.idleUntil(() -> main.getList().size() > 1);
        assertEquals("Offline Wallpaper", main.getTitle());
        assertTrue(main.getList().size() > 1);
        main.onNavigationItemSelected(drawer(main).getItem(2));
        assertEquals(Uri.parse(STORE), shadowOf(main).getNextStartedActivity().getData());
        main.onNavigationItemSelected(drawer(main).getItem(3));
        assertEquals(Uri.parse(ConfigApp.PRIVACY_POLICY), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void openShowsTheTappedWallpaperFullSizeAndZoomable() throws Exception {
        PagerActivity pager = Phone.open(Phone.start().get(), 1);
        CoolViewPager vp = pager.findViewById(R.id.vp);
        assertEquals(1, vp.getCurrentItem());
        ImageView page = null;
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) page = (ImageView) vp.getChildAt(i);
        }
        ImageView shown = page;
        Phone.idleUntil(() -> shown.getDrawable() != null);
        assertEquals(270, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertTrue(shadowOf(shown).getOnTouchListener() instanceof ImageMatrixTouchHandler);
    }
}
