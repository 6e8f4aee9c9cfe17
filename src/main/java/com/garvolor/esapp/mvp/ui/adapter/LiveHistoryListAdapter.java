/*
 * Binds past live plans to rows with an image, description, anchor line, start time, and either a
 * popularity count or a cancelled label. A plat_status of 2 shows an out marker and greys the
 * description and anchor text; any other value uses the dark colour. Both colours are read once in
 * the constructor.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class LiveHistoryListAdapter extends BaseQuickAdapter<LivePlan, BaseViewHolder> {
    private final int darkColor;
    private final int greyColor;

    public LiveHistoryListAdapter(List<LivePlan> list) {
        super(R.layout.layout_live_history_item, list);
        this.darkColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff0f0909);
        this.greyColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff808080);
    }

    @Override
    protected void convert(BaseViewHolder helper, LivePlan item) {
        int textColor;
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_live_icon), helper.itemView, item.getImg(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(146.0f), 0, 2, null));
        // cancelled starts true and is cleared below unless status is 5; a status of 5 replaces
        // the popularity text with a fixed label.
        boolean cancelled = true;
        // A live_type of 2 shows the tv_secret marker; otherwise the marker is INVISIBLE and keeps
        // its space.
        helper.setVisible(R.id.tv_secret, item.getLive_type() == 2);
        if (item.getPlat_status() == 2) {
            helper.setVisible(R.id.iv_live_out, true);
            textColor = this.greyColor;
            helper.setTextColor(R.id.tv_live_desc, textColor);
        } else {
            helper.setVisible(R.id.iv_live_out, false);
            textColor = this.darkColor;
            helper.setTextColor(R.id.tv_live_desc, textColor);
        }
        helper.setTextColor(R.id.tv_live_anchor, textColor);
        helper.setText(R.id.tv_live_desc, item.getIntroduction());
        StringBuilder sb = new StringBuilder();
        sb.append("本场主播：");
        sb.append(item.getUser_name());
        helper.setText(R.id.tv_live_anchor, sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("直播时间：");
        // The start time is in seconds. Multiplying by a long 1000 gives milliseconds in long
        // arithmetic, so 90 becomes 90000.
        long plan_start_time = ((long) 1000) * item.getPlan_start_time();
        // The time is formatted to the minute in the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        sb2.append(TimeUtils.millis2String(plan_start_time, simpleDateFormat));
        helper.setText(R.id.tv_live_time, sb2.toString());
        if (item.getStatus() != 5) {
            cancelled = false;
        }
        // Popularity goes through AppUtils formatCount with 2, whereas LivePlanListAdapter prints
        // the raw count.
        helper.setText(R.id.tv_live_hot, cancelled ? "已取消" : AppUtils.Companion.formatCount(item.getUnion_num(), 2) + " 人气");
    }
}
