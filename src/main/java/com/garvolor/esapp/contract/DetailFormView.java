package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Start and end times are passed as strings.
 */
public interface DetailFormView extends Presenter {
    void showDetailSummary(String title, String name, String phone, String address, String startTime, String endTime, int type, int status, int count, int total, String remark);

    /**
     * Same arguments as showDetailSummary except address, which sits between phone and startTime
     * there.
     */
    void showDetailForm(String title, String name, String phone, String startTime, String endTime, int type, int status, int count, int total, String remark);

    void showDetailTitle(String title);
}
