/*
 * Binds DialingRecord items to employee dialing rows: the callee number, a connection badge, the
 * call time, a duration line and a recording button whose icon reflects the recording's state.
 * Only ib_dial_play is registered for child clicks, so the hosting screen decides what a tap on
 * any of its icons does.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.garvolor.esapp.utils.AppUtils;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 员工拨号表
 */
public final class EmployeeDialingListAdapter extends BaseQuickAdapter<DialingRecord, BaseViewHolder> {

    private final int orangeColor;
    private final int mainColor;
    /**
     * Padding in pixels used only around the play icon; 10dp is converted once for the device
     * density.
     */
    private final int paddingPx;

    public EmployeeDialingListAdapter(List<DialingRecord> list) {
        super(R.layout.layout_employee_dialing_item, list);
        orangeColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_fff32b0d);
        mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
        paddingPx = SizeUtils.dp2px(10.0F);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, DialingRecord item) {
        // Registered on every bind, even when the button ends up invisible.
        helper.addOnClickListener(R.id.ib_dial_play);
        helper.setText(R.id.tv_dialing_phone, item.getTel_b());

        TextView dialStatusTextView = helper.getView(R.id.tv_dial_status);
        // Status 3 shows a connected badge in mainColor and 4 a not-connected badge in
        // orangeColor; other values hide the badge with INVISIBLE, so it still takes layout space.
        switch (item.getStatus()) {
            case 3:
                dialStatusTextView.setVisibility(View.VISIBLE);
                dialStatusTextView.setBackgroundResource(R.drawable.shape_stroke_main_1dp_radius_4dp);
                dialStatusTextView.setTextColor(mainColor);
                dialStatusTextView.setText("已接通");
                break;
            case 4:
                dialStatusTextView.setVisibility(View.VISIBLE);
                dialStatusTextView.setBackgroundResource(R.drawable.shape_stroke_fff32b0d_1dp_radius_4dp);
                dialStatusTextView.setTextColor(orangeColor);
                dialStatusTextView.setText("未接通");
                break;
            default:
                dialStatusTextView.setVisibility(View.INVISIBLE);
                break;
        }

        // Falls back to create_time when call_time is zero or negative, e.g. call_time 0 and
        // create_time 120 format 120000 ms; both values are seconds.
        helper.setText(R.id.tv_dialing_time, TimeUtils.millis2String((item.getCall_time() <= 0 ? item.getCreate_time() : item.getCall_time()) * 1000, new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())));
        // call_num is the value passed to formatClock and shown after the call-time label.
        helper.setText(R.id.tv_dial_duration, "通话时间：" + AppUtils.Companion.formatClock(item.getCall_num()));

        ImageButton playImageButton = helper.getView(R.id.ib_dial_play);
        // Branch order matters: an expired recording (voice_expire_status 2) gets the invalid icon
        // before record_download is checked; download states 1 and 3 then pick the create and fail
        // icons, and state 2 shows play only with a non-blank record_url. Each visible branch sets
        // its own padding, so a recycled row does not keep the play icon's padding. For example,
        // status 3 with expire 1, download 2 and a blank url falls through to the hidden case.
        if (item.getStatus() == 3 && item.getVoice_expire_status() == 2) {
            playImageButton.setVisibility(View.VISIBLE);
            playImageButton.setPadding(0, 0, 0, 0);
            playImageButton.setImageResource(R.mipmap.ic_dial_record_invalid);
        } else if (item.getStatus() == 3 && item.getRecord_download() == 1) {
            playImageButton.setVisibility(View.VISIBLE);
            playImageButton.setPadding(0, 0, 0, 0);
            playImageButton.setImageResource(R.mipmap.ic_dial_record_create);
        } else if (item.getStatus() == 3 && item.getRecord_download() == 3) {
            playImageButton.setVisibility(View.VISIBLE);
            playImageButton.setPadding(0, 0, 0, 0);
            playImageButton.setImageResource(R.mipmap.ic_dial_record_fail);
        } else if (item.getStatus() == 3 && item.getRecord_download() == 2 && item.getRecord_url() != null && !StringsKt.isBlank(item.getRecord_url())) {
            playImageButton.setVisibility(View.VISIBLE);
            playImageButton.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            playImageButton.setImageResource(R.mipmap.ic_dial_record_play);
        } else {
            playImageButton.setVisibility(View.INVISIBLE);
        }
    }
}
