package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.ClientChannel;

/**
 * A saved channel comes back with the entered name, company and phone.
 */
public interface ClientChannelView extends BaseView {
    void onSaveSuccess(ClientChannel channel, String name, String company, String phone);

    void showError(String msg);
}
