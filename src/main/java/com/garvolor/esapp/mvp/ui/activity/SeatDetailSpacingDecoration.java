/*
 * Item decoration for the seat package list that adds a fixed 10dp bottom gap after each item;
 * ClientSeatDetailActivity installs it on its list.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public final class SeatDetailSpacingDecoration extends RecyclerView.ItemDecoration {
    SeatDetailSpacingDecoration() {
    }

    /**
     * Leaves a gap below every item of the list.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, SizeUtils.dp2px(10.0F));
    }
}
