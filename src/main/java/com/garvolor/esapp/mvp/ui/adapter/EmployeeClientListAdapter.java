/*
 * Binds ClientInfo items to client statistics rows: the contact name, a deal-status badge, an
 * optional company line and a multi-line info block handed to SpanTextView. Blank text fields are
 * replaced by a dash placeholder, and the company line is hidden when it would add nothing.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 员工客户数据列表
 */
public final class EmployeeClientListAdapter extends BaseQuickAdapter<ClientInfo, BaseViewHolder> {

    private final int mainColor;
    private final int orangeColor;

    /**
     * Colours are resolved once here and reused for the status badge on every bind.
     */
    public EmployeeClientListAdapter(List<ClientInfo> list) {
        super(R.layout.layout_client_data_statistics_item, list);
        mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
        orangeColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_fff32b0d);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ClientInfo item) {
        String status;
        // A null or whitespace-only contact name shows as "--".
        helper.setText(R.id.tv_client_name, item.getContacts_name() == null || StringsKt.isBlank(item.getContacts_name()) ? "--" : item.getContacts_name());
        TextView statusTextView = helper.getView(R.id.tv_client_status);
        // The null check lets the row bind even when the layout has no tv_client_status view.
        if (statusTextView != null) {
            // userStatus 1 shows the dealt badge in mainColor; any other value, 0 included, shows
            // the not-dealt badge in orangeColor with its matching background shape.
            if (item.getUserStatus() == 1) {
                status = "已成交";
                statusTextView.setTextColor(mainColor);
                statusTextView.setBackgroundResource(R.drawable.shape_4d97b9ff_radius_16dp);
            } else {
                status = "未成交";
                statusTextView.setTextColor(orangeColor);
                statusTextView.setBackgroundResource(R.drawable.shape_4df32b0d_radius_16dp);
            }
            statusTextView.setText(status);
        }
        TextView tvClientCompany = helper.getView(R.id.tv_client_company);
        // The company line is hidden when the name is blank or equals the contact name, e.g. both
        // "A"; the text is still set while the line is hidden.
        boolean companyIsNull = item.getName() == null || StringsKt.isBlank(item.getName()) || Objects.equals(item.getName(), item.getContacts_name());
        tvClientCompany.setVisibility(companyIsNull ? View.GONE : View.VISIBLE);
        tvClientCompany.setText(item.getName());
        SpanTextView infoTextView = helper.getView(R.id.tv_info);
        // Each label is wrapped in % markers for setSpanText; blank role and phone become "-",
        // intention levels 1/2/3 become high/medium/low with "-" otherwise, iskp 1 is yes and any
        // other value is no, and createTime in seconds is scaled by 1000.
        infoTextView.setSpanText(new StringBuilder()
                .append("%部门职位：%")
                .append(item.getTRoleName() == null || StringsKt.isBlank(item.getTRoleName()) ? "-" : item.getTRoleName())
                .append("\n%手机号码：%")
                .append(item.getContacts_phone() == null || StringsKt.isBlank(item.getContacts_phone()) ? "-" : item.getContacts_phone())
                .append("\n%客户意向度：%")
                .append(item.getIntentionality_status() == 1 ? "高" : item.getIntentionality_status() == 2 ? "中" : item.getIntentionality_status() == 3 ? "低" : "-")
                .append("\n%是否KP：%")
                .append(item.getIskp() == 1 ? "是" : "否")
                .append("\n%添加为客户时间：%")
                .append(TimeUtils.millis2String(item.getCreateTime() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())))
                .toString()
        );
    }
}
