/*
 * Binds one customer statistics row: the contacts name, an optional secondary name, a source
 * label, and an info block. The info block is built line by line in a StringBuilder and handed to
 * the SpanTextView in a single setSpanText call. Its lines depend on the item's transaction
 * status. Status 1 gives deal figures: amount, deal count, follow-ups, time to first deal, owner
 * and last deal time. Any other status gives intent, follow-ups, owner and last follow-up time.
 * Each line is written as %label%value, and lines are separated by newlines.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientDataStatistics;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ClientDataStatisticsListAdapter extends BaseQuickAdapter<ClientDataStatistics, BaseViewHolder> {

    public ClientDataStatisticsListAdapter(List<ClientDataStatistics> list) {
        super(R.layout.layout_client_data_statistics_item, list);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, ClientDataStatistics item) {
        helper.setText(R.id.tv_client_name, item.getContacts_name());
        TextView tvSubName = helper.getView(R.id.tv_client_sub_name);
        // The secondary name shows only when name is non-null, non-blank and differs from the
        // contacts name. For example, name "Acme" with contacts name "Acme" hides it, and a blank
        // name hides it too.
        tvSubName.setVisibility(!(item.getName() == null || StringsKt.isBlank(item.getName())) && !Intrinsics.areEqual(item.getName(), item.getContacts_name()) ? View.VISIBLE : View.GONE);
        tvSubName.setText(item.getName());
        helper.setText(R.id.tv_customer_level, item.getFrom_type());
        SpanTextView tvInfo = helper.getView(R.id.tv_info);
        StringBuilder sb = new StringBuilder();
        // Only status 1 selects the deal lines; every other value, including 0 or a negative,
        // falls to the intent lines.
        if (item.getTransaction_status() == 1) {
            AppUtils.Utils utils = AppUtils.Companion;
            sb.append("%总成交金额(元)：%" + utils.formatCount(item.getDeal_amounts(), 2));
            sb.append("\n%成交次数：%" + utils.formatCount(item.getDeal_interviews(), 2));
            sb.append("\n%合计跟进(次)：%" + utils.formatCount(item.getCustomer_interviews(), 2));
            // seconds to days, shown as at least 0.1
            sb.append(item.getFirst_deal_times() <= 0 ? "\n%首单成交时长：%-" : "\n%首单成交时长：%" + utils.roundMoney((((float) item.getFirst_deal_times()) / 3600f) / 24f <= 0.1d ? "0.1" : String.valueOf((((float) item.getFirst_deal_times()) / 3600f) / 24f), 1) + (char) 22825);
            sb.append("\n%客户所属：%" + item.getUser_name() + " (" + item.getOrganization_name() + ')');
            // The stored time is in seconds, so it is multiplied by 1000 before formatting as
            // yyyy-MM-dd HH:mm:ss in the device locale; zero or less prints "-".
            sb.append("\n%最后成交时间：%" + (item.getLast_deal_time() <= 0 ? "-" : TimeUtils.millis2String(item.getLast_deal_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))));
        } else {
            sb.append("%意向度：%" + item.getIntentionality_status());
            sb.append("\n%合计跟进(次)：%" + AppUtils.Companion.formatCount(item.getCustomer_interviews(), 2));
            // Unlike the deal lines, a null or blank user name here prints "-" in place of "user
            // (organization)".
            sb.append(item.getUser_name() == null || StringsKt.isBlank(item.getUser_name()) ? "\n%客户所属：%-" : "\n%客户所属：%" + item.getUser_name() + " (" + item.getOrganization_name() + ')');
            // Same seconds-to-millis rule as the deal time: a non-positive value prints "-".
            sb.append("\n%最后跟进时间：%" + (item.getLast_interview_time() <= 0 ? "-" : TimeUtils.millis2String(item.getLast_interview_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))));
        }
        tvInfo.setSpanText(sb.toString());
    }
}
