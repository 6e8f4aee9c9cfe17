/*
 * Debounced click handler for the add-video button: it opens ShortVideoInputActivity only when the
 * application instance reports the "dspgl" permission, and otherwise shows a short toast.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class AddVideoClickListener extends DebouncedClickListener {
    AddVideoClickListener() {}

    @Override
    public void onDebouncedClick(@Nullable View view) {
        // Clicks from a null view or from any other view id are ignored.
        if (view != null && view.getId() == R.id.tv_video_add) {
            if (EasyApplication.Companion.getInstance().hasPermission("dspgl")) {
                ActivityUtils.startActivity(ShortVideoInputActivity.class);
            } else {
                ToastUtils.showShort("暂无权限");
            }
        }
    }
}
