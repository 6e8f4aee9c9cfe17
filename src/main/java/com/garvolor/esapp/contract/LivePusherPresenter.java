package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Live id and share platform in getLiveShare are both strings, so swapping them still
 * compiles.
 */
public interface LivePusherPresenter extends Presenter {
    void deleteLive(String liveId);

    void endLive(String liveId);

    void listLiveGoods(String liveId);

    void setPlainGoods(String liveId, String liveGoodsId, String isExplain);

    void getLiveShare(String liveId, String sharePlatform);

    void getLiveDoingInfo(String liveId);
}
