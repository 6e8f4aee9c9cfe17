package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The next time is a long, passed after the union id and next content.
 */
public interface ClientPlanInputPresenter extends Presenter {
    void addWaitInterview(String unionId, String nextContent, long nextTime);
}
