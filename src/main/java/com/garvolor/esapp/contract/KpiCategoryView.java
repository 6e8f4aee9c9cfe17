/*
 * View callbacks for a plain List of KPI categories or an error text.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface KpiCategoryView extends BaseView {
    void showKpiCategoryList(List<KpiCategory> list);
    void showKpiCategoryError(String errText);
}
