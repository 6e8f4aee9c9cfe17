package com.garvolor.esapp.mvp.ui.widget;

/**
 * 监听状态切换的接口
 */
public interface OnStateChangeListener {

    /**
     * 状态改变监听
     */
    void onStateChanged(boolean isOnlyShowNeedFormField);
}
