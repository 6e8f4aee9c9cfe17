/*
 * Binds one employee's chat statistics to an item_list_29 row: a rank taken from the row position,
 * the name with the organization, and seven stat cells. Each cell holds a value and a label in a
 * SpanTextView. Counts go through formatCount with 2, the reply share goes through formatNumber,
 * and the average first-reply time is parsed and worded here.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.WxContactRank;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.StringUtils;

import kotlin.text.StringsKt;

import java.util.List;

/**
 * 员工聊天排行统计列表
 */
public final class WxContactRankListAdapter extends BaseQuickAdapter<WxContactRank, BaseViewHolder> {

  public WxContactRankListAdapter(List<WxContactRank> list) {
    super(R.layout.item_list_29, list);
  }

  @SuppressLint("SetTextI18n")
  @Override protected void convert(BaseViewHolder helper, WxContactRank item) {
    // Header rows are subtracted so the first data row ranks 1; for example, with one header,
    // adapter position 1 gives rank 1.
    helper.setText(R.id.rank_index, "排名" + (helper.getAdapterPosition() - getHeaderLayoutCount() + 1));

    SpanTextView name = helper.getView(R.id.user_name);
    name.setSpanText("%" + item.getUser_name() + "% · " + item.getOrganization_name());

    SpanTextView stat_1 = helper.getView(R.id.stat_1);
    stat_1.setSpanText("%" + AppUtils.Companion.formatCount(item.getNew_contact_cnt(), 2) + "%\n新增客户数");

    SpanTextView stat_2 = helper.getView(R.id.stat_2);
    stat_2.setSpanText("%" + AppUtils.Companion.formatCount(item.getNew_apply_cnt(), 2) + "%\n发起申请客户数");

    SpanTextView stat_3 = helper.getView(R.id.stat_3);
    stat_3.setSpanText("%" + AppUtils.Companion.formatCount(item.getChat_cnt(), 2) + "%\n与客户聊天总数");

    SpanTextView stat_4 = helper.getView(R.id.stat_4);
    stat_4.setSpanText("%" + AppUtils.Companion.formatCount(item.getMessage_cnt(), 2) + "%\n发消息数");

    SpanTextView stat_5 = helper.getView(R.id.stat_5);
    // Uses "#" as the marker here because the text itself carries a literal "%" after the number.
    stat_5.setSeparator("#");
    stat_5.setSpanText("#" + StringUtils.formatNumber(item.getReply_percentage()) + "%#\n已回复聊天占比");

    String temp = item.getAvg_reply_time();
    // A null or non-numeric avg_reply_time counts as 0.
    float val = temp != null ?
        (StringsKt.toFloatOrNull(temp) != null ? StringsKt.toFloatOrNull(temp) : 0) : 0;
    SpanTextView stat_6 = helper.getView(R.id.stat_6);
    // Values strictly between 0 and 1 read as less than a minute; other values are truncated to
    // whole minutes, so "3.7" shows 3 and 0 shows 0.
    stat_6.setSpanText(val > 0 && val < 1 ?
        "%%%小于一分钟%\n平均首次回复时长" : "%" + (int) val + "%%分钟%\n平均首次回复时长");

    SpanTextView stat_7 = helper.getView(R.id.stat_7);
    stat_7.setSpanText("%" + AppUtils.Companion.formatCount(item.getNegative_feedback_cnt(), 2) + "%\n删除/拉黑人数");
  }
}
