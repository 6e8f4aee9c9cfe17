package com.garvolor.esapp.presenter;

import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientInputPresenter;
import com.garvolor.esapp.contract.ClientInputView;
import com.garvolor.esapp.mvp.model.bean.ClientContact;
import com.garvolor.esapp.mvp.model.bean.ClientDetailInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Company client form presenter. The form's map of values goes out through the client add and edit calls,
 * with the primary contact of its contacts_list as the client's contact.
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
        ClientContact contact = primaryContact(params);
        ApiClient.Companion.getInstance().getService().createClient(text(params, "company_tel_id"), contact.getName(),
                contact.getPhone(), number(params, "customer_type"), text(params, "name"), contact.getPosition_name(), 0,
                number(params, "from_type"), text(params, "address"), contact.getSex(), contact.is_kp(), contact.getBirthday(),
                number(params, "transaction_status"), text(params, "custom_tag"), text(params, "tag_ids"),
                text(params, "province"), text(params, "city"), text(params, "area"), number(params, "intentionality_status"),
                text(params, "is_renewalt"), text(params, "area_code"), number(params, "create_type"),
                text(params, "visitor_id"), text(params, "industry_id"), "", "", "", 0, 0, 0, 0, 0, 0, "",
                text(params, "note"), new ApiCallback<BaseObjResult<ClientInfo>>() {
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
     * certificate fields) is left out (null), so the client keeps it.
     */
    @Override
    public void editClient(Map<String, Object> params) {
        ClientContact contact = primaryContact(params);
        ApiClient.Companion.getInstance().getService().updateClientInfo(text(params, "customer_id"), contact.getName(),
                contact.getPhone(), number(params, "customer_type"), text(params, "name"), contact.getPosition_name(), null,
                number(params, "from_type"), text(params, "address"), contact.getSex(), contact.is_kp(), contact.getBirthday(),
                text(params, "province"), text(params, "city"), text(params, "area"), text(params, "area_code"),
                industryId, null, null, null, null, null, null, null, null, null, null, text(params, "note"),
                new ApiCallback<BaseObjResult<Object>>() {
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
     * The field configuration: the api has no call for customised fields, so the form keeps its fixed fields.
     */
    @Override
    public void loadClientInfo(int type) {
        ClientInputView view = getView();
        if (view != null) {
            view.showFieldConfig(null);
        }
    }

    /**
     * The client to edit, with the contact its info carries as the primary contact.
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
                    List<ClientContact> contacts = new ArrayList<>();
                    contacts.add(new ClientContact(client.getCustomer_contacts_id(), client.getContacts_name(), client.getSex(), 1,
                            client.getContacts_phone(), client.getTRoleName(), client.getBirthday(), client.getIskp(), null));
                    detail.setContacts_list(contacts);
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
     * The contact marked primary (contacts_type 1) in the form's contacts_list; the form submits only with one.
     */
    private static ClientContact primaryContact(Map<String, Object> params) {
        List<ClientContact> contacts = new Gson().fromJson(text(params, "contacts_list"),
                new TypeToken<List<ClientContact>>() { }.getType());
        if (contacts != null) {
            for (ClientContact contact : contacts) {
                if (contact.getContacts_type() == 1) {
                    return contact;
                }
            }
        }
        return new ClientContact(null, "", 0, 0, "", "", 0, 0, null);
    }

    private static String text(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? "" : value.toString();
    }

    private static int number(Map<String, Object> params, String key) {
        try {
            return Integer.parseInt(text(params, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
