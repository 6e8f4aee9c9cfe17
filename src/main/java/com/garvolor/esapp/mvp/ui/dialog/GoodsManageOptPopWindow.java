/*
 * Shows a per-item action menu for a goods entry, with pin, edit, list/delist and delete rows.
 * bindGoods wires all four rows to one shared click listener. It then adapts the pin row and the
 * list/delist row to the goods' status and pin flag. Finally it pre-measures the content, so a
 * caller can read the popup's size before positioning it.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

/**
 * 商品操作选择弹框
 *
 */
public final class GoodsManageOptPopWindow extends PopupWindow {

    public GoodsManageOptPopWindow(Context context) {
        super(context);

        //每个子View都可自行设定固定大小，否则就会被 PopupWindow 的 WRAP_CONTENT 、 MATCH_PARENT 、一个固定值的尺寸模式强迫
        View mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_goods_manage_opt, null);

        setContentView(mPopView);
        // 设置宽高的
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置背景'
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置进场和出场的动画
        setAnimationStyle(R.style.PopupAnimationAt);
        setOutsideTouchable(true);
        setFocusable(true);

        // Row taps are consumed by the rows' own listeners, so only taps on the remaining content
        // area dismiss the window.
        mPopView.setOnClickListener(v -> dismiss());
    }

    /**
     * 将size值 转换为 measureSpec 值（View 的 MeasureSpec 值）
     */
    private int toMeasureSpec(int size) {
        // WRAP_CONTENT becomes UNSPECIFIED so the popup measures to its content; any other size is
        // measured exactly.
        int mode = size == LinearLayout.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.UNSPECIFIED //值为 -2 表示测量模式为非精确值
                : View.MeasureSpec.EXACTLY; //否则表示测量模式为精准值

        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    /**
     * Listeners are rebound on every call. A null goods still binds them but leaves the row texts,
     * icons and visibility as the layout or the previous call set them.
     */
    public void bindGoods(@Nullable Goods goods, @NonNull DebouncedClickListener clickListener) {
        View view = getContentView();

        if (view != null) {
            view.findViewById(R.id.tv_goods_top).setOnClickListener(clickListener);
            view.findViewById(R.id.tv_goods_edit).setOnClickListener(clickListener);
            view.findViewById(R.id.tv_goods_up_down).setOnClickListener(clickListener);
            view.findViewById(R.id.tv_goods_up_del).setOnClickListener(clickListener);

            if (goods != null) {
                // Status 1 shows the pin row, labelled to undo the pin when isTop is 1, and offers
                // delisting. Any other status hides the pin row and offers listing, so the hidden
                // row's text is left unchanged.
                if (goods.getStatus() == 1) {
                    ((TextView) view.findViewById(R.id.tv_goods_top)).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_goods_top)).setText(goods.getIsTop() == 1 ? "取消置顶" : "置顶");
                    ((TextView) view.findViewById(R.id.tv_goods_up_down)).setText("下架");
                    ((TextView) view.findViewById(R.id.tv_goods_up_down)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_goods_manage_opt_down, 0, 0);
                } else {
                    ((TextView) view.findViewById(R.id.tv_goods_top)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.tv_goods_up_down)).setText("上架");
                    ((TextView) view.findViewById(R.id.tv_goods_up_down)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_goods_manage_opt_up, 0, 0);
                }
            }
        }

        //预先测量内容视图，显示时据此取得其测量尺寸
        getContentView().measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
    }
}
