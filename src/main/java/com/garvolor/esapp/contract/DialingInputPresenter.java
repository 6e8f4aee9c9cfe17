package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The int type sits between id and the name, phone and address strings.
 */
public interface DialingInputPresenter extends Presenter {
    void showContractInfo(String id, int type, String name, String phone, String address);
}
