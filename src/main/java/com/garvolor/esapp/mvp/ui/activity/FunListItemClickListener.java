/*
 * Single shared, stateless tap handler for list items. On a tap it fetches the adapter item at
 * that position and casts it to Employee, or gets null when it is another type.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.mvp.model.bean.Employee;

final class FunListItemClickListener implements BaseQuickAdapter.OnItemClickListener {
   public static final FunListItemClickListener INSTANCE = new FunListItemClickListener();

   @Override
   public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      Object item = adapter.getItem(position);
      Employee employee = item instanceof Employee ? (Employee) item : null;
   }
}
