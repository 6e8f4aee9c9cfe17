/*
 * Decides whether a contact phone is already in use. It searches the first client page with the
 * phone as the keyword, then scans the hits for an exact contacts_phone match. The view gets the
 * name and phone it asked about, plus ClientContactParams holding 1 if a match was found and 0
 * otherwise. A failed search shows the server notice. The view is read when the reply arrives and
 * skipped if it is null.
 */
package com.garvolor.esapp.presenter;

import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientContactPresenter;
import com.garvolor.esapp.contract.ClientContactView;
import com.garvolor.esapp.mvp.model.bean.ClientContactParams;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;

/**
 * Contact check presenter: a new contact exists already when the client search finds a client by its phone.
 */
public final class ClientContactPresenterImpl extends BasePresenter<ClientContactView> implements ClientContactPresenter {
    private ClientContactView view;

    public ClientContactPresenterImpl(ClientContactView view) {
        super(view);
        this.view = view;
    }

    public ClientContactView getView() {
        return this.view;
    }

    @Override
    public void setView(ClientContactView view) {
        this.view = view;
    }

    @Override
    public void checkContact(final String name, final String phone) {
        // Searches page 1 with 20 rows and the phone as the keyword. All other filters are empty
        // strings or 0. Only those first 20 hits are scanned.
        ApiClient.Companion.getInstance().getService().searchClientsPage(1, 20, phone, 0, "", "", "", "", "", "", "", 0,
                "", "", 0, 0, "", "", "", "", new ApiCallback<BaseListResult<ClientInfo>>() {
                    @Override
                    public void onSucceed(BaseListResult<ClientInfo> result) {
                        ClientContactView view = getView();
                        if (view == null) {
                            return;
                        }
                        BaseListBean<ClientInfo> found = result == null ? null : result.getData();
                        boolean have = false;
                        // A null result, null data or null list leaves have false, so it is
                        // reported as 0.
                        if (found != null && found.getList() != null) {
                            for (ClientInfo client : found.getList()) {
                                // The keyword search can return near matches, so equality is
                                // checked here. Once have is true, |= keeps it true. For example,
                                // with hits whose phones are x, p, y and phone equal to p, have
                                // ends true. A null phone throws as soon as the list has a client.
                                have |= phone.equals(client.getContacts_phone());
                            }
                        }
                        // have maps to 1 and its absence to 0.
                        view.onContactChecked(name, phone, new ClientContactParams(have ? 1 : 0));
                    }

                    @Override
                    public void onFail(int code, String notice, String msg) {
                        ClientContactView view = getView();
                        if (view != null) {
                            view.showError(notice);
                        }
                    }
                });
    }
}
