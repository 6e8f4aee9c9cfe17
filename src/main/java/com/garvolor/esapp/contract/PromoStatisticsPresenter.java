/*
 * Presenter contract with one statistics query by time range, user id, order string and type.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface PromoStatisticsPresenter extends Presenter {
    void queryPromoStatistics(long startTime, long endTime, String userid, String order, int type);
}
