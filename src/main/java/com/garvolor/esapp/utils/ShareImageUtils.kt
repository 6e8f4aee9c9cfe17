package com.garvolor.esapp.utils

import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.x
import com.bumptech.glide.Glide
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.Coupon
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.mvp.model.bean.LiveDefinition
import com.garvolor.esapp.mvp.model.bean.Poster
import com.garvolor.esapp.mvp.model.bean.PosterQrCode
import com.garvolor.esapp.mvp.ui.widget.RoundImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class ShareImageUtils {

    companion object {

        /**
         * 从URL加载Bitmap
         */
        private fun loadBitmap(view: View, url: String, width: Int): Bitmap? {
            // Glide's submit().get() blocks until the bitmap is ready, so this is only called from
            // background dispatchers. Any failure becomes null, which the caller turns into an
            // error message.
            return try {
                Glide.with(view)
                    .asBitmap()
                    .load(url)
                    .submit(width, width)
                    .get()
            } catch (e: Exception) {
                null
            }
        }

        /**
         * 保存海报到相册
         */
        suspend fun savePosterToPhoto(
            scope: CoroutineScope, view: View, poster: Poster, code: PosterQrCode,
            lives: LiveDefinition?, product: Goods?, coupon: Coupon, callback: ShareCallback
        ) {
            // Both downloads start before the layout switch below, so they run while the views are
            // being set up. The total wait is that of the slowest load.
            val posterDeferred = scope.async(Dispatchers.Default) {
                loadBitmap(view, poster.img, x.a(300f))
            }

            val codeDeferred = scope.async(Dispatchers.Default) {
                loadBitmap(view, code.qrcode, x.a(78f))
            }

            // Only the card layout (id 1) loads a header image
            var headDeferred: Deferred<Bitmap?>? = null

            // A null lives, or any id other than 1–5, falls through to the else branch.
            when (lives?.id) {
                1 -> {
                    view.findViewById<LinearLayout>(R.id.ll_code).visibility = View.INVISIBLE
                    view.findViewById<ConstraintLayout>(R.id.ctl_card_layout).visibility = View.VISIBLE

                    // Only this branch creates a header load. For every other id headDeferred
                    // stays null and the header view shows the default image.
                    headDeferred = scope.async(Dispatchers.Default) {
                        savePosterHead(code, view, scope, headDeferred)
                    }
                    view.findViewById<TextView>(R.id.tv_poster_name).text = code.name ?: ""
                    view.findViewById<TextView>(R.id.tv_poster_company).text =
                        (if (code.position_name.isNullOrBlank()) "" else "${code.position_name} | ") + code.company_name
                }

                2 -> {
                    // Each branch sets padding, drawable, text and title visibility itself. This
                    // keeps its result from depending on which branch last ran on the same view.
                    val codeLayout = view.findViewById<LinearLayout>(R.id.ll_code)
                    codeLayout.visibility = View.VISIBLE
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_title).visibility = View.GONE
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).setPadding(0, 0, 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.mipmap.ic_poster_code_scan,
                            0,
                            0
                        )
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).text = "长按识别小程序二维码购买商品"
                    view.findViewById<ConstraintLayout>(R.id.ctl_card_layout).visibility =
                        View.INVISIBLE
                }

                3 -> {
                    val codeLayout = view.findViewById<LinearLayout>(R.id.ll_code)
                    codeLayout.visibility = View.VISIBLE
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_title).visibility = View.VISIBLE
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_title).text =
                        product?.name ?: ""
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).setPadding(0, x.a(8f), 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).text =
                        "\uffe5${product?.priceYuan}"
                    view.findViewById<ConstraintLayout>(R.id.ctl_card_layout).visibility =
                        View.INVISIBLE
                }

                4 -> {
                    val codeLayout = view.findViewById<LinearLayout>(R.id.ll_code)
                    codeLayout.visibility = View.VISIBLE
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_title).visibility = View.GONE
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).setPadding(0, 0, 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.mipmap.ic_poster_code_scan,
                            0,
                            0
                        )
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).text =
                        "长按识别小程序二维码领取优惠券"
                    view.findViewById<ConstraintLayout>(R.id.ctl_card_layout).visibility =
                        View.INVISIBLE
                }

                5 -> {
                    val codeLayout = view.findViewById<LinearLayout>(R.id.ll_code)
                    codeLayout.visibility = View.VISIBLE
                    // Indexes 0 and 1 are read below, so couponLines must return at least two
                    // entries.
                    val couponLines = AppUtils.couponLines(coupon)
                    view.findViewById<TextView>(R.id.tv_poster_code_title).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_poster_code_title).text = couponLines[0]
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).setPadding(0, x.a(8f), 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).text = couponLines[1]
                    view.findViewById<ConstraintLayout>(R.id.ctl_card_layout).visibility =
                        View.INVISIBLE
                }

                else -> {
                    val codeLayout = view.findViewById<LinearLayout>(R.id.ll_code)
                    codeLayout.visibility = View.VISIBLE
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_title).visibility = View.VISIBLE
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_title).text = "扫一扫"
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).setPadding(0, x.a(8f), 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).text =
                        "查看我的AI智能名片"
                    view.findViewById<ConstraintLayout>(R.id.ctl_card_layout).visibility =
                        View.INVISIBLE
                }
            }

            // Awaiting in sequence adds no delay, because all loads are already running
            // concurrently.
            val oPosterBitmap = posterDeferred.await()
            val oCodeBitmap = codeDeferred.await()
            val oHeadBitmap = headDeferred?.await()

            // When the scope is no longer active, no view is touched and the callback is never
            // invoked.
            if (scope.isActive) {
                // The poster and the QR code are required. A missing header only falls back to a
                // default image.
                if (oPosterBitmap == null) {
                    callback.onError("海报图片加载异常，请重试")
                    return
                }
                if (oCodeBitmap == null) {
                    callback.onError("二维码加载异常，请重试")
                    return
                }

                Log.d(
                    "ShareImageUtils",
                    "mType = ${view.findViewById<TextView>(R.id.tv_poster_code_title).text}"
                )
                // These calls modify views, so execution must be back on the main thread at this
                // point.
                view.findViewById<ImageView>(R.id.iv_poster).setImageBitmap(oPosterBitmap)
                view.findViewById<ImageView>(R.id.iv_poster_code).setImageBitmap(oCodeBitmap)
                view.findViewById<RoundImageView>(R.id.iv_poster_header).apply {
                    if (oHeadBitmap == null) {
                        setImageResource(R.mipmap.ic_account_head_default)
                    } else {
                        setImageBitmap(oHeadBitmap)
                    }
                }
                // Handler() binds to the calling thread's Looper. Posting defers the capture to a
                // later message, after the bitmaps set above have been applied.
                Handler().post {
                    val bitmap = captureView(view)
                    saveToGallery(bitmap, "悦购坊-获客海报", "悦购坊-获客海报", callback)
                }
            }
        }
    }

}
