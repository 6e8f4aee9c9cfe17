/*
 * View callbacks for paged dialing records or an error text, each preceded by the same boolean
 * flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface DialingRecordView2 extends BaseView {
    void showDialingRecords(boolean refresh, BaseListBean<DialingRecord> records);
    void showDialingError(boolean refresh, String errorMsg);
}
