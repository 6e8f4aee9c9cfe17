package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The text sits between the ints progress and total, so keep that order when
 * calling.
 */
public interface PromoBookListPresenter extends Presenter {
    void showProgressDetail(int progress, String text, int total);
}
