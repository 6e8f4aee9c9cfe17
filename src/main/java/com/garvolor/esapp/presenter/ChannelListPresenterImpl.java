package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.ChannelListPresenter;
import com.garvolor.esapp.contract.ChannelListView;

/**
 * Channel list presenter. The api offers no channel list, so a load reports failure.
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

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void loadChannelList(int page, String keyword, int type) {
        // No channel list call exists; the view shows the failure for this page.
        ChannelListView view = getView();
        if (view != null) {
            view.onLoadFailed(page == 1, NO_API);
        }
    }
}
