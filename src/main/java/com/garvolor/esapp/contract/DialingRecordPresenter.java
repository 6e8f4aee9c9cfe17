package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * loadDialingRecords takes page, phone number and call status but no time range.
 */
public interface DialingRecordPresenter extends Presenter {
    void loadDialingRecords(int page, String userid, int type);
}
