/*
 * Runs a timed round of sum puzzles: each of 1000 pregenerated questions shows four numbers on
 * buttons and a target equal to the sum of three of them, and the player must tap three buttons
 * before the circular timer runs out. Taps add up in count and are judged on the third tap; a
 * match adds 10 to the score, while a wrong sum or an expired timer goes to showError. Both
 * outcomes wait 1500 ms, fade the result panel and the card, then reset the buttons and move index
 * forward through gotoNext into enterGame. On the last question endGame compares the score with
 * 90, keeps the level's best score in DataCenter.gList at position current, and opens a dialog to
 * retry, go home or move to the next level. The target and score TextViews also hold state: their
 * text is parsed back as integers when answers are judged and results are saved.
 */
package com.garvanix.mathproblems.page.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.boc.core.base.SJBaseActivity;
import com.boc.core.base.SJBaseDialog;
import com.boc.utils.DensityUtil;
import com.boc.utils.MediaPlayerManager;
import com.boc.utils.aop.SingleClick;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.garvanix.mathproblems.R;
import com.garvanix.mathproblems.dialog.FailDialog;
import com.garvanix.mathproblems.dialog.SuccessDialog;
import com.garvanix.mathproblems.model.DataCenter;
import com.garvanix.mathproblems.page.home.DataBean;
import com.garvanix.mathproblems.page.home.QuestionBean;

import java.util.ArrayList;
import java.util.Random;

public class EndlessActivity extends SJBaseActivity {
    private CardView cardView;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private AnimationProgressBar circularProgressBar;
    TitleBar commonTitleBar;
    private ImageView ivHome;
    ConstraintLayout clSuccess;
    ConstraintLayout clFail;
    TextView tvScore;
    TextView tvCurrentScore;
    /**
     * Number of questions generated per round; the round ends once the question at index
     * questionNum - 1 is answered or times out.
     */
    int questionNum = 1000;
    /**
     * One list of four QuestionBean per question, filled by createTestData; index selects the
     * current entry.
     */
    ArrayList<ArrayList<QuestionBean>> questions = new ArrayList<>();
    /**
     * Running sum of the numbers tapped for the current question, compared with the target after
     * the third tap.
     */
    int count = 0;
    /**
     * Position of the level in DataCenter.gList, read from the launching Intent, moved forward by
     * onNext and returned to the caller in finish.
     */
    int current = 0;

