package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * The page and the industry id arrive in the same call.
 */
public interface CustomerCallListPresenter extends Presenter {
    /**
     * 获取客户通话列表
     */
    void listCustomerCalls(int page, String industryId);
}
