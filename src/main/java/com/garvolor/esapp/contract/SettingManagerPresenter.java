package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The page is passed as an int, before the search text.
 */
public interface SettingManagerPresenter extends Presenter {
    void listEmployeesByPhone(int page, String searchStr);
}
