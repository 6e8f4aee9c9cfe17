/*
 * View callbacks for an Industry list; both the list callback and the error callback take a
 * refresh flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Industry;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface DialingTabView extends BaseView {
    void showIndustries(boolean refresh, BaseListBean<Industry> industries);
    void showError(boolean refresh, String msg);
}
