/*
 * Binds the goods management list. Each row shows the image with a default placeholder, a pinned
 * marker, the name, the current price, and the market price struck through when it is higher. It
 * also shows either the sales count or a distribution label, and the stock. Only iv_opt is wired
 * for child clicks. The stock figure depends on EasyApplication's isAgent flag at bind time, so
 * the same item can show different numbers.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * 商品管理 适配器
 */
public final class GoodsManageListAdapter
        extends BaseQuickAdapter<Goods, BaseViewHolder> {

    private final int grayColor;
    private final int darkColor;

    public GoodsManageListAdapter(List<Goods> list) {
        super(R.layout.layout_goods_manage_item, list);
        darkColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff0f0909);
        grayColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff808080);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Goods item) {
        baseViewHolder.addOnClickListener(R.id.iv_opt);
        // tv_tip_top is shown only for the row at adapter position 0, so the tip appears once
        // above the first item.
        baseViewHolder.setGone(R.id.tv_tip_top, baseViewHolder.getAdapterPosition() == 0);
        ImageLoader.loadWithView((ImageView) baseViewHolder.getView(R.id.iv_goods_icon),
                baseViewHolder.itemView,
                item.getImg(),
                ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(95.0f),
                        0, R.mipmap.ic_goods_manage_default, 2, null));
        float alpha;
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
        String goodsName;
        // A top flag of 1 shows tv_top and puts two ideographic spaces and one normal space before
        // the name, leaving room at the start of the text. Any other value hides tv_top and uses
        // the plain name.
        if (item.getIsTop() == 1) {
            baseViewHolder.setGone(R.id.tv_top, true);
            goodsName = "\u3000\u3000 " + item.getName();
        } else {
            baseViewHolder.setGone(R.id.tv_top, false);
            goodsName = item.getName();
        }
        baseViewHolder.setText(R.id.tv_goods_desc, goodsName);

        SpanTextView tvPrice = baseViewHolder.getView(R.id.tv_goods_price);
        // The price goes between % markers after the yuan sign, so "79.00" becomes "￥%79.00%".
        tvPrice.setSpanText("￥" + "%" + item.getPriceYuan() + "%");

        TextView tvPriceOld = baseViewHolder.getView(R.id.tv_price_old);
        String marketPriceS = item.getMarketPriceYuan();
        // A missing or unparseable price counts as 0.0 for both values. A market price of "99.00"
        // against a price of "79.00" shows "￥99.00" struck through, while a market price of "abc"
        // or null parses to 0 and hides the old price.
        double marketPrice = marketPriceS != null ? (StringsKt.toDoubleOrNull(marketPriceS) == null ? 0.0 : StringsKt.toDoubleOrNull(marketPriceS)) : 0.0;
        String priceS = item.getPriceYuan();
        double price = 0.0;
        if (priceS != null) {
            price = StringsKt.toDoubleOrNull(priceS) == null ? 0.0 : StringsKt.toDoubleOrNull(priceS);
        }
        // Only a strictly higher market price is shown; equal prices hide it. The strikethrough
        // flag is OR-ed in so the view's other paint flags stay set.
        if (marketPrice > price) {
            tvPriceOld.setVisibility(View.VISIBLE);
            int paintFlags = tvPriceOld.getPaintFlags();
            tvPriceOld.setPaintFlags(paintFlags | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceOld.setText("￥" + marketPriceS);
        } else {
            tvPriceOld.setVisibility(View.GONE);
        }

        // Type "16" shows the distribution label instead of the sales count, and areEqual compares
        // the strings null-safely.
        baseViewHolder.setText(R.id.tv_sell_month, Intrinsics.areEqual(item.getType(), "16") ?
                "分销商品" : "销量：" + item.getSaleNum());
        baseViewHolder.setText(R.id.tv_stock, "库存：" +
                (EasyApplication.Companion.getInstance().isAgent() ? (Object) item.getStockNum() : (Object) item.getStore_count()));
    }
}
