/*
 * Loads one page of client channels of the given type, ten rows a page, filtered by keyword, and
 * passes the list to the view. The view sits in a field that setView can replace or clear. Each
 * callback reads that field when the reply arrives and drops the reply if it is null.
 */
package com.garvolor.esapp.presenter;

import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ChannelListPresenter;
import com.garvolor.esapp.contract.ChannelListView;
import com.garvolor.esapp.mvp.model.bean.ClientChannel;

/**
 * Channel list presenter: the company's client sources of one type, ten a page, searched by keyword.
 */
public final class ChannelListPresenterImpl extends BasePresenter<ChannelListView> implements ChannelListPresenter {
    private ChannelListView view;

    public ChannelListPresenterImpl(ChannelListView view) {
        super(view);
        this.view = view;
    }

    public ChannelListView getView() {
        return this.view;
    }

    @Override
    public void setView(ChannelListView view) {
        this.view = view;
    }

    @Override
    public void loadChannelList(int page, String keyword, int type) {
        // The page size is fixed at 10. The arguments go in the order type, page, size, keyword.
        ApiClient.Companion.getInstance().getService().listClientChannels(type, page, 10, keyword, new ApiCallback<BaseListResult<ClientChannel>>() {
            @Override
            public void onSucceed(BaseListResult<ClientChannel> result) {
                ChannelListView view = getView();
                if (view != null) {
                    // The view is told whether this reply is for page 1 (page 1 gives true, page 3
                    // gives false). A null result passes null data instead of throwing.
                    view.onChannelsLoaded(page == 1, result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ChannelListView view = getView();
                if (view != null) {
                    // Only the server notice reaches the view; code and msg are dropped.
                    view.onLoadFailed(page == 1, notice);
                }
            }
        });
    }
}
