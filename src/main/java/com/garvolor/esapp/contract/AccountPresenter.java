/*
 * Presenter contract with three calls: loadAccount taking a status string, refresh, and logout.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface AccountPresenter extends Presenter {
    void loadAccount(String status);

    void refresh();

    void logout();
}
