package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Both parameters are ints. Swapping them still compiles.
 */
public interface CompanyKpiSettingPresenter extends Presenter {
    /**
     * 获取公司KPI设置
     */
    void getCompanyKpiSetting(int year,int kpiId);

    /**
     * Takes no arguments and loads the KPI categories.
     */
    void listKpiCategories();
}
