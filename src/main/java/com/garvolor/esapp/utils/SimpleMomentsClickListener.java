/*
 * Moments button of the link share sheet opened by ShareHelper.shareLink. A debounced click closes
 * the sheet and shares the stored link to Moments through SharePlatformAction.
 */
package com.garvolor.esapp.utils;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.garvolor.esapp.mvp.ui.dialog.BottomShareDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class SimpleMomentsClickListener extends DebouncedClickListener {

    SimpleMomentsClickListener(BottomShareDialog bottomShareDialog, SharePlatformAction sharePlatformAction) {
        this.dialog = bottomShareDialog;
        this.platformAction = sharePlatformAction;
    }

    private BottomShareDialog dialog;
    private SharePlatformAction platformAction;

    @Override
    public void onDebouncedClick(View view) {
        // With Moments, SharePlatformAction uses the share text as the title.
        dialog.dismiss();
        platformAction.shareTo(WechatMoments.NAME);
    }
}
