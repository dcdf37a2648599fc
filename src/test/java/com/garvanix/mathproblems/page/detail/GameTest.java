/*
 * Plays the level screen as a player would: opens Home, picks a card, taps Start, then taps number
 * buttons. It reads the score, overlays, button colours, toasts, sounds and result dialogs. Each
 * question shows four numbers, three of which add up to the target in tvScore; the helpers find
 * the odd one by subtraction and tap a right or wrong triple. Time moves only through idle, with
 * frames paused, so the ten-second countdown, the 2.6 s wait for the next question and the fades
 * happen in order.
 */
package com.garvanix.mathproblems.page.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvanix.mathproblems.R;
import com.garvanix.mathproblems.model.DataCenter;
import com.garvanix.mathproblems.page.home.HomeActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    /**
     * These are the four answer buttons; helpers refer to a button by its index in this array.
     */
    private static final int[] BUTTONS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};

    /**
     * Every MediaPlayer created during a test is added here, newest last, so assertPlaying checks
     * the most recently created one.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    /** Frames come only as the clock moves, and they draw the views, so that fades run as on a device. */
    @Before
    public void drawFramesAsTimePasses() {
        // With frames paused, animations and draws advance only as idle moves the clock, which
        // makes timings such as 9.9 s against 10.1 s exact.
        ShadowChoreographer.setPaused(true);
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        // Every sound source reports a 500 ms duration and no preparation delay, so players can
        // start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    @After
    public void restoreFrames() {
        ShadowChoreographer.setPaused(false);
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
    }

    /** Opens Home, opens the card and taps Start, as a player does. */
    private static Activity play(int card) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Card unlocking happens only in memory, after Home has loaded gList, so any card can be
        // played without passing earlier levels.
        DataCenter.gList.get(card).lock = false;
        ((Banner<?, ?>) home.findViewById(R.id.banner)).setCurrentItem(card + 1, false);
        idle(100);
        home.findViewById(R.id.startBtn).performClick();
        // The recorded intent is built into whichever activity Start chose: DetailActivity for a
        // level, EndlessActivity for card 20.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the time pass frame by frame, as on a device. */
    private static void idle(long millis) {
        // The loop runs at least once. For example, idle(2600) moves the clock in 26 steps of 100
        // ms, and idle(50) in a single step of 50 ms, so frame-driven work runs between steps.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(millis, 100)));
            millis -= 100;
        } while (millis > 0);
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static int number(Activity game, int id) {
        return Integer.parseInt(text(game.findViewById(id)));
    }

    private static int colour(Activity game, int id) {
        return ((ColorDrawable) game.findViewById(id).getBackground()).getColor();
    }

    private static int[] colours(Activity game) {
        int[] colours = new int[4];
        for (int i = 0; i < 4; i++) {
            colours[i] = colour(game, BUTTONS[i]);
        }
        return colours;
    }

    /** Index of the number that is not part of the target. */
    private static int odd(Activity game) {
        // Three buttons sum to the target, so subtracting each button from the total of all four
        // finds the one left out. For example, with 3, 5, 7, 2 and target 10, the total is 17, and
        // 17 − 7 = 10, so index 2 is the odd one. When two buttons hold the same fitting value,
        // the lower index wins.
        int total = 0;
        for (int id : BUTTONS) {
            total += number(game, id);
        }
        int odd = 0;
        while (total - number(game, BUTTONS[odd]) != number(game, R.id.tvScore)) {
            odd++;
        }
        return odd;
    }

    /** Taps three numbers: those of the target, or the odd one with two of them. */
    private static void answer(Activity game, boolean right) {
        int odd = odd(game);
        int skip = odd;
        // For a wrong answer, the first other button whose value differs from the odd one is left
        // out instead, so the odd number is tapped along with two of the target's. A different
        // value guarantees that the tapped sum differs from the target. If every other button
        // equals the odd one, skip stays at odd and the answer is right anyway.
        for (int k = 1; !right && skip == odd && k < 4; k++) {
            if (number(game, BUTTONS[(odd + k) % 4]) != number(game, BUTTONS[odd])) {
                skip = (odd + k) % 4;
            }
        }
        for (int i = 0; i < 4; i++) {
            if (i != skip) {
                game.findViewById(BUTTONS[i]).performClick();
            }
        }
    }

    /** Plays a whole run, the first rights questions right and the rest wrong; returns its result. */
    private static Dialog playRun(Activity game, int questions, int rights) {
        // Each question is answered at once, then 2.6 s pass so the next question is showing
        // before the next answer.
        for (int i = 0; i < questions; i++) {
            answer(game, i < rights);
            idle(2600);
        }
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The data source of a raw resource is an android.resource URI built from the package and the
     * numeric resource id.
     */
    private void assertPlaying(int raw) {
        ShadowMediaPlayer sound = sounds.get(sounds.size() - 1);
        assertEquals(DataSource.toDataSource("android.resource://com.garvanix.mathproblems/" + raw),
                sound.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void aRightAnswerScoresAndTheNextQuestionFollows() throws Exception {
        Activity game = play(0);
        // The question counter is announced by a toast each time a question appears.
        assertEquals("NO. 1", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(game.findViewById(R.id.commonTitleBar), "Level 1"));
        int odd = odd(game);
        answer(game, true);
        assertEquals(View.VISIBLE, game.findViewById(R.id.clSuccess).getVisibility());
        // A right answer is worth 10 points; 9 of 10 gives 90 and 8 of 10 gives 80 in the runs
        // below.
        assertEquals("10", text(game.findViewById(R.id.tvCurrentScore)));
        assertPlaying(R.raw.success);
        int success = game.getColor(R.color.color_success);
        // A right answer colours the three tapped buttons with the success colour; (odd + 1) % 4
        // is one of them and odd is not.
        assertEquals(success, colour(game, BUTTONS[(odd + 1) % 4]));
        assertNotEquals(success, colour(game, BUTTONS[odd]));
        idle(2600);
        assertEquals("NO. 2", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.clSuccess).getVisibility());
    }

    @Test
    public void aWrongAnswerMarksTheRightNumbersAndAFourthTapIsIgnored() throws Exception {
        Activity game = play(0);
        answer(game, false);
        assertEquals(View.VISIBLE, game.findViewById(R.id.clFail).getVisibility());
        assertEquals("0", text(game.findViewById(R.id.tvCurrentScore)));
        assertPlaying(R.raw.fail);
        int[] colours = colours(game);
        // After a wrong answer, exactly the three buttons that make up the right sum get the fail
        // colour and the fourth stays white, whatever was tapped.
        int marked = 0;
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            if (colours[i] == game.getColor(R.color.color_fail)) {
                marked++;
                sum += number(game, BUTTONS[i]);
            } else {
                assertEquals(game.getColor(R.color.white), colours[i]);
            }
        }
        assertEquals(3, marked);
        assertEquals(number(game, R.id.tvScore), sum);
        // Once a question is answered, further taps change neither the colours nor the score until
        // the next question.
        for (int id : BUTTONS) {
            game.findViewById(id).performClick();
        }
        assertArrayEquals(colours, colours(game));
        assertEquals("0", text(game.findViewById(R.id.tvCurrentScore)));
    }

    @Test
    public void aNumberTappedAgainCountsOnce() throws Exception {
        // Card 0 opens a level and card 20 opens endless mode, so both activities are checked.
        for (int card : new int[] {0, 20}) {
            Activity game = play(card);
            int odd = odd(game);
            // Three taps on the same button count as one choice, so no verdict shows; two more
            // distinct buttons then complete the right triple.
            for (int i = 0; i < 3; i++) {
                game.findViewById(BUTTONS[(odd + 1) % 4]).performClick();
            }
            assertEquals(View.INVISIBLE, game.findViewById(R.id.clSuccess).getVisibility());
            assertEquals(View.INVISIBLE, game.findViewById(R.id.clFail).getVisibility());
            game.findViewById(BUTTONS[(odd + 2) % 4]).performClick();
            game.findViewById(BUTTONS[(odd + 3) % 4]).performClick();
            assertEquals(View.VISIBLE, game.findViewById(R.id.clSuccess).getVisibility());
        }
    }

    @Test
    public void runningOutOfTimeCountsAsWrong() throws Exception {
        Activity game = play(0);
        // At 9.9 s the question is still open; by 10.1 s the timeout shows the fail overlay, and
        // after the usual 2.6 s question 2 follows.
        idle(9900);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.clFail).getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, game.findViewById(R.id.clFail).getVisibility());
        idle(2600);
        assertEquals("NO. 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ninetyPassesTheLevelAndNextLevelPlaysOn() throws Exception {
        Activity game = play(0);
        Dialog result = playRun(game, 10, 9);
        assertTrue(result.isShowing());
        assertEquals("90", text(result.findViewById(R.id.tvScore)));
        assertEquals("Next Level", text(result.findViewById(R.id.tvNext)));
        // Reloading from SharedPreferences shows that the unlock and the score were saved, not
        // only set in memory.
        DataCenter.initData(game);
        assertFalse(DataCenter.gList.get(1).lock);
        assertEquals(90, DataCenter.gList.get(0).score);

        // On a normal level, Next stays in the same activity and restarts at level 2 with a zero
        // score.
        result.findViewById(R.id.tvNext).performClick();
        assertFalse(result.isShowing());
        assertTrue(shows(game.findViewById(R.id.commonTitleBar), "Level 2"));
        assertEquals("0", text(game.findViewById(R.id.tvCurrentScore)));
        assertEquals("NO. 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void underNinetyFailsKeepsTheBestScoreAndAgainReplays() throws Exception {
        Activity game = play(0);
        Dialog result = playRun(game, 10, 8);
        assertEquals("80", text(result.findViewById(R.id.tvScore)));
        assertTrue(DataCenter.gList.get(1).lock);
        assertEquals(80, DataCenter.gList.get(0).score);

        result.findViewById(R.id.tvAgain).performClick();
        assertFalse(result.isShowing());
        assertEquals("0", text(game.findViewById(R.id.tvCurrentScore)));
        assertEquals("NO. 1", ShadowToast.getTextOfLatestToast());
        // A worse second run of 70 leaves the stored 80, so only the best score is kept.
        result = playRun(game, 10, 7);
        assertEquals("70", text(result.findViewById(R.id.tvScore)));
        DataCenter.initData(game);
        assertEquals(80, DataCenter.gList.get(0).score);

        result.findViewById(R.id.tvHome).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void nextOnLevelTwentyOpensEndlessMode() throws Exception {
        // Card 19 is Level 20. Passing it unlocks card 20, and Next finishes this screen and opens
        // EndlessActivity with current set to 20.
        Activity game = play(19);
        Dialog result = playRun(game, 10, 10);
        assertEquals("Endless Mode!", text(result.findViewById(R.id.tvNext)));
        assertFalse(DataCenter.gList.get(20).lock);
        result.findViewById(R.id.tvNext).performClick();
        assertTrue(game.isFinishing());
        Intent endless = shadowOf(game).getNextStartedActivity();
        assertEquals(EndlessActivity.class.getName(), endless.getComponent().getClassName());
        assertEquals(20, endless.getIntExtra("current", -1));
    }

    @Test
    public void homeIconReturnsHomeWithTheLevel() throws Exception {
        Activity game = play(2);
        game.findViewById(R.id.ivHome).performClick();
        assertTrue(game.isFinishing());
        // The home icon hands the played card index back as the activity result, which Home uses
        // to show that card again.
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertEquals(2, shadowOf(game).getResultIntent().getIntExtra("current", -1));
    }

    @Test
    public void endlessModeEndsWithItsResult() throws Exception {
        Activity game = play(20);
        assertTrue(game instanceof EndlessActivity);
        // The endless run here is 1000 questions, all right, and at 10 points each gives 10000,
        // which is then read back from storage as card 20's score.
        Dialog result = playRun(game, 1000, 1000);
        assertEquals("10000", text(result.findViewById(R.id.tvScore)));
        DataCenter.initData(game);
        assertEquals(10000, DataCenter.gList.get(20).score);
    }

    @Test
    public void toastsAreLoggedWithTheirCaller() throws Exception {
        play(0);
        // Each toast is expected in the log under the ToastUtils tag, prefixed by its caller's
        // file and line in parentheses; here that is DetailActivity announcing question 1.
        Pattern line = Pattern.compile("\\(DetailActivity\\.java:\\d+\\) NO\\. 1");
        assertTrue(ShadowLog.getLogsForTag("ToastUtils").stream().anyMatch(log -> line.matcher(log.msg).matches()));
    }
}
