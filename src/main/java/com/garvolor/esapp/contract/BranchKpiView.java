/*
 * View callbacks that receive either a branch KPI result bean or an error message string.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.BranchKpiResult;
import com.alsabex.base.view.BaseView;

public interface BranchKpiView extends BaseView {
    void showBranchKpi(BranchKpiResult result);
    void showBranchKpiError(String errorMsg);
}
