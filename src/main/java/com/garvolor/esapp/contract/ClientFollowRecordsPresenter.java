package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * orderTime and amount are longs, while timeStamp is a String. Both time forms arrive together.
 */
public interface ClientFollowRecordsPresenter extends Presenter {

    /**
     * 显示订单详情
     */
    void showOrderDetail(int status, String orderNumber, String timeStamp, long orderTime, long amount, String remark);

    // 隐藏订单加载状态
    void hideOrderLoading();
}
