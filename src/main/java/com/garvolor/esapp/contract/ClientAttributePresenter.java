package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Loads the client attribute categories in one request.
 */
public interface ClientAttributePresenter extends Presenter {
    void getClientAttributeCategoryList();
}
