/*
 * View callbacks: a paged ClientInfo list with a refresh flag, a ClientVisitTrack list without
 * one, and four error callbacks for clients, tags, remarks and tracks, of which only the client
 * error takes a refresh flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientVisitTrack;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ClientListView extends BaseView {
    void showClientList(boolean refresh, BaseListBean<ClientInfo> clients);
    void showTrackList(BaseListBean<ClientVisitTrack> values);
    void showClientError(boolean refresh, String msg);
    void showTagError(String msg);
    void showRemarkError(String msg);
    void showTrackError(String msg);
}
