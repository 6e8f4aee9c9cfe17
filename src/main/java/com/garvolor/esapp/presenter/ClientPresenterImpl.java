/*
 * Forwards client-list requests from a ClientListView to the shared ApiClient service and routes
 * each asynchronous result back to the view. Each public method starts one request and returns at
 * once. The anonymous ApiCallback reads the view through getView() only when the response arrives,
 * so a view replaced with setView in the meantime gets the result, and a null view drops it. The
 * paged call passes page == 1 to the view so it can tell a first load from a later page.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.ClientPresenter;
import com.garvolor.esapp.contract.ClientListView;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientVisitTrack;
import com.garvolor.esapp.api.ApiClient;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ClientPresenterImpl extends BasePresenter<ClientListView> implements ClientPresenter {
    /**
     * Held apart from the view given to the superclass; setView changes only this field, and every
     * callback here reads it.
     */
    private ClientListView view;
    
    public ClientPresenterImpl(ClientListView view) {
        super(view);
        this.view = view;
    }
    
    public ClientListView getView() {
        return this.view;
    }
    
    @Override
    public void setView(ClientListView view) {
        this.view = view;
    }

    @Override
    public void loadClient(final String unionId) {
        // Sends unionId to the ignoreVisitor endpoint. unionId is final so the callbacks can
        // capture it: success hands it to showTagError, while failure passes only the server
        // notice to showRemarkError.
        ApiClient.Companion.getInstance().getService().ignoreVisitor(unionId, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ClientListView it = ClientPresenterImpl.this.getView();
                if (it != null) {
                    it.showTagError(unionId);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientListView it = ClientPresenterImpl.this.getView();
                if (it != null) {
                    it.showRemarkError(notice);
                }
            }
        });
    }

    @Override
    public void loadClients(final int page, int type, String keyword, String iphoneus) {
        // Requests page `page` with a fixed page size of 10. Page 1 is reported as a first load:
        // page 1 gives showClientList(true, data) and page 3 gives showClientList(false, data). A
        // null result reaches the view as null data rather than being skipped.
        ApiClient.Companion.getInstance().getService().listVisitors(type, keyword, page, 10, iphoneus, new ApiCallback<BaseListResult<ClientInfo>>() {
            @Override
            public void onSucceed(BaseListResult<ClientInfo> result) {
                ClientListView it = ClientPresenterImpl.this.getView();
                if (it != null) {
                    it.showClientList(page == 1, result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientListView it = ClientPresenterImpl.this.getView();
                if (it != null) {
                    it.showClientError(page == 1, notice);
                }
            }
        });
    }

    /**
     * pageSize sets how many tracks come back in the single page fetched, and show_user_id is
     * passed through unchanged. Unlike loadClients, the view is not told whether this is a first
     * page.
     */
    @Override
    public void loadClientsByType(String id, final int pageSize, String show_user_id) {
        // Always requests the first page
        ApiClient.Companion.getInstance().getService().listClientVisitTracks(id, 1, pageSize, show_user_id, new ApiCallback<BaseListResult<ClientVisitTrack>>() {
            @Override
            public void onSucceed(BaseListResult<ClientVisitTrack> result) {
                ClientListView it = ClientPresenterImpl.this.getView();
                if (it != null) {
                    it.showTrackList(result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientListView it = ClientPresenterImpl.this.getView();
                if (it != null) {
                    it.showTrackError(notice);
                }
            }
        });
    }
}
