package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.ClientWxLinkListPresenter;
import com.garvolor.esapp.contract.ClientWxLinkListView;

/**
 * WeCom contact link presenter. The api offers no WeCom contact calls, so requests report failure.
 */
public final class ClientWxLinkListPresenterImpl extends BasePresenter<ClientWxLinkListView> implements ClientWxLinkListPresenter {
    private ClientWxLinkListView view;

    public ClientWxLinkListPresenterImpl(ClientWxLinkListView view) {
        super(view);
        this.view = view;
    }

    public ClientWxLinkListView getView() {
        return this.view;
    }

    @Override
    public void setView(ClientWxLinkListView view) {
        this.view = view;
    }

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void getClientList(int page, String keyword) {
        // No WeCom contact list call exists.
        ClientWxLinkListView view = getView();
        if (view != null) {
            view.onClientListFail(page == 1, NO_API);
        }
    }

    @Override
    public void linkClient(String openid, String userId) {
        // No WeCom link call exists.
        ClientWxLinkListView view = getView();
        if (view != null) {
            view.onLinkFail(NO_API);
        }
    }
}
