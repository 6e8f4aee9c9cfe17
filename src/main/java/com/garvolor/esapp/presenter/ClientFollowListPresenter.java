/*
 * Loads pages of client follow-up records, filtered by keyword and industry id, and deletes single
 * records, passing each server reply to a ClientFollowListView. Both calls go through the shared
 * ApiClient service and answer asynchronously through ApiCallback objects. The callbacks do not
 * keep the view that was current when the request started. They read the view field through
 * getView when the reply arrives, so a view replaced or cleared with setView in the meantime
 * decides where the result goes, or whether it is shown at all.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientFollowWaitListPresenter;
import com.garvolor.esapp.contract.ClientFollowListView;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ClientFollowListPresenter extends BasePresenter<ClientFollowListView> implements ClientFollowWaitListPresenter {
    /**
     * Held here as well as handed to the superclass; the callbacks read this copy, and setView is
     * the only way to change it after construction.
     */
    private ClientFollowListView view;

    public ClientFollowListPresenter(ClientFollowListView view) {
        super(view);
        this.view = view;
    }

    public final ClientFollowListView getView() {
        return this.view;
    }

    @Override
    public final void setView(ClientFollowListView clientFollowListView) {
        this.view = clientFollowListView;
    }

    @Override
    public void listClientFollowUps(final int page, String keyword, String industry_id) {
        // Page size is fixed at 10. The first-page flag is page == 1, so page 1 gives true and
        // page 3 gives false. A null reply body reaches the view as a null list rather than going
        // down the failure path.
        ApiClient.Companion.getInstance().getService().listClientFollowUps(page, 10, keyword, industry_id, new ApiCallback<BaseListResult<ClientFollow>>() {
            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onSucceed(BaseListResult<ClientFollow> data) {
                ClientFollowListView view = ClientFollowListPresenter.this.getView();
                if (view == null) {
                    return;
                }
                view.showClientFollows(page == 1, data == null ? null : data.getData());
            }

            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onFail(int code, String notice, String msg) {
                ClientFollowListView view = ClientFollowListPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // The failure call gets the same first-page flag, computed from the captured page;
                // code and msg are dropped, and only the notice text reaches the view.
                view.showClientFollowFailure(page == 1, notice);
            }
        });
    }

    @Override
    public void deleteWaitInterview(final String id) {
        ApiClient.Companion.getInstance().getService().deleteWaitInterview(id, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> data) {
                ClientFollowListView view = ClientFollowListPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Reports the id captured when this delete started, so overlapping deletes each
                // report their own id; the reply body itself is not read.
                view.showClientFollowTip(id);
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientFollowListView view = ClientFollowListPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Delete failures go to a different view method from list failures and carry only
                // the notice.
                view.showClientFollowMessage(notice);
            }
        });
    }
}
