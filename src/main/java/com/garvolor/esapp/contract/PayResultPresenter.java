package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter and declares a single method taking the pay id string.
 */
public interface PayResultPresenter extends Presenter {
    void getPayResult(String payId);
}
