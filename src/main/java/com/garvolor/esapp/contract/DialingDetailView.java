package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. The history list arrives as a BaseListBean without a success flag.
 */
public interface DialingDetailView extends BaseView {
    void showDialingError(String message);

    void showDialingTip(String message);

    void showDialingHistory(BaseListBean<DialingRecord> list);

    void showDialingDetail(Dialing dialing);
}
