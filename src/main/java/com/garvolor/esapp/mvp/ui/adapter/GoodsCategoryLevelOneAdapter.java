/*
 * Shows first-level goods shop categories, one GoodsShopCategory per row of
 * layout_goods_category_level_one_item.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.content.res.Resources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;

import java.util.List;

/**
 * 商品一级分类
 */
public final class GoodsCategoryLevelOneAdapter extends BaseQuickAdapter<GoodsShopCategory, BaseViewHolder> {

    public GoodsCategoryLevelOneAdapter(List<GoodsShopCategory> list) {
        super(R.layout.layout_goods_category_level_one_item, list);
        Resources res = EasyApplication.Companion.getInstance().getResources();
        if (res != null) {
            res.getColor(R.color.color_ff0f0909);
        }
        res = EasyApplication.Companion.getInstance().getResources();
        if (res != null) {
            res.getColor(R.color.color_main);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsShopCategory item) {
        // The name is the only field bound, so a row shows no selection or expand state of its
        // own.
        baseViewHolder.setText(R.id.tv_category, item.getName());
    }
}
