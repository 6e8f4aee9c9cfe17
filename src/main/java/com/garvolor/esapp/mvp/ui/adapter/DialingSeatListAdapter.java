/*
 * Binds each EmployeeSeat into a selectable seat row: the name in % markers, the organization and
 * any seat number, plus a check icon that mirrors item.isSelected().
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;

import kotlin.text.StringsKt;

import java.util.List;

/**
 * 可选坐席
 */
public final class DialingSeatListAdapter extends BaseQuickAdapter<EmployeeSeat, BaseViewHolder> {

    public DialingSeatListAdapter(List<EmployeeSeat> list) {
        super(R.layout.layout_dialing_seat_list_item, list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, EmployeeSeat item) {
        SpanTextView tvSpan = helper.getView(R.id.tv_name);
        // The /坐席： suffix is dropped when the seat number is null, blank or "0"; seat "12" appends
        // /坐席：12.
        tvSpan.setSpanText("%" + item.getUser_name() + "% · "
                                   + item.getUser_organization()
                                   + (item.getSeat_no() == null || StringsKt.isBlank(item.getSeat_no())
                || TextUtils.equals(item.getSeat_no(), "0") ? "" : "/坐席：" + item.getSeat_no()));

        // Both branches set the icon, so a recycled row never keeps the previous check state. A
        // selection change shows only after the row is rebound.
        helper.setImageResource(R.id.iv_check, item.isSelected() ? R.mipmap.ic_article_input_goods_selected
                                        : R.mipmap.ic_article_input_goods_normal);
    }
}
