package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Saves a new client channel of the given type with its name, company and phone.
 */
public interface ClientChannelPresenter extends Presenter {
    void saveChannel(int type, String name, String company, String phone);
}
