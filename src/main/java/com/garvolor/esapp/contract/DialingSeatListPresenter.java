package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Label and value are both strings, so swapping them still compiles.
 */
public interface DialingSeatListPresenter extends Presenter {
    void showLabelValue(String label, String value);
}
