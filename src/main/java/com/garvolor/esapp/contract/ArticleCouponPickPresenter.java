/*
 * Presenter contract with a single call, loadCoupons, which selects results by an int page.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface ArticleCouponPickPresenter extends Presenter {
    void loadCoupons(int page);
}
