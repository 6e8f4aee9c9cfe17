/*
 * A stateless click handler shared through INSTANCE. It reads the clicked adapter item and, when
 * that item is a MessageCenterGroup, starts MessageNoticeSystemListActivity with the group's type
 * under "param_type". A null item or one of another type does nothing.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.View;

import androidx.core.os.BundleKt;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.mvp.model.bean.MessageCenterGroup;
import com.garvolor.esapp.mvp.ui.activity.MessageNoticeSystemListActivity;

import kotlin.TuplesKt;

final class OnGroupItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public static final OnGroupItemClickListener INSTANCE = new OnGroupItemClickListener();

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        // This check turns a null or foreign item into null, so the cast below cannot fail.
        if (!(item instanceof MessageCenterGroup)) {
            item = null;
        }

        MessageCenterGroup group = (MessageCenterGroup)item;
        if(group != null) {
            ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_type", group.getGroup_type())), MessageNoticeSystemListActivity.class);
        }
    }
}
