/*
 * View callbacks for a paged industry list or an error state, both taking the same boolean flag
 * first.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Industry;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface IndustryView extends BaseView {
    void showIndustries(boolean refresh, BaseListBean<Industry> industries);
    void showIndustryError(boolean refresh, String errorState);
}
