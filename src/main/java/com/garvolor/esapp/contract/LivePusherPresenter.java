package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Key and value in showAccountPair are both strings, so swapping them still
 * compiles.
 */
public interface LivePusherPresenter extends Presenter {
    void showAccountTip(String message);

    void showAccountStatus(String status);

    void showAccountError(String message);

    void showAccountDetail(String account, String name, String detail);

    void showAccountPair(String key, String value);

    void showAccountName(String name);
}
