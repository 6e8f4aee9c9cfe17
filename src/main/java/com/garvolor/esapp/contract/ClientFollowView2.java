/*
 * View callbacks for a paged follow-up list, client tags, an error message and a flagged error
 * state.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ClientFollowView2 extends BaseView {
    void showClientFollowList(boolean refresh, BaseListBean<ClientFollow> follows);
    void showClientTag(ClientTagResult tagResult);
    void showClientFollowError(String errorMsg);
    /**
     * Unlike showClientFollowError, this also takes the boolean flag.
     */
    void showClientFollowState(boolean refresh, String errorState);
}
