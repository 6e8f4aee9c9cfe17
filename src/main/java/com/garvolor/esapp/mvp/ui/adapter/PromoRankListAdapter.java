/*
 * Binds PromoStatistics into a ranked list in which rank comes from the row's adapter position,
 * not from the data. The top three rows show a medal image and an empty number. Lower rows show a
 * zero-padded number with the image hidden, and three SpanTextView cells show repost, customer and
 * read counts.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.PromoStatistics;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;

import java.util.List;

public final class PromoRankListAdapter extends BaseQuickAdapter<PromoStatistics, BaseViewHolder> {
    
    public PromoRankListAdapter(List<PromoStatistics> list) {
        super(R.layout.layout_promo_rank_item, list);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, PromoStatistics item) {
        // Ranks are 1-based, so position 0 is rank 1. Any header counted in adapter positions
        // would shift them.
        int rankNum = helper.getAdapterPosition() + 1;
        ImageView view;
        // The first three ranks show a medal icon instead of a number
        switch (rankNum) {
            case 1:
                helper.setText(R.id.tv_rank_num, "");
                view = (ImageView) helper.getView(R.id.iv_rank_num);
                view.setVisibility(View.VISIBLE);
                view.setImageResource(R.mipmap.ic_score_rank_one);
                break;
            case 2:
                helper.setText(R.id.tv_rank_num, "");
                view = (ImageView) helper.getView(R.id.iv_rank_num);
                view.setVisibility(View.VISIBLE);
                view.setImageResource(R.mipmap.ic_score_rank_two);
                break;
            case 3:
                helper.setText(R.id.tv_rank_num, "");
                view = (ImageView) helper.getView(R.id.iv_rank_num);
                view.setVisibility(View.VISIBLE);
                view.setImageResource(R.mipmap.ic_score_rank_three);
                break;
            default:
                // Two-digit padding turns rank 4 into "04"; ranks from 10 up print as they are,
                // such as "12".
                helper.setText(R.id.tv_rank_num, String.format("%02d", rankNum));
                helper.setVisible(R.id.iv_rank_num, false);
        }
        helper.setText(R.id.tv_rank_name, item.getUser_name());
        helper.setText(R.id.tv_rank_position, item.getOrganization_name());
        ((SpanTextView) helper.getView(R.id.tv_article_num)).setSpanText("%" + AppUtils.Companion.formatCount(item.getRepost_count(), 2) + "%\n推广次数");
        ((SpanTextView) helper.getView(R.id.tv_poster_num)).setSpanText("%" + AppUtils.Companion.formatCount(item.getUnion_count(), 2) + "%\n获客人数");
        ((SpanTextView) helper.getView(R.id.tv_promo_read)).setSpanText("%" + AppUtils.Companion.formatCount(item.getViews_count(), 2) + "%\n推广阅读量");
    }
    
}
