package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter, not BaseView. getBranchKpiSetting takes year, month, KPI id, organization id in that order.
 */
public interface BranchKpiSettingFragmentPresenter extends Presenter {
    void getBranchKpiSetting(int year, int month, int kpiId, int organizationId);

    void listKpiCategories();
}
