package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Single String notice, with no level or error variant.
 */
public interface CompanyListPresenter extends Presenter {
    // 显示通知信息
    void showNotice(String message);
}
