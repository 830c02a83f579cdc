/*
 * A vertical wheel of strings, drawn in onDraw from one fractional position measured in rows. A
 * drag shifts position by the finger's travel divided by the row height. On release, position is
 * rounded to the nearest row, animated there when canShowAnim is set, and the string is then
 * reported through OnSelectListener. With canScrollLoop and more than one entry, indexes wrap
 * modulo the list size; otherwise they are clamped to the ends. setDataList and setSelected set
 * position directly and cancel any settle animation without reporting.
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
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动 dataList，选中项居中且最大，离中心越远字越小越淡。
 * Row height is getHeight() / 7 (VISIBLE_ROWS); dragging up by one row height moves to the next
 * entry. On release it settles on the nearest entry and calls onSelect.
 */
public class PickerView extends View {

    /** 可见行数，行高 = 控件高度 / VISIBLE_ROWS */
    private static final int VISIBLE_ROWS = 7;
    /** 松手后归位动画时长 (ms) */
    private static final long SETTLE_DURATION = 200;

    /**
     * Holds its own copy of the strings, so later changes to the caller's list don't show here.
     */
    private final List<String> dataList = new ArrayList<>();
    /**
     * Set to 0 by setDataList and set by setSelected and finishSelect, which wraps or clamps it
     * into the list.
     */
    private int selectedIndex;
    /** 当前位置（行单位，拖动时为小数）；等于 selectedIndex 时选中项正好居中 */
    private float position;
    private boolean canScroll = true;
    /**
     * Looping also needs more than one entry; see isLoop.
     */
    private boolean canScrollLoop = true;
    private boolean canShowAnim = true;

    private final float density;
    private final float maxTextSize;
    private final float minTextSize;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lastY;
    private ValueAnimator settleAnimator;
    private OnSelectListener onSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Text is 22dp on the centre row and shrinks linearly to 14dp at three and a half rows
        // away.
        maxTextSize = 22 * density;
        minTextSize = 14 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(density);
    }

    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /** 设置数据，选中第一项 */
    public void setDataList(List<String> list) {
        stopAnim();
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        selectedIndex = 0;
        position = 0;
        invalidate();
    }

    /** 直接选中第 index 项，不回调 onSelect；越界时不变 */
    public void setSelected(int index) {
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        stopAnim();
        selectedIndex = index;
        position = index;
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanScrollLoop(boolean canScrollLoop) {
        this.canScrollLoop = canScrollLoop;
        invalidate();
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /** 停止并丢弃正在进行的动画 */
    public void onDestroy() {
        stopAnim();
    }

    private boolean isLoop() {
        return canScrollLoop && dataList.size() > 1;
    }

    private float rowHeight() {
        int h = getHeight();
        // Before layout, getHeight() is 0, so a 40dp row is used and moveBy never divides by a
        // zero row height.
        return h > 0 ? h / (float) VISIBLE_ROWS : 40 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height prefers 200dp, which gives rows of about 28.6dp
        // when the parent doesn't fix it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (200 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = dataList.size();
        if (size == 0) {
            return;
        }
        float rowH = rowHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 选中行上下的分隔线
        canvas.drawLine(0, cy - rowH / 2, getWidth(), cy - rowH / 2, linePaint);
        canvas.drawLine(0, cy + rowH / 2, getWidth(), cy + rowH / 2, linePaint);

        int center = Math.round(position);
        // half is 3 + 1 = 4. One row more than the three that fit above and below the centre is
        // drawn, so text sliding in at an edge is already painted.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = center - half; i <= center + half; i++) {
            int index = i;
            if (isLoop()) {
                // The double modulo maps negative slots. With size 5, i = -2 gives ((-2 % 5) + 5)
                // % 5 = 3, so the rows before the first entry show the last ones.
                index = ((i % size) + size) % size;
            } else if (i < 0 || i >= size) {
                continue;
            }
            // The distance uses the unwrapped slot i, so a wrapped entry is drawn where its slot
            // sits, not where its index would be.
            float distance = i - position;
            // 0 at the centre, 1 at the top and bottom edges
            float f = Math.min(1f, Math.abs(distance) / (VISIBLE_ROWS / 2f));
            textPaint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * f);
            textPaint.setColor(0xFF333333);
            // setColor comes first because it also resets alpha. Alpha then falls from 255 at the
            // centre to 65 at f = 1.
            textPaint.setAlpha((int) (255 - 190 * f));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on the row's
            // middle line instead of sitting them on it.
            float baseline = cy + distance * rowH - (fm.ascent + fm.descent) / 2;
            canvas.drawText(dataList.get(index), cx, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || dataList.isEmpty()) {
            // Returning false when scrolling is off or the list is empty lets the touch go to the
            // views underneath.
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnim();
                lastY = y;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the change since the previous event is applied, which is why lastY is
                // updated after each move.
                moveBy(y - lastY);
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                moveBy(y - lastY);
                settle();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles where it is, without applying the last event's
                // travel.
                settle();
                break;
        }
        return true;
    }

    /** 上滑（dy < 0）移向后面的项 */
    private void moveBy(float dy) {
        // Example with 40px rows: position 2 and a 60px drag up (dy = -60) gives p = 2 + 1.5 =
        // 3.5.
        float p = position - dy / rowHeight();
        int size = dataList.size();
        if (isLoop()) {
            // Java's float remainder keeps the sign, so a negative p is shifted up; with size 5, p
            // = -0.5 becomes 4.5.
            p %= size;
            if (p < 0) {
                p += size;
            }
        } else {
            p = Math.max(0, Math.min(size - 1, p));
        }
        position = p;
        invalidate();
    }

    /** 归位到最近的项，有动画时动画结束后再回调 */
    private void settle() {
        stopAnim();
        // Math.round rounds halves up: 3.5 gives 4, and in loop mode 4.5 with size 5 gives 5,
        // which finishSelect wraps to 0.
        final int target = Math.round(position);
        // A release exactly on a row, or with animation off, reports at once.
        if (!canShowAnim || position == target) {
            finishSelect(target);
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(position, target);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before finishSelect, so a listener that calls setSelected or setDataList
                // from onSelect finds no animator to cancel.
                settleAnimator = null;
                finishSelect(target);
            }
        });
        settleAnimator.start();
    }

    private void finishSelect(int target) {
        int size = dataList.size();
        if (size == 0) {
            return;
        }
        // Looping wraps the target (target 5 with size 5 gives 0); otherwise it is clamped to the
        // first or last entry.
        selectedIndex = isLoop() ? ((target % size) + size) % size
                : Math.max(0, Math.min(size - 1, target));
        // position snaps to the wrapped index, so after a wrap from 5 to 0 the same rows are drawn
        // around index 0.
        position = selectedIndex;
        invalidate();
        if (onSelectListener != null) {
            onSelectListener.onSelect(this, dataList.get(selectedIndex));
        }
    }

    private void stopAnim() {
        if (settleAnimator != null) {
            ValueAnimator animator = settleAnimator;
            settleAnimator = null;
            // Listeners are removed before cancel, because ValueAnimator.cancel also fires
            // onAnimationEnd and would otherwise report a selection.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A settle still running jumps to its end, so the selection is still reported.
        if (settleAnimator != null) {
            settleAnimator.end();
        }
        super.onDetachedFromWindow();
    }
}
