/*
 * Binds a selectable goods list in which each row shows the image, name, item code, price, and a
 * check icon that follows the item's selected flag. Only the check icon is registered for child
 * clicks. convert only reads isSelected, so changing the flag and rebinding the row is left to the
 * click handler.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.util.List;

/**
 * 商品列表 适配器
 */
public final class GoodsListAdapter
        extends BaseQuickAdapter<Goods, BaseViewHolder> {

    private final int grayColor;
    private final int darkColor;

    public GoodsListAdapter(List<Goods> list) {
        super(R.layout.layout_goods_item, list);
        this.darkColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff0f0909);
        this.grayColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff808080);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Goods item) {
        baseViewHolder.addOnClickListener(R.id.iv_goods_check);
        ImageLoader.loadWithView((ImageView) baseViewHolder.getView(R.id.iv_goods_icon),
                baseViewHolder.itemView,
                item.getImg(),
                ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(80.0f), 0, 2, null));
        float alpha;
        // Plat status 2 greys the name, shows iv_goods_out and drops the price opacity to 0.4.
        // Every other value resets all three, which recycled rows need.
        if (item.getPlat_status() == 2) {
            baseViewHolder.setVisible(R.id.iv_goods_out, true);
            baseViewHolder.setTextColor(R.id.tv_goods_desc, grayColor);
            alpha = 0.4f;
        } else {
            baseViewHolder.setVisible(R.id.iv_goods_out, false);
            baseViewHolder.setTextColor(R.id.tv_goods_desc, darkColor);
            alpha = 1f;
        }
        baseViewHolder.setAlpha(R.id.tv_goods_price, alpha);
        baseViewHolder.setText(R.id.tv_goods_desc, item.getName());
        baseViewHolder.setText(R.id.tv_code, "货号：" + item.getCode());
        baseViewHolder.setText(R.id.tv_goods_price, item.getPriceYuan());
        // The icon is set from isSelected on every bind, so a changed flag shows only after the
        // row is rebound.
        baseViewHolder.setImageResource(R.id.iv_goods_check, item.isSelected() ?
                R.mipmap.ic_goods_selected :
                R.mipmap.ic_goods_normal);
    }
}
