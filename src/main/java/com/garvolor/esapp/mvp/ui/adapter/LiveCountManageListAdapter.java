/*
 * Lists employees with their total, used and free live counts, each converted with String.valueOf.
 * Clicks on the option button go to the adapter's child click listener.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Employee;

import java.util.List;

public final class LiveCountManageListAdapter extends BaseQuickAdapter<Employee, BaseViewHolder> {
    public LiveCountManageListAdapter(List<Employee> list) {
        super(R.layout.layout_live_count_manage_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Employee item) {
        helper.addOnClickListener(R.id.tv_option);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_done_allot, String.valueOf(item.getLive_total()));
        helper.setText(R.id.tv_done_use, String.valueOf(item.getLive_use()));
        helper.setText(R.id.tv_done_balance, String.valueOf(item.getFree_live_num()));
        // Only status 1 shows the option button; any other status makes it INVISIBLE, so the row
        // keeps its space.
        helper.setVisible(R.id.tv_option, item.getStatus() == 1);
    }
}
