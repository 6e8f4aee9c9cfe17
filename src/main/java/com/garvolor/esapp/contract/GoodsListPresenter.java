package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. listGoods takes the page, then the search text, with the fuzzy flag
 * last.
 */
public interface GoodsListPresenter extends Presenter {
    void listGoods(int page, String searchStr, boolean fuzzy);

    void updateLiveGoods(String liveId, String mainGoods, String liveGoods);
}
