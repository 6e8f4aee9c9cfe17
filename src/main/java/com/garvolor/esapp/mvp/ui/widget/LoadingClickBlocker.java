/*
 * One shared do-nothing click listener, built in the static block behind a private constructor;
 * StateLayout sets it on its loading view so taps stop there.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.view.View;

/**
 * 空点击，消费掉加载布局上的点击事件
 */
final class LoadingClickBlocker implements View.OnClickListener {
    public static final LoadingClickBlocker instance;

    @Override
    public final void onClick(View it) {
    }

    private LoadingClickBlocker() {
    }

    static {
        LoadingClickBlocker blocker = new LoadingClickBlocker();
        instance = blocker;
    }
}
