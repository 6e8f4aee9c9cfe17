package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Client channel list: one page at a time, filtered by keyword and channel type.
 */
public interface ChannelListPresenter extends Presenter {
    void loadChannelList(int page, String keyword, int type);
}
