/*
 * Opens the client visit detail screen when a follow-record row is tapped, passing the row's
 * customer id as "user_id" and a fixed "tab_index" of 3; it holds no state, so the single shared
 * INSTANCE serves any adapter it is attached to.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.ui.activity.ClientVisitDetailActivity;

final class ClientFollowItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public static final ClientFollowItemClickListener INSTANCE = new ClientFollowItemClickListener();

    ClientFollowItemClickListener() {
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        // A null item, or one that is not a ClientFollow, becomes null and the tap is ignored.
        ClientFollow follow = (ClientFollow) (item instanceof ClientFollow ? item : null);
        if (follow != null) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("user_id", follow.getCustomer_id()),
                    kotlin.TuplesKt.to("tab_index", 3)), ClientVisitDetailActivity.class);
        }

    }
}
