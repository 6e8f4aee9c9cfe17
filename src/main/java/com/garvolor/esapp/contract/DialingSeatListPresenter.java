package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Keyword and organization id are both strings, so swapping them still compiles.
 */
public interface DialingSeatListPresenter extends Presenter {
    void listEmployeeSeats(String keyword, String organizationId);
}
