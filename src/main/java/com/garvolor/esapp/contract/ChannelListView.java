package com.garvolor.esapp.contract;

import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.ClientChannel;

/**
 * Channel pages arrive with a first-page flag; failures carry the same flag.
 */
public interface ChannelListView extends BaseView {
    void onChannelsLoaded(boolean refresh, BaseListBean<ClientChannel> channels);

    void onLoadFailed(boolean refresh, String msg);
}
