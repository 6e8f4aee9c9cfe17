package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * text and text2 are adjacent Strings. Keep them in the declared order.
 */
public interface ClientFollowWaitListPresenter extends Presenter {
    void showArticleEdit(int status,String text,String text2);
    void showArticleError(String errText);
}
