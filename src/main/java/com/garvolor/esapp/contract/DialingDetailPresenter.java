package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. listCustomerCalls puts the int status between the tel and industry id strings.
 */
public interface DialingDetailPresenter extends Presenter {
    void getDialing(String companyTelId);

    void listCustomerCalls(String tel, int status, String industryId);
}
