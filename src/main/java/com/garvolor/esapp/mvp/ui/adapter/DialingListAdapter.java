/*
 * Binds each Dialing item to a row of a dialing list. A row shows a contact number (masked per the
 * user's settings) with its call count, a tag line, a call-state label, the name and company, and
 * a call button that is enabled only when a number exists. Three child views report taps, and a
 * selected item gets an outlined background. The masking flag is read once in the constructor.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.PhoneUtilsKt;

import kotlin.text.StringsKt;

import java.util.List;

public final class DialingListAdapter extends BaseQuickAdapter<Dialing, BaseViewHolder> {

    public DialingListAdapter(List<Dialing> list) {
        super(R.layout.layout_dialing_item, list);
        // Masking is on only if tel_masking_page contains "1", and a null list means off. The flag
        // is read once, so later setting changes need a new adapter.
        List<String> maskingPages = EasyApplication.Companion.getInstance().getUser().getTel_masking_page();
        maskPhone = maskingPages != null ? maskingPages.contains("1") : false;  // 是否号码脱敏
    }

    private final boolean maskPhone;

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, Dialing item) {
        // Call, follow and add-client taps are reported through the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.tv_dial_call,
                                  R.id.tv_dial_follow,
                                  R.id.tv_dial_add_client);
        // The background follows item.isSelected(), so a selection change shows only after the row
        // is rebound.
        helper.setBackgroundRes(R.id.ll_content,
                                item.isSelected() ? R.drawable.shape_ffffffff_stroke_ffa6c3ff_1dp_radius_5dp
                                        : R.drawable.shape_ffffffff_radius_5dp);

        // 联系电话
        String tel = maskPhone
                ? (item.getTel() != null ? PhoneUtilsKt.toSecretPhone(item.getTel()) : null)
                : item.getTel();
        // A positive call count is appended in brackets; a count of 3 appends " (3)", and zero or
        // less appends nothing. A null number becomes an empty string, so only the count part can
        // remain.
        helper.setText(R.id.tv_content, (tel != null ? tel : "") + (item.getCall_count() > 0 ? " (" + item.getCall_count() + ")" : ""));

        TextView tvTag = helper.getView(R.id.tv_dial_tag);
        // from_type 4 appends /二次分配 to tags 3 and 4. With any other tag it becomes the whole text,
        // and without it the tag view is GONE.
        switch (item.getCall_tag()) {
            case 3:
                // 需重播
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText("需重播" + (item.getFrom_type() == 4 ? "/二次分配" : ""));
                break;

            case 4:
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText("标记无效" + (item.getFrom_type() == 4 ? "/二次分配" : ""));
                break;

            default:
                // 无特殊标记
                // 是否分配二次线索
                if (item.getFrom_type() == 4) {
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText("二次分配");
                } else {
                    tvTag.setVisibility(View.GONE);
                }

                break;
        }

        // 接通状态
        String isCallOn;
        // Values outside 1 to 4 set an empty label rather than leaving a recycled row's text in
        // place.
        switch (item.is_call_on()) {
            case 1:
                isCallOn = "未拨打";
                break;
            case 2:
                isCallOn = "已接通";
                break;
            case 3:
                isCallOn = "未接通";
                break;
            case 4:
                isCallOn = "已拨打";
                break;
            default:
                isCallOn = "";
                break;
        }
        helper.setText(R.id.tv_dial_status, isCallOn);

        SpanTextView tvSpan = helper.getView(R.id.tv_span);

        tvSpan.setSpanText("%" + item.getName() + "%  " + item.getCompany_name());

        // 是否可拨打
        helper.setEnabled(R.id.tv_dial_call, !(item.getTel() == null || StringsKt.isBlank(item.getTel())));
    }
}
