/*
 * Handles the moments button of the share sheet. It closes the sheet, then reports a
 * live_detail_share event with the activity's live key, using an empty string when the key is
 * null. It then passes WechatMoments.NAME to the shared SharePlatformHandler, which shows the
 * loading dialog and asks the presenter for share info. The answer arrives in
 * LivePlanDetailActivity.showShare, which passes it to ShareImageUtils and then ShareHelper.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.garvolor.esapp.mvp.ui.dialog.BottomShareDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.utils.ShareReporter;

public final class ShareMomentsListener extends DebouncedClickListener {
    final BottomShareDialog dialog;
    final SharePlatformHandler platformHandler;
    final LivePlanDetailActivity activity;

    ShareMomentsListener(BottomShareDialog bottomShareDialog, SharePlatformHandler sharePlatformHandler, LivePlanDetailActivity livePlanDetailActivity) {
        this.dialog = bottomShareDialog;
        this.platformHandler = sharePlatformHandler;
        this.activity = livePlanDetailActivity;
    }

    @Override
    public void onDebouncedClick(View view) {
        String liveKey;
        this.dialog.dismiss();
        ShareReporter.Companion companion = ShareReporter.Companion;
        String event = "live_detail_share";
        String storedKey = LivePlanDetailActivity.access$getLiveKey$p(this.activity);
        if (storedKey != null) {
            liveKey = storedKey;
        } else {
            liveKey = "";
        }
        companion.reportShare(event, liveKey);
        SharePlatformHandler sharePlatformHandler = this.platformHandler;
        String platform = WechatMoments.NAME;
        sharePlatformHandler.shareOn(platform);
    }
}
