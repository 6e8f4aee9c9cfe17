/*
 * A single shared, stateless click handler for poster rows. On a tap it calls
 * WxAuthDialog.showIfNeeded with the top activity. Only when that call returns true, and the
 * tapped item is a Poster, does it open PosterDetailActivity with the poster's identifiers in a
 * Bundle.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.garvolor.esapp.mvp.ui.activity.PosterDetailActivity;
import com.garvolor.esapp.mvp.ui.dialog.WxAuthDialog;

import kotlin.TuplesKt;

final class PosterItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds no per-adapter state, so this one instance can serve every nested poster list.
     */
    public static final PosterItemClickListener INSTANCE = new PosterItemClickListener();

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        if (WxAuthDialog.Companion.showIfNeeded(ActivityUtils.getTopActivity())) {
            Object obj = baseQuickAdapter.getItem(pos);
            // An item of any other type, or a null item, ends the tap without any navigation.
            Poster item = ((obj instanceof Poster) ? (Poster) obj : null);

            if (item != null) {
                // The keys param_type, param_id and param_item carry ismanager, poster_id and
                // manager_poster_id, in that order.
                Bundle param = BundleKt.bundleOf(
                        TuplesKt.to("param_type", item.getIsmanager()),
                        TuplesKt.to("param_id", item.getPoster_id()),
                        TuplesKt.to("param_item", item.getManager_poster_id())
                );
                ActivityUtils.startActivity(param, PosterDetailActivity.class);
            }
        }
    }
}
