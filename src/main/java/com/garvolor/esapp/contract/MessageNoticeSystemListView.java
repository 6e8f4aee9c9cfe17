package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.MessageNoticeSystem;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.View2;

/**
 * showEmpty takes no arguments; errors are split into list, read and delete.
 */
public interface MessageNoticeSystemListView extends View2 {
    void showNoticeList(boolean refresh, BaseListBean<MessageNoticeSystem> messageNoticeSystems);
    /**
     * The unread count arrives as a plain int.
     */
    void showUnreadCount(int read);
    void showNoticeError(boolean refresh, String msg);
    void showReadError(String msg);
    void showDeleteError(String msg);
    void showEmpty();
}
