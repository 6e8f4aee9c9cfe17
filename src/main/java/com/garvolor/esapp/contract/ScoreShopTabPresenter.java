package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Order is a bare int. No allowed values are fixed here.
 */
public interface ScoreShopTabPresenter extends Presenter {
    // 显示排序结果
    void showSortOrder(int order);
}
