/*
 * Builds a goods share poster. Two bitmaps load in parallel on the IO dispatcher and are both
 * awaited. They are then set into the root view's two poster image views, and the captured view is
 * saved by SaveBitmapTask. Load failures go to shareCallback.
 */
package com.garvolor.esapp.utils

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.utils.ShareImageUtils.Companion.SaveBitmapTask
import com.garvolor.esapp.utils.ShareImageUtils.Companion.captureView
import com.garvolor.esapp.utils.ShareImageUtils.Companion.loadBitmap
import com.garvolor.esapp.utils.ShareImageUtils.ShareCallback
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.createGoodsPoster(
    rootView: View,
    goods: List<Goods>,
    nickName: String,
    shareCallback: ShareCallback,
    targetFile: File,
    sharePlatform: String
) {
    val coverBitmap = async(Dispatchers.IO) {
        // Only the first item's image is used, so an empty goods list throws here.
        loadBitmap(rootView, goods[0].Img, SizeUtils.dp2px(300f))
    }
    val qrCodeBitmap = async(Dispatchers.IO) {
        loadBitmap(rootView, nickName, SizeUtils.dp2px(78f))
    }
    val cBitmap = coverBitmap.await()
    val qBitmap = qrCodeBitmap.await()
    if (isActive) {
        when {
            // The cover is checked first, so if both loads fail, only this error is sent.
            cBitmap == null -> shareCallback.onError("封面图片加载异常，请重试")
            qBitmap != null -> {
                rootView.findViewById<ImageView>(R.id.iv_poster).setImageBitmap(cBitmap)
                rootView.findViewById<ImageView>(R.id.iv_poster_code).setImageBitmap(qBitmap)
                // Posting defers the capture to a later message, after the image views are set.
                Handler().post {
                    SaveBitmapTask(targetFile, shareCallback, sharePlatform)
                        .execute(captureView(rootView))
                }
            }
            else -> shareCallback.onError("二维码加载异常，请重试")
        }
    }
}
