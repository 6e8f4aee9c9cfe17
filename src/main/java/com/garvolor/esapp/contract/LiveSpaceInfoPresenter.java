package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * The space info and the space history are separate calls with no arguments.
 */
public interface LiveSpaceInfoPresenter extends Presenter {
    // 获取直播空间信息
    void getLiveSpaceInfo();

    // 获取直播空间记录
    void listLiveSpaceHistory();
}
