package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

import java.util.Map;

/**
 * Company client form: the field configuration, the client detail, and adding or editing the client from a
 * map of form values.
 */
public interface ClientInputPresenter extends Presenter {
    void addClient(Map<String, Object> params);

    void editClient(Map<String, Object> params);

    void loadClientInfo(int type);

    void loadFieldConfig(String userId, int templateType);
}
