/*
 * View callbacks: a MessageCenterTabInfo on success, or a String error message.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.MessageCenterTabInfo;
import com.alsabex.base.view.BaseView;

public interface MessageCenterTabView extends BaseView {
    void showTabs(MessageCenterTabInfo messageCenterTabInfo);
    void showTabError(String msg);
}
