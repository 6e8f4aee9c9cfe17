package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Single String account id.
 */
public interface CompanyListPresenter extends Presenter {
    // 获取公司列表
    void listCompanies(String accountId);
}
