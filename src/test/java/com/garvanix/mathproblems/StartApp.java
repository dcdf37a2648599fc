/*
 * Drives the app from the launcher intent to Home, then reads the banner card by card and renders
 * the window. Each step depends on the one before: the splash activity's recorded next intent
 * names Home. The main looper must be idled so posted banner and layout work has run before any
 * view is read.
 */
package com.garvanix.mathproblems;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric plays the Android host. Launches the app's launcher activity as the
 * launcher does, follows it to the screen it opens, prints each card that Home shows and writes
 * the screen to target/home.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the manifest rather than named, so the run
        // follows whichever activity is declared as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Robolectric records started activities instead of launching them. Home is therefore
        // built by hand from the intent the splash screen started, and that intent is null if
        // nothing was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // The banner's ViewPager2 holds a RecyclerView as its first child, and card views are
        // looked up there by adapter position.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        View start = home.findViewById(R.id.startBtn);
        for (int i = 0; i < banner.getRealCount(); i++) {
            // Card i sits at banner item i + 1. For example, card 0 is item 1, and HomeTest
            // expects card 4 to show as item 5.
            banner.setCurrentItem(i + 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            View card = pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView;
            // A card counts as locked only when both the mask and the lock icon show. An open card
            // with score 0 also shows the mask, but not the lock.
            boolean locked = card.findViewById(R.id.clMask).getVisibility() == View.VISIBLE
                    && card.findViewById(R.id.ivLock).getVisibility() == View.VISIBLE;
            // Start is the single Home button, so printing its state on each row shows how it
            // follows the current card.
            System.out.printf("%-13s %-7s score %-4s Start %s%n",
                    ((TextView) card.findViewById(R.id.tvContent)).getText(), locked ? "locked" : "open",
                    locked ? "-" : ((TextView) card.findViewById(R.id.tvScore)).getText(),
                    start.isEnabled() ? "enabled" : "disabled");
        }
        // Returns to the first card so the picture shows Home as it first opens.
        banner.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist relative to the working directory, or opening
        // the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home written to target/home.png");
    }
}
