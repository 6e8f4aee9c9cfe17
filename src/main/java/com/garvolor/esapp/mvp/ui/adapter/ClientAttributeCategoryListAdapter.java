/*
 * Binds each ClientTalentAttribute to a category row in a list. The name goes to a SpanTextView
 * wrapped in percent markers, and the selection state picks one of two icons. The adapter holds no
 * state of its own, so everything shown comes from the item at bind time.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientTalentAttribute;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;

import java.util.List;

public final class ClientAttributeCategoryListAdapter extends BaseQuickAdapter<ClientTalentAttribute, BaseViewHolder> {
    public ClientAttributeCategoryListAdapter(List<ClientTalentAttribute> list) {
        super(R.layout.online_client_sublist_category_item, list);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    @SuppressLint({"SetTextI18n"})
    protected void convert(BaseViewHolder baseViewHolder, ClientTalentAttribute clientTalentAttribute) {
        View view = baseViewHolder.getView(R.id.lt_name);
        ((SpanTextView) view).setSpanText("%" + clientTalentAttribute.getName() + '%');
        // Selection is read only when the row binds, so after an item's selected flag changes, the
        // row must be rebound before its icon changes.
        baseViewHolder.setImageResource(R.id.iv_status, clientTalentAttribute.isSelected() ? R.mipmap.icon_industry_selected : R.mipmap.icon_industry_unselected);
    }
}
