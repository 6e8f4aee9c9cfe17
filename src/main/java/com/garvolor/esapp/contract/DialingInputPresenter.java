package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The int type sits between tel and the name, company name and industry id strings.
 */
public interface DialingInputPresenter extends Presenter {
    void addDialing(String tel, int type, String name, String companyName, String industryId);
}
