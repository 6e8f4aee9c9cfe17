package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.MessageNoticeSystem;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

/**
 * onDeleteSuccess takes no arguments; errors are split into list, read and delete.
 */
public interface MessageNoticeSystemListView extends BaseView {
    void showNoticeList(boolean refresh, BaseListBean<MessageNoticeSystem> messageNoticeSystems);
    /**
     * The list position of the notice that was marked read.
     */
    void onMarkReadSuccess(int read);
    void showNoticeListError(boolean refresh, String msg);
    void showMarkReadError(String msg);
    void showDeleteError(String msg);
    void onDeleteSuccess();
}
