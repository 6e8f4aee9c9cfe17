/*
 * Item decoration for the lead list. It adds an 8 dp gap below every item and no space on the
 * other sides, converting dp to pixels on each call.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    SpaceItemDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, com.blankj.utilcode.util.SizeUtils.dp2px(8.0f));
    }
}
