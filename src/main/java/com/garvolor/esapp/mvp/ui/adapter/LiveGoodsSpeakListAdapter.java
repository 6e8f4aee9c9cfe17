/*
 * Shows the goods of a live session in a draggable list, with a number or pack label, image, code,
 * price, name and a button to start or end explaining the item. Button clicks go to the adapter's
 * child click listener. Colours are read once in the constructor; every condition writes the same
 * views in both of its branches because rows are recycled.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.LiveGoods;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.util.List;

public final class LiveGoodsSpeakListAdapter extends BaseItemDraggableAdapter<LiveGoods, BaseViewHolder> {
    private final int mainColor;
    private final int whiteColor;

    public LiveGoodsSpeakListAdapter(List<LiveGoods> list) {
        super(R.layout.layout_live_goods_speak_item, list);
        SizeUtils.dp2px(10.0f);
        this.whiteColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ffffffff);
        this.mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveGoods item) {
        String speakText;
        int numBackground;
        helper.addOnClickListener(R.id.tv_goods_speak);
        // A pack value of 2 replaces the number with a fixed label on its own background; any
        // other value shows getNum on the second background.
        if (item.is_pack() == 2) {
            helper.setText(R.id.tv_num, "推荐");
            numBackground = R.drawable.shape_fff32b0d_radius_lt_rb_4dp;
        } else {
            helper.setText(R.id.tv_num, item.getNum());
            numBackground = R.drawable.shape_ff0f0909_radius_lt_rb_4dp;
        }
        helper.setBackgroundRes(R.id.tv_num, numBackground);
        // The image is loaded against the row's item view and sized from 80dp converted to pixels.
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_goods_icon), helper.itemView, item.getGoods_img(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(80.0f), 0, 2, null));
        StringBuilder sb = new StringBuilder();
        sb.append("货号：");
        sb.append(item.getGoods_code());
        helper.setText(R.id.tv_code, sb.toString());
        helper.setText(R.id.tv_price, item.getGoods_price());
        // An is_explain of 1 gives a filled button with white text and one fixed label; any other
        // value gives an outlined button in the main colour with the other label.
        if (item.is_explain() == 1) {
            helper.setTextColor(R.id.tv_goods_speak, this.whiteColor);
            helper.setBackgroundRes(R.id.tv_goods_speak, R.drawable.shape_main_radius_4dp);
            speakText = "结束讲解";
        } else {
            helper.setTextColor(R.id.tv_goods_speak, this.mainColor);
            helper.setBackgroundRes(R.id.tv_goods_speak, R.drawable.shape_stroke_main_1dp_radius_4dp);
            speakText = "开始讲解";
        }
        helper.setText(R.id.tv_goods_speak, speakText);
        // The item being explained at the top gets a badge, so its description is indented to make room
        if (item.is_explain() == 1 && helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.tv_top, true);
            helper.setText(R.id.tv_goods_desc, "　　　　" + item.getGoods_name());
            helper.setGone(R.id.v_diver, true);
            // Returning here skips the reset below. A row that is not both explained and first
            // hides the badge and divider and drops the indent.
            return;
        }
        helper.setGone(R.id.tv_top, false);
        helper.setText(R.id.tv_goods_desc, item.getGoods_name());
        helper.setGone(R.id.v_diver, false);
    }
}
