package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * State is a bare int. No allowed values are fixed here.
 */
public interface PosterMineListPresenter extends Presenter {
    // 显示特定内容的可见性
    void showVisibility(int visibilityState);
}
