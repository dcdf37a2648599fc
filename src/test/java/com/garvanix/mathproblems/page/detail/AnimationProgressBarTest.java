/*
 * Checks AnimationProgressBar by drawing it into a 200 px bitmap and reading single pixels on its
 * ring, with the main looper clock moved by hand. One test matches the base ring against three
 * colour resources, set either by the change methods or by the progress_shape_type attribute. The
 * other pauses Choreographer frames so that the sweep and its end callback advance only when the
 * test moves time.
 */
package com.garvanix.mathproblems.page.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;

import com.garvanix.mathproblems.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationProgressBarTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A 200 px ring: its 16 px stroke is centred 84 px from the middle. */
    private AnimationProgressBar ring(String type) {
        // A null type gives no attribute set at all, which is the default ring. The values "1" and
        // "2" select the success and fail colours, as the first test shows.
        AttributeSet attrs = type == null ? null
                : Robolectric.buildAttributeSet().addAttribute(R.attr.progress_shape_type, type).build();
        AnimationProgressBar ring = new AnimationProgressBar(context, attrs);
        // The ring is laid out by hand, with no parent, so it has the 200 × 200 size the pixel
        // probes assume.
        ring.layout(0, 0, 200, 200);
        return ring;
    }

    private static int pixel(AnimationProgressBar ring, int x, int y) {
        // Each probe draws into a fresh bitmap, so the pixel always reflects the ring's current
        // state.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void restoreFrames() {
        // Choreographer pausing is static, so it is undone after each test to keep later tests
        // from inheriting stopped frames.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void baseRingIsColouredByType() {
        int base = context.getColor(R.color.round_default_line);
        int success = context.getColor(R.color.color_success);
        int fail = context.getColor(R.color.color_fail);
        AnimationProgressBar ring = ring(null);
        // (100, 184) lies 84 px straight below the middle, on the stroke centre, where only the
        // base ring is drawn in this test.
        assertEquals(base, pixel(ring, 100, 184));
        ring.changeSuccessColor();
        assertEquals(success, pixel(ring, 100, 184));
        ring.changeFailColor();
        assertEquals(fail, pixel(ring, 100, 184));
        ring.changeDefaultColor();
        assertEquals(base, pixel(ring, 100, 184));
        assertEquals(success, pixel(ring("1"), 100, 184));
        assertEquals(fail, pixel(ring("2"), 100, 184));
    }

    @Test
    public void progressSweepsFromTwelveOClockForTenSeconds() {
        ShadowChoreographer.setPaused(true);
        List<Boolean> ends = new ArrayList<>();
        AnimationProgressBar ring = ring(null);
        ring.setOnAnimationEndListener(ends::add);
        ring.startAnimation();
        idle(100);
        idle(2500);
        int arc = context.getColor(R.color.round_line);
        int base = context.getColor(R.color.round_default_line);
        // At 2.6 s the sweep has covered about 94° clockwise from twelve o'clock (2.6 / 10 × 360).
        // The 45° point (159, 41) is arc-coloured, while the 135° point (159, 159) and the 315°
        // point (41, 41) still show the base ring. Each probe is about 83 px from the centre, on
        // the stroke.
        assertEquals(arc, pixel(ring, 159, 41));
        assertEquals(base, pixel(ring, 159, 159));
        assertEquals(base, pixel(ring, 41, 41));
        // At exactly 10 s after start, no end has been reported. By 10.2 s the listener has
        // received false once, the value for a run that ends on its own.
        idle(7400);
        assertEquals(Arrays.asList(), ends);
        idle(200);
        assertEquals(Arrays.asList(false), ends);

        ring.startAnimation();
        idle(100);
        // Stopping early reports true at once, without advancing the clock, and a ring can be
        // restarted after a completed run.
        ring.stopAnimation();
        assertEquals(Arrays.asList(false, true), ends);
    }
}
