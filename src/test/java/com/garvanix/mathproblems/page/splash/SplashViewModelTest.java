/*
 * Checks the splash countdown: an observer on the timer LiveData collects each posted value while
 * the main looper clock moves three seconds.
 */
package com.garvanix.mathproblems.page.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashViewModelTest {

    @Test
    public void countDownPostsWholeSecondsLeft() {
        SplashViewModel model = new SplashViewModel();
        List<Integer> seconds = new ArrayList<>();
        model.getTimer().observeForever(seconds::add);
        // Within three seconds only 2 and then 1 are posted; no 3 comes first and no 0 appears in
        // this window.
        model.countDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(2, 1), seconds);
    }
}
