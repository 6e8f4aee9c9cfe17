package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveSchoolDetail;
import com.alsabex.base.view.View2;

/**
 * Detail arrives as a whole bean. Errors arrive as text only.
 */
public interface LiveSchoolDetailView extends View2 {
    void showLiveSchoolDetail(LiveSchoolDetail info);
    void showLiveSchoolError(String errorMsg);
}
