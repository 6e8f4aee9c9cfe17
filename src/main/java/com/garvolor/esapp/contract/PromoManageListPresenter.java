package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The time type, tab type and sort type are passed as ints in that order.
 */
public interface PromoManageListPresenter extends Presenter {
    void listPromoManageItems(int timeType, int tabType, int sortType);
}
