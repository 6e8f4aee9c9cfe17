/*
 * SwipeRefreshLayout that stops intercepting once a gesture proves mostly horizontal, so children
 * keep horizontal drags, and that swallows all touches while refreshing. A down records the start
 * point and clears the flag. Each move compares the displacement with the touch slop, and an up or
 * cancel clears the flag.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 横向滑动时不再拦截触摸事件的 {@link SwipeRefreshLayout}
 */
public final class CompatMoveSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downY;
    private float downX;
    /**
     * Once set, it stays set for the rest of the gesture, so later moves are never intercepted.
     */
    private boolean horizontalMoving;
    /**
     * Scaled touch slop in pixels, read in each constructor.
     */
    private int touchSlop;

    public CompatMoveSwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CompatMoveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While refreshing the event is consumed here and reaches neither children nor refresh
        // handling.
        if (isRefreshing()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A null event yields a null action and counts as neither down nor move.
        Integer action = event != null ? event.getAction() : null;
        if (action == null || action != MotionEvent.ACTION_DOWN) {
            if (action != null && action == MotionEvent.ACTION_MOVE) {
                // 横向滑动超过容错界限以后认作横向移动，而不是纵向下拉刷新
                if (horizontalMoving) {
                    // 如果已经是水平移动了，那么就持续不拦截
                    return false;
                }
                float moveY = event.getY();
                float moveX = event.getX();
                float disXAbs = Math.abs(moveX - downX);
                float disYAbs = Math.abs(moveY - downY);
                // Example: slop 16, dx 20 and dy 10 count as horizontal; dx 20 and dy 25 do not,
                // and the base class decides.
                if (disXAbs > touchSlop && disXAbs > disYAbs) {
                    horizontalMoving = true;
                    return false;
                }
            } else if ((action != null && action == MotionEvent.ACTION_UP) || (action != null && action == MotionEvent.ACTION_CANCEL)) {
                horizontalMoving = false;
            }
        } else {
            // A down arriving during refresh is consumed in dispatchTouchEvent, so the start point
            // is not updated then.
            downY = event.getY();
            downX = event.getX();
            horizontalMoving = false;
        }
        // Moves below the threshold, downs, ups and cancels all still go through the base refresh
        // logic.
        return super.onInterceptTouchEvent(event);
    }
}
