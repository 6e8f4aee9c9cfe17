package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. dismissConfirm takes no arguments and returns nothing.
 */
public interface ClientSeatDetailPresenter extends Presenter {
    void showConfirmMessage(String message);

    void dismissConfirm();
}
