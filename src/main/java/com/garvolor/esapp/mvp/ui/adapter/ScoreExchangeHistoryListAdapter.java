/*
 * Binds the points exchange history: each row shows the object type and name, a minute-precision
 * time, and a signed point amount colored by direction. The two colors are resolved once from
 * application resources in the constructor, which needs the application instance to exist when the
 * adapter is built.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.ScoreExchangeHistory;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ScoreExchangeHistoryListAdapter extends BaseQuickAdapter<ScoreExchangeHistory, BaseViewHolder> {
    
    /**
     * This is the text color for rows with type 1.
     */
    private final int positiveColor;
    /**
     * This is the text color for every other type.
     */
    private final int negativeColor;
    
    public ScoreExchangeHistoryListAdapter(List<ScoreExchangeHistory> list) {
        super(R.layout.layout_score_exchange_history_item, list);
        positiveColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff6dd400);
        negativeColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_fff32b0d);
    }
    
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ScoreExchangeHistory item) {
        helper.setText(R.id.tv_history_title, item.getObject_type() + " " + item.getObject_name());
        // created_at is in seconds and is scaled to milliseconds, then formatted as year-month-day
        // hour:minute in the device locale.
        helper.setText(R.id.tv_history_time, TimeUtils.millis2String(item.getCreated_at() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
        TextView view = (TextView) helper.getView(R.id.tv_history_score);
        // Only type 1 is a gain. For example, type 2 with 50 points shows "-50" in the negative
        // color, and type 1 shows "+50". The sign is added here, so getPoints is treated as a
        // magnitude.
        if (item.getType() == 1) {
            view.setTextColor(positiveColor);
            view.setText("+" + item.getPoints());
        } else {
            view.setTextColor(negativeColor);
            view.setText("-" + item.getPoints());
        }
    }
    
}
