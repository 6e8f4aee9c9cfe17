/*
 * Ranks EmployeeKpi items by adapter position and shows the name, organisation, completion rate,
 * target and completed amount in each row.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.EmployeeKpi;
import com.garvolor.esapp.utils.AppUtils;

import java.util.List;

/**
 * 员工业绩排行适配器
 */
public final class EmployeeKpiListAdapter extends BaseQuickAdapter<EmployeeKpi, BaseViewHolder> {
    public EmployeeKpiListAdapter(List<EmployeeKpi> list) {
        super(R.layout.layout_employee_kpi_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployeeKpi item) {
        // v_top is visible only on the first row, and the rank is position + 1. A user_status of 2
        // appends "(离)"; otherwise an uneffect_type of 1 appends "(换)". The rate multiplies
        // complet_rate by 100 and truncates it, e.g. 0.456 gives 45 before formatCount, and a null
        // target amount is passed as "0".
        helper.setGone(R.id.v_top, helper.getAdapterPosition() == 0)
                .setText(R.id.tv_kpi_num, String.valueOf(helper.getAdapterPosition() + 1))
                .setText(R.id.tv_kpi_name, item.getName() +
                        (item.getUser_status() == 2 ? "(离)" : item.getUneffect_type() == 1 ? "(换)" : ""))
                .setText(R.id.tv_kpi_branch, item.getOrganization_name())
                .setText(R.id.tv_kpi_rate, AppUtils.Companion.formatCount((int) (item.getComplet_rate() * 100), 2) + "%")
                .setText(R.id.tv_kpi_target, AppUtils.Companion.roundMoney(item.getTarget_num() == null ? "0" : item.getTarget_num(), 2))
                .setText(R.id.tv_kpi_complete, AppUtils.Companion.roundMoney(item.getComplet_target_num() == null ? "0" : item.getComplet_target_num(), 2));
    }
}
