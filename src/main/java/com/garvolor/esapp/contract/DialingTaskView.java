/*
 * View callbacks for paged DialingTask results; the list callback and its error callback both
 * carry a refresh flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.DialingTask;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface DialingTaskView extends BaseView {
    void showTaskList(boolean refresh, BaseListBean<DialingTask> tasks);
    void showTaskError(boolean refresh, String msg);
}
