package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * WeCom contacts to link to a client: a paged, searchable list and the link itself.
 */
public interface ClientWxLinkListPresenter extends Presenter {
    void getClientList(int page, String keyword);

    void linkClient(String openid, String userId);
}
