package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Takes no arguments; it loads the KPI categories.
 */
public interface KpiRankTabPresenter extends Presenter {
    /**
     * 加载KPI分类
     */
    void listKpiCategories();
}
