package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * One call only. The page is an int, passed after the client id.
 */
public interface ClientVisitTrackPresenter extends Presenter {
    // 获取客户拜访轨迹
    void listClientVisitTracks(String id, int page);
}
