/*
 * Runs one level of a number-picking quiz made of questionNum rounds. Each round shows four random
 * numbers, three of them flagged as right, and displays their sum as the target. The player taps
 * three buttons while a 10-second ring counts down. If the three picks sum to the target, the
 * running score gains 10; a wrong sum or an expired timer reveals the answer. After 1.5 s the card
 * fades out and the next round opens. After the last round, a score of 90 or more brings up the
 * success dialog and anything lower the fail dialog; each stores the best score in DataCenter, and
 * success also unlocks the next level.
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

/**
 *    desc   : 详情
 */
public class DetailActivity extends SJBaseActivity {

    ConstraintLayout clSuccess;
    ConstraintLayout clFail;
    /**
     * Number of rounds per level. createTestData builds this many, and the round at questionNum -
     * 1 takes the endGame path instead of advancing.
     */
    int questionNum = 10;    //默认10个问题
    /**
     * One list of four numbers per round, in button order from btn1 to btn4.
     */
    ArrayList<ArrayList<QuestionBean>> questions = new ArrayList<>();
    /**
     * Running sum of the numbers picked in the current round. enterGame resets it to 0.
     */
    int count = 0;
    /**
     * Position of this level in DataCenter.gList. The success dialog can advance it, and finish
     * hands it back to the launching screen.
     */
    int current = 0;
    /**
     * Zero-based round number, increased only by gotoNext.
     */
    int index = 0;
    /**
     * True while the round accepts picks. enterGame sets it, and the ring's end callback clears
     * it, which also happens when showSuccess or showError stop the ring.
     */
    boolean answerMode = false;
    private ImageView ivHome;
    private AnimationProgressBar circularProgressBar;
    TextView tvScore;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    TextView tvCurrentScore;
    private SuccessDialog.Builder successBuilder;
    private FailDialog.Builder failBuilder;
    private CardView cardView;
    TitleBar commonTitleBar;
    /**
     * Number of picks made in the current round; the third pick triggers the check.
     */
    int step = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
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
        setOnClickListener(btn1,btn2,btn3,btn4);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        // This fires with false when the 10 s run out, which counts as a wrong answer, and with
        // true when showSuccess or showError stop the ring. tvScore is looked up further down, but
        // the lambda reads it only when the callback runs.
        circularProgressBar.setOnAnimationEndListener(isCanceled -> {
            if(!isCanceled) {
                showError();
            }
            // On the last round, the target and the ring stay visible under the result dialog.
            if(index < questionNum -1 ) {
                tvScore.setVisibility(View.INVISIBLE);
                circularProgressBar.setVisibility(View.INVISIBLE);
            }
            answerMode = false;
        });
        commonTitleBar = findViewById(R.id.commonTitleBar);
        clSuccess = findViewById(R.id.clSuccess);
        clFail = findViewById(R.id.clFail);
        tvScore = findViewById(R.id.tvScore);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // current is used as an index into DataCenter.gList, so it must be a valid position.
            // Without extras it stays 0 and the title is left unchanged.
            current = bundle.getInt("current");
            DataBean data = DataCenter.gList.get(current);
            commonTitleBar.setTitle(data.title);
        }
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.ivHome);
        createTestData();
        index = 0;
        enterGame();
    }

    private void createTestData() {
        questions.clear();
        for(int j=0;j<questionNum;j++) {
            ArrayList<QuestionBean> list = new ArrayList<>();
            Random random = new Random();
            int num1 = random.nextInt(50);
            int num2 = random.nextInt(50);
            int num3 = random.nextInt(50);
            int num4 = random.nextInt(50);
            // Exactly one of the four numbers is the distractor, and the other three are flagged
            // rightResult: with distractorIndex 2, buttons 1, 2 and 4 are right. Values run from 0
            // to 49, so duplicates can occur and the target can reach 147.
            int distractorIndex = random.nextInt(4);
            list.add(new QuestionBean(num1,distractorIndex != 0));
            list.add(new QuestionBean(num2,distractorIndex != 1));
            list.add(new QuestionBean(num3,distractorIndex != 2));
            list.add(new QuestionBean(num4,distractorIndex != 3));
            questions.add(list);
        }
    }

    private void enterGame() {
        ToastUtils.setGravity(Gravity.BOTTOM,0, DensityUtil.dip2px(this,25));
        ToastUtils.show("NO. " + (index + 1));
        if(index == questionNum ) {
            endGame();
        } else {
            answerMode = true;
            step = 0;
            count = 0;
            // Clearing the selection makes every button pickable again, since onClick ignores
            // selected views.
            btn1.setSelected(false);
            btn2.setSelected(false);
            btn3.setSelected(false);
            btn4.setSelected(false);
            ArrayList<QuestionBean> list = questions.get(index);
            QuestionBean questionBean1 = list.get(0);
            QuestionBean questionBean2 = list.get(1);
            QuestionBean questionBean3 = list.get(2);
            QuestionBean questionBean4 = list.get(3);
            btn1.setText(String.valueOf(questionBean1.num));
            btn2.setText(String.valueOf(questionBean2.num));
            btn3.setText(String.valueOf(questionBean3.num));
            btn4.setText(String.valueOf(questionBean4.num));
            clSuccess.setVisibility(View.INVISIBLE);
            clFail.setVisibility(View.INVISIBLE);
            // The target is the sum of the three right numbers. With 12, 30, 7 and 41 and the
            // distractor at position 1, it is 12 + 7 + 41 = 60.
            int score = 0;
            if(questionBean1.rightResult)
                score += questionBean1.num;
            if(questionBean2.rightResult)
                score += questionBean2.num;
            if(questionBean3.rightResult)
                score += questionBean3.num;
            if(questionBean4.rightResult)
                score += questionBean4.num;
            tvScore.setText(String.valueOf(score));
            tvScore.setVisibility(View.VISIBLE);
            circularProgressBar.setVisibility(View.VISIBLE);
            // Starts the 10 s timer. Either a third pick or the timer running out ends the round.
            circularProgressBar.startAnimation();
        }
    }

    private void endGame() {
        // Each correct round adds 10, so in 10 rounds a pass at 90 needs at least 9 correct
        // answers. The score text must parse as an integer.
        if(Integer.valueOf(tvCurrentScore.getText().toString()) >= 90) {
            showSuccessResult(tvCurrentScore.getText().toString());
        } else {
            showErrorResult(tvCurrentScore.getText().toString());
        }
    }

    @Override
    public void finish() {
        MediaPlayerManager.getInstance().stopAudio();
        circularProgressBar.stopAnimation();
        // Returns the level index, possibly advanced by the success dialog, to the launching
        // screen.
        setResult(RESULT_OK,new Intent().putExtra("current",current));
        super.finish();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.ivHome) {
            finish();
        } else if(id == R.id.btn1 || id == R.id.btn2 || id == R.id.btn3 || id == R.id.btn4) {
            // Taps count only while the question is open, fewer than three picks have been made
            // and the button is not picked yet.
            if (answerMode && step < 3 && !view.isSelected()) {
                ArrayList<QuestionBean> list = questions.get(index);
                QuestionBean questionBean1 = list.get(0);
                QuestionBean questionBean2 = list.get(1);
                QuestionBean questionBean3 = list.get(2);
                QuestionBean questionBean4 = list.get(3);
                if (id == R.id.btn1) {
                    // Each pick turns the success color at once, whether or not it is part of the
                    // answer; showError recolors the buttons afterwards.
                    count += questionBean1.num;
                    btn1.setBackgroundColor(getResources().getColor(R.color.color_success));
                } else if (id == R.id.btn2) {
                    count += questionBean2.num;
                    btn2.setBackgroundColor(getResources().getColor(R.color.color_success));
                } else if (id == R.id.btn3) {
                    count += questionBean3.num;
                    btn3.setBackgroundColor(getResources().getColor(R.color.color_success));
                } else if (id == R.id.btn4) {
                    count += questionBean4.num;
                    btn4.setBackgroundColor(getResources().getColor(R.color.color_success));
                }
                // Marking the view as selected stops the same button from being counted twice in
                // one round.
                view.setSelected(true);
                step++;
                if (step == 3) {
                    System.out.println(count);
                    System.out.println(tvScore.getText());
                    // Only the sum is compared, so any three buttons adding up to the target pass.
                    if (count == Integer.valueOf(tvScore.getText().toString())) {
                        showSuccess();
                        // Each correct round is worth 10 points on the running score.
                        int score = Integer.valueOf(tvCurrentScore.getText().toString()) + 10;
                        tvCurrentScore.setText(String.valueOf(score));
                    } else {
                        showError();
                    }

                }
            }
        }
    }

    private void reset() {
        // This is skipped on the last round, so its numbers and colors stay under the result
        // dialog. onAgain and onNext set index to 0 first, so the clearing still runs when a level
        // restarts.
        if(index < questionNum -1 ) {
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
        index++;
        enterGame();

    }

    private void resultAnimation(boolean isSuccess) {
        // Fades the success or fail banner from opaque to clear over 1 s.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(getAlphaAnimation());
        if(isSuccess)
            clSuccess.startAnimation(set);
        else
            clFail.startAnimation(set);
    }

    private void panelAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(getAlphaAnimation());
        cardView.startAnimation(set);
        // When the card fade finishes, the board is cleared and the next round starts; this is the
        // only path that advances index.
        set.setAnimationListener(new Animation.AnimationListener() {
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

    @Override
    public void onLeftClick(View view) {
    }

    private void showErrorResult(String score) {
        DataBean data = DataCenter.gList.get(current);
        // Only a higher score replaces the stored best: with 70 stored, a score of 50 leaves it at
        // 70.
        if(Integer.valueOf(score) > data.score) {
            data.score = Integer.valueOf(score);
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
                // Rebuilds every round with fresh random numbers and restarts from the first round
                // at a score of 0.
                createTestData();
                clFail.setVisibility(View.INVISIBLE);
                clSuccess.setVisibility(View.INVISIBLE);
                index = 0;
                tvCurrentScore.setText("0");
                reset();
                enterGame();
            }
        });
        failBuilder.show();
    }

    private void showSuccessResult(String score) {
        successBuilder = new SuccessDialog.Builder(getContext())
                .setScore(score);
        DataBean data = DataCenter.gList.get(current);
        if(Integer.valueOf(score) > data.score) {
            data.score = Integer.valueOf(score);
        }
        // Unlocks the following level, so current + 1 must be a valid index in gList.
        DataBean data2 = DataCenter.gList.get(current + 1);
        data2.lock = false;
        // With 5 levels, current 3 equals size - 2: the button then reads Endless Mode, and onNext
        // opens EndlessActivity with current 4.
        if(current != DataCenter.gList.size()-2) {
            successBuilder.tvNext.setText("Next Level");
            successBuilder.tvNext.setBackgroundResource(R.drawable.bg_success_radius_10_shape);
        } else {
            successBuilder.tvNext.setText("Endless Mode!");
            successBuilder.tvNext.setBackgroundResource(R.drawable.bg_endless_radius_10_shape);
        }
        DataCenter.save(this);
        successBuilder.setListener(new SuccessDialog.OnListener() {
            @Override
            public void onHome(SJBaseDialog dialog) {
                finish();
            }

            @Override
            public void onNext(SJBaseDialog dialog) {
                if(current != DataCenter.gList.size()-2) {
                    current = current + 1;
                    DataBean data = DataCenter.gList.get(current);
                    commonTitleBar.setTitle(data.title);
                    clFail.setVisibility(View.INVISIBLE);
                    clSuccess.setVisibility(View.INVISIBLE);
                    tvCurrentScore.setText("0");
                    createTestData();
                    index = 0;
                    reset();
                    enterGame();
                } else {
                    // current is advanced before finish, so the result that finish hands back
                    // carries the new index.
                    current = current + 1;
                    finish();
                    Intent intent = new Intent(getContext(),EndlessActivity.class);
                    intent.putExtra("current",current);
                    startActivity(intent);
                }
            }
        });
        successBuilder.show();
    }

    private void showError() {
        ArrayList<QuestionBean> list = questions.get(index);
        QuestionBean questionBean1 = list.get(0);
        QuestionBean questionBean2 = list.get(1);
        QuestionBean questionBean3 = list.get(2);
        QuestionBean questionBean4 = list.get(3);
        // Shows the fail banner and stops the ring, whose end callback then reports a cancel and
        // closes the round. It plays the fail sound and paints the three right buttons in the fail
        // color, leaving the distractor white, so the answer is revealed.
        clFail.setVisibility(View.VISIBLE);
        clSuccess.setVisibility(View.INVISIBLE);
        circularProgressBar.stopAnimation();
        MediaPlayerManager.getInstance().playAudio(this, R.raw.fail, "");
        MediaPlayerManager.getInstance().resumeAudio();
        btn1.setBackgroundColor(questionBean1.rightResult?getResources().getColor(R.color.color_fail):getResources().getColor(R.color.white));
        btn2.setBackgroundColor(questionBean2.rightResult?getResources().getColor(R.color.color_fail):getResources().getColor(R.color.white));
        btn3.setBackgroundColor(questionBean3.rightResult?getResources().getColor(R.color.color_fail):getResources().getColor(R.color.white));
        btn4.setBackgroundColor(questionBean4.rightResult?getResources().getColor(R.color.color_fail):getResources().getColor(R.color.white));
        // After 1.5 s, the card either fades and the next round opens or, on the last round, the
        // final result is shown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(index < questionNum -1 ) {
                    resultAnimation(false);
                    panelAnimation();
                } else {
                    endGame();
                }
            }
        }, 1500);
    }

    private void showSuccess() {
        // Same sequence as showError but without revealing the answer, since the picks were
        // already correct.
        clSuccess.setVisibility(View.VISIBLE);
        clFail.setVisibility(View.INVISIBLE);
        circularProgressBar.stopAnimation();
        MediaPlayerManager.getInstance().playAudio(this, R.raw.success,"");
        MediaPlayerManager.getInstance().resumeAudio();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(index < questionNum -1 ) {
                    resultAnimation(true);
                    panelAnimation();
                } else {
                    endGame();
                }
            }
        }, 1500);

    }

    /**
     * 获取透明度渐变动画
     */
    protected Animation getAlphaAnimation() {
        // Fades from opaque to transparent in 1 s; used for both the result banners and the card.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        return alphaAnimation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sound and the timer so neither keeps running after the screen is gone.
        MediaPlayerManager.getInstance().stopAudio();
        circularProgressBar.stopAnimation();
    }
}
