/*
 * NestedScrollView that takes focus itself and hides the soft keyboard on every touch, through the
 * shared FocusTouchListener, so inputs inside it lose focus. Both constructors call setupFocus.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 触摸时自身请求焦点的ScrollView
 */
public final class CompatFocusScrollView extends NestedScrollView {

    public CompatFocusScrollView(Context context) {
        super(context);
        setupFocus();
    }

    public CompatFocusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFocus();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupFocus() {
        // FOCUS_BEFORE_DESCENDANTS lets this view take focus ahead of its children. It must also
        // be focusable in touch mode for requestFocusFromTouch to succeed.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(FocusTouchListener.INSTANCE);
    }
}
