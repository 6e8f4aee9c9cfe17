package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingResult;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.alsabex.base.view.BaseView;

import java.util.List;

/**
 * Extends BaseView. Categories come as a plain List, and the branch setting as one
 * BranchKpiSettingResult.
 */
public interface KpiCategoryView2 extends BaseView {
    void showKpiCategoryTip(String message);

    void showBranchKpiSetting(BranchKpiSettingResult branchKpiSettingResult);

    void showKpiCategories(List<KpiCategory> list);

    void showKpiCategoryError(String message);
}
