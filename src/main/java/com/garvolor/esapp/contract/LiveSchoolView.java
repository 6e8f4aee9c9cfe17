/*
 * View callbacks for paged live schools or a message, both taking the same leading boolean flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveSchool;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface LiveSchoolView extends BaseView {
    void showLiveSchools(boolean refresh, BaseListBean<LiveSchool> schools);
    void showLiveSchoolMessage(boolean refresh, String msg);
}
