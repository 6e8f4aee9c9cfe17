package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The page is an int, and the live id and password are strings.
 */
public interface LiveHistoryListPresenter extends Presenter {
    void listLivePlans(int page);

    void checkLivePassword(String liveId, String livePsw);
}
