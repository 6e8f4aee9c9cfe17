/*
 * Declares the callbacks a branch KPI setting screen receives: a paged settings list, one detail
 * result, outcome flags and several plain message strings.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingDetailResult;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingInfo;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Implementers must also handle refreshKpiSettingList and onBranchKpiSet, and
 * neither takes arguments.
 */
public interface BranchKpiSettingView extends BaseView {
    void showKpiSettingError(String message);

    /**
     * The success flag arrives with the BaseListBean page, so the implementer can check it before
     * reading the list.
     */
    void showBranchKpiSettingList(boolean success, BaseListBean<BranchKpiSettingInfo> list);

    void refreshKpiSettingList();

    void showKpiSettingResult(boolean success, String message);

    void onBranchKpiSet();

    void showBranchKpiSettingDetail(BranchKpiSettingDetailResult detail);

    void showKpiSettingTip(String message);

    void showKpiSettingMessage(String message);
}
