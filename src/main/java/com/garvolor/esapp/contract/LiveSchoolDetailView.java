/*
 * View callbacks for one live school detail bean or an error message.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveSchoolDetail;
import com.alsabex.base.view.BaseView;

public interface LiveSchoolDetailView extends BaseView {
    void showLiveSchoolDetail(LiveSchoolDetail info);
    void showLiveSchoolError(String errorMsg);
}
