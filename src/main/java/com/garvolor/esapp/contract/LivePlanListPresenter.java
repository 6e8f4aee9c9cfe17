/*
 * Presenter contract with a paged plan-list load and a password check that takes a live id and a
 * password.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface LivePlanListPresenter extends Presenter {
    void loadPlanList(int page);

    void checkLivePassword(String liveId, String livePsw);
}