    /**
     * Zero-based position of the current question in questions.
     */
    int index = 0;
    /**
     * Set by enterGame and cleared by the timer's end listener; taps on the number buttons are
     * ignored while it is false.
     */
    boolean answerMode = false;
    /**
     * Taps taken on the current question; enterGame sets it to 0 and onClick ignores taps once it
     * reaches 3.
     */
    int step = 1;
    private FailDialog.Builder failBuilder;
    private SuccessDialog.Builder successBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_endless;
    }

    @Override
    protected void initView() {
        cardView = findViewById(R.id.cardView);
        ivHome = findViewById(R.id.ivHome);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        tvCurrentScore = findViewById(R.id.tvCurrentScore);
        setOnClickListener(btn1, btn2, btn3, btn4);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        // When the progress bar runs out without being canceled, the current question counts as
        // failed. On every question except the last, the target and the bar are hidden, and taps
        // stay blocked until the next question starts.
        circularProgressBar.setOnAnimationEndListener(isCanceled -> {
            if (!isCanceled) {
                showError();
            }
            if (index < questionNum - 1) {
                tvScore.setVisibility(View.INVISIBLE);
                circularProgressBar.setVisibility(View.INVISIBLE);
            }
            answerMode = false;
        });

        commonTitleBar = findViewById(R.id.commonTitleBar);
        clSuccess = findViewById(R.id.clSuccess);
        clFail = findViewById(R.id.clFail);
        tvScore = findViewById(R.id.tvScore);
        // The level index is read only when extras exist; without them current stays 0 and the
        // title is left as is.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            current = extras.getInt("current");
            DataBean dataBean = DataCenter.gList.get(current);
            commonTitleBar.setTitle(dataBean.title);
        }
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.ivHome);
        // Questions must exist before enterGame reads questions.get(index).
        createTestData();
        index = 0;
        enterGame();
    }

    /**
     * Left empty and without a super call, so whatever the base class does on a left-click is not
     * run.
     */
    @Override
    public void onLeftClick(View v) {


    }

    // Each question has four numbers; three of them (all but one random pick) make up the target sum.
    private void createTestData() {
        // Cleared first because the retry and next-level paths call this again on the same list.
        questions.clear();
        for (int i = 0; i < questionNum; i++) {
            ArrayList<QuestionBean> data = new ArrayList<>();
            Random random = new Random();
            // Each number lies in 0..49, so a target lies in 0..147.
            int a = random.nextInt(50);
            int b = random.nextInt(50);
            int c = random.nextInt(50);
            int d = random.nextInt(50);
            // Example: a=12, b=30, c=7, d=41 with distractorIndex 2 marks c as the only wrong
            // pick, so the target becomes 12 + 30 + 41 = 83.
            int distractorIndex = random.nextInt(4);
            data.add(new QuestionBean(a, distractorIndex != 0));
            data.add(new QuestionBean(b, distractorIndex != 1));
            data.add(new QuestionBean(c, distractorIndex != 2));
            data.add(new QuestionBean(d, distractorIndex != 3));
            questions.add(data);
        }
    }

    private void enterGame() {
        ToastUtils.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(this,25));
        // The toast counts questions from 1, so index 0 shows NO. 1.
        ToastUtils.show("NO. " + (index + 1));
        // endGame is also called from showSuccess and showError once the question at questionNum -
        // 1 is finished.
        if (index == questionNum) {
            endGame();
        } else {
            // step, count and the picked buttons must be cleared before the buttons go live, or
            // taps from the previous question would carry into this one.
            answerMode = true;
            step = 0;
            count = 0;
            btn1.setSelected(false);
            btn2.setSelected(false);
            btn3.setSelected(false);
            btn4.setSelected(false);

            ArrayList<QuestionBean> data = questions.get(index);
            QuestionBean a = data.get(0);
            QuestionBean b = data.get(1);
            QuestionBean c = data.get(2);
            QuestionBean d = data.get(3);

            btn1.setText(String.valueOf(a.num));
            btn2.setText(String.valueOf(b.num));
            btn3.setText(String.valueOf(c.num));
            btn4.setText(String.valueOf(d.num));
            // Hides the result panels left from the previous question.
            clSuccess.setVisibility(View.INVISIBLE);
            clFail.setVisibility(View.INVISIBLE);
            // The target is the sum of the three numbers flagged rightResult; it goes into tvScore
            // and is parsed back in onClick to judge the answer.
            int result = 0;
            if (a.rightResult) {
                result += a.num;
            }
            if (b.rightResult) {
                result += b.num;
            }
            if (c.rightResult) {
                result += c.num;
            }
            if (d.rightResult) {
                result += d.num;
            }
            tvScore.setText(String.valueOf(result));
            tvScore.setVisibility(View.VISIBLE);
            circularProgressBar.setVisibility(View.VISIBLE);
            // Starts the countdown; if it ends uncanceled, the end listener set in initView calls
            // showError.
            circularProgressBar.startAnimation();
        }
    }


    @Override
    public void finish() {
        // Stops sound and the timer so neither outlasts the screen; the result carries current,
        // which onNext may have moved past the level the screen was opened with.
        MediaPlayerManager.getInstance().stopAudio();
        circularProgressBar.stopAnimation();
        setResult(RESULT_OK, new Intent().putExtra("current", current));
        super.finish();
    }

    @SingleClick
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.btn1:
            case R.id.btn2:
            case R.id.btn3:
            case R.id.btn4:
                if (!answerMode) {
                    return;
                }
                if (step >= 3) {
                    return;
                }
                // A button counts once per question.
                if (v.isSelected()) {
                    return;
                }
                // Success is judged only by the sum, so any three buttons that add up to the
                // target pass: numbers 4, 6, 6, 10 with the second 6 as distractor give target 20,
                // and tapping 4, that second 6 and 10 also reaches 20.
                ArrayList<QuestionBean> data = questions.get(index);
                QuestionBean a = data.get(0);
                QuestionBean b = data.get(1);
                QuestionBean c = data.get(2);
                QuestionBean d = data.get(3);
                if (id == R.id.btn1) {
                    count = count + a.num;
                    // The picked button turns color_success at once, before the answer is judged.
                    btn1.setBackgroundColor(getResources().getColor(R.color.color_success));
                } else if (id == R.id.btn2) {
                    count = count + b.num;
                    btn2.setBackgroundColor(getResources().getColor(R.color.color_success));
                } else if (id == R.id.btn3) {
                    count = count + c.num;
                    btn3.setBackgroundColor(getResources().getColor(R.color.color_success));
                } else if (id == R.id.btn4) {
                    count = count + d.num;
                    btn4.setBackgroundColor(getResources().getColor(R.color.color_success));
                }
                // The selected flag stays set until enterGame clears it for the next question.
                v.setSelected(true);
                step++;
                // The third distinct tap closes the question; step then stays at 3, so further
                // taps return early.
                if (step == 3) {
                    System.out.println(count);
                    System.out.println(tvScore.getText());
                    if (count == Integer.valueOf(tvScore.getText().toString())) {
                        showSuccess();
                        // Each correct answer is worth 10 points, added to the number read back
                        // from tvCurrentScore's text.
                        int score = Integer.valueOf(tvCurrentScore.getText().toString()) + 10;
                        tvCurrentScore.setText(String.valueOf(score));
                    } else {
                        showError();
                    }
                }
                break;
            case R.id.ivHome:
                finish();
            default:
                break;
        }
    }

    private void reset() {
        // Clears only when another question follows; on the last question the board keeps its
        // colors.
        if (index < questionNum - 1) {
            btn1.setBackgroundColor(getResources().getColor(R.color.white));
            btn2.setBackgroundColor(getResources().getColor(R.color.white));
            btn3.setBackgroundColor(getResources().getColor(R.color.white));
            btn4.setBackgroundColor(getResources().getColor(R.color.white));

            btn1.setText("");
            btn2.setText("");
            btn3.setText("");
            btn4.setText("");
        }
    }


    private void gotoNext() {
        // Called only after the card fade ends, so the next question's numbers appear once the
        // card is opaque again.
        index++;
        enterGame();
    }

    /**
     * Fades out the success or fail panel over the 1000 ms from getAlphaAnimation.
     */
    private void resultAnimation(boolean isRight) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(getAlphaAnimation());
        if (isRight) {
            clSuccess.startAnimation(animationSet);
        } else {
            clFail.startAnimation(animationSet);
        }
    }

    /**
     * Fades out the card; only when the fade ends are the buttons reset and the next question
     * started.
     */
    private void panelAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(getAlphaAnimation());
        cardView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reset();
                gotoNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showErrorResult(String score) {
        // Keeps the best score for the level: the round score replaces dataBean.score only when
        // higher, and the list is saved either way.
        DataBean dataBean = DataCenter.gList.get(current);
        if (Integer.valueOf(score) > dataBean.score) {
            dataBean.score = Integer.valueOf(score);
        }
        DataCenter.save(this);
        failBuilder = new FailDialog.Builder(getContext())
                .setScore(score);
        failBuilder.setListener(new FailDialog.OnListener() {
            @Override
            public void onHome(SJBaseDialog dialog) {
                finish();
            }

            @Override
            public void onAgain(SJBaseDialog dialog) {
                createTestData();
                clFail.setVisibility(View.INVISIBLE);
                clSuccess.setVisibility(View.INVISIBLE);
                index = 0;
                tvCurrentScore.setText("0");
                // Runs after index is set to 0, so the guard in reset passes and the last board's
                // colors and texts are cleared.
                reset();
                enterGame();
            }
        });
        failBuilder.show();
    }

    private void showSuccessResult(String score) {
        successBuilder = new SuccessDialog.Builder(getContext())
                .setScore(score);
        DataBean dataBean = DataCenter.gList.get(current);
        if (Integer.valueOf(score) > dataBean.score) {
            dataBean.score = Integer.valueOf(score);
        }
        // Unlocks the next level unless this is the last one in gList, and shows tvNext only in
        // that case.
        if (current != DataCenter.gList.size() - 1) {
            DataBean dataBeanNext = DataCenter.gList.get(current + 1);
            dataBeanNext.lock = false;
            successBuilder.tvNext.setVisibility(View.VISIBLE);
        } else {
            successBuilder.tvNext.setVisibility(View.GONE);
        }
        DataCenter.save(this);
        successBuilder.setListener(new SuccessDialog.OnListener() {
            @Override
            public void onHome(SJBaseDialog dialog) {
                finish();
            }

            @Override
            public void onNext(SJBaseDialog dialog) {
                current++;
                DataBean bean = DataCenter.gList.get(current);
                commonTitleBar.setTitle(bean.title);
                clFail.setVisibility(View.INVISIBLE);
                clSuccess.setVisibility(View.INVISIBLE);
                tvCurrentScore.setText("0");
                createTestData();
                index = 0;
                // index is already 0 here, so reset clears the board even though the round ended
                // on its last question.
                reset();
                enterGame();
            }
        });
        successBuilder.show();
    }

    private void endGame() {
        String score = tvCurrentScore.getText().toString();
        // 90 points means 9 correct answers at 10 each; below that the fail dialog is shown.
        if (Integer.valueOf(score) >= 90) {
            showSuccessResult(score);
        } else {
            showErrorResult(score);
        }
    }

    private void showError() {
        ArrayList<QuestionBean> data = questions.get(index);
        QuestionBean a = data.get(0);
        QuestionBean b = data.get(1);
        QuestionBean c = data.get(2);
        QuestionBean d = data.get(3);
        clFail.setVisibility(View.VISIBLE);
        clSuccess.setVisibility(View.INVISIBLE);
        circularProgressBar.stopAnimation();
        MediaPlayerManager.getInstance().playAudio(this, R.raw.fail, "");
        MediaPlayerManager.getInstance().resumeAudio();
        // Reveals the answer: the three buttons flagged rightResult turn color_fail and the
        // distractor turns white, replacing any color_success from taps.
        btn1.setBackgroundColor(a.rightResult ? getResources().getColor(R.color.color_fail) : getResources().getColor(R.color.white));
        btn2.setBackgroundColor(b.rightResult ? getResources().getColor(R.color.color_fail) : getResources().getColor(R.color.white));
        btn3.setBackgroundColor(c.rightResult ? getResources().getColor(R.color.color_fail) : getResources().getColor(R.color.white));
        btn4.setBackgroundColor(d.rightResult ? getResources().getColor(R.color.color_fail) : getResources().getColor(R.color.white));
        // After 1500 ms the screen either fades into the next question or, on the last question,
        // ends the round.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index < questionNum - 1) {
                    resultAnimation(false);
                    panelAnimation();
                } else {
                    endGame();
                }

            }
        }, 1500);
    }

    private void showSuccess() {
        clSuccess.setVisibility(View.VISIBLE);
        clFail.setVisibility(View.INVISIBLE);
        // The timer is stopped as soon as the answer is judged correct.
        circularProgressBar.stopAnimation();
        MediaPlayerManager.getInstance().playAudio(this, R.raw.success, "");
        MediaPlayerManager.getInstance().resumeAudio();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index < questionNum - 1) {
                    resultAnimation(true);
                    panelAnimation();
                } else {
                    endGame();
                }
            }
        }, 1500);
    }

    /**
     * Fades from opaque to transparent over 1000 ms; with no fill-after set, the view draws at
     * full opacity again when it ends, which lets the card reappear for the next question.
     */
    protected Animation getAlphaAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        return alphaAnimation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sound and the timer here as well, for exits that skip finish.
        MediaPlayerManager.getInstance().stopAudio();
        circularProgressBar.stopAnimation();
    }
}
