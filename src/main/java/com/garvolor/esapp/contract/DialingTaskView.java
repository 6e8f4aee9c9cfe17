package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.DialingTask;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.View2;

/**
 * The refresh flag appears on both the list and the error callback.
 */
public interface DialingTaskView extends View2 {
    void showTaskList(boolean refresh, BaseListBean<DialingTask> tasks);
    void showTaskError(boolean refresh, String msg);
}
