/*
 * SwipeRefreshLayout subclass that blocks touch input while a refresh runs, so content inside it
 * cannot be scrolled or tapped until refreshing is turned off again.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class NoMoveSwipeRefreshLayout extends SwipeRefreshLayout {
   public NoMoveSwipeRefreshLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   // consumes every touch event while isRefreshing() reports true
   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      return this.isRefreshing() ? true : super.dispatchTouchEvent(event);
   }
}
