package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. showProgressStep takes the text before the int step.
 */
public interface ChargeDetailPresenter extends Presenter {
    void showProgressStep(String text, int step);

    void showProgressText(String text);
}
