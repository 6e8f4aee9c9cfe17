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
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.Coupon
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.mvp.model.bean.LiveDefinition
import com.garvolor.esapp.mvp.model.bean.Poster
import com.garvolor.esapp.mvp.model.bean.PosterQrCode
import com.garvolor.esapp.mvp.ui.widget.RoundImageView
import coupon.CouponFormatter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class ShareImageUtils {
    companion object {

        /**
         * Loads the poster background, QR code and, for id 1 only, the head image in parallel on
         * Dispatchers.Default, configures the layout for definition?.id, then binds the images and
         * captures the view for saving.
         */
        private suspend fun CoroutineScope.sharePosterCoroutine(
            view: View,
            poster: Poster,//数据
            code: PosterQrCode,
            definition: LiveDefinition?,
            goods: Goods?,
            coupon: Coupon?,
            callback: ShareCallback,//结果回调
            path: File,//文件保存路径
            sharePlatform: String
        ) {
            //数据源-海报底图
            val resImgDeferred = async(Dispatchers.Default) {
                loadBitmap(view, poster.img, x.a(300f))
            }
            //数据源-二维码图
            val resQRCodeDeferred = async(Dispatchers.Default) {
                loadBitmap(view, code.qrcode, x.a(78f))
            }
            //数据源-AI头像
            var resHeadDeferred: Deferred<Bitmap?>? = null
            Log.d("ShareImageUtils", "mType = ${definition?.id}")
            // A null definition or an unknown id falls to else. Every branch sets the visibility
            // of both ll_code and ctl_card_layout, and the ll_code branches also set the content
            // padding and drawable, so earlier state on the same view is overwritten.
            when (definition?.id) {
                1 -> {
                    val llCode = view.findViewById<LinearLayout>(R.id.ll_code)
                    // INVISIBLE rather than GONE keeps ll_code's space in the layout while the
                    // card is shown.
                    llCode.visibility = View.INVISIBLE
                    val ctlCardLayout = view.findViewById<ConstraintLayout>(R.id.ctl_card_layout)
                    ctlCardLayout.visibility = View.VISIBLE
                    // Only id 1 sets resHeadDeferred. For every other id resHead stays null and
                    // the default head image is used.
                    resHeadDeferred = async(Dispatchers.Default) {
                        loadHead(code, null, view, path, callback)
                    }
                    val tvPosterName = view.findViewById<TextView>(R.id.tv_poster_name)
                    tvPosterName.text = code.name ?: ""
                    val tvPosterCompany = view.findViewById<TextView>(R.id.tv_poster_company)
                    // For example, position "Manager" and company "Acme" give "Manager | Acme". A
                    // blank position gives just "Acme".
                    val text = if (code.position_name.isNullOrBlank()) {
                        ""
                    } else {
                        "${code.position_name} | "
                    }
                    val text2 = "${text}${code.company_name}"
                    tvPosterCompany.text = text2
                }
                2 -> {
                    val llCode = view.findViewById<LinearLayout>(R.id.ll_code)
                    llCode.visibility = View.VISIBLE
                    val tvPosterCodeTitle = llCode.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle.visibility = View.GONE
                    val tvPosterCodeContent =
                        llCode.findViewById<TextView>(R.id.tv_poster_code_content)
                    tvPosterCodeContent.setPadding(0, 0, 0, 0)
                    tvPosterCodeContent.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.mipmap.ic_poster_code_scan,
                        0,
                        0
                    )
                    tvPosterCodeContent.text = "长按识别小程序二维码购买商品"
                    val ctlCardLayout = view.findViewById<ConstraintLayout>(R.id.ctl_card_layout)
                    ctlCardLayout.visibility = View.INVISIBLE
                }
                3 -> {
                    //商品
                    val llCode = view.findViewById<LinearLayout>(R.id.ll_code)
                    llCode.visibility = View.VISIBLE
                    val tvPosterCodeTitle = llCode.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle.visibility = View.VISIBLE
                    val tvPosterCodeTitle2 = llCode.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle2.text = goods?.name ?: ""
                    val tvPosterCodeContent =
                        llCode.findViewById<TextView>(R.id.tv_poster_code_content)
                    // Ids 2 and 4 zero this padding and add a top scan icon, so this branch
                    // restores the top padding and clears the drawables.
                    tvPosterCodeContent.setPadding(0, x.a(8f), 0, 0)
                    tvPosterCodeContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvPosterCodeContent.text = "￥${goods?.priceYuan}"
                    val ctlCardLayout = view.findViewById<ConstraintLayout>(R.id.ctl_card_layout)
                    ctlCardLayout.visibility = View.INVISIBLE
                }
                4 -> {
                    val llCode = view.findViewById<LinearLayout>(R.id.ll_code)
                    llCode.visibility = View.VISIBLE
                    val tvPosterCodeTitle = llCode.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle.visibility = View.GONE
                    val tvPosterCodeContent =
                        llCode.findViewById<TextView>(R.id.tv_poster_code_content)
                    tvPosterCodeContent.setPadding(0, 0, 0, 0)
                    tvPosterCodeContent.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.mipmap.ic_poster_code_scan,
                        0,
                        0
                    )
                    tvPosterCodeContent.text = "长按识别小程序二维码领取优惠券"

                    val ctlCardLayout = view.findViewById<ConstraintLayout>(R.id.ctl_card_layout)
                    ctlCardLayout.visibility = View.INVISIBLE
                }
                5 -> {
                    val llCode = view.findViewById<LinearLayout>(R.id.ll_code)
                    llCode.visibility = View.VISIBLE
                    // posterStr must hold at least two entries: index 0 is the title and index 1
                    // is the content.
                    val posterStr = CouponFormatter.getPosterTexts(coupon)
                    val tvPosterCodeTitle = view.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle.visibility = View.VISIBLE
                    val tvPosterCodeTitle2 = view.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle2.text = posterStr[0]
                    val tvPosterCodeContent =
                        llCode.findViewById<TextView>(R.id.tv_poster_code_content)
                    tvPosterCodeContent.setPadding(0, x.a(8f), 0, 0)
                    tvPosterCodeContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvPosterCodeContent.text = posterStr[1]

                    val ctlCardLayout = view.findViewById<ConstraintLayout>(R.id.ctl_card_layout)
                    ctlCardLayout.visibility = View.INVISIBLE
                }
                else -> {
                    val llCode = view.findViewById<LinearLayout>(R.id.ll_code)
                    llCode.visibility = View.VISIBLE
                    val tvPosterCodeTitle = llCode.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle.visibility = View.VISIBLE
                    val tvPosterCodeTitle2 = llCode.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle2.text = "扫一扫"
                    val tvPosterCodeContent =
                        llCode.findViewById<TextView>(R.id.tv_poster_code_content)
                    tvPosterCodeContent.setPadding(0, x.a(8f), 0, 0)
                    tvPosterCodeContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvPosterCodeContent.text = "查看我的AI智能名片"
                    val ctlCardLayout = view.findViewById<ConstraintLayout>(R.id.ctl_card_layout)
                    ctlCardLayout.visibility = View.INVISIBLE
                }
            }
            // All loads are awaited before any result is checked, so a failed background still
            // waits for the QR code and head to finish.
            val resImg = resImgDeferred.await()
            val resQRCode = resQRCodeDeferred.await()
            val resHead = resHeadDeferred?.await()
            //协程仍处于活跃状态时才更新界面
            if (isActive) {
                // A missing background or QR code reports an error and stops before capture. A
                // missing head does not, and gets the default image below.
                if (resImg == null) {
                    callback.onError("海报图片加载异常，请重试")
                    return
                }
                if (resQRCode == null) {
                    callback.onError("二维码加载异常，请重试")
                    return
                }
                val tvPosterCodeTitle = view.findViewById<TextView>(R.id.tv_poster_code_title)
                Log.d("ShareImageUtils", "mType = ${tvPosterCodeTitle.text}")
                val ivPoster = view.findViewById<ImageView>(R.id.iv_poster)
                ivPoster.setImageBitmap(resImg)
                val ivPosterCode = view.findViewById<ImageView>(R.id.iv_poster_code)
                ivPosterCode.setImageBitmap(resQRCode)
                val ivPosterHeader = view.findViewById<RoundImageView>(R.id.iv_poster_header)
                if (resHead == null) {
                    ivPosterHeader.setImageResource(R.mipmap.ic_account_head_default)
                } else {
                    ivPosterHeader.setImageBitmap(resHead)
                }
                // Posting defers the capture until after the current message, so the new images
                // and visibilities get a chance to be applied before captureView reads the view.
                // Handler() binds to the current thread's Looper, so this must run on a thread
                // that has one.
                Handler().post {
                    //捕获
                    val bitmap = captureView(view)
                    //保存
                    SaveBitmapTask(path, callback, sharePlatform).execute(bitmap)
                }
            }
        }
    }
}
