/*
 * Presenter contract with one argument-free call that loads shop categories.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface GoodsPromoPresenter extends Presenter {
    void loadShopCategories();
}
