/*
 * Shows one KPI setting per row: a period label, the share of sub-branches that have set a target,
 * and the target number.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.CompanyKpiSetting;
import com.garvolor.esapp.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 公司绩效列表适配器
 */
public final class CompanyKpiSettingAdapter extends BaseQuickAdapter<CompanyKpiSetting, BaseViewHolder> {

    public CompanyKpiSettingAdapter(List<CompanyKpiSetting> list) {
        super(R.layout.layout_company_kpi_setting_item, list);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, CompanyKpiSetting item) {
        // A positive target time, in seconds scaled to milliseconds, shows only its month as MM月;
        // a time of 0 or less falls back to the title.
        helper.setText(R.id.tv_branch_name, item.getTarget_time() > 0 ? TimeUtils.millis2String(item.getTarget_time() * 1000, new SimpleDateFormat("MM月", Locale.getDefault())) : item.getTitle());

        TextView tvTargetSetting = (TextView) helper.getView(R.id.tv_target_setting);
        AppUtils.Utils companion = AppUtils.Companion;
        // The rate is a fraction; it is multiplied by 100 and truncated by the int cast, so 0.756
        // becomes 75 before formatCount.
        tvTargetSetting.setText("下级部门已设置：" + companion.formatCount((int) (item.getSet_complet_rate() * 100), 2) + "%");
        // A rate under 1 gets the grey background, and a rate of 1 or more gets the main one.
        tvTargetSetting.setBackgroundResource(item.getSet_complet_rate() < 1 ? R.drawable.shape_ffe6e6e6_radius_4dp : R.drawable.shape_main_radius_4dp);

        helper.setText(R.id.tv_branch_target, companion.formatCount(item.getTarget_num(), 2));
    }
}
