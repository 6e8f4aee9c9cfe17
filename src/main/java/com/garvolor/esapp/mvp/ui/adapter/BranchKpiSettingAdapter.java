/*
 * Binds branch KPI setting rows: the branch name with its member count, the branch target and the
 * total already assigned to members, and a drill-down arrow. Taps on tv_target_setting are
 * reported as child clicks.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSetting;
import com.garvolor.esapp.utils.AppUtils;

import java.util.List;

public final class BranchKpiSettingAdapter extends BaseQuickAdapter<BranchKpiSetting, BaseViewHolder> {
    public BranchKpiSettingAdapter(List<BranchKpiSetting> list) {
        super(R.layout.layout_branch_kpi_setting_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BranchKpiSetting item) {
        helper.addOnClickListener(R.id.tv_target_setting);
        // Appends the member count in parentheses, so a branch with 5 users reads "name (5)".
        helper.setText(R.id.tv_branch_name, new StringBuilder().append(item.getName()).append(" (").append(item.getUser_num()).append(')').toString());
        // Both numbers go through formatCount with 2 before joining into one line.
        helper.setText(R.id.tv_branch_target, new StringBuilder().append("部门目标：").append(AppUtils.Companion.formatCount(item.getTarget_num(), 2)).append("   成员已设置目标：").append(AppUtils.Companion.formatCount(item.getAssigned_num(), 2)).toString());
        // The arrow is shown only when children_num is above zero, which marks branches that have
        // sub-branches.
        helper.setGone(R.id.iv_arrow, item.getChildren_num() > 0);
    }
}
