package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Only the KPI rank flag is passed.
 */
public interface ScoreRankTabPresenterContract extends Presenter {
    /**
     * 获取积分排行标签
     */
    void getScoreRankTabs(int kpiRank);
}
