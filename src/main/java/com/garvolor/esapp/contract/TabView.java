/*
 * View callbacks for an Industry list; the list callback and its error callback both take a
 * refresh flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Industry;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface TabView  extends BaseView {
    void showIndustryList(boolean refresh, BaseListBean<Industry> industries);
    void showIndustryError(boolean refresh, String msg);
}
