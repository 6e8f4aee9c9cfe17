package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingResult;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.alsabex.base.view.View2;

import java.util.List;

/**
 * Extends View2. Categories come as a plain List, and the branch setting as one
 * BranchKpiSettingResult.
 */
public interface KpiCategoryView2 extends View2 {
    void showKpiCategoryTip(String message);

    void showBranchKpiSetting(BranchKpiSettingResult branchKpiSettingResult);

    void showKpiCategories(List<KpiCategory> list);

    void showKpiCategoryError(String message);
}
