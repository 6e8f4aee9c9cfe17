package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. showNoticeDetail puts the int type between the title and content strings.
 */
public interface DialingDetailPresenter extends Presenter {
    void showNotice(String notice);

    void showNoticeDetail(String title, int type, String content);
}
