/*
 * A horizontal ruler whose state is currentScale, a possibly fractional position in scale units
 * kept between minScale and maxScale. onDraw lays the marks out around the centre line from it.
 * Drags move it by finger travel over scaleWidth and report rounded values through onScrollResult.
 * On release, a fast swipe that is still moving uses Scroller only to work out where a fling would
 * stop, then a ValueAnimator runs there and settles; any other release settles at once. Settling
 * rounds to a whole scale and reports through onEndResult, while setFirstScale and setCurrentValue
 * cancel a running fling without reporting it.
 */
package com.lantetia.heshui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 水平刻度尺：拖动刻度选择数值，中间的指示线标出当前值。
 * A value is scale * scaleLimit, kept within [minScale, maxScale] scales. Every scale is
 * SCALE_WIDTH_DP (10dp) wide: dragging the finger left by one scale width raises the value by one
 * scaleLimit. Results are String.valueOf((float) scale * scaleLimit), e.g. "250.0".
 */
public class RulerView extends View {

    /** 每个刻度的宽度 (dp) */
    private static final float SCALE_WIDTH_DP = 10f;
    /** A finger that rested this long (ms) after its last move does not fling on release. */
    private static final long FLING_REST_MS = 100;

    // The defaults cover one drink: 10 to 1000 ml, starting at 150.
    private int minScale = 1;
    private int maxScale = 100;
    private int scaleCount = 10;//多少个刻度一个长刻度
    private int scaleLimit = 10;//每个刻度代表的数值
    /** 指示线所在的位置（刻度单位，拖动时可以是小数） */
    private float currentScale = 15;

    private final float density;
    /**
     * One scale's width in pixels; at density 3, 10dp is 30px.
     */
    private final float scaleWidth;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private ValueAnimator flingAnimator;
    /**
     * X of the previous touch event; each move applies only the travel since then.
     */
    private float lastX;
    /**
     * Time of the last move, used on release to tell a swipe that is still moving from one that
     * paused before lifting.
     */
    private long lastMoveTime;
    /**
     * Last whole scale reported during a fling, so onScrollResult fires once per scale crossed
     * rather than once per frame.
     */
    private int lastFlingScale;
    private OnChooseResultListener onChooseResultListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scaleWidth = SCALE_WIDTH_DP * density;

