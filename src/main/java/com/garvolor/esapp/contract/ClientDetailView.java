/*
 * View callbacks for a client's details, a single follow-up and KPI categories, plus several
 * String message and error channels.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.alsabex.base.view.BaseView;

import java.util.List;

/**
 * Extends BaseView and takes model beans such as ClientInfo and ClientFollow, not loose fields.
 */
public interface ClientDetailView extends BaseView {

    void showClientInfo(ClientInfo clientInfo);

    void showClientError(String errText);

    /**
     * Takes no arguments, so the saved follow-up itself is not delivered here.
     */
    void onFollowUpSaved();

    void showClientName(String message);

    void showClientFollow(ClientFollow clientFollow);

    /**
     * A plain List, with no paging wrapper.
     */
    void showKpiCategories(List<KpiCategory> Kpis);

    void showClientMessage(String message);

    void showClientTip(String msgtip);
}
