package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * tabType 0 asks for the rank (the KPI rank when kpiType is 1), any other tabType for the detail.
 */
public interface ScoreRankListPresenter extends Presenter {
    /**
     * 获取积分排行
     */
    void getScoreRank(int kpiType, int tabType, int rankType, int sortType, int statsType);
}
