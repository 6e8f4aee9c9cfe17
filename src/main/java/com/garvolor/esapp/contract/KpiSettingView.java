/*
 * View callbacks for a company KPI setting result, a List of KPI categories, and separate error
 * and message strings.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.CompanyKpiSettingResult;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface KpiSettingView extends BaseView {
    void showKpiSetting(CompanyKpiSettingResult setting);
    void showKpiList(List<KpiCategory> kpis);
    void showKpiError(String errorMsg);
    void showKpiMessage(String msg);
}
