package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.ClientContactParams;

/**
 * The checked name and phone come back with the server result, which may be null.
 */
public interface ClientContactView extends BaseView {
    void onContactChecked(String name, String phone, ClientContactParams result);

    void showError(String msg);
}
