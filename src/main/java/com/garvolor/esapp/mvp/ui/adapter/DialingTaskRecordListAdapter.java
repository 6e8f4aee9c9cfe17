/*
 * Binds DialingRecord items to task record rows, optionally masking the callee number, and makes
 * two child views click targets.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.garvolor.esapp.utils.PhoneUtilsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class DialingTaskRecordListAdapter extends BaseQuickAdapter<DialingRecord, BaseViewHolder> {

    private final boolean telMaskEnabled;

    public DialingTaskRecordListAdapter(List<DialingRecord> list) {
        super(R.layout.layout_dialing_task_record_item, list);
        List<String> maskingPages = EasyApplication.Companion.getInstance().getUser().getTel_masking_page();
        // Masking is decided once, from whether the current user's tel_masking_page list contains
        // "1"; a null list turns it off, and later changes to the user do not reach this adapter.
        telMaskEnabled = maskingPages != null && maskingPages.contains("1");
    }

    @Override
    protected void convert(BaseViewHolder helper, DialingRecord item) {
        // Taps on these two views go to the adapter's item-child click listener rather than to the
        // row click.
        helper.addOnClickListener(R.id.tv_call_record, R.id.tv_task_call);
        String telB = item.getTel_b();
        // A null number stays null even with masking on; call_time is in seconds and is multiplied
        // by 1000L in long arithmetic, so 60 becomes 60000 ms.
        helper.setText(R.id.tv_task_phone, telMaskEnabled ? (telB != null ? PhoneUtilsKt.toSecretPhone(telB) : null) : telB)
                .setText(R.id.tv_task_name, item.getName())
                .setText(R.id.tv_task_time, TimeUtils.millis2String(item.getCall_time() * 1000L, new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())))
                .setText(R.id.tv_task_company, item.getCompany_name());
    }
}
