/*
 * Item-click handler set on the customer list adapter; it takes the clicked item as an Employee
 * when it is one and as null otherwise.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.mvp.model.bean.Employee;

final class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final ItemClickListener INSTANCE = new ItemClickListener();

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Object item = adapter.getItem(position);
        Employee employee = (Employee) (item instanceof com.garvolor.esapp.mvp.model.bean.Employee ? item : null);
    }
}
