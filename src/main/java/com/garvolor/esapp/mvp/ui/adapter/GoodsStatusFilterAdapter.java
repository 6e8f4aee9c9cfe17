/*
 * Binds goods status filters to rows that show each name, using the main colour for selected
 * entries and the normal text colour for the rest. selectById rewrites every selected flag and
 * then refreshes the list, so convert repaints each row in its new colour.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.content.res.Resources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus;

import java.util.List;

public final class GoodsStatusFilterAdapter extends BaseQuickAdapter<GoodsFilterStatus, BaseViewHolder> {
    private final int textNormalColor;
    private final int textSelectedColor;

    public GoodsStatusFilterAdapter(List<GoodsFilterStatus> list) {
        super(R.layout.layout_goods_status_filter_item, list);
        Resources resources = EasyApplication.Companion.getInstance().getResources();
        // If the application resources are null, each colour falls back to 0, which as an ARGB int
        // is fully transparent.
        this.textNormalColor = resources != null ? resources.getColor(R.color.color_ff0f0909) : 0;
        resources = EasyApplication.Companion.getInstance().getResources();
        this.textSelectedColor = resources != null ? resources.getColor(R.color.color_main) : 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsFilterStatus item) {
        helper.setTextColor(R.id.tv_status_name, item.getSelected() ? this.textSelectedColor : this.textNormalColor);
        helper.setText(R.id.tv_status_name, item.getName());
    }

    public final void selectById(int id) {
        // Each item is visited, so every item whose id equals the argument is selected and all
        // others are cleared. An id not in the list leaves nothing selected, and duplicate ids
        // select each match.
        for (GoodsFilterStatus goodsFilterStatus : this.mData) {
            boolean selected = true;
            if (goodsFilterStatus.getId() != id) {
                selected = false;
            }
            goodsFilterStatus.setSelected(selected);
        }
        notifyDataSetChanged();
    }
}
