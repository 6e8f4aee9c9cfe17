package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. getPromoResult takes no arguments and returns nothing.
 */
public interface PromoTabPresenter extends Presenter {
    void getPromoResult();
}
