package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * setStatus and loadLiveList are separate calls; loadLiveList takes no status argument.
 */
public interface LiveManagePresenter extends Presenter {
    void setStatus(int status);

    void loadLiveList();

    void updateLive(String title, String summary);
}
