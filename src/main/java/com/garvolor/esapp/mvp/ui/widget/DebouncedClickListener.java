package com.garvolor.esapp.mvp.ui.widget;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private final int intervalMillis = 500;
    private long lastClickTime = 0L;

    /**
     * Subclasses override this, or onViewClick (the name the former OnViewClickListener's users
     * override), which it hands on to.
     */
    public void onDebouncedClick(View v) {
        this.onViewClick(v);
    }

    public void onViewClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted one are dropped and do not move lastClickTime;
        // clicks at 0, 300 and 600 ms run at 0 and 600.
        if (System.currentTimeMillis() - this.lastClickTime < (long) this.intervalMillis) {
            return;
        }

        this.lastClickTime = System.currentTimeMillis();
        this.onDebouncedClick(v);
    }
}
