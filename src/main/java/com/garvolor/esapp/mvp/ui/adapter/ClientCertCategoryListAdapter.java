/*
 * Binds certification category rows into the dialing-seat row layout, showing each category's name
 * and a check icon that follows its selected state.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCert;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;

import java.util.List;

public final class ClientCertCategoryListAdapter extends BaseQuickAdapter<ClientTalentCert, BaseViewHolder> {

    public ClientCertCategoryListAdapter(List<ClientTalentCert> list) {
        // Reuses the dialing-seat row layout, so the view ids below come from that layout.
        super(R.layout.layout_dialing_seat_list_item, list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ClientTalentCert item) {
        ((SpanTextView) helper.getView(R.id.tv_dialing_seat_type)).setSpanText('%' + item.getName() + '%');
        // Uses the same normal and selected icons as the goods picker; a change in selection shows
        // only after the row is rebound.
        helper.setImageResource(R.id.iv_check, !item.isSelected() ? R.mipmap.ic_article_input_goods_normal : R.mipmap.ic_article_input_goods_selected);
    }
}
