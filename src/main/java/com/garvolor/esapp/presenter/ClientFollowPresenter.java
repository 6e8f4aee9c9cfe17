/*
 * Fetches pages of follow records for one customer, filtered by keyword, a start and end date
 * given as longs, and industry id. It also fetches the client tag data, and passes both results to
 * a ClientFollowView2. Both requests go through the shared ApiClient service and complete in
 * ApiCallback handlers. Each handler looks up the current view through getView when the reply
 * arrives and returns early if it is null, so calling setView(null) before a reply silences that
 * reply.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientFollowView2;
import com.garvolor.esapp.contract.ClientFollowRecordsPresenter;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ClientFollowPresenter extends BasePresenter<ClientFollowView2> implements ClientFollowRecordsPresenter {
    /**
     * The callbacks read this field rather than any view held by the superclass, so setView here
     * controls where replies land.
     */
    private ClientFollowView2 view;

    public ClientFollowPresenter(ClientFollowView2 view) {
        super(view);
        this.view = view;
    }

    public final ClientFollowView2 getView() {
        return this.view;
    }

    @Override
    public final void setView(ClientFollowView2 clientFollowView2) {
        this.view = clientFollowView2;
    }

    @Override
    public void listClientFollows(final int page, String customer_id, String keyword, long start_date, long end_date, String industry_id) {
        // Page size is fixed at 10. start_date and end_date are passed through unchanged, so their
        // unit is whatever the service expects. The flag page == 1 marks a first page, for example
        // true for page 1 and false for page 4.
        ApiClient.Companion.getInstance().getService().listClientFollows(page, 10, customer_id, keyword, start_date, end_date, industry_id, new ApiCallback<BaseListResult<ClientFollow>>() {
            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onSucceed(BaseListResult<ClientFollow> data) {
                ClientFollowView2 view = ClientFollowPresenter.this.getView();
                if (view == null) {
                    return;
                }
                view.showClientFollowList(page == 1, data == null ? null : data.getData());
            }

            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onFail(int code, String notice, String msg) {
                ClientFollowView2 view = ClientFollowPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Uses the same captured page for its first-page flag as the success path; code
                // and msg are ignored.
                view.showClientFollowState(page == 1, notice);
            }
        });
    }

    @Override
    public void getClientTags() {
        ApiClient.Companion.getInstance().getService().getClientTags(new ApiCallback<BaseObjResult<ClientTagResult>>() {
            @Override
            public void onSucceed(BaseObjResult<ClientTagResult> data) {
                ClientFollowView2 view = ClientFollowPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // A null reply yields a null tag result rather than an error call.
                view.showClientTag(data == null ? null : data.getData());
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientFollowView2 view = ClientFollowPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Tag failures are sent to showClientFollowError, a different method from list
                // failures, with only the notice text.
                view.showClientFollowError(notice);
            }
        });
    }
}
