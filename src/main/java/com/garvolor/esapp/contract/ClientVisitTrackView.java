/*
 * View callbacks for paged client visit tracks and a result message, both keyed by a boolean named
 * more, not refresh.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientVisitTrack;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ClientVisitTrackView extends BaseView {
    void showVisitTracks(boolean more, BaseListBean<ClientVisitTrack> clientVisitTracks);
    void showVisitTrackResult(boolean more, String message);
}
