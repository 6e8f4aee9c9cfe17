package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Start and end times are longs, passed after the int type.
 */
public interface ChargeListPresenter extends Presenter {
    void showTimeRange(int type, long startTime, long endTime);
}
