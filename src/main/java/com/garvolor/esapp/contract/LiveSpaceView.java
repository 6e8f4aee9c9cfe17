/*
 * View callbacks for paged live space history entries or an error, each led by the same boolean
 * flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveSpaceHistory;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface LiveSpaceView extends BaseView {
    void showLiveSpaces(boolean refresh, BaseListBean<LiveSpaceHistory> spaces);
    void showLiveSpaceError(boolean refresh, String errorMsg);
}
