/*
 * View callbacks for paged ClientFollow results; the list callback and its error callback both
 * carry a refresh flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ClientFollowView extends BaseView {
    void showFollowList(boolean refresh, BaseListBean<ClientFollow> follows);
    void showFollowError(boolean refresh, String msg);
}
