package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The three channels are passed as ints in red, green, blue order.
 */
public interface PromoManageListPresenter extends Presenter {
    void showColorValues(int red, int green, int blue);
}
