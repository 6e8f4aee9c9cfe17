package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. getClientSeat takes no arguments and returns nothing.
 */
public interface ClientSeatDetailPresenter extends Presenter {
    void editTel(String phone);

    void getClientSeat();
}
