package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. showStatusDetail takes the code, then the message, with the success flag
 * last.
 */
public interface GoodsListPresenter extends Presenter {
    void showStatusDetail(int code, String message, boolean success);

    void showStatusInfo(String title, String content, String extra);
}
