package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * The group type is a bare int. No allowed values are fixed here.
 */
public interface ScoreShopTabPresenter extends Presenter {
    // 获取积分商城标签
    void getScoreShopTabs(int groupType);
}
