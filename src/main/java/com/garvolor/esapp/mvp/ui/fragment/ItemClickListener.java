/*
 * Opens the client detail screen when a row is tapped, picking which id to send based on the row's
 * lock_type. One shared instance serves every list that uses it.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.ui.activity.ClientVisitDetailActivity;

final class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds no state, so the single instance can be shared by every adapter.
     */
    public static final ItemClickListener INSTANCE = new ItemClickListener();

    ItemClickListener() {
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Object item = baseQuickAdapter.getItem(position);
        // Rows that are not ClientInfo do nothing.
        ClientInfo clientInfo = (ClientInfo) (!(item instanceof ClientInfo) ? null : item);
        if (clientInfo != null) {
            // lock_type 1 sends the visitor id with param_type 0; any other value sends the
            // customer id with param_type 1.
            com.blankj.utilcode.util.ActivityUtils.startActivity(androidx.core.os.BundleKt.bundleOf(
                    kotlin.TuplesKt.to("user_id", clientInfo.getLock_type() != 1 ? clientInfo.getCustomer_id() : clientInfo.getVisitor_id()),
                    kotlin.TuplesKt.to("param_type", clientInfo.getLock_type() != 1 ? 1 : 0)), ClientVisitDetailActivity.class);
        }
    }
}
