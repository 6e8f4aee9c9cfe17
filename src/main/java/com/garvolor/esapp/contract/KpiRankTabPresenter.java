package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Takes no arguments, so the form data is not passed through this call.
 */
public interface KpiRankTabPresenter extends Presenter {
    /**
     * 提交表单
     */
    void submitForm();
}
