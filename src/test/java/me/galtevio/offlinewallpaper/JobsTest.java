/*
 * Drives each job of the app through Robolectric, starting MainActivity from the launcher intent
 * via Phone.start and then tapping thumbnails, menu items, buttons and dialog buttons. Each test
 * checks what the user would see or what the app hands on: titles, the listed wallpapers, started
 * intents, written files, log lines and saved preferences. Every test builds its own activities.
 * Image loads finish on later looper turns, so tests wait with Phone.idleUntil before asserting.
 * Native graphics mode makes decoded bitmaps carry real pixel sizes, which the width checks need.
 */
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import com.huanhailiuxin.coolviewpager.CoolViewPager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import me.galtevio.offlinewallpaper.adapter.WallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Each job of the app, from the start as the launcher makes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
    /**
     * The first bundled asset, which sits at grid position 0 as the like, save and set-as tests
     * assume; a favourite is this URL written twice, joined by a bar.
     */
    static final String BLUE = "file:///android_asset/blue.jpg";
    /**
     * The Play Store page that both the drawer's third item and the rating dialog's Yes must open.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=me.galtevio.offlinewallpaper";

    /**
     * Drawer items by index, as the drawer test uses them: 0 favourites, 1 all wallpapers, 2 store
     * page, 3 privacy policy.
     */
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
        // Every listed entry must end in one of these four extensions, so any other kind of asset
        // in the list would fail here.
        for (WallObject wall : main.getList()) assertTrue(wall.getImage().matches(".*\\.(png|jpg|jpeg|gif)"));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView first = grid.getChildAt(0).findViewById(R.id.img);
        // Picasso decodes off the main thread and posts its result, so the looper is stepped until
        // the bitmap arrives; if it never does, idleUntil gives up and the next assert reports it.
        Phone.idleUntil(() -> first.getDrawable() instanceof BitmapDrawable);
        assertTrue(first.getDrawable() instanceof BitmapDrawable);
        assertEquals("Offline Wallpaper", main.getTitle());
        // Start asks for both permissions in one request, storage first.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void drawerShowsFavouritesAllWallpapersAndTheLinks() throws Exception {
        MainActivity main = Phone.start().get();
        // The favourite is written straight into the store before switching, so item 0 must list
        // exactly that one entry.
        new WallFavorite(main).add(BLUE + "|" + BLUE);
        main.onNavigationItemSelected(drawer(main).getItem(0));
        assertEquals("Favorite", main.getTitle());
        assertEquals(Collections.singletonList(new WallObject(BLUE, BLUE)), main.getList());
        main.onNavigationItemSelected(drawer(main).getItem(1));
        // The full list does not come back at once, so wait until it holds more than the one
        // favourite.
        Phone.idleUntil(() -> main.getList().size() > 1);
        assertEquals("Offline Wallpaper", main.getTitle());
        assertTrue(main.getList().size() > 1);
        main.onNavigationItemSelected(drawer(main).getItem(2));
        // getNextStartedActivity removes the intent it returns, so the privacy check below sees
        // only the intent that follows.
        assertEquals(Uri.parse(STORE), shadowOf(main).getNextStartedActivity().getData());
        main.onNavigationItemSelected(drawer(main).getItem(3));
        assertEquals(Uri.parse(ConfigApp.PRIVACY_POLICY), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void openShowsTheTappedWallpaperFullSizeAndZoomable() throws Exception {
        // Taps the second thumbnail, so the pager must open on page 1, not 0.
        PagerActivity pager = Phone.open(Phone.start().get(), 1);
        CoolViewPager vp = pager.findViewById(R.id.vp);
        assertEquals(1, vp.getCurrentItem());
        ImageView page = null; // the page on screen
        // ViewPager also keeps neighbouring pages as children; the page on screen is the one whose
        // left edge equals the pager's scroll offset.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) page = (ImageView) vp.getChildAt(i);
        }
        ImageView shown = page;
        Phone.idleUntil(() -> shown.getDrawable() != null);
        assertEquals(270, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        // Pinch zoom comes from an ImageMatrixTouchHandler set as the page's touch listener.
        assertTrue(shadowOf(shown).getOnTouchListener() instanceof ImageMatrixTouchHandler);
    }

    @Test
    public void likeKeepsTheFavouriteForEachPageAndTheFavouriteGrid() throws Exception {
        // The controller is kept so that main can later be paused and resumed.
        ActivityController<? extends MainActivity> controller = Phone.start();
        MainActivity main = controller.get();
        PagerActivity pager = Phone.open(main, 0);
        CoolViewPager vp = pager.findViewById(R.id.vp);
        CheckBox like = pager.findViewById(R.id.button_like);
        like.performClick();
        assertTrue(new WallFavorite(main).isFavorite(BLUE + "|" + BLUE));
        // There is one like box for all pages, so it must be refreshed on each page change:
        // unchecked on page 1, then checked again on page 0.
        Phone.swipe(vp, 1);
        assertFalse(like.isChecked());
        Phone.swipe(vp, -1);
        assertTrue(like.isChecked());
        main.onNavigationItemSelected(drawer(main).getItem(0));
        assertEquals(Collections.singletonList(new WallObject(BLUE, BLUE)), main.getList());
        // Unliking removes the favourite, and the favourite grid shows the removal after main is
        // paused and resumed, as when returning from the pager.
        like.performClick();
        controller.pause().resume();
        assertTrue(main.getList().isEmpty());
    }

    @Test
    public void setWallpaperSetsTheImageAndOffersTheHomeScreen() throws Exception {
        PagerActivity pager = Phone.open(Phone.start().get(), 0);
        Picasso.get().invalidate(BLUE); // the image is not in memory: the tap's action waits for its load
        pager.findViewById(R.id.button2).performClick();
        // Picasso holds its Target callbacks only by weak reference, so a collection during the
        // load checks that the app keeps its own reference to the callback.
        System.gc(); // while it loads
        Phone.idleUntil(() -> Phone.message().equals("Wallpaper was successfully set"));
        assertEquals("Wallpaper was successfully set", Phone.message());
        WallpaperManager wallpaper = WallpaperManager.getInstance(pager);
        // The shadow keeps the bitmap set for the home screen flag; its width must match the
        // full-size page in the pager test.
        assertEquals(270, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // The success dialog's neutral button goes to the home screen.
        Phone.tap(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(shadowOf(pager).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Save and set-as both write here: a folder under public DCIM, with the file named by the
     * package plus the asset's name.
     */
    static File saved() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return new File(dcim, "Offline Wallpaper/me.galtevio.offlinewallpaper.blue.jpg");
    }

    @Test
    public void saveWritesAPngHasItScannedAndOpensIt() throws Exception {
        PagerActivity pager = Phone.open(Phone.start().get(), 0);
        pager.findViewById(R.id.button3).performClick();
        // The view intent is started only once the file is written, so wait for it.
        Intent view = Phone.nextStarted(pager);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(saved()), view.getData());
        // A PNG file begins with one byte 0x89 and then the letters PNG, so bytes 1 to 3 prove the
        // format even though the name ends in .jpg.
        assertEquals("PNG", new String(Files.readAllBytes(saved().toPath()), 1, 3));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved().getPath()));
    }

    @Test
    public void setAsWritesTheImageAndOffersTheChooser() throws Exception {
        PagerActivity pager = Phone.open(Phone.start().get(), 0);
        pager.findViewById(R.id.button4).performClick();
        Intent chooser = Phone.nextStarted(pager);
        // The chooser carries the attach intent it offers in EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Set as:", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(saved()), attach.getData());
        assertTrue(saved().length() > 0);
    }

    @Test
    public void backAsksForARatingAndYesOpensTheStorePage() throws Exception {
        MainActivity main = Phone.start().get();
        // With the drawer closed, back shows the rating dialog instead of leaving.
        main.onBackPressed();
        assertEquals("Like This App?", Phone.message());
        Phone.tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse(STORE), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void adsEmptyTheFailedBannerAndShowOneInterstitialIn15Seconds() throws Exception {
        // Taken before start, so the timestamp saved for the interstitial can be checked to be no
        // older.
        long start = System.currentTimeMillis();
        MainActivity main = Phone.start().get();
        // AdView reports every load as failed here, so the banner container must be left with no
        // child.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.banner)).getChildCount());
        Phone.open(main, 0);
        // Opening a wallpaper asks StartApp for one interstitial, which logs exactly once under
        // this tag.
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
        assertTrue(main.getSharedPreferences("adstimer", 0).getLong("ads", 0) >= start);
        // A second chance right after the first, by switching lists and pressing back, must not
        // log another ad.
        main.onNavigationItemSelected(drawer(main).getItem(1));
        main.onBackPressed();
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
    }

    @Test
    public void consentAsksForThePublisherAndShowsTheFormUntilConsentIsGiven() throws Exception {
        Phone.start();
        // The publisher id is logged when the app asks about consent; the update fails and the
        // status is unknown, so the form is loaded and then opened.
        assertEquals(ConfigApp.ADMOB_PUB, ShadowLog.getLogsForTag("GDPR::PUB::").get(0).msg);
        assertEquals(Arrays.asList("onConsentFormLoaded", "onConsentFormOpened"),
                ShadowLog.getLogsForTag("GDPR:::").stream().map(log -> log.msg).collect(Collectors.toList()));
        ShadowLog.clear();
        // The status is kept in preferences, so the second start sees PERSONALIZED and loads the
        // form without opening it.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        Phone.start();
        assertEquals(Collections.singletonList("onConsentFormLoaded"),
                ShadowLog.getLogsForTag("GDPR:::").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
