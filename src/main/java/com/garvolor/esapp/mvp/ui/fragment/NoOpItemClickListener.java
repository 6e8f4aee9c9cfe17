/*
 * One shared item-click listener with an empty handler; the KPI fragment registers INSTANCE on its
 * adapter when it first sets up the list.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

// Clicks on list items are ignored.
final class NoOpItemClickListener implements BaseQuickAdapter.OnItemClickListener {
   public static final NoOpItemClickListener INSTANCE = new NoOpItemClickListener();

   @Override
   public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
   }
}
