/*
 * Binds an ordered, draggable goods list where each row shows its 1-based position, up and down
 * buttons, an image, the name, the item code and the price. Taps on the up, down and check buttons
 * go to the adapter's child-click listener, and that listener's handler does any reordering. The
 * position-dependent parts read the layout position and the data size at bind time, so they change
 * only when rows are rebound.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.util.List;

public final class GoodsLinkListAdapter
        extends BaseItemDraggableAdapter<Goods, BaseViewHolder> {
    private final int grayColor;
    private final int darkColor;

    public GoodsLinkListAdapter(List<Goods> list) {
        super(R.layout.layout_goods_link_item, list);
        this.darkColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff0f0909);
        this.grayColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff808080);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Goods item) {
        baseViewHolder.addOnClickListener(R.id.iv_goods_up);
        baseViewHolder.addOnClickListener(R.id.iv_goods_down);
        baseViewHolder.addOnClickListener(R.id.iv_goods_check);

        baseViewHolder.setText(R.id.tv_index,
                String.valueOf(baseViewHolder.getLayoutPosition() + 1));
        // setGone keeps a view only when its flag is true, which hides the up button on the first
        // row and the down button on the last. With three items, row 0 has only down and row 2
        // only up.
        baseViewHolder.setGone(R.id.iv_goods_up, baseViewHolder.getLayoutPosition() != 0);
        baseViewHolder.setGone(R.id.iv_goods_down, baseViewHolder.getLayoutPosition() != getData().size() - 1);

        ImageLoader.loadWithView((ImageView) baseViewHolder.getView(R.id.iv_goods_icon),
                baseViewHolder.itemView,
                item.getImg(),
                ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(80.0f), 0, 2, null));
        float alpha;
        // Status 2 shows iv_goods_out, greys the name and fades the price to 40%. The else branch
        // restores all three so a recycled row does not stay faded.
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
    }
}
