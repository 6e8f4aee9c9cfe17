/*
 * Binds a ranked list of employee KPI rows, with the rank taken from the adapter position, plus
 * name, completion rate, target and completed amount.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.EmployeeKpi;
import com.garvolor.esapp.utils.AppUtils;

import java.util.List;

public final class BranchKpiListAdapter extends BaseQuickAdapter<EmployeeKpi, BaseViewHolder> {


    public BranchKpiListAdapter(List<EmployeeKpi> list) {
        super(R.layout.layout_branch_kpi_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployeeKpi item) {
        // setGone with true shows the view, so v_top is visible only on the first row.
        helper.setGone(R.id.v_top, helper.getAdapterPosition() == 0);
        // The rank is the position plus 1, so the first row reads "1".
        helper.setText(R.id.tv_kpi_num, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_kpi_branch, item.getName());
        // The rate is a fraction scaled to a whole percent by truncation: 0.876 becomes 87, which
        // goes to formatCount before "%" is appended.
        helper.setText(R.id.tv_kpi_rate, new StringBuilder().append(AppUtils.Companion.formatCount((int) (item.getComplet_rate() * 100), 2)).append('%').toString());
        // Null targets and completed amounts are shown through roundMoney as "0".
        helper.setText(R.id.tv_kpi_target, AppUtils.Companion.roundMoney(item.getTarget_num() == null ? "0" : item.getTarget_num(), 2));
        helper.setText(R.id.tv_kpi_trade_amount, AppUtils.Companion.roundMoney(item.getComplet_target_num() == null ? "0" : item.getComplet_target_num(), 2));
    }
}
