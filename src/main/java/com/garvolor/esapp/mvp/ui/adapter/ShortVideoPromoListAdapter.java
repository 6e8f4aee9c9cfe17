/*
 * Binds ShortVideo rows for promotion, showing a cover, a shortened duration, the name, a summary
 * of reposts and reached viewers, and view and like counts. The action button is wired to the
 * child-click listener.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.garvolor.esapp.mvp.ui.livepush.TCUtils;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.util.List;
import kotlin.text.StringsKt;

public final class ShortVideoPromoListAdapter extends BaseQuickAdapter<ShortVideo, BaseViewHolder> {

    public ShortVideoPromoListAdapter(List<ShortVideo> list) {
        super(R.layout.layout_short_video_promo_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideo item) {
        helper.addOnClickListener(R.id.tv_do_one);
        // The cover is sized to 70dp; the mask tells the Kotlin default-argument helper which of
        // the remaining options keep their defaults.
        ImageLoader.loadWithView((ImageView)helper.getView(R.id.iv_article_img), helper.itemView, item.getShare_img(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(70.0f), 0, 2, (Object) null));
        String formattedTime = TCUtils.formattedTime(item.getTime_length());
        // Keeps the text after the first colon, or the whole string when it has no colon.
        helper.setText(R.id.tv_video_duration, StringsKt.substringAfter(formattedTime, ":", formattedTime));
        helper.setText(R.id.tv_content, item.getName());
        // The reached count adds union_num and person_times before formatting, so 3 and 5 give
        // formatCount(8, 2).
        helper.setText(R.id.tv_title, AppUtils.Companion.formatCount(item.getRepost_num(), 2) + "人已推广，浏览获客" + AppUtils.Companion.formatCount(item.getUnion_num() + item.getPerson_times(), 2) + (char) 20154);
        helper.setText(R.id.tv_look_num, AppUtils.Companion.formatCount(item.getPerson_times(), 2));
        helper.setText(R.id.tv_collect_num, AppUtils.Companion.formatCount(item.getLikes_num(), 2));
    }
}
