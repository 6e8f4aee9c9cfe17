/*
 * Binds each DialingRecord into a numbered follow-up record row. A row shows a running number, the
 * number from tel_b (masked per the user's settings), a connected or not-connected badge, the seat
 * operator's name, the call time, the duration and a recording button. The constructor reads two
 * colours, a 10dp padding and the masking flag once for all rows. Only the play button is
 * registered as a child click, and its icon comes from status, voice_expire_status and
 * record_download, checked in a fixed order.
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
import com.garvolor.esapp.utils.PhoneUtilsKt;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 跟进记录表
 */
public final class DialingRecordListAdapter extends BaseQuickAdapter<DialingRecord, BaseViewHolder> {

    /**
     * BaseQuickAdapter inflates this layout for each row, and the given list becomes the adapter's
     * data.
     */
    public DialingRecordListAdapter(List<DialingRecord> list) {
        super(R.layout.layout_dialing_record_item, list);

        // Both colours are resolved once here, not on each bind.
        redColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_fff32b0d);
        mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);

        // The padding in pixels is applied only around the playable icon.
        paddingPx = SizeUtils.dp2px(10.0F);
        // Masking is on only when tel_masking_page contains "1", and null means off. The flag is
        // fixed for this adapter's lifetime.
        List<String> maskingPages = EasyApplication.Companion.getInstance().getUser().getTel_masking_page();
        maskPhone = maskingPages != null ? maskingPages.contains("1") : false;  // 是否号码脱敏
    }

    private final int redColor;
    private final int mainColor;
    private final boolean maskPhone;
    private final int paddingPx;

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, DialingRecord item) {
        // Play-button taps go to the adapter's item-child click listener and are registered again
        // on each bind of a recycled holder.
        helper.addOnClickListener(R.id.ib_dial_play);

        // Numbering is the raw adapter position plus one, so the first row reads 1. No header
        // count is subtracted.
        helper.setText(R.id.tv_dial_record_num, String.valueOf(helper.getAdapterPosition() + 1));

        // 联系电话
        String tel = maskPhone
                ? (item.getTel_b() != null ? PhoneUtilsKt.toSecretPhone(item.getTel_b()) : null)
                : item.getTel_b();
        helper.setText(R.id.tv_content, tel);

        TextView status = helper.getView(R.id.tv_dial_status);
        // Cases 3 and 4 each reset visibility, background, colour and text, so a recycled holder
        // cannot show the previous row's badge.
        switch (item.getStatus()) {
            case 3: {
                // 已接通
                status.setVisibility(View.VISIBLE);
                status.setBackgroundResource(R.drawable.shape_stroke_main_1dp_radius_4dp);
                status.setTextColor(mainColor);
                status.setText("已接通");
                break;
            }
            case 4: {
                status.setVisibility(View.VISIBLE);
                status.setBackgroundResource(R.drawable.shape_stroke_fff32b0d_1dp_radius_4dp);
                status.setTextColor(redColor);
                status.setText("未接通");
                break;
            }
            default:
                status.setVisibility(View.INVISIBLE); // 占位显示
                break;
        }

        // 员工坐席名字
        helper.setText(R.id.tv_span,
                       item.getUser_name() == null || StringsKt.isBlank(item.getUser_name()) ? ""
                               : "坐席人员：" + item.getUser_name());

        // call_time × 1000 treats the stored value as seconds; 60 gives 60000 ms. A fresh
        // SimpleDateFormat in the default locale prints month-day hour:minute.
        String record_time = TimeUtils.millis2String(item.getCall_time() * 1000,
                                  new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()));
        helper.setText(R.id.tv_call_time, record_time);

        // 通话时长
        helper.setText(R.id.tv_dial_duration, "通话时间：" + AppUtils.Companion.formatClock(item.getCall_num()));

        ImageButton ibDialPlay = helper.getView(R.id.ib_dial_play);

        // An expired recording is checked first, so it shows the invalid icon even when
        // record_download is 2. Each visible case needs status 3.
        if (item.getStatus() == 3 && item.getVoice_expire_status() == 2) {
            // 录音失效
            ibDialPlay.setVisibility(View.VISIBLE);
            // Status icons use zero padding, which clears the extra padding a recycled play row
            // may still carry.
            ibDialPlay.setPadding(0, 0, 0, 0);
            ibDialPlay.setImageResource(R.mipmap.ic_dial_record_invalid);

        } else if (item.getStatus() == 3 && item.getRecord_download() == 1) {
            // 录音生成中
            ibDialPlay.setVisibility(View.VISIBLE);
            ibDialPlay.setPadding(0, 0, 0, 0);
            ibDialPlay.setImageResource(R.mipmap.ic_dial_record_create);

        } else if (item.getStatus() == 3 && item.getRecord_download() == 3) {
            // 录音创建失败
            ibDialPlay.setVisibility(View.VISIBLE);
            ibDialPlay.setPadding(0, 0, 0, 0);
            ibDialPlay.setImageResource(R.mipmap.ic_dial_record_fail);

        } else if (item.getStatus() == 3 && item.getRecord_download() == 2) {
            // A finished recording with a null or blank URL hides the button and keeps its space.
            if (item.getRecord_url() == null || StringsKt.isBlank(item.getRecord_url())) {
                ibDialPlay.setVisibility(View.INVISIBLE);

            } else {
                // 可播放
                ibDialPlay.setVisibility(View.VISIBLE);
                // Only the playable icon gets the 10dp padding on every side.
                ibDialPlay.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
                ibDialPlay.setImageResource(R.mipmap.ic_dial_record_play);

            }
        } else {
            // All remaining cases, such as status 4, hide the button with INVISIBLE so the row
            // keeps its width.
            ibDialPlay.setVisibility(View.INVISIBLE);

        }
    }

}
