/*
 * Binds each DialingSellRank into a sales ranking row on the same layout as the seat ranking. A
 * row shows the rank, name and department, connect rate, calls out, new customers, follow-ups with
 * customer_face_follow_num in brackets, average follow-ups per deal, deal count and deal amount.
 * Counts use AppUtils.formatCount, and the two string amounts use AppUtils.roundMoney, both with 2
 * as second argument.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.DialingSellRank;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;

import java.util.List;

/**
 * 拨打销售 排名
 */
public final class DialingSellRankListAdapter extends BaseQuickAdapter<DialingSellRank, BaseViewHolder> {

    public DialingSellRankListAdapter(List<DialingSellRank> list) {
        super(R.layout.layout_dialing_sell_rank_item, list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, DialingSellRank item) {
        // Header views are subtracted, so with one header the first data row, at adapter position
        // 1, shows 排名1.
        helper.setText(R.id.tv_rank_num, "排名" + (helper.getAdapterPosition() - getHeaderLayoutCount() + 1));
        SpanTextView tvSpan = helper.getView(R.id.tv_rank_name);
        tvSpan.setSpanText("%" + item.getUser_name() + "% · " + item.getUser_department());

        // The rate is multiplied by 100 and cast to int, which truncates: 0.456 becomes 45.6 and
        // then 45.
        helper.setText(R.id.tv_avg_equipment, "接通率：" + (int) (item.getConnect_rate() * 100) + "%");

        SpanTextView tvGoodsNumMoney = helper.getView(R.id.tv_goods_num_money);
        tvGoodsNumMoney.setSpanText("%" + AppUtils.Companion.formatCount(item.getTotal_call(), 2) + "%\n呼出次数");

        SpanTextView tvFollow = helper.getView(R.id.tv_deal_money);
        tvFollow.setSpanText("%" + AppUtils.Companion.formatCount(item.getTotal_customer(), 2) + "%\n新增客户（人）");

        SpanTextView tvDealNum = helper.getView(R.id.tv_deal_num);
        // The face-follow count sits in brackets inside the same span as the follow count.
        tvDealNum.setSpanText("%" + AppUtils.Companion.formatCount(item.getCustomer_follow_num(), 2) + " (" + AppUtils.Companion.formatCount(item.getCustomer_face_follow_num(), 2) + ")%\n添加跟进（次）");

        SpanTextView tvDealAmountAvg = helper.getView(R.id.tv_avg_follow);
        // A null average falls back to "0" before roundMoney, so the row still shows a figure.
        tvDealAmountAvg.setSpanText("%" + AppUtils.Companion.roundMoney(item.getCustomer_deal_follow_avg() == null ? "0" : item.getCustomer_deal_follow_avg(), 2) + "次%\n平均跟进·成交");

        // 成交客户数
        SpanTextView tvDoneClientCount = helper.getView(R.id.tv_done_client_count);
        tvDoneClientCount.setSpanText("%" + AppUtils.Companion.formatCount(item.getCustomer_deal_num(), 2) + "%\n成交客户（笔）");

        SpanTextView tvSellGoodsCount = helper.getView(R.id.tv_done);

        // A null deal amount falls back to "0" the same way before rounding.
        tvSellGoodsCount.setSpanText("%" + AppUtils.Companion.roundMoney(item.getCustomer_deal_money() == null ? "0" : item.getCustomer_deal_money(), 2)
                                             + "%\n成交金额（元）");

    }
}
