package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.alsabex.base.view.View2;

import java.util.List;

/**
 * The list is a plain List. Errors are text only.
 */
public interface KpiCategoryView extends View2 {
    void showKpiCategoryList(List<KpiCategory> list);
    void showKpiCategoryError(String errText);
}
