/*
 * Draws a circular countdown ring. A full stroked circle is colored by a type code: 0 is default,
 * 1 is success and any other value is fail. Over it, an arc grows clockwise from the top as a
 * 10-second linear animator moves progress from 0 to 1. The animator is built only when the shape
 * type attribute read at construction is 0, or when initAnimator is called later, and
 * startAnimation and stopAnimation both use it. When a run ends, the listener is told whether
 * stopAnimation ended it.
 */
package com.garvanix.mathproblems.page.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.boc.utils.DensityUtil;
import com.garvanix.mathproblems.R;

public class AnimationProgressBar extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel width of both the ring and the arc strokes, also used to inset the radius in onDraw.
     */
    private float mStrokeWidth;
    private static final int DEFAULT_STROKE_WIDTH_DP = 16;

    private float progress = 0f; // 进度值，范围0.0 - 1.0
    private ValueAnimator animator;
    /**
     * Set just before the animator is started or canceled, so the shared end callback can tell a
     * stop from a full run.
     */
    private boolean isCanceled = false;

    private OnAnimationEndListener onAnimationEndListener;
    private int type;
    Context context;


    public AnimationProgressBar(Context context) {
        this(context, null);
    }

    public AnimationProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mStrokeWidth = DensityUtil.dip2px(context,DEFAULT_STROKE_WIDTH_DP);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimationProgressBar);
        // An unset attribute reads as 0, the only value for which the constructor builds the
        // animator.
        type = typedArray.getInt(R.styleable.AnimationProgressBar_progress_shape_type, 0);
        typedArray.recycle();
        if(type ==  0)
            initAnimator();
    }

    public void initAnimator() {
        // Each frame copies the animated fraction into progress and redraws, so the sweep follows
        // elapsed time: 2.5 s into the 10 s run, progress is 0.25 and the arc covers 90 degrees.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(valueAnimator -> {
                    progress = (float) valueAnimator.getAnimatedValue();
                    invalidate();
                }
        );
        // ValueAnimator calls onAnimationEnd after a natural finish and also after cancel on a
        // running animator, so isCanceled is what separates the two cases.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onAnimationEndListener != null) {
                    onAnimationEndListener.onAnimationEnd(isCanceled);
                }
            }
        });
    }

    /**
     * These setters only change the ring color used by onDraw; they neither create nor restart the
     * animator.
     */
    public void changeSuccessColor() {
        type = 1;
        invalidate();
    }

    public void changeFailColor() {
        type = 2;
        invalidate();
    }

    public void changeDefaultColor() {
        type = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The stroke is centered on the path, so insetting by a full stroke width leaves half a
        // stroke of margin. For a 200 by 300 view with a 48 px stroke, the radius is 100 - 48 =
        // 52.
        float radius = (Math.min(width, height) / 2f) - mStrokeWidth;
        if(type == 0)
            paint.setColor(context.getColor( R.color.round_default_line));
        else if(type == 1) {
            paint.setColor(context.getColor( R.color.color_success));
        }
        else  {
            paint.setColor(context.getColor( R.color.color_fail));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mStrokeWidth);

        canvas.drawCircle(width / 2f, height / 2f, radius, paint);

        // 绘制进度圆弧
        paint.setColor(context.getColor( R.color.round_line));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mStrokeWidth);

        // The arc starts at -90 degrees, which is 12 o'clock, and sweeps clockwise by progress *
        // 360 on the same bounds as the ring, so it covers the ring exactly.
        canvas.drawArc(
                width / 2f - radius,
                height / 2f - radius,
                width / 2f + radius,
                height / 2f + radius,
                -90,
                progress * 360,  // 进度角度
                false,
                paint
        );
    }

    public void startAnimation() {
        isCanceled = false;
        animator.start();
    }

    /**
     * The flag is set before cancel because cancel delivers the end callback immediately, and that
     * callback must already read true.
     */
    public void stopAnimation() {
        isCanceled = true;
        animator.cancel();
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.onAnimationEndListener = listener;
    }

    /**
     * Called with true when stopAnimation ended the run, and with false when the full 10 s
     * elapsed.
     */
    public interface OnAnimationEndListener {
        void onAnimationEnd(boolean isCanceled);
    }
}
