/*
 * Shared stateless touch listener: on every touch event, moves included, it asks the touched view
 * for focus and hides the soft keyboard. It returns false so the view still handles the event.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;

final class FocusTouchListener implements View.OnTouchListener {

    /**
     * One instance is shared by every view because the listener holds no state.
     */
    public static final FocusTouchListener INSTANCE = new FocusTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        v.requestFocusFromTouch();
        KeyboardUtils.hideSoftInput(v);
        return false;
    }
}
