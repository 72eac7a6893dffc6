package me.galtevio.offlinewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Does the phone's part for the start and the tests: Picasso's provider, the launcher, the main looper. */
class Phone {
    static ActivityController<? extends MainActivity> start() throws Exception {
        // Picasso.get() takes its context from this provider, so it is set up before any activity
        // loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher activity must be MainActivity or a subclass, or asSubclass
        // throws.
        Class<? extends MainActivity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
        ActivityController<? extends MainActivity> main = Robolectric.buildActivity(launcher, intent).setup();
        shadowOf(main.get()).clearNextStartedActivities(); // the permission dialog, which is the phone's
        // Returns once the grid's list has an entry, or after the two-second limit.
        idleUntil(() -> main.get().getList().size() > 0);
        return main;
    }

    /** Taps the grid's thumbnail at pos and starts the activity that the tap asks for. */
    static PagerActivity open(MainActivity main, int pos) throws Exception {
        RecyclerView grid = main.findViewById(R.id.rec);
        grid.getChildAt(pos).findViewById(R.id.img).performClick();
        // The tap only asks for the activity; Robolectric does not start it, so it is built from
        // the recorded intent.
        return Robolectric.buildActivity(PagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static Intent nextStarted(Activity activity) throws Exception {
        // Peeking leaves the intent in place for the get that follows.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a button of the dialog shown last. */
    static void tap(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work that the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the pager by whole pages, as a finger that stops on the page. */
    static void swipe(ViewPager pager, int pages) {
        pager.beginFakeDrag();
        // A negative offset moves forward: with pages at 1 the drag goes left by one pager width.
        pager.fakeDragBy(-pages * pager.getWidth());
        pager.endFakeDrag();
    }

    /** The message of the dialog shown last. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Throws if no dialog was shown or it has no message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until done, for two seconds of its clock at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 10 ms make the two seconds; it returns quietly if done never holds, so
        // callers assert after it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The real sleep gives background threads time to finish between looper steps.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
