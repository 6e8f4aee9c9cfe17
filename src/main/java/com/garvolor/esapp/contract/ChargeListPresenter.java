package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Start and end times are longs, passed after the int page.
 */
public interface ChargeListPresenter extends Presenter {
    void listCharges(int page, long startTime, long endTime);
}
