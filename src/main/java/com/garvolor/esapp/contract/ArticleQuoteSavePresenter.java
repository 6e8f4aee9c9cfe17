package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Number, note and time are all Strings. Swapping them still compiles, so keep the declared order.
 */
public interface ArticleQuoteSavePresenter extends Presenter {
    // 显示客户联系信息
    void showContactResult(String number, String note, String time);
}
