/*
 * Binds goods for promotion in one of two modes set by showCheck. With it on, each row shows a
 * check icon that follows isSelected, and tv_do_one is hidden. With it off, the check icon is gone
 * and tv_do_one is shown; tv_do_one is registered for child clicks in both modes. Counts are
 * formatted with AppUtils.formatCount and the price with formatMoney.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.util.List;

/**
 * 商品推广列表适配器
 * <p>显示可选和不可选两种模式
 */
public final class GoodsPromoListAdapter
        extends BaseQuickAdapter<Goods, BaseViewHolder> {

    private boolean showCheck = false;

    public GoodsPromoListAdapter(List<Goods> list, boolean showCheck) {
        super(R.layout.layout_goods_promo_list_item, list);
        this.showCheck = showCheck;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Goods item) {
        baseViewHolder.addOnClickListener(R.id.tv_do_one);
        ImageView ivCheck = baseViewHolder.getView(R.id.iv_goods_check);
        // GONE removes the check icon from the layout. tv_do_one is hidden with setVisible, which
        // only makes it invisible and keeps its space.
        ivCheck.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        ivCheck.setImageResource(item.isSelected() ?
                R.mipmap.ic_article_input_goods_selected :
                R.mipmap.ic_article_input_goods_normal);
        ImageLoader.loadWithView((ImageView) baseViewHolder.getView(R.id.iv_article_img),
                baseViewHolder.itemView,
                item.getImg(),
                ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(70.0f), 0, 2, null));

        AppUtils.Utils utils = AppUtils.Companion;
        String priceS = item.getPrice();
        // A null price becomes an empty string before it is formatted.
        if (priceS == null) {
            priceS = "";
        }
        baseViewHolder.setText(R.id.tv_goods_price, utils.formatMoney(priceS, "", true));
        baseViewHolder.setText(R.id.tv_goods_promo_desc,
                utils.formatCount(item.getRepost_num(), 2) + "人已推广，" +
                        "浏览获客" + utils.formatCount(item.getUnion_num() + item.getVisit_num(), 2) + "人");
        baseViewHolder.setText(R.id.tv_visit,
                utils.formatCount(item.getVisit_num(), 2));
        baseViewHolder.setText(R.id.tv_goods_name, item.getName());
        baseViewHolder.setVisible(R.id.tv_do_one, !showCheck);
    }

    /**
     * This only updates the field. Rows already on screen keep the old mode until the caller
     * notifies the adapter.
     */
    public final void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }
}
