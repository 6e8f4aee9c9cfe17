/*
 * Saves a client channel of the given type with its name, company and phone. On success it hands
 * the view the saved channel together with the values that were sent. On failure it passes the
 * server notice to showError. Both callbacks read the current view when the reply arrives, so a
 * view that has been cleared through setView gets nothing.
 */
package com.garvolor.esapp.presenter;

import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientChannelPresenter;
import com.garvolor.esapp.contract.ClientChannelView;
import com.garvolor.esapp.mvp.model.bean.ClientChannel;

/**
 * Client channel input presenter: saves a client source and hands back the saved one.
 */
public final class ClientChannelPresenterImpl extends BasePresenter<ClientChannelView> implements ClientChannelPresenter {
    private ClientChannelView view;

    public ClientChannelPresenterImpl(ClientChannelView view) {
        super(view);
        this.view = view;
    }

    public ClientChannelView getView() {
        return this.view;
    }

    @Override
    public void setView(ClientChannelView view) {
        this.view = view;
    }

    @Override
    public void saveChannel(int type, String name, String company, String phone) {
        // The fields are sent in the order type, name, company, phone. No checks are made here, so
        // empty or null values go to the service as they are.
        ApiClient.Companion.getInstance().getService().saveClientChannel(type, name, company, phone, new ApiCallback<BaseObjResult<ClientChannel>>() {
            @Override
            public void onSucceed(BaseObjResult<ClientChannel> result) {
                ClientChannelView view = getView();
                if (view != null) {
                    // The entered name, company and phone are passed back alongside the returned
                    // channel. The view therefore still has them when the result, and so the
                    // channel, is null.
                    view.onSaveSuccess(result == null ? null : result.getData(), name, company, phone);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientChannelView view = getView();
                if (view != null) {
                    view.showError(notice);
                }
            }
        });
    }
}
