/*
 * View callbacks for paged client follow-ups, two message channels, and a failure that carries the
 * same leading boolean flag as the list.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ClientFollowListView extends BaseView {
    void showClientFollows(boolean refresh, BaseListBean<ClientFollow> follows);

    void showClientFollowTip(String message);

    void showClientFollowMessage(String msg);

    void showClientFollowFailure(boolean refresh, String errorMsg);
}
