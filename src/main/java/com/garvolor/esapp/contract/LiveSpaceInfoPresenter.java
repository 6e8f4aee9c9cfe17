package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Show and hide are separate calls with no arguments.
 */
public interface LiveSpaceInfoPresenter extends Presenter {
    // 显示加载状态
    void showLoading();

    // 隐藏加载状态
    void hideLoading();
}
