/*
 * Each of the three requests goes to the shared ApiClient service and reports back through
 * callbacks that fetch the current view only when the response arrives, so setView can redirect a
 * pending result. markNoticeRead carries the list position through to the success callback, so the
 * view can update that row without the server sending it back. Failures pass on only the server's
 * notice text; the code and msg arguments are not used.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.MessageNoticeSystemListPresenter;
import com.garvolor.esapp.contract.MessageNoticeSystemListView;
import com.garvolor.esapp.mvp.model.bean.MessageNoticeSystem;
import com.garvolor.esapp.api.ApiClient;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

/**
 * Marks system notices read, one or all of a type, and loads them in pages of 10. If the view is null when
 * a response arrives, the outcome is dropped.
 */
public final class NoticeSystemPresenterImpl extends BasePresenter<MessageNoticeSystemListView> implements MessageNoticeSystemListPresenter {
    /**
     * Read by the callbacks when the response arrives, not when the request is made.
     */
    private MessageNoticeSystemListView view;
    
    public NoticeSystemPresenterImpl(MessageNoticeSystemListView view) {
        super(view);
        this.view = view;
    }
    
    public MessageNoticeSystemListView getView() {
        return this.view;
    }
    
    @Override
    public void setView(MessageNoticeSystemListView view) {
        this.view = view;
    }

    /**
     * position is captured by the callback and returned unchanged through onMarkReadSuccess; only
     * id goes to the server. On failure the view gets showMarkReadError with the notice and no
     * position.
     */
    @Override
    public void markNoticeRead(String id, final int position) {
        ApiClient.Companion.getInstance().getService().markPushRead(id, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                MessageNoticeSystemListView it = NoticeSystemPresenterImpl.this.getView();
                if (it != null) {
                    it.onMarkReadSuccess(position);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                MessageNoticeSystemListView it = NoticeSystemPresenterImpl.this.getView();
                if (it != null) {
                    it.showMarkReadError(notice);
                }
            }
        });
    }

    /**
     * noticeId is the only argument sent to markAllMessagesRead. The view hears the outcome
     * through its delete callbacks: onDeleteSuccess with no arguments, or showDeleteError with the
     * server notice.
     */
    @Override
    public void deleteNotice(int noticeId) {
        // Marks every notice of this type read (the "read all" action); success carries no id back.
        ApiClient.Companion.getInstance().getService().markAllMessagesRead(noticeId, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                MessageNoticeSystemListView it = NoticeSystemPresenterImpl.this.getView();
                if (it != null) {
                    it.onDeleteSuccess();
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                MessageNoticeSystemListView it = NoticeSystemPresenterImpl.this.getView();
                if (it != null) {
                    it.showDeleteError(notice);
                }
            }
        });
    }

    @Override
    public void loadNoticeList(final int page, int type) {
        // Page size 10 with the type filter. page == 1 tells showNoticeList or showNoticeListError
        // that this is a first page: loadNoticeList(1, t) gives showNoticeList(true, data) and
        // page 2 gives false.
        ApiClient.Companion.getInstance().getService().listSystemNotices(page, 10, type, new ApiCallback<BaseListResult<MessageNoticeSystem>>() {
            @Override
            public void onSucceed(BaseListResult<MessageNoticeSystem> result) {
                MessageNoticeSystemListView it = NoticeSystemPresenterImpl.this.getView();
                if (it != null) {
                    it.showNoticeList(page == 1, result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                MessageNoticeSystemListView it = NoticeSystemPresenterImpl.this.getView();
                if (it != null) {
                    it.showNoticeListError(page == 1, notice);
                }
            }
        });
    }
}
