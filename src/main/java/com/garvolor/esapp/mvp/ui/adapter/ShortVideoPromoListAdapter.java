package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.x;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.garvolor.esapp.mvp.ui.livepush.TCUtils;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.util.List;

public final class ShortVideoPromoListAdapter extends BaseQuickAdapter<ShortVideo, BaseViewHolder> {

    public ShortVideoPromoListAdapter(List<ShortVideo> list) {
        super(R.layout.layout_short_video_promo_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideo item) {
        // Taps on tv_do_one go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_do_one);
        ImageLoader.loadWithView((ImageView)helper.getView(R.id.iv_article_img), helper.itemView, item.getShare_img(), ImageOptions.Companion.ofSizeDefault$default(ImageOptions.COMPANION, x.a(70.0f), 0, 2, (Object) null));
        String formattedTime = TCUtils.formattedTime(item.getTime_length());
        helper.setText(R.id.tv_video_duration, f.g0.h_2.T(formattedTime, ":", null, 2, null));
        helper.setText(2131297357, item.getName());
        // The reach count adds union_num and person_times before formatting, so 30 and 120 are
        // shown as one figure for 150. The repost count is formatted separately.
        helper.setText(2131297860, AppUtils.COMPANION.formatCount(item.getRepost_num(), 2) + "人已推广，浏览获客" + AppUtils.COMPANION.formatCount(item.getUnion_num() + item.getPerson_times(), 2) + (char) 20154);
        helper.setText(2131297608, AppUtils.COMPANION.formatCount(item.getPerson_times(), 2));
        helper.setText(R.id.tv_collect_num, AppUtils.COMPANION.formatCount(item.getLikes_num(), 2));
    }
}
