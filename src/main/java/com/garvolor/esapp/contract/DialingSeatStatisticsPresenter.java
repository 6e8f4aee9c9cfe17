/*
 * Presenter contract with one statistics load filtered by start and end times, user id and type.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface DialingSeatStatisticsPresenter extends Presenter {
    void loadDialingStatistics(long startTime, long endTime, String userid, int type);
}
