/*
 * Renders each talent certificate as one block of labelled lines in a span text view, plus an
 * optional remaining-time line below it. Segments are marked off with % signs in the strings
 * passed to setSpanText. A null or blank name shows as "-", and so does a time of 0 or less. When
 * the industry given at construction has template type 2, three more lines about the linked
 * company and its start and end times are appended after the certificate lines.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfo;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 人才证书列表适配器
 */
public final class ClientTalentCertListAdapter extends BaseQuickAdapter<ClientTalentCertInfo, BaseViewHolder> {
    /**
     * May be null, in which case only the three certificate lines are built.
     */
    private Industry industry;

    public ClientTalentCertListAdapter(Industry industry, List<ClientTalentCertInfo> list) {
        super(R.layout.layout_client_talent_cert_item, list);
        this.industry = industry;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientTalentCertInfo item) {
        SpanTextView tvCertInfo = (SpanTextView) helper.getView(R.id.tv_cert_info);
        StringBuilder str = new StringBuilder();

        // A null or blank name becomes "-", so the label never ends with an empty value.
        str.append("%证书类型：%" + ((isNullOrBlank(item.getNameString()) ? "-" : item.getNameString())));

        // Times are treated as seconds and multiplied by 1000 for millis2String, then shown as
        // yyyy-MM-dd; a value of 0 or less prints "-" instead of a date near the epoch.
        str.append("%\n证书生效时间：%" + (item.getStart_time() > 0 ? TimeUtils.millis2String(item.getStart_time() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) : "-"));
        str.append(
                "%\n证书到期时间：%" + (item.getEnd_time() > 0 ? TimeUtils.millis2String(item.getEnd_time() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) : "-")
        );

        // The extra block depends on both a non-null industry and a template type of exactly 2;
        // any other type shows only the certificate lines.
        if (industry != null && industry.getTemplate_type() == 2) {
            str.append("\n%挂靠公司名称：%" + (isNullOrBlank(item.getJoin_company_name()) ? "-" : item.getJoin_company_name()));
            str.append("%\n挂靠开始时间：%" + (item.getJoin_start_time() > 0 ? TimeUtils.millis2String(item.getJoin_start_time() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) : "-"));
            str.append(
                    "%\n挂靠结束时间：%" + (item.getJoin_end_time() > 0 ? TimeUtils.millis2String(item.getJoin_end_time() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) : "-")
            );
        }

        tvCertInfo.setSpanText(str.toString());
        SpanTextView tvCertTime = (SpanTextView) helper.getView(R.id.tv_cert_time);
        // Visibility is set in both branches so a recycled row never keeps the previous item's
        // remaining-time line.
        if (isNullOrBlank(item.getLess_time_str())) {
            tvCertTime.setVisibility(View.GONE);
        } else {
            tvCertTime.setVisibility(View.VISIBLE);
            tvCertTime.setSpanText("%证书到期时间：%" + item.getLess_time_str() + "  %后到期%");
        }
    }

    // 为空或仅包含空白字符
    private static boolean isNullOrBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        // Empty text skips the loop and counts as blank. isSpaceChar is checked as well because
        // isWhitespace rejects no-break spaces such as U+00A0, so text made only of those still
        // counts as blank.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }
}
