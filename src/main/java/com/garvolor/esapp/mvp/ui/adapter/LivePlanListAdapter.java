/*
 * Binds live plans to rows with an image, description, anchor line, start time and popularity
 * count. A live badge appears only when status is 2. A plat_status of 2 adds an out marker and
 * greys the description and anchor text, using colours read once in the constructor.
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
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class LivePlanListAdapter extends BaseQuickAdapter<LivePlan, BaseViewHolder> {
    private final int darkColor;
    private final int greyColor;

    public LivePlanListAdapter(List<LivePlan> list) {
        super(R.layout.layout_live_plan_item, list);
        this.darkColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff0f0909);
        this.greyColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff808080);
    }

    @Override
    protected void convert(BaseViewHolder helper, LivePlan item) {
        int textColor;
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_live_icon), helper.itemView, item.getImg(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(146.0f), 0, 2, null));
        // Any status other than 2 makes the badge INVISIBLE rather than gone.
        helper.setVisible(R.id.tv_live_doing, item.getStatus() == 2);
        if (item.getPlat_status() == 2) {
            helper.setVisible(R.id.iv_live_out, true);
            textColor = this.greyColor;
            helper.setTextColor(R.id.tv_live_desc, textColor);
        } else {
            helper.setVisible(R.id.iv_live_out, false);
            textColor = this.darkColor;
            helper.setTextColor(R.id.tv_live_desc, textColor);
        }
        // The anchor text takes the same colour as the description, chosen in the branch above.
        helper.setTextColor(R.id.tv_live_anchor, textColor);
        helper.setText(R.id.tv_live_desc, item.getIntroduction());
        StringBuilder sb = new StringBuilder();
        sb.append("本场主播：");
        sb.append(item.getUser_name());
        helper.setText(R.id.tv_live_anchor, sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("直播时间：");
        // Seconds are turned into milliseconds with a long factor, so 90 becomes 90000, then
        // formatted in the default locale and time zone.
        long plan_start_time = ((long) 1000) * item.getPlan_start_time();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        sb2.append(TimeUtils.millis2String(plan_start_time, simpleDateFormat));
        helper.setText(R.id.tv_live_time, sb2.toString());
        // The count is concatenated as is, without formatCount, so 12345 shows as "12345" followed
        // by the fixed label.
        helper.setText(R.id.tv_live_hot, item.getUnion_num() + " 人气");
    }
}
