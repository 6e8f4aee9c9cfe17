package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * total, amount and payment are adjacent ints. Keep the declared order.
 */
public interface LiveSpaceHistoryListPresenter extends Presenter {
    /**
     * 展示支付状态与结果
     */
    void showPayment(int status, String id, int total, int amount, int payment);
}
