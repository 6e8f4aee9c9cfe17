/*
 * Fills spec rows for GoodsSkuPlat with the same label rules as GoodsSpecSkuAdapter. The numeric
 * price is turned into a string and passed through AppUtils.centsToYuan with an empty second
 * argument before it is shown. The stock and price cells are registered for child clicks.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.GoodsSkuPlat;
import com.garvolor.esapp.utils.AppUtils;

import kotlin.text.StringsKt;

import java.util.List;

/**
 * 商品规格 适配器
 */
public final class GoodsSpecSkuAdapter2
        extends BaseQuickAdapter<GoodsSkuPlat, BaseViewHolder> {

    public GoodsSpecSkuAdapter2(List<GoodsSkuPlat> list) {
        super(R.layout.layout_goods_spec_item2, list);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsSkuPlat item) {
        baseViewHolder.addOnClickListener(R.id.tv_spec_stock, R.id.tv_spec_price);
        baseViewHolder.setText(R.id.tv_spec, describeSku(item));
        baseViewHolder.setText(R.id.tv_spec_stock, String.valueOf(item.getCount()));
        // String.valueOf turns the numeric price into the string argument that centsToYuan is
        // called with here.
        baseViewHolder.setText(R.id.tv_spec_price,
                AppUtils.Companion.centsToYuan(String.valueOf(item.getPrice()), ""));
    }

    /**
     * When colour and size are both non-empty, it returns them joined as colour-size. Otherwise a
     * non-blank colour wins, then the size, and a null result becomes "".
     */
    public final String describeSku(GoodsSkuPlat sku) {
        if ((sku.getColor() != null && sku.getColor().length() > 0) &&
                (sku.getSize() != null && sku.getSize().length() > 0)) {
            return sku.getColor() + "-" + sku.getSize();
        }
        String content;
        String color = sku.getColor();
        if (color == null || StringsKt.isBlank(color)) {
            color = sku.getSize();
        } else {
            color = sku.getColor();
        }
        if (color == null) {
            content = "";
        } else {
            content = color;
        }
        return content;
    }
}
