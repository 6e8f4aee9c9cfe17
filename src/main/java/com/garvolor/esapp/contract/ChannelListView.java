package com.garvolor.esapp.contract;

import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.View2;
import com.garvolor.esapp.mvp.model.bean.ClientChannel;

/**
 * Channel pages arrive with a first-page flag; failures carry the same flag.
 */
public interface ChannelListView extends View2 {
    void onChannelsLoaded(boolean refresh, BaseListBean<ClientChannel> channels);

    void onLoadFailed(boolean refresh, String msg);
}
