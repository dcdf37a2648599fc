/*
 * Checks Home and the screens around it: the launcher path through splash, the 21 cards of a first
 * start, and how one card binds lock, score and award. It also checks how Start follows the
 * current card and launches a level or endless mode, the settings round trip from the title bar,
 * and that progress saved by DataCenter is read back on the next start. Banner items are offset by
 * one from card indexes throughout, and the main looper is idled after each change so posted
 * banner work has run.
 */
package com.garvanix.mathproblems.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvanix.mathproblems.R;
import com.garvanix.mathproblems.model.DataCenter;
import com.garvanix.mathproblems.page.detail.DetailActivity;
import com.garvanix.mathproblems.page.detail.EndlessActivity;
import com.garvanix.mathproblems.page.splash.SplashActivity;
import com.garvanix.mathproblems.set.SetActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs any work still posted after setup(), so the current card and the Start state
        // are settled before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void scrollTo(HomeActivity home, int card) {
        ((Banner<?, ?>) home.findViewById(R.id.banner)).setCurrentItem(card + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one holder outside any activity by calling the adapter's create and bind hooks
     * directly, as position 0 of a list of size 1.
     */
    private static CardHolder bind(DataBean data) {
        CardBannerAdapter adapter = new CardBannerAdapter(Arrays.asList(data));
        // The FrameLayout serves only as the parent for inflation.
        CardHolder holder = adapter.onCreateHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindView(holder, data, 0, 1);
        return holder;
    }

    @Test
    public void launcherOpensHomeAndClosesSplash() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash screen finishes itself after starting Home, so it does not stay in the back
        // stack.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsTheLevelCardsOfAFirstStart() {
        HomeActivity home = home();
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // There are 21 cards, 20 levels followed by endless mode. Each test starts with fresh
        // preferences, so only Level 1 is open here.
        assertEquals(21, banner.getRealCount());
        assertEquals("Level 1", DataCenter.gList.get(0).title);
        assertEquals("Endless Mode", DataCenter.gList.get(20).title);
        assertFalse(DataCenter.gList.get(0).lock);
        for (DataBean data : DataCenter.gList.subList(1, 21)) {
            assertTrue(data.lock);
        }
        assertTrue(home.findViewById(R.id.startBtn).isEnabled());
    }

    @Test
    public void cardShowsLockScoreAndAward() {
        CardHolder locked = bind(new DataBean("Level 2", true, 0));
        assertEquals(View.VISIBLE, locked.clMask.getVisibility());
        assertEquals(View.VISIBLE, locked.ivLock.getVisibility());
        assertEquals(View.INVISIBLE, locked.tvTitle.getVisibility());

        // An open card with score 0 still shows the mask but not the lock, which is why StartApp
        // requires both to call a card locked.
        CardHolder unplayed = bind(new DataBean("Level 1", false, 0));
        assertEquals("0", unplayed.tvScore.getText().toString());
        assertEquals(View.VISIBLE, unplayed.clMask.getVisibility());
        assertEquals(View.INVISIBLE, unplayed.ivLock.getVisibility());
        assertEquals(View.INVISIBLE, unplayed.ivAward.getVisibility());

        // A score of 90 or more shows the award and lifts the mask, while 89 earns no award.
        CardHolder award = bind(new DataBean("Level 1", false, 90));
        assertEquals("90", award.tvScore.getText().toString());
        assertEquals(View.VISIBLE, award.ivAward.getVisibility());
        assertEquals(View.INVISIBLE, award.clMask.getVisibility());
        assertEquals(View.VISIBLE, award.tvTitle.getVisibility());
        assertEquals(View.INVISIBLE, award.ivLock.getVisibility());

        assertEquals(View.INVISIBLE, bind(new DataBean("Level 1", false, 89)).ivAward.getVisibility());
    }

    @Test
    public void startFollowsTheCard() {
        HomeActivity home = home();
        View start = home.findViewById(R.id.startBtn);
        // Card 3 is locked on a first start, so Start is disabled there and enabled again on card
        // 0.
        scrollTo(home, 3);
        assertFalse(start.isEnabled());
        scrollTo(home, 0);
        assertTrue(start.isEnabled());
    }

    @Test
    public void startPlaysTheCardAndHomeKeepsTheCardComeBackOn() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.startBtn).performClick();
        Intent level = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), level.getComponent().getClassName());
        // Start passes the current card index to the level screen as the current extra.
        assertEquals(0, level.getIntExtra("current", -1));

        controller.pause();
        // The result arrives between pause and resume, as on a device. Home then moves to card 4,
        // which is banner item 5.
        shadowOf(home).receiveResult(level, Activity.RESULT_OK, new Intent().putExtra("current", 4));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, home.current);
        assertEquals(5, ((Banner<?, ?>) home.findViewById(R.id.banner)).getCurrentItem());

        // Unlocking card 20 in memory enables Start on the endless card, which opens
        // EndlessActivity instead of DetailActivity.
        DataCenter.gList.get(20).lock = false;
        scrollTo(home, 20);
        home.findViewById(R.id.startBtn).performClick();
        Intent endless = shadowOf(home).getNextStartedActivity();
        assertEquals(EndlessActivity.class.getName(), endless.getComponent().getClassName());
        assertEquals(20, endless.getIntExtra("current", -1));
    }

    @Test
    public void titleBarOpensSettingsAndItsBackReturns() {
        HomeActivity home = home();
        findText(home, "Settings").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), intent.getComponent().getClassName());
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        findText(set, "Back").performClick();
        assertTrue(set.isFinishing());
    }

    /**
     * findText returns the first view whose text contains the given string, ignoring case. It
     * throws IndexOutOfBoundsException when nothing matches.
     */
    private static TextView findText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    @Test
    public void progressSurvivesARestart() {
        HomeActivity home = home();
        DataCenter.gList.get(1).lock = false;
        DataCenter.gList.get(0).score = 95;
        // Saving writes a lock and a score for every card, not just the two changed here.
        DataCenter.save(home);
        home.finish();

        // gList is replaced with fresh default cards, so the changed values can only come back
        // from SharedPreferences when the next Home loads them.
        DataCenter.gList = DataBean.getTestData();
        home();
        assertFalse(DataCenter.gList.get(1).lock);
        assertEquals(95, DataCenter.gList.get(0).score);
        // Cards saved unchanged keep their defaults: card 2 stays locked and card 1 keeps score 0.
        assertTrue(DataCenter.gList.get(2).lock);
        assertEquals(0, DataCenter.gList.get(1).score);
    }
}
