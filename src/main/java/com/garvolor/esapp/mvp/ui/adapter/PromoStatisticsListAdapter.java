/*
 * Binds PromoStatistics into a reused sales-rank row layout. It shows a rank label, a name and
 * organization line, and six content-type counts, while the date view is hidden. Several view ids
 * carry names from that other layout rather than from what they show here.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.PromoStatistics;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;

import java.util.List;

public final class PromoStatisticsListAdapter extends BaseQuickAdapter<PromoStatistics, BaseViewHolder> {
    
    public PromoStatisticsListAdapter(List<PromoStatistics> list) {
        super(R.layout.layout_dialing_sell_rank_item, list);
    }
    
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, PromoStatistics item) {
        // For example, position 0 shows "排名1", meaning rank 1.
        helper.setText(R.id.tv_rank_num, "排名" + (helper.getAdapterPosition() + 1));
        ((SpanTextView)helper.getView(R.id.tv_rank_name)).setSpanText("%"+item.getUser_name()+"% · "+item.getOrganization_name());
        // The date field is gone because this list has no date. Setting it on every bind keeps
        // recycled rows consistent.
        helper.setGone(R.id.tv_date, false);
        ((SpanTextView) helper.getView(R.id.tv_article_num)).setSpanText("%" + AppUtils.Companion.formatCount(item.getArticle(), 2) + "%\n文章");
        ((SpanTextView) helper.getView(R.id.tv_poster_num)).setSpanText("%" + AppUtils.Companion.formatCount(item.getPoster(), 2) + "%\n海报");
        ((SpanTextView) helper.getView(R.id.tv_product_num)).setSpanText("%" + AppUtils.Companion.formatCount(item.getGoods(), 2) + "%\n商品");
        ((SpanTextView) helper.getView(R.id.tv_avg_follow)).setSpanText("%" + AppUtils.Companion.formatCount(item.getVideo(), 2) + "%\n短视频");
        ((SpanTextView) helper.getView(R.id.tv_done_client_count)).setSpanText("%" + AppUtils.Companion.formatCount(item.getLive(), 2) + "%\n直播");
        ((SpanTextView) helper.getView(R.id.tv_done)).setSpanText("%" + AppUtils.Companion.formatCount(item.getDm(), 2) + "%\n宣传册");
    }
    
}
