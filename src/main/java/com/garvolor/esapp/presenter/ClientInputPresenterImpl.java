package com.garvolor.esapp.presenter;

import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientInputPresenter;
import com.garvolor.esapp.contract.ClientInputView;
import com.garvolor.esapp.mvp.model.bean.ClientDetailInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientFieldConfigResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Company client form presenter. The form's map of values goes out as it is through the client add and edit
 * calls; the client to edit comes back with all its contacts, and the form gets the company's field configuration.
 */
public final class ClientInputPresenterImpl extends BasePresenter<ClientInputView> implements ClientInputPresenter {
    private ClientInputView view;
    // the industry of the client loaded to edit (the form holds no industry when editing)
    private String industryId;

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

    @Override
    public void addClient(Map<String, Object> params) {
        ApiClient.Companion.getInstance().getService().createClient(fields(params), new ApiCallback<BaseObjResult<ClientInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<ClientInfo> result) {
                ClientInputView view = getView();
                if (view != null) {
                    ClientInfo client = result == null ? null : result.getData();
                    String id = client == null ? null : client.getCustomer_id();
                    view.onAddSuccess(id == null ? "" : id);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientInputView view = getView();
                if (view != null) {
                    view.showSubmitError(notice);
                }
            }
        });
    }

    /**
     * Sends what the form holds, with the loaded client's industry; what the form does not hold (role, talent and
     * certificate fields) is not sent, so the client keeps it.
     */
    @Override
    public void editClient(Map<String, Object> params) {
        Map<String, String> fields = fields(params);
        if (industryId != null) {
            fields.put("industry_id", industryId);
        }
        ApiClient.Companion.getInstance().getService().updateClientInfo(fields, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ClientInputView view = getView();
                if (view != null) {
                    view.onEditSuccess();
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientInputView view = getView();
                if (view != null) {
                    view.showSaveError(notice);
                }
            }
        });
    }

    /**
     * The company's field configuration for the template type; without one the form keeps its fixed fields.
     */
    @Override
    public void loadClientInfo(int type) {
        ApiClient.Companion.getInstance().getService().getClientFieldConfig(type, new ApiCallback<BaseObjResult<ClientFieldConfigResult>>() {
            @Override
            public void onSucceed(BaseObjResult<ClientFieldConfigResult> result) {
                ClientInputView view = getView();
                if (view != null) {
                    view.showFieldConfig(result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientInputView view = getView();
                if (view != null) {
                    view.showFieldConfig(null);
                }
            }
        });
    }

    /**
     * The client to edit, with the contacts its info carries.
     */
    @Override
    public void loadFieldConfig(String userId, int templateType) {
        ApiClient.Companion.getInstance().getService().getClientInfo(userId, new ApiCallback<BaseObjResult<ClientInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<ClientInfo> result) {
                ClientInputView view = getView();
                if (view == null) {
                    return;
                }
                ClientInfo client = result == null ? null : result.getData();
                industryId = client == null ? null : client.getIndustry_id();
                ClientDetailInfoResult<ClientInfo> detail = new ClientDetailInfoResult<>();
                detail.setInfo(client);
                if (client != null) {
                    detail.setContacts_list(client.getContacts_list());
                }
                view.onClientDetailLoaded(detail);
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientInputView view = getView();
                if (view != null) {
                    view.showLoadError(notice);
                }
            }
        });
    }

    /**
     * The form's values as the request's fields (the form puts no null value).
     */
    private static Map<String, String> fields(Map<String, Object> params) {
        Map<String, String> fields = new HashMap<>();
        params.forEach((key, value) -> fields.put(key, String.valueOf(value)));
        return fields;
    }
}
