/*
 * View callbacks: a BaseListBean of LiveCategory, a LivePlanAddResult after creation, and one
 * String error callback, the only failure callback declared here.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveCategory;
import com.garvolor.esapp.mvp.model.bean.LivePlanAddResult;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface LiveCreateView extends BaseView {
    void showCategories(BaseListBean<LiveCategory> liveCategoryList);
    void showLivePlanAdded(LivePlanAddResult result);
    void showLiveError(String msg);
}
