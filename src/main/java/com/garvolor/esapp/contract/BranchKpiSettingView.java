package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingDetailResult;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingInfo;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. Implementers must also handle refreshKpiSettingList and clearKpiSettingInput, and
 * neither takes arguments.
 */
public interface BranchKpiSettingView extends View2 {
    void showKpiSettingError(String message);

    void showBranchKpiSettingList(boolean success, BaseListBean<BranchKpiSettingInfo> list);

    void refreshKpiSettingList();

    void showKpiSettingResult(boolean success, String message);

    void clearKpiSettingInput();

    /**
     * The detail arrives as one BranchKpiSettingDetailResult, separate from the paged list.
     */
    void showBranchKpiSettingDetail(BranchKpiSettingDetailResult detail);

    void showKpiSettingTip(String message);

    void showKpiSettingMessage(String message);
}
