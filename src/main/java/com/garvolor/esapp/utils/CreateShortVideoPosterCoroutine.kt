/*
 * Builds a short video share poster. The video's share image and a bitmap loaded from nickName are
 * fetched concurrently on the IO dispatcher. Both go into the root view's two poster image views,
 * and SaveBitmapTask then writes the captured view to targetFile.
 */
package com.garvolor.esapp.utils

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ShortVideo
import com.garvolor.esapp.utils.ShareImageUtils.Companion.SaveBitmapTask
import com.garvolor.esapp.utils.ShareImageUtils.Companion.captureView
import com.garvolor.esapp.utils.ShareImageUtils.Companion.loadBitmap
import com.garvolor.esapp.utils.ShareImageUtils.ShareCallback
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.createShortVideoPoster(
    rootView: View,
    shortVideo: ShortVideo,
    nickName: String,
    shareCallback: ShareCallback,
    targetFile: File,
    sharePlatform: String
) {
    val coverBitmap = async(Dispatchers.IO) {
        loadBitmap(rootView, shortVideo.share_img, SizeUtils.dp2px(300f))
    }
    val qrCodeBitmap = async(Dispatchers.IO) {
        loadBitmap(rootView, nickName, SizeUtils.dp2px(78f))
    }
    val cBitmap = coverBitmap.await()
    val qBitmap = qrCodeBitmap.await()
    // If the scope is no longer active after both awaits, no callback fires and no view changes.
    if (isActive) {
        when {
            cBitmap == null -> shareCallback.onError("封面图片加载异常，请重试")
            qBitmap != null -> {
                rootView.findViewById<ImageView>(R.id.iv_poster).setImageBitmap(cBitmap)
                rootView.findViewById<ImageView>(R.id.iv_poster_code).setImageBitmap(qBitmap)
                // The capture is posted rather than run inline, so it happens after the bitmaps
                // set above reach the views.
                Handler().post {
                    SaveBitmapTask(targetFile, shareCallback, sharePlatform)
                        .execute(captureView(rootView))
                }
            }
            else -> shareCallback.onError("二维码加载异常，请重试")
        }
    }
}
