/*
 * WeChat friends button of the link share sheet opened by ShareHelper.shareLink. A debounced click
 * closes the sheet and shares the stored link through SharePlatformAction.
 */
package com.garvolor.esapp.utils;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

import com.garvolor.esapp.mvp.ui.dialog.BottomShareDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class SimpleWechatClickListener extends DebouncedClickListener {

    SimpleWechatClickListener(BottomShareDialog bottomShareDialog, SharePlatformAction sharePlatformAction) {
        this.dialog = bottomShareDialog;
        this.platformAction = sharePlatformAction;
    }

    private BottomShareDialog dialog;
    private SharePlatformAction platformAction;

    @Override
    public void onDebouncedClick(View view) {
        // For this platform SharePlatformAction keeps the separate title rather than reusing the
        // text.
        dialog.dismiss();
        platformAction.shareTo(Wechat.NAME);
    }
}
