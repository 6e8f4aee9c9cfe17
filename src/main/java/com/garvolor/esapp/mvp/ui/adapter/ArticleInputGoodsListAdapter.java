/*
 * Binds goods rows for a picker: thumbnail, name, item code, price and a selection check icon.
 * Goods with plat_status 2 are drawn as unavailable, with a marker shown, a gray name and a faded
 * price.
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

public final class ArticleInputGoodsListAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    /**
     * Both colors are resolved once through the application instance when the adapter is built,
     * not on each bind.
     */
    private final int colorDark = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff0f0909);

    private final int colorGray = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff808080);


    public ArticleInputGoodsListAdapter(List<Goods> list) {
        super(R.layout.layout_article_input_goods_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        // The image is requested at 70dp. The mask value 2 makes ofSize$default use its default
        // for the second size argument, so the passed 0 is ignored.
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_goods_icon), helper.itemView, item.getImg(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(70.0f), 0, 2, null));
        float applyAlpha;
        // Both branches set the marker, text color and alpha, so a recycled row never keeps the
        // previous item's state.
        if (item.getPlat_status() == 2) {
            helper.setVisible(R.id.iv_goods_out, true);
            helper.setTextColor(R.id.tv_goods_desc, colorGray);
            // Only the price view is faded to 40% opacity; the name is dimmed by color instead.
            applyAlpha = 0.400000006f;
        } else {
            helper.setVisible(R.id.iv_goods_out, false);
            helper.setTextColor(R.id.tv_goods_desc, colorDark);
            applyAlpha = 1.0f;
        }
        helper.setAlpha(R.id.tv_goods_price, applyAlpha);
        helper.setText(R.id.tv_goods_desc, item.getName());
        helper.setText(R.id.tv_code, new StringBuilder().append("货号：").append(item.getCode()).toString());
        helper.setText(R.id.tv_goods_price, item.getPriceYuan());
        // The check icon follows isSelected; toggling selection needs a rebind of the row to show
        // the change.
        helper.setImageResource(R.id.iv_goods_check, !item.isSelected() ? R.mipmap.ic_article_input_goods_normal : R.mipmap.ic_article_input_goods_selected);
    }


}
