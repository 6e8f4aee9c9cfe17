package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientDialingInfo;
import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.DialingTaskTabInfo;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Dialing items arrive paged with a success flag, while tab info, task count and
 * client dialing info each have their own method.
 */
public interface DialingTaskView2 extends BaseView {
    void showTaskTip(String message);

    void showTaskTab(DialingTaskTabInfo tabInfo);

    void showTaskError(String message);

    void showTaskCount(int count);

    void showClientDialing(ClientDialingInfo dialingInfo);

    void showDialingList(boolean success, BaseListBean<Dialing> list);

    void showTaskResult(boolean success, String message);

    void showTaskMessage(String message);
}
