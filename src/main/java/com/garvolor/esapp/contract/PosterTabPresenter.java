package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Only a bare int code is passed, with no message.
 */
public interface PosterTabPresenter extends Presenter {
    /**
     * 展示错误码
     */
    void showErrorCode(int errCode);
}
