/*
 * Forwards touches from a nested list to the row that contains it, using the holder captured at
 * construction.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingInfo;

/**
 * Hands touches on the nested list over to the row's item view.
 */
final class KpiItemTouchListener implements View.OnTouchListener {
    final BaseViewHolder helper;

    KpiItemTouchListener(BranchKpiSettingInfo branchKpiSettingInfo, BaseViewHolder baseViewHolder) {
        this.helper = baseViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // When the row consumes the event, returning true here means the nested list's own
        // onTouchEvent is skipped.
        return this.helper.itemView.onTouchEvent(motionEvent);
    }
}