        linePaint.setColor(0xFFBBBBBB);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(0xFF3DA4F8);
        indicatorPaint.setStrokeWidth(3 * density);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);

        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public interface OnChooseResultListener {
        /** 拖动或惯性滑动中，指示线下的值 */
        void onScrollResult(String result);

        /** 停止后（已对齐刻度）的值 */
        void onEndResult(String result);
    }

    public void setOnChooseResultListener(OnChooseResultListener listener) {
        this.onChooseResultListener = listener;
    }

    public void setMaxScale(int maxScale) {
        // Lowering the maximum below the current position moves the position down at once, with no
        // callback.
        this.maxScale = maxScale;
        currentScale = clamp(currentScale);
        invalidate();
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
        currentScale = clamp(currentScale);
        invalidate();
    }

    public void setScaleCount(int scaleCount) {
        // Kept at least 1 because onDraw takes i % scaleCount.
        this.scaleCount = Math.max(1, scaleCount);
        invalidate();
    }

    public void setScaleLimit(int scaleLimit) {
        // Kept at least 1 so each scale stands for a positive value.
        this.scaleLimit = Math.max(1, scaleLimit);
        invalidate();
    }

    /** 初始刻度，四舍五入到最近的刻度；不回调 */
    public void setFirstScale(float firstScale) {
        stopFling();
        // Example: 15.6 rounds to 16 and is then clamped into [minScale, maxScale].
        currentScale = clamp(Math.round(firstScale));
        invalidate();
    }

    /**
     * Moves to value / scaleLimit scales (rounded, clamped) and reports it through onEndResult
     * right away, as the end of a drag would.
     */
    public void setCurrentValue(int value) {
        stopFling();
        // Example with scaleLimit 10: a value of 254 gives 25.4, which rounds to 25 scales and is
        // reported as "250.0".
        currentScale = clamp(Math.round((float) value / scaleLimit));
        invalidate();
        notifyEnd();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height prefers 80dp when the parent leaves it open.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (80 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        float shortMark = top + 12 * density;
        float longMark = top + 24 * density;
        // textY is the label baseline: 6dp below the long marks plus the text's ascent height,
        // since ascent() is negative.
        float textY = longMark + 6 * density - textPaint.ascent();

        canvas.drawLine(0, top, getWidth(), top, linePaint);
        // Only scales within half the width of the centre, plus one on each side, are drawn.
        // Example: a 300px width, 30px scales and currentScale 15 give 9 to 21, clamped to the
        // scale range.
        int from = Math.max(minScale, (int) Math.floor(currentScale - centerX / scaleWidth) - 1);
        int to = Math.min(maxScale, (int) Math.ceil(currentScale + centerX / scaleWidth) + 1);
        int labelStep = labelStep();
        for (int i = from; i <= to; i++) {
            // Scale currentScale lands on centerX, and scale 16 lands one scaleWidth to its right.
            float x = centerX + (i - currentScale) * scaleWidth;
            boolean isLong = i % scaleCount == 0;
            canvas.drawLine(x, top, x, isLong ? longMark : shortMark, linePaint);
            if (isLong && i % labelStep == 0) {
                canvas.drawText(String.valueOf(i * scaleLimit), x, textY, textPaint);
            }
        }
        // 中间的指示线
        canvas.drawLine(centerX, top, centerX, top + 34 * density, indicatorPaint);
    }

    /** Labels go on every long mark, or on every 2nd, 5th, 10th... one when they would overlap. */
    private int labelStep() {
        // need is the width of the label for the largest value, plus an 8dp gap.
        float need = textPaint.measureText(String.valueOf(maxScale * scaleLimit)) + 8 * density;
        int[] multiples = {1, 2, 5, 10, 20, 50, 100};
        for (int m : multiples) {
            // Example: scaleCount 10 at 30px per scale puts long marks 300px apart, so m = 1 fits
            // and every long mark gets a label.
            if (scaleCount * m * scaleWidth >= need) {
                return scaleCount * m;
            }
        }
        return scaleCount * 100;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained lazily and fed every event, DOWN included, so a velocity can be
        // computed at release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopFling();
                lastX = x;
                lastMoveTime = event.getEventTime();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Returning true on DOWN makes this view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 手指左移，数值变大
                currentScale = clamp(currentScale - (x - lastX) / scaleWidth);
                lastX = x;
                lastMoveTime = event.getEventTime();
                invalidate();
                // Reports on every move event, so the same value can come several times in a row,
                // unlike during a fling.
                notifyScroll(Math.round(currentScale));
                break;
            case MotionEvent.ACTION_UP:
                // The last stretch of travel is applied before choosing between a fling and a
                // settle.
                currentScale = clamp(currentScale - (x - lastX) / scaleWidth);
                // Velocity is in pixels per second, capped at the system's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float vx = velocityTracker.getXVelocity();
                recycleVelocityTracker();
                // A fast swipe flings only if the finger moved within the last 100ms; a swipe that
                // stopped and then lifted just settles.
                if (Math.abs(vx) > minFlingVelocity
                        && event.getEventTime() - lastMoveTime <= FLING_REST_MS) {
                    fling(vx);
                } else {
                    settle();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                // A cancelled gesture settles in place, without the last event's travel.
                settle();
                break;
        }
        return true;
    }

    /** Scroller works out where the fling stops; an animator then runs there, aligned to a scale. */
    private void fling(float velocityX) {
        // Positions are converted to pixels for Scroller. The velocity is negated because a finger
        // moving right lowers the value.
        scroller.fling(Math.round(currentScale * scaleWidth), 0, (int) -velocityX, 0,
                Math.round(minScale * scaleWidth), Math.round(maxScale * scaleWidth), 0, 0);
        // Example: a final x of 1230px at 30px per scale is 41 scales, then clamped.
        int target = clamp(Math.round(scroller.getFinalX() / scaleWidth));
        // At least 150ms, so a short fling still shows some motion.
        int duration = Math.max(150, scroller.getDuration());
        // The Scroller only does the arithmetic; its own animation is dropped at once.
        scroller.abortAnimation();

        // Starts from the current rounded scale, so the first report comes only after the fling
        // crosses into a new scale.
        lastFlingScale = Math.round(currentScale);
        flingAnimator = ValueAnimator.ofFloat(currentScale, target);
        flingAnimator.setDuration(duration);
        flingAnimator.setInterpolator(new DecelerateInterpolator(2f));
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScale = (float) animation.getAnimatedValue();
                invalidate();
                int scale = Math.round(currentScale);
                if (scale != lastFlingScale) {
                    lastFlingScale = scale;
                    notifyScroll(scale);
                }
            }
        });
        flingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before settle, so a listener that calls setFirstScale or setCurrentValue
                // from onEndResult finds no fling to stop.
                flingAnimator = null;
                settle();
            }
        });
        flingAnimator.start();
    }

    /** 对齐到最近的刻度并回调结果 */
    private void settle() {
        // Uses the int clamp, so the result is a whole scale; 24.5 rounds to 25.
        currentScale = clamp(Math.round(currentScale));
        invalidate();
        notifyEnd();
    }

    /** Stops a fling without reporting it. */
    private void stopFling() {
        if (flingAnimator != null) {
            ValueAnimator animator = flingAnimator;
            flingAnimator = null;
            // Listeners are removed before cancel, because cancel also fires onAnimationEnd, which
            // would settle and report.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A fling still running jumps to its end, so its result is not lost.
        if (flingAnimator != null) {
            flingAnimator.end();
        }
        // Trackers come from a framework pool and must be recycled; detaching in the middle of a
        // gesture would otherwise keep this one.
        recycleVelocityTracker();
        super.onDetachedFromWindow();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int clamp(int scale) {
        return Math.max(minScale, Math.min(maxScale, scale));
    }

    private float clamp(float scale) {
        return Math.max(minScale, Math.min(maxScale, scale));
    }

    private void notifyScroll(int scale) {
        if (onChooseResultListener != null) {
            onChooseResultListener.onScrollResult(String.valueOf((float) scale * scaleLimit));
        }
    }

    private void notifyEnd() {
        if (onChooseResultListener != null) {
            // Rounding here gives the whole scale that is reported, e.g. 25 scales of 10 as
            // "250.0".
            int scale = Math.round(currentScale);
            onChooseResultListener.onEndResult(String.valueOf((float) scale * scaleLimit));
        }
    }
}
