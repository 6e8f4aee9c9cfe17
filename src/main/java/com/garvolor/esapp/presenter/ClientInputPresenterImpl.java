package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.ClientInputPresenter;
import com.garvolor.esapp.contract.ClientInputView;
import java.util.Map;

/**
 * Company client form presenter. The api has no field configuration, client detail with contacts or map-based
 * client save, so each request reports failure.
 */
public final class ClientInputPresenterImpl extends BasePresenter<ClientInputView> implements ClientInputPresenter {
    private ClientInputView view;

    public ClientInputPresenterImpl(ClientInputView view) {
        super(view);
        this.view = view;
    }

    public ClientInputView getView() {
        return this.view;
    }

    @Override
    public void setView(ClientInputView view) {
        this.view = view;
    }

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void addClient(Map<String, Object> params) {
        // No map-based client add call exists.
        ClientInputView view = getView();
        if (view != null) {
            view.showSubmitError(NO_API);
        }
    }

    @Override
    public void editClient(Map<String, Object> params) {
        // No map-based client edit call exists.
        ClientInputView view = getView();
        if (view != null) {
            view.showSaveError(NO_API);
        }
    }

    @Override
    public void loadClientInfo(int type) {
        // No client field configuration call exists.
        ClientInputView view = getView();
        if (view != null) {
            view.showLoadError(NO_API);
        }
    }

    @Override
    public void loadFieldConfig(String userId, int templateType) {
        // No client detail call with contacts exists.
        ClientInputView view = getView();
        if (view != null) {
            view.showLoadError(NO_API);
        }
    }
}
