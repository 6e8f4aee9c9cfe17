/*
 * Binds each of a client's patents to an item_list_1 row. The row shows the name, a three-line
 * block with the patent number, type and application date, and an expense-detail switch that
 * appears only when the patent has expense details.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientPatent;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * 客户的专利
 */
public final class ClientPatentListAdapter extends BaseQuickAdapter<ClientPatent, BaseViewHolder> {

  public ClientPatentListAdapter(List<ClientPatent> list) {
    super(R.layout.item_list_1, list);
  }

  @SuppressLint("SetTextI18n")
  @Override protected void convert(BaseViewHolder helper, ClientPatent item) {
    // Taps on the switch go to the adapter's child-click listener, not to the row click.
    helper.addOnClickListener(R.id.expense_detail_switch);
    helper.setText(R.id.item_name, item.getName());
    SpanTextView spanTextView = helper.getView(R.id.patent_info);
    // The application time is in seconds, so it is multiplied by 1000 before formatting; a value
    // of 0 or less prints "-" instead of a date.
    spanTextView.setSpanText("%专利号："
        + "%" + item.getPatent_num()
        + "\n%专利类型："
        + "%" + item.getPatentTypeText()
        + "\n%申请时间："
        + "%" + (item.getApply_time() > 0 ?
        TimeUtils.millis2String(item.getApply_time() * 1000, new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault())) : "-"));
    Collection<?> expenseDetail = item.getExpense_detail();
    helper.setGone(R.id.expense_detail_switch, !(expenseDetail == null || expenseDetail.isEmpty()));
  }
}
