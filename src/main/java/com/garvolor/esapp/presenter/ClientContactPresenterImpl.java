package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.ClientContactPresenter;
import com.garvolor.esapp.contract.ClientContactView;

/**
 * Contact check presenter. The api offers no contact check, so a check reports failure.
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

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void checkContact(String name, String phone) {
        // No contact check call exists.
        ClientContactView view = getView();
        if (view != null) {
            view.showError(NO_API);
        }
    }
}
