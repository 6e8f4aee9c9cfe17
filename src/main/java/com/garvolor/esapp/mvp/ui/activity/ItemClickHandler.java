/*
 * Shared item-click listener for BaseQuickAdapter lists: it fetches the clicked row's item and
 * narrows it to an Employee, using null when the item is of any other type.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.mvp.model.bean.Employee;

final class ItemClickHandler implements BaseQuickAdapter.OnItemClickListener {
    /**
     * A single shared instance is enough because the class holds no state.
     */
    public static final ItemClickHandler instance = new ItemClickHandler();

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (!(item instanceof Employee)) {
            item = null;
        }
        Employee employee = (Employee) item;
    }
}
