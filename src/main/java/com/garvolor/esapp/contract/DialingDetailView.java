package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. The history list arrives as a BaseListBean without a success flag.
 */
public interface DialingDetailView extends View2 {
    void showDialingError(String message);

    void showDialingTip(String message);

    void showDialingHistory(BaseListBean<DialingRecord> list);

    void showDialingDetail(Dialing dialing);
}
