package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The keyword sits between the ints page and sortType, so keep that order when
 * calling.
 */
public interface PromoBookListPresenter extends Presenter {
    void listPromoBooks(int page, String keyword, int sortType);
}
