package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * checkNotice takes the list position along with the notice id.
 */
public interface MessageNoticeSystemListPresenter extends Presenter {
    void loadNoticeList(int page);
    void loadNoticeListBySource(int page, int source);
    void checkNotice(String id, int position);
}
