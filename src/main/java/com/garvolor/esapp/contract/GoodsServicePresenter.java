package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Goods service list: one page at a time, filtered by a search key.
 */
public interface GoodsServicePresenter extends Presenter {
    void requestList(int page, String key);
}
