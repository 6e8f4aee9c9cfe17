package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The result is a key and value pair of strings.
 */
public interface LiveCouponPickPresenter extends Presenter {
    void showChoiceResult(String key, String value);

    void showChoiceIndex(int index);
}
