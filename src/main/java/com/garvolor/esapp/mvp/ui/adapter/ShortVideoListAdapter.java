/*
 * Binds ShortVideo rows with a cover image, a shortened duration, a title and description colored
 * by platform status, a pinned marker, a publish date, and formatted view and like counts. Both
 * text colors are read once from application resources in the constructor. Only the option icon is
 * wired to the child-click listener.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.garvolor.esapp.mvp.ui.livepush.TCUtils;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import kotlin.text.StringsKt;

public final class ShortVideoListAdapter extends BaseQuickAdapter<ShortVideo, BaseViewHolder> {

    private final int normalTextColor;
    private final int outTextColor;

    public ShortVideoListAdapter(List<ShortVideo> list) {
        super(R.layout.layout_short_video_list_item, list);
        this.normalTextColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff0f0909);
        this.outTextColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff808080);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void convert(BaseViewHolder helper, ShortVideo item) {
        helper.addOnClickListener(R.id.iv_opt);
        helper.setGone(R.id.v_top_diver, helper.getAdapterPosition() == 0);
        ImageLoader.loadWithView((ImageView)helper.getView(R.id.iv_video_icon), helper.itemView, item.getShare_img(), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(130.0f), 0, R.mipmap.ic_goods_manage_default, 2, (Object) null));
        String formattedTime = TCUtils.formattedTime(item.getTime_length());
        // Drops everything up to the first colon, or keeps the whole string when there is none;
        // for example, "01:02:03" becomes "02:03".
        helper.setText(R.id.tv_video_duration, StringsKt.substringAfter(formattedTime, ":", formattedTime));
        // Starts from the normal color so a recycled row loses the grey left by an earlier
        // status-2 item.
        int color = this.normalTextColor;
        // Status 2 shows the out marker and greys both the title and the description.
        if (item.getPlat_status() == 2) {
            helper.setVisible(R.id.iv_short_video_out, true);
            helper.setTextColor(R.id.tv_video_title, this.outTextColor);
            color = this.outTextColor;
        } else {
            helper.setVisible(R.id.iv_short_video_out, false);
            helper.setTextColor(R.id.tv_video_title, this.normalTextColor);
        }
        helper.setTextColor(R.id.tv_video_desc, color);
        if (item.is_top() == 1) {
            helper.setGone(R.id.tv_top, true);
            // Pinned items get leading whitespace in the title while the top tag is visible.
            helper.setText(R.id.tv_video_title, "　　 " + item.getName());
        } else {
            helper.setGone(R.id.tv_top, false);
            helper.setText(R.id.tv_video_title, item.getName());
        }
        helper.setText(R.id.tv_video_desc, item.getIntroduction());
        // getTime is multiplied by 1000, so it is taken as seconds: 86400 becomes 86400000 ms,
        // shown as "1970-01-02" in a UTC time zone. A new formatter is built on each bind.
        helper.setText(R.id.tv_video_time, TimeUtils.millis2String(item.getTime() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
        helper.setText(R.id.tv_look_num, AppUtils.Companion.formatCount(item.getPerson_times(), 2));
        helper.setText(R.id.tv_like_num, AppUtils.Companion.formatCount(item.getLikes_num(), 2));
    }
}
