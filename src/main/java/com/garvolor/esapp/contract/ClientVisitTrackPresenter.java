package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * One callback only. The follow-up status is an int, and the contract defines no allowed values.
 */
public interface ClientVisitTrackPresenter extends Presenter {
    // 显示跟进信息
    void showFollowUp(String content, int status);
}
