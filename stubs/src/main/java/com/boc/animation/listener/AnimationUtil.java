package com.boc.animation.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Stand-in for the com.boc animation helper, which no reachable registry serves.
 */
public final class AnimationUtil {

    private AnimationUtil() {
    }

    /** Shrinks the button a little while it is pressed; the touch still reaches its click. */
    @SuppressLint("ClickableViewAccessibility")
    public static void setNoStrokeButtonAnimation(Activity activity, Button button) {
        button.setOnTouchListener((view, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
            return false;
        });
    }
}
