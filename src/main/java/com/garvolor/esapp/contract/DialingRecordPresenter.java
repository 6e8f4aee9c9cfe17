package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * loadSellStatistics here takes page, user and type but no time range.
 */
public interface DialingRecordPresenter extends Presenter {
    void loadSellStatistics(int page, String userid, int type);
}
