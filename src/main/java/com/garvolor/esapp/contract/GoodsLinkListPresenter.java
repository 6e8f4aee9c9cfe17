package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Live id, main goods and live goods are all strings, passed in that order.
 */
public interface GoodsLinkListPresenter extends Presenter {
    void updateLiveGoods(String liveId, String mainGoods, String liveGoods);
}
