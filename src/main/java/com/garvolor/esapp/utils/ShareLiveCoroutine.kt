/*
 * Loads four images for a live-room share poster in parallel on the IO dispatcher, then waits for
 * all of them. If the coroutine is still active, it fills the poster view's image slots. A missing
 * cover, anchor avatar or QR image stops the work and reports an error to the callback, while a
 * missing user avatar falls back to a default resource. The filled view is then captured and
 * handed to SaveBitmapTask with the target file and platform.
 */
package com.garvolor.esapp.utils

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.mvp.model.bean.LiveShare
import com.garvolor.esapp.mvp.ui.widget.RoundImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import java.io.File

/**
 * desc : 分享直播间信息
 */
internal suspend fun CoroutineScope.shareLiveCoroutine(
    view: View,
    liveShare: LiveShare,
    callback: ShareImageUtils.ShareCallback,
    imageFile: File,
    platform: String
) {
    //封面图片
    val deferredCoverBitmap = async(Dispatchers.IO) {
        // Each width is a dp size converted to pixels for the current density.
        ShareImageUtils.loadBitmap(
            view,
            url = liveShare.live?.img,
            width = SizeUtils.dp2px(325.0f)
        )
    }

    //主播头像
    val deferredLiveHeaderBitmap = async(Dispatchers.IO) {
        //优先直播间的头像，没有的话再读取公司的
        val url = if (liveShare.live?.logo.isNullOrBlank()){
            // A null or blank live logo falls back to the logged-in user's company logo, which may
            // also be null.
            EasyApplication.getInstance().user.info?.company_logo
        }else{
            liveShare.live?.logo
        }
        ShareImageUtils.loadBitmap(
            view = view,
            url = url,
            width = SizeUtils.dp2px(26.0f)
        )
    }

    //用户头像
    val deferredUserHeaderBitmap = async(Dispatchers.IO) {
        ShareImageUtils.loadBitmap(
            view = view,
            url = EasyApplication.getInstance().user.info?.head,
            width = SizeUtils.dp2px(55.0f)
        )
    }

    //二维码
    val deferredQRBitmap = async(Dispatchers.IO) {
        ShareImageUtils.loadBitmap(
            view = view,
            url = liveShare.img,
            width = SizeUtils.dp2px(72.0f)
        )
    }

    // The four loads have already started together, so these sequential awaits take only as long
    // as the slowest load.
    val coverBitmap = deferredCoverBitmap.await()
    val liveHeaderBitmap = deferredLiveHeaderBitmap.await()
    val userHeaderBitmap = deferredUserHeaderBitmap.await()
    val qrBitmap = deferredQRBitmap.await()

    // If the scope was cancelled while waiting, no view is touched and the callback gets nothing.
    if (isActive) {
        // The failures are checked in order, so only the first missing required image is reported.
        if (coverBitmap == null) {
            callback.onError("封面图片加载异常，请重试")
            return
        }

        if (liveHeaderBitmap == null){
            callback.onError("主播头像加载异常，请重试")
            return
        }

        if (qrBitmap == null) {
            callback.onError("二维码加载异常，请重试")
            return
        }

        //填充数据
        view.findViewById<ImageView>(R.id.iv_cover).setImageBitmap(coverBitmap)

        view.findViewById<RoundImageView>(R.id.iv_header).setImageBitmap(liveHeaderBitmap)

        //用户头像加载失败，则使用默认的
        if (userHeaderBitmap == null) {
            view.findViewById<RoundImageView>(R.id.iv_user_header)
                .setImageResource(R.mipmap.ic_account_head_default)
        } else {
            view.findViewById<RoundImageView>(R.id.iv_user_header).setImageBitmap(userHeaderBitmap)
        }

        view.findViewById<ImageView>(R.id.iv_code).setImageBitmap(qrBitmap)

        // Handler() binds to the calling thread's looper, so this code must run on a looper
        // thread.
        Handler().post {
            ShareImageUtils.Companion.SaveBitmapTask(
                imageFile,
                callback,
                platform
            )
                .execute(ShareImageUtils.captureView(view))
        }
    }
}
