package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The detail method omits the address that the info method takes.
 */
public interface PromoPublishInputPresenter extends Presenter {
    void showOrderSubmitInfo(String orderId, String name, String address, int count, String remark);

    void showOrderSubmitDetail(String orderId, String name, int count, String remark);

    void showOrderSubmitMessage(String message);

    void clearOrderSubmit();
}
