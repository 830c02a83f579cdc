/*
 * Detects when a horizontal scroll has come to rest by polling scrollX. Every newCheck
 * milliseconds it compares scrollX with the last recorded value until two readings match. It then
 * tells the listener that scrolling stopped, and whether the view sits at the left edge, the right
 * edge or in between. Polling starts only when startScrollerTask is called, and it stops silently
 * if no listener is set.
 */
package com.lantetia.heshui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollview extends HorizontalScrollView {

    private OnScrollStopListner onScrollstopListner;
    private int initPosition;
    /**
     * Polling interval in milliseconds passed to postDelayed.
     */
    private int newCheck = 100;
    /**
     * Cached sum of child widths, used for the right-edge test; it is computed once and then kept.
     */
    private int childWidth = 0;

    public CustomHorizontalScrollview(Context context) {
        super(context);
    }

    public CustomHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    //滑动状态监听
    public interface OnScrollStopListner {
        void onScrollStoped();//滑动停止了

        void onScrollToRightEdge();//滑动到右边缘了

        void onScrollToLeftEdge();//滑动到左边缘了

        void onScrollToMiddle();//滑动到中间了
    }

    //把接口方法listner设置给scrollerview滑动的时候判断是否停止了
    public void setOnScrollStopListner(OnScrollStopListner listener) {
        this.onScrollstopListner = listener;
    }

    //调用这个方法，记录当前的x值
    public void startScrollerTask() {
        initPosition = getScrollX();
        postDelayed(scrollerTask, newCheck);
        // The width is summed right away, before the first delayed check runs, so the right-edge
        // test below sees the cached total.
        checkTotalWidth();
    }

    //延时循环运行run方法，等待x值变化，判断滑动停止
    private Runnable scrollerTask = new Runnable() {
        public void run() {
            int newPosition = getScrollX();//获取新的 x值
            // Example: scrollX 300, then 300 a check later, counts as stopped; 300 then 340
            // records 340 and checks again after another interval.
            if (initPosition - newPosition == 0) {//判断x值是否稳定了
                if (onScrollstopListner == null) {
                    return;
                } else {
                    onScrollstopListner.onScrollStoped();//滑动停止了，通知监听器
                    Rect rect = new Rect();
                    getDrawingRect(rect);//获取scrollview能显示出的视图rect
                    if (getScrollX() == 0) {//到达左边边缘的时候
                        onScrollstopListner.onScrollToLeftEdge();//活动块滑到最左边了
                    } else if (childWidth + getPaddingLeft() + getPaddingRight() == rect.right) {//到达右边的时候
                        onScrollstopListner.onScrollToRightEdge();//活动块滑到最右边了
                    } else {//剩余的情况就是在中间
                        onScrollstopListner.onScrollToMiddle();//活动块滑到中间了
                    }
                }
            } else {//x值不稳定，那就赋值，再延时检查一次
                initPosition = getScrollX();//重新让x记录x值变化的新赋值
                postDelayed(scrollerTask, newCheck);//再次开启下一次延时判断
            }
        }
    };

    //计算子视图的总宽度，用来判断是否到达最右边
    private void checkTotalWidth() {
        // If the children had no width yet, the total stays 0 and is summed again on the next
        // start.
        if (childWidth > 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            childWidth += getChildAt(i).getWidth();
        }
    }
}
