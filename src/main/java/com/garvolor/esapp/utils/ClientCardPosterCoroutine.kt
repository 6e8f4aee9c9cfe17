/*
 * Fills a business-card share view with an avatar and a QR code, then captures the view and saves
 * it through the callback. Both images load concurrently on the IO dispatcher, and results are
 * bound only while the scope is still active, so a cancelled scope leaves the view untouched and
 * reports nothing.
 */
package com.garvolor.esapp.utils

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientCard
import com.garvolor.esapp.mvp.ui.widget.RoundImageView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

/**
 * 生成名片分享海报
 */
internal suspend fun clientCardPoster(scope: CoroutineScope, clientCardShareView: View, clientCard: ClientCard, code: String, shareCallback: ShareImageUtils.ShareCallback, saveFile: File, sharePlatform: String) {
    //开启多任务下载(头像+二维码),并将结果等待合并
    val bitmapLogoTask = scope.async(Dispatchers.IO) {
        ShareImageUtils.loadBitmap(clientCardShareView, clientCard.logo, SizeUtils.dp2px(90f))
    }
    val bitmapCodeTask = scope.async(Dispatchers.IO) {
        ShareImageUtils.loadBitmap(clientCardShareView, code, SizeUtils.dp2px(70f))
    }
    // Both tasks start before this first await, so the two downloads overlap instead of running
    // one after the other.
    val bitmapLogo = bitmapLogoTask.await()
    val bitmapCode = bitmapCodeTask.await()
    if (scope.isActive) {
        if (bitmapCode == null) {
            shareCallback.onError("二维码加载异常，请重试")
        } else {
            // A missing avatar is not fatal and falls back to the default head image, unlike a
            // missing QR code.
            if (bitmapLogo == null) {
                clientCardShareView.findViewById<RoundImageView>(R.id.iv_header).setImageResource(R.mipmap.ic_account_head_default)
            } else {
                clientCardShareView.findViewById<RoundImageView>(R.id.iv_header).setImageBitmap(bitmapLogo)
            }
            clientCardShareView.findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmapCode)
            // Posting defers the capture to a later message on the calling thread's looper, after
            // the image updates above.
            Handler().post {
                ShareImageUtils.Companion.SaveBitmapTask(saveFile, shareCallback, sharePlatform, true).execute(ShareImageUtils.captureView(clientCardShareView, true))
            }
        }
    }
}
