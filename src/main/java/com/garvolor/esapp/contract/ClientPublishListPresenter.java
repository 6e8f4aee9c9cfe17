package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter rather than BaseView.
 */
public interface ClientPublishListPresenter extends Presenter {
    /**
     * Seventeen parameters, most of them strings and price as a String, so a call with arguments
     * out of order still compiles.
     */
    void showOrderDetail(int status, String orderId, int type, String name, String phone, String address, String remark, String goodsName, int count, String price, String totalPrice, long createTime, long payTime, String payType, String expressName, String expressNo, String note);

    void showOrderPair(String key, String value);

    void showOrderField(String name, String value);

    void showOrderError(String message);

    void showOrderMessage(String message);
}
