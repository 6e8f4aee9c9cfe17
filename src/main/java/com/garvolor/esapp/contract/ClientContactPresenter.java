package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Checks a contact name and phone before the contact is added to the client form.
 */
public interface ClientContactPresenter extends Presenter {
    void checkContact(String name, String phone);
}
