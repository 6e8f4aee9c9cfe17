package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The value string comes before its int index.
 */
public interface ChargeLookupPresenter extends Presenter {
    void showIndexValue(String value, int index);
}
