/*
 * View callbacks for paged DialingRecord results; the list callback and its error callback each
 * carry a refresh flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface DialingRecordView extends BaseView {
    void showRecordList(boolean refresh, BaseListBean<DialingRecord> dialingRecords);
    void showRecordError(boolean refresh, String msg);
}
