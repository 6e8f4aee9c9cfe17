package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * markNoticeRead takes the list position along with the notice id; deleteNotice marks every
 * notice of one type read.
 */
public interface MessageNoticeSystemListPresenter extends Presenter {
    void deleteNotice(int type);
    void loadNoticeList(int page, int source);
    void markNoticeRead(String id, int position);
}
