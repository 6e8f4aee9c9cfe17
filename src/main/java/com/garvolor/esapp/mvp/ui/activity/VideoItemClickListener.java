package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import androidx.core.d.a;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;

import f.q;

/**
 * Holds no state, so one shared instance is enough. Opens SuperPlayerActivity with the row's play
 * URL and id. Rows whose item is not a ShortVideo do nothing.
 */
final class VideoItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public static final VideoItemClickListener INSTANCE = new VideoItemClickListener();

    @Override
    public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> baseQuickAdapter, View view, int i) {
        Object object = baseQuickAdapter.getItem(i);
        ShortVideo item = object instanceof ShortVideo ? (ShortVideo) object : null;
        if (item != null) {
            com.blankj.utilcode.util.a.n(a.a(q.a("param_detail", item.getLive_url()),
                    q.a("param_id", item.getShort_live_id())),
                    SuperPlayerActivity.class);
        }
    }
}
