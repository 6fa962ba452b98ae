/*
 * Circular spinner: a faint full ring with an arc of fixed length turning over it. onMeasure takes
 * the smaller measured side as a square drawing area, and onDraw paints the ring and the arc
 * inside that square. start() builds a ValueAnimator whose updates reach updateAngle, which turns
 * the 0–1 value into the arc's start angle and invalidates. stop() cancels it, and the protected
 * repeat hooks and updateAngle let subclasses change the motion.
 */
package com.galrotia.meihaoqs.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class LoadingView extends View {

    /**
     * Side of the square drawing area, which is 0 until the first measure pass.
     */
    private float viewSize = 0;
    private float inset = 0;
    /**
     * Passed to drawArc as the start angle, while the arc's length stays 100 degrees.
     */
    private float sweepAngle = 0;
    RectF arcRect = new RectF();

    private Paint arcPaint;
    private Paint circlePaint;
    private ValueAnimator animator;

    public LoadingView(final Context context) {
        this(context, null);
    }

    public LoadingView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeWidth(8);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.argb(100,255,255,255));
        circlePaint.setStrokeWidth(8);
    }

    public void start() {
        // The animator field is overwritten below, so stopping first keeps an earlier animator
        // from still moving the angle.
        stop();
        startAnimation(0, 1, 500);
    }

    public void stop() {
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            if (getRepeatFlag() == 0) {
                animator.setRepeatCount(0);
                animator.cancel();
                animator.end();
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2 - inset, circlePaint);
        // 绘制圆弧
        arcRect = new RectF(inset, inset, viewSize - inset, viewSize - inset);
        // With viewSize 100 and inset 5, the ring is centred at 50 with radius 45 and the arc rect
        // spans 5 to 95, so strokes of width 8 reach at most 49 from the centre and stay inside
        // the view.
        canvas.drawArc(arcRect, sweepAngle, 100, false, arcPaint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A 200 by 120 view draws at size 120, anchored at the top-left corner.
        if (getMeasuredWidth() > getMeasuredHeight()) {
            viewSize = getMeasuredHeight();
        } else {
            viewSize = getMeasuredWidth();
        }
        inset = 5;
    }

    /**
     * 设置旋转条颜色
     */
    public void setBarColor(final int color) {
        arcPaint.setColor(color);
        // postInvalidate lets the colour be changed from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 设置背景颜色
     */
    public void setViewColor(final int color) {
        circlePaint.setColor(color);
        postInvalidate();
    }

    protected int getRepeatCount() {
        return ValueAnimator.INFINITE;
    }

    protected int getRepeatMode() {
        return ValueAnimator.RESTART;
    }

    protected int getRepeatFlag() { return 0; }

    private void startAnimation(final float start, final float end, final long duration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(getRepeatCount());
        // A mode other than these two leaves the animator's default repeat mode in place.
        if (ValueAnimator.RESTART == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else if (ValueAnimator.REVERSE == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                updateAngle(animation);
            }
        });
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    protected void updateAngle(final ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        // A value of 0.25 starts the arc at 90 degrees; with a 500 ms linear run, one full turn
        // takes half a second.
        sweepAngle = 360 * value;
        invalidate();
    }
}
