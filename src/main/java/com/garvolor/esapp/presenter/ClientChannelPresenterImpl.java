package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.ClientChannelPresenter;
import com.garvolor.esapp.contract.ClientChannelView;

/**
 * Client channel input presenter. The api offers no channel save, so a save reports failure.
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

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void saveChannel(int type, String name, String company, String phone) {
        // No channel save call exists.
        ClientChannelView view = getView();
        if (view != null) {
            view.showError(NO_API);
        }
    }
}
