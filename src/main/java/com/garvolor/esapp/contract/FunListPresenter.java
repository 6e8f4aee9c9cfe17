package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. A single method takes an int page together with the search text.
 */
public interface FunListPresenter extends Presenter {
    void listFans(int page, String searchStr);
}
