/*
 * Shows industries in a draggable list, each row with its name and a check icon whose image
 * follows the item's selected flag. The adapter only reads that flag and never changes it.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Industry;

import java.util.List;

public final class IndustryListAdapter extends BaseItemDraggableAdapter<Industry, BaseViewHolder> {
    public IndustryListAdapter(List<Industry> list) {
        super(R.layout.layout_industry_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Industry item) {
        helper.setImageResource(R.id.iv_selected, item.isSelected() ? R.mipmap.ic_article_input_goods_selected : R.mipmap.ic_article_input_goods_normal);
        helper.setText(R.id.tv_industry_name, item.getName());
    }
}
