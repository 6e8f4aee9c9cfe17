package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Status arrives as both an id and a display name in the same call.
 */
public interface CustomerCallListPresenter extends Presenter {
    /**
     * 显示客户状态
     */
    void showStatus(int statusId, String statusName);
}
