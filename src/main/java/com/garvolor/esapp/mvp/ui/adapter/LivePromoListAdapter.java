/*
 * Binds live plans to promotion rows showing an image, name, a live badge for status 2, an anchor
 * line, start time and a summary of reservation, repost and union counts. Clicks on tv_do_one go
 * to the adapter's child click listener.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class LivePromoListAdapter extends BaseQuickAdapter<LivePlan, BaseViewHolder> {
    public LivePromoListAdapter(List<LivePlan> list) {
        super(R.layout.layout_live_promo_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LivePlan item) {
        helper.addOnClickListener(R.id.tv_do_one);
        // The image is sized from 110dp converted to pixels and tied to the row's item view.
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_article_img), helper.itemView, item.getImg(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(110.0f), 0, 2, null));
        helper.setText(R.id.tv_content, item.getName());
        helper.setVisible(R.id.tv_live_doing, item.getStatus() == 2);
        StringBuilder sb = new StringBuilder();
        sb.append("本场主播：");
        sb.append(item.getUser_name());
        helper.setText(R.id.tv_live_anchor, sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("直播时间：");
        // Seconds times a long 1000 gives milliseconds, so 90 becomes 90000, formatted in the
        // default locale and time zone.
        long plan_start_time = ((long) 1000) * item.getPlan_start_time();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        sb2.append(TimeUtils.millis2String(plan_start_time, simpleDateFormat));
        helper.setText(R.id.tv_live_time, sb2.toString());
        AppUtils.Utils companion = AppUtils.Companion;
        // Each of the three counts goes through AppUtils formatCount with 2, and they are joined
        // by fixed text in the order reserve, repost, union, ending with one fixed character.
        helper.setText(R.id.tv_live_promo, companion.formatCount(item.getReserve_num(), 2) + "人已预约，" + companion.formatCount(item.getRepost_num(), 2) + "人已推广，获客" + companion.formatCount(item.getUnion_num(), 2) + (char) 20154);
    }
}
