/*
 * Binds points-shop goods into rows with a cover, title, optional end time, points cost and stock,
 * and an exchange button. The button is a child-click target handled by the hosting screen, and
 * its background is chosen from the item's exchangeable flag.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ScoreGoods;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ScoreShopListAdapter extends BaseQuickAdapter<ScoreGoods, BaseViewHolder> {
    
    public ScoreShopListAdapter(List<ScoreGoods> list) {
        super(R.layout.layout_score_shop_item, list);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, ScoreGoods item) {
        // The click target is registered whatever the exchangeable value is, so any check on it
        // must happen in the listener.
        helper.addOnClickListener(R.id.tv_shop_exchange);
        // The cover is requested at 84dp converted to pixels, and the load is tied to the row's
        // itemView.
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_cover), helper.itemView, item.getImage(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(84f), 0, 2, null));
        helper.setText(R.id.tv_shop_title, item.getName());
        
        // A deadline of 0 means the item never expires
        if (item.getDeadline() == 0) {
            // setVisible(false) keeps the view's space in the layout instead of removing it.
            helper.setVisible(R.id.tv_shop_time, false);
        } else {
            helper.setVisible(R.id.tv_shop_time, true);
            // The deadline is in seconds and is scaled to milliseconds. It is shown after the
            // label for end time, formatted as year-month-day hour:minute.
            helper.setText(R.id.tv_shop_time, "结束时间：" + TimeUtils.millis2String(item.getDeadline() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
        }
        
        ((SpanTextView) helper.getView(R.id.tv_shop_points)).setSpanText("%积分：" + item.getTarget_points() + "%   库存：" + item.getStock_num());
        // An exchangeable value of 1 selects one rounded background. Any other value, such as 0,
        // selects the second one.
        helper.setBackgroundRes(R.id.tv_shop_exchange, item.getExchangeable() == 1 ? R.drawable.shape_fff32b0d_radius_12dp : R.drawable.shape_ffe6e6e6_radius_12dp);
    }
    
}
