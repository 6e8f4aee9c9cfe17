package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.ClientAttributePresenter;
import com.garvolor.esapp.contract.ClientAttributeView;

/**
 * Client attribute category presenter. The api offers no attribute categories, so a load reports failure.
 */
public final class ClientAttributePresenterImpl extends BasePresenter<ClientAttributeView> implements ClientAttributePresenter {
    private ClientAttributeView view;

    public ClientAttributePresenterImpl(ClientAttributeView view) {
        super(view);
        this.view = view;
    }

    public ClientAttributeView getView() {
        return this.view;
    }

    @Override
    public void setView(ClientAttributeView view) {
        this.view = view;
    }

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void getClientAttributeCategoryList() {
        // No attribute category call exists.
        ClientAttributeView view = getView();
        if (view != null) {
            view.showError(NO_API);
        }
    }
}
