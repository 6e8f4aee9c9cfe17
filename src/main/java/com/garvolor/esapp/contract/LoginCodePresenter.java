package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Time is a String here, and showReportCount ends with an int count.
 */
public interface LoginCodePresenter extends Presenter {
    void showReportInfo(String title, String content, String time);

    void showReportCount(String title, String content, int count);
}
