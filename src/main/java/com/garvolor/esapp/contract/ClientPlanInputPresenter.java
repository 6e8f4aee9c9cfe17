package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The time is a long, passed after title and content.
 */
public interface ClientPlanInputPresenter extends Presenter {
    void showTransferRecord(String title, String content, long time);
}
