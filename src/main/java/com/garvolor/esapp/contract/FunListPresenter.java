package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. A single method receives an int code together with its message.
 */
public interface FunListPresenter extends Presenter {
    void showStatusCode(int code, String message);
}
