/*
 * Presenter contract with an argument-free category load and a plan creation that takes fifteen
 * separate fields, including a long category id, long start and end times, and goods ids as one
 * String.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface LiveCreatePresenter extends Presenter {
    void loadLiveCategories();
    void createLivePlan(String liveName, String coverUrl, String content, long categoryId, int liveType,
                        String password, int showGoods, int showShop, String shareTitle, String shareDesc,
                        String shareImage, String posterUrl, long startTime, long endTime, String goodsIds);
}
