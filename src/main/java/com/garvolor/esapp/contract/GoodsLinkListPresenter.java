package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Province, city and district are all strings, passed in that order.
 */
public interface GoodsLinkListPresenter extends Presenter {
    void showAddressInfo(String province, String city, String district);
}
