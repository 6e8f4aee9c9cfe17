/*
 * Row tap handler shared as one stateless instance: it opens SuperPlayerActivity with the video's
 * live URL under "param_detail" and its id under "param_id". Rows whose item is not a ShortVideo
 * do nothing.
 */
package com.garvolor.esapp.mvp.ui.activity;

import com.blankj.utilcode.util.ActivityUtils;
import android.view.View;

import androidx.core.os.BundleKt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;

import kotlin.TuplesKt;
final class VideoItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * It holds no state, so this single instance can serve every adapter.
     */
    public static final VideoItemClickListener INSTANCE = new VideoItemClickListener();

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Object object = baseQuickAdapter.getItem(i);
        ShortVideo item = object instanceof ShortVideo ? (ShortVideo) object : null;
        if (item != null) {
            ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", item.getLive_url()),
                    TuplesKt.to("param_id", item.getShort_live_id())),
                    SuperPlayerActivity.class);
        }
    }
}
