/*
 * Binds each DialingSeatRank into a ranking row that reuses the sell-rank layout. A row shows the
 * rank, name and department, an optional task-completion rate, and six figures: calls out,
 * connected calls, connect rate, customers added, talk minutes and clue count. Counts go through
 * AppUtils.formatCount with 2 as its second argument.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.DialingSeatRank;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;

import java.util.List;

/**
 * 拨打坐席 排名
 */
public final class DialingSeatRankListAdapter extends BaseQuickAdapter<DialingSeatRank, BaseViewHolder> {

    public DialingSeatRankListAdapter(List<DialingSeatRank> list) {
        super(R.layout.layout_dialing_sell_rank_item, list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, DialingSeatRank item) {
        // The rank is the adapter position plus one with no header adjustment, so position 0 shows
        // 排名1.
        helper.setText(R.id.tv_rank_num, "排名" + (helper.getAdapterPosition() + 1));
        SpanTextView tvSpan = helper.getView(R.id.tv_rank_name);
        tvSpan.setSpanText("%" + item.getUser_name() + "% · " + item.getUser_department());

        TextView rate = helper.getView(R.id.tv_avg_equipment);
        // A zero or negative total_task_day hides the rate with GONE, so no completion rate is
        // shown when there are no task days.
        if (item.getTotal_task_day() <= 0) {
            rate.setVisibility(View.GONE);

        } else {
            rate.setVisibility(View.VISIBLE);
            rate.setText("任务完成率：" + item.getTask_finished_rate_avg() + "%");
        }

        SpanTextView tvGoodsNumMoney = helper.getView(R.id.tv_goods_num_money);
        tvGoodsNumMoney.setSpanText("%" + AppUtils.Companion.formatCount(item.getTotal_call(), 2) + "%\n呼出次数");

        SpanTextView tvDealMoney = helper.getView(R.id.tv_deal_money);
        tvDealMoney.setSpanText("%" + AppUtils.Companion.formatCount(item.getTotal_connect_num(), 2) + "%\n接通次数");

        SpanTextView tvDealNum = helper.getView(R.id.tv_deal_num);
        // The rate text itself ends in %, so this view switches its marker to # to wrap "45%" as
        // one span. The rate is multiplied by 100 and cast to int, which truncates: 0.456 gives
        // 45.
        tvDealNum.setSeparator("#");
        tvDealNum.setSpanText("#" + (int) (item.getConnect_rate() * 100) + "%#\n接通率");

        SpanTextView tvFollow = helper.getView(R.id.tv_avg_follow);
        tvFollow.setSpanText("%" + AppUtils.Companion.formatCount(item.getTotal_customer(), 2) + "%\n添加客户数");

        SpanTextView tvDone = helper.getView(R.id.tv_done);
        // total_call_time is divided by 60 to fit the minutes label.
        tvDone.setSpanText("%" + AppUtils.Companion.formatCount(item.getTotal_call_time() / 60, 2) + "%\n通话时长(分钟)");

        // 线索数量
        SpanTextView tvDoneClientCount = helper.getView(R.id.tv_done_client_count);
        tvDoneClientCount.setSpanText("%" + AppUtils.Companion.formatCount(item.getTotal_clue(), 2) + "%\n线索数量");

    }

}
