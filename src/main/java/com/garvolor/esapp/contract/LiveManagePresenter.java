package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * loadLivePlans pages the plans; loadLiveManageInfo takes no argument; enterLive checks the live password.
 */
public interface LiveManagePresenter extends Presenter {
    void loadLivePlans(int status);

    void loadLiveManageInfo();

    void enterLive(String title, String summary);
}
