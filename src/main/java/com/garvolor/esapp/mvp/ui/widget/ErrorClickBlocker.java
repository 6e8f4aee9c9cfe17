/*
 * One shared do-nothing click listener, built in the static block behind a private constructor;
 * StateLayout sets it on its error view.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.view.View;

/**
 * 空点击，消费掉错误布局上的点击事件
 */
final class ErrorClickBlocker implements View.OnClickListener {
    public static final ErrorClickBlocker instance;

    @Override
    public final void onClick(View it) {
    }

    private ErrorClickBlocker() {
    }

    static {
        ErrorClickBlocker blocker = new ErrorClickBlocker();
        instance = blocker;
    }
}
