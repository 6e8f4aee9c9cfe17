package com.garvolor.esapp.presenter;

import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientHouseDetailPresenter;
import com.garvolor.esapp.contract.ClientHouseDetailView;

/**
 * House client detail presenter. Picking and moving to the public pool go through the public client calls;
 * the api has no house detail calls, so those loads report failure.
 */
public final class ClientHouseDetailPresenterImpl extends BasePresenter<ClientHouseDetailView> implements ClientHouseDetailPresenter {
    private ClientHouseDetailView view;

    public ClientHouseDetailPresenterImpl(ClientHouseDetailView view) {
        super(view);
        this.view = view;
    }

    public ClientHouseDetailView getView() {
        return this.view;
    }

    @Override
    public void setView(ClientHouseDetailView view) {
        this.view = view;
    }

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void loadDetail(String userId) {
        // No house client detail call exists.
        ClientHouseDetailView view = getView();
        if (view != null) {
            view.showLoadError(NO_API);
        }
    }

    @Override
    public void loadClientStatus(String type, String customerId) {
        // No house detail call exists.
        ClientHouseDetailView view = getView();
        if (view != null) {
            view.showLoadFailed(NO_API);
        }
    }

    @Override
    public void claimClient(final String userId) {
        // Picks the client from the public pool. The reply carries no data, so the id sent is the
        // one reported back.
        ApiClient.Companion.getInstance().getService().pickPublicClient(userId, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ClientHouseDetailView view = getView();
                if (view != null) {
                    view.onClientPicked(userId);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientHouseDetailView view = getView();
                if (view != null) {
                    view.showPickFailed(notice);
                }
            }
        });
    }

    @Override
    public void abandonClient(String userId, int reason) {
        // Moves the client into the public pool; reason is the code the reason dialog picked.
        ApiClient.Companion.getInstance().getService().shiftPublicClient(userId, reason, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ClientHouseDetailView view = getView();
                if (view != null) {
                    view.onTransferSuccess();
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientHouseDetailView view = getView();
                if (view != null) {
                    view.showSaveFailed(notice);
                }
            }
        });
    }
}
