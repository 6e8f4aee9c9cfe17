/*
 * Binds each selectable service item to an item_list_18 row with a checkbox icon and the service
 * name.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.GoodsService;

import java.util.List;

/**
 * 选择商品-服务项目适配器
 */
public final class GoodsServiceListAdapter extends BaseQuickAdapter<GoodsService, BaseViewHolder> {

  public GoodsServiceListAdapter(List<GoodsService> list) {
    super(R.layout.item_list_18, list);
  }

  @Override protected void convert(BaseViewHolder helper, GoodsService item) {
    // The icon is recomputed from the item's selected flag on every bind, so a changed flag shows
    // only after the row is rebound.
    helper.setImageResource(R.id.checkbox, item.isSelected() ?
        R.mipmap.ic_checkbox_selected : R.mipmap.ic_checkbox_normal);

    helper.setText(R.id.service_name, item.getName());
  }
}
