package com.garvolor.esapp.utils

import android.annotation.SuppressLint
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.u
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.mvp.model.bean.ClientCard
import com.garvolor.esapp.mvp.model.bean.Coupon
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.mvp.model.bean.LiveDefinition
import com.garvolor.esapp.mvp.model.bean.LiveShare
import com.garvolor.esapp.mvp.model.bean.Poster
import com.garvolor.esapp.mvp.model.bean.PosterQrCode
import com.garvolor.esapp.mvp.model.bean.ShortVideo
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale

class ShareImageUtils {

    /**
     * `path` is a file path when it comes from SaveBitmapTask and a content uri string when it
     * comes from SaveUriTask.
     */
    interface ShareCallback {
        fun onSuccess(path: String, sharePlatform: String)
        fun onError(error: String)
    }

    companion object {
        @SuppressLint("SetTextI18n")
        fun shareGoods(
            scope: CoroutineScope,
            goods: List<Goods>,
            qrCode: String,
            sharePlatform: String,
            listener: ShareCallback
        ) {
            val view: View
            val path: String
            // More than one item selects the multi-item layout and GoodsPosterCoroutine. An empty
            // list falls into this branch and throws at goods[0] before anything is launched.
            if (goods.size > 1) {
                // No parent is passed, so the view stays detached and is sized later by
                // renderView.
                view = LayoutInflater.from(EasyApplication.instance().applicationContext).inflate(
                    R.layout.layout_share_goods_multi_poster,
                    null, false
                )
                path =
                    EasyApplication.instance().applicationContext.externalCacheDir?.absolutePath + File.separator + "goods_share.jpg"
            } else {
                view = LayoutInflater.from(EasyApplication.instance().applicationContext).inflate(
                    R.layout.layout_share_goods_poster,
                    null, false
                )
                // Both branches write the same file name, so each goods share overwrites the
                // previous image.
                path =
                    EasyApplication.instance().applicationContext.externalCacheDir?.absolutePath + File.separator + "goods_share.jpg"
                view.findViewById<TextView>(R.id.tv_title).text = goods[0].name
                view.findViewById<TextView>(R.id.tv_poster_code_title).text =
                    "￥${AppUtils.Utils.formatMoney(goods[0].price ?: "", "", true)}"
                val marketView = view.findViewById<TextView>(R.id.tv_poster_code_content)
                // Null or unparsable prices count as 0.0. The struck-through market price shows
                // only when it is strictly higher: "99.00" against "79.00" shows it, while equal
                // prices hide it.
                val marketPrice = goods[0].marketPrice?.toDoubleOrNull() ?: 0.0
                val sellPrice = goods[0].price?.toDoubleOrNull() ?: 0.0
                if (marketPrice > sellPrice) {
                    marketView.visibility = View.VISIBLE
                    // OR keeps the view's existing paint flags and only adds the strike-through.
                    marketView.paintFlags = marketView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    marketView.text =
                        "￥${AppUtils.Utils.formatMoney(goods[0].marketPrice ?: "", "", true)}"
                } else {
                    marketView.visibility = View.GONE
                }
            }
            // This only builds the File object. The coroutine is responsible for writing it.
            val file = File(path)
            if (goods.size > 1) {
                scope.launch(
                    block = GoodsPosterCoroutine(
                        view,
                        goods,
                        qrCode,
                        listener,
                        file,
                        sharePlatform
                    )
                )
            } else {
                scope.launch(
                    block = CreateGoodsPosterCoroutine(
                        view, goods,
                        qrCode,
                        listener,
                        file,
                        sharePlatform
                    )
                )
            }
        }

        fun shareShortVideo(
            scope: CoroutineScope,
            shortVideo: ShortVideo,
            qrCode: String,
            sharePlatform: String,
            listener: ShareCallback
        ) {
            val view =
                LayoutInflater.from(EasyApplication.instance().applicationContext).inflate(
                    R.layout.layout_share_goods_poster,
                    null, false
                )
            val path =
                EasyApplication.instance().applicationContext.externalCacheDir?.absolutePath + File.separator + "short_video_share.jpg"
            // Reuses the single-goods layout, hiding the price row and the title line.
            view.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_title).text = shortVideo.name
            view.findViewById<View>(R.id.v_title_line).visibility =
                View.GONE
            view.findViewById<TextView>(R.id.tv_code_notify).text = "长按识别小程序二维码查看短视频详情"
            val file = File(path)
            scope.launch(
                block = CreateShortVideoPosterCoroutine(
                    view,
                    shortVideo,
                    qrCode,
                    listener,
                    file,
                    sharePlatform
                )
            )
        }

        @SuppressLint("SetTextI18n")
        fun shareClientCard(
            scope: CoroutineScope,
            card: ClientCard,
            qrCode: String,
            sharePlatform: String,
            listener: ShareCallback
        ) {
            val view = LayoutInflater.from(EasyApplication.instance().applicationContext).inflate(
                R.layout.layout_share_client_card,
                null, false
            )
            // The client card is written as PNG, unlike the other shares, which use JPEG names.
            val path =
                "${EasyApplication.instance().applicationContext.externalCacheDir?.absolutePath}${File.separator}client_card_share.png"
            val file = File(path)
            // Name and position fall back to "-" only when null, so a blank value shows as empty
            // text. Phone, WeChat and address also fall back for blank values.
            view.findViewById<TextView>(R.id.tv_name).text = card.name ?: "-"
            view.findViewById<TextView>(R.id.tv_position).text = card.positionName ?: "-"
            view.findViewById<TextView>(R.id.tv_tel).text =
                "电话：${if (card.phone.isNullOrBlank()) "-" else card.phone}"
            view.findViewById<TextView>(R.id.tv_wx).text =
                "微信：${if (card.weixinCode.isNullOrBlank()) "-" else card.weixinCode}"
            view.findViewById<TextView>(R.id.tv_address).text =
                "地址：${if (card.address.isNullOrBlank()) "-" else card.address}"
            scope.launch(
                block = ClientCardPosterCoroutine(
                    view,
                    card,
                    qrCode,
                    listener,
                    file,
                    sharePlatform
                )
            )
        }

        /**
         * The MediaStore row is inserted before any bytes are written. A null bitmap records a
         * width and height of 0 and makes the task report onError. Success reports the content uri
         * string with an empty platform.
         */
        fun saveToGallery(bitmap: Bitmap?, name: String, desc: String, listener: ShareCallback, png: Boolean = false) {
            val resolver = EasyApplication.instance().applicationContext.contentResolver
            val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name)
                put(MediaStore.Images.ImageColumns.DESCRIPTION, desc)
                put(MediaStore.Images.ImageColumns.MIME_TYPE, if (png) "image/png" else "image/jpeg")
                put(MediaStore.Images.ImageColumns.WIDTH, bitmap?.width ?: 0)
                put(MediaStore.Images.ImageColumns.HEIGHT, bitmap?.height ?: 0)
            }
            val uri = resolver.insert(collection, contentValues)
            SaveUriTask(uri, listener, png = png).execute(bitmap)
        }

        @SuppressLint("SetTextI18n")
        fun shareLive(
            scope: CoroutineScope,
            shareInfo: LiveShare,
            sharePlatform: String,
            listener: ShareCallback
        ) {
            val view = LayoutInflater.from(EasyApplication.instance().applicationContext).inflate(
                R.layout.layout_live_share,
                null, false
            )
            view.findViewById<TextView>(R.id.tv_name).text =
                EasyApplication.instance().getAccount().info?.company_name
            view.findViewById<TextView>(R.id.tv_title).text = shareInfo.live?.name ?: ""
            view.findViewById<SpanTextView>(R.id.tv_user_name).setSpanText(
                "%${EasyApplication.instance().getAccount().info?.nick_name}的分享%\n直播时间：${TimeUtils.millis2String(
                    (shareInfo.live?.plan_start_time
                        ?: 0L) * 1000, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                )}"
            )
            val livingView = view.findViewById<ImageView>(R.id.iv_live_stats)
            // The live-status icon appears only for status 2. Any other value, or a missing live,
            // hides it.
            livingView.visibility = if (shareInfo.live?.status == 2) View.VISIBLE else View.GONE
            val path =
                EasyApplication.instance().applicationContext.externalCacheDir?.absolutePath + File.separator + "live_share.jpg"
            val file = File(path)
            scope.launch(
                block = ShareLiveCoroutine(
                    view,
                    shareInfo,
                    listener,
                    file,
                    sharePlatform
                )
            )
        }

        @SuppressLint("SetTextI18n")
        fun sharePosterImage(
            scope: CoroutineScope,
            poster: Poster,
            posterQrCode: PosterQrCode,
            goods: Goods?,
            coupon: Coupon?,
            definition: LiveDefinition?,
            sharePlatform: String,
            listener: ShareCallback
        ) {
            val path =
                EasyApplication.instance().applicationContext.externalCacheDir?.absolutePath + File.separator + "poster_share.jpg"
            val file = File(path)
            val view = LayoutInflater.from(EasyApplication.instance().applicationContext).inflate(
                R.layout.layout_poster_qrcode_share,
                null, false
            )
            scope.launch(
                block = SharePosterCoroutine(
                    view,
                    poster,
                    posterQrCode,
                    definition,
                    goods,
                    coupon,
                    listener,
                    file,
                    sharePlatform
                )
            )
        }

        @SuppressLint("SetTextI18n")
        fun sharePosterQrCode(
            scope: CoroutineScope,
            poster: Poster,
            posterQrCode: PosterQrCode,
            goods: Goods?,
            coupon: Coupon?,
            definition: LiveDefinition?,
            listener: ShareCallback
        ) {
            val view = LayoutInflater.from(EasyApplication.instance().applicationContext).inflate(
                R.layout.layout_poster_qrcode_share,
                null, false
            )
            // Unlike sharePosterImage, no file or platform is passed to this coroutine.
            scope.launch(
                block = SavePosterToPhotoCoroutine(
                    view,
                    poster,
                    posterQrCode,
                    definition,
                    goods,
                    coupon,
                    listener
                )
            )
        }

        private fun fetchBitmap(view: View, url: String, size: Int): Bitmap? {
            var bitmap: Bitmap? = null
            try {
                // Width is pinned to `size` and height is left at the original. get() blocks until
                // loading finishes, so this must run off the main thread. Any failure yields null,
                // which callers must handle.
                bitmap = Glide.with(view).asBitmap().load(url).submit(
                    size, Target.SIZE_ORIGINAL
                ).get()
            } catch (e: Exception) {
            }
            return bitmap
        }

        private fun renderView(view: View, alpha: Boolean = false): Bitmap? {
            try {
                // UNSPECIFIED lets the detached view take its natural size. The layout call fixes
                // width and height before the bitmap is sized. A zero size makes createBitmap
                // throw, and the method then returns null.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                val bitmap: Bitmap = Bitmap.createBitmap(
                    view.width, view.height,
                    if (alpha) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                )
                val bitmapCanvas: Canvas =
                    Canvas(bitmap)
                view.draw(bitmapCanvas)
                return bitmap
            } catch (ex: Exception) {
            }
            return null
        }

        class SaveBitmapTask(
            private val path: File,
            private val listener: ShareCallback,
            private val sharePlatform: String = "",
            private val png: Boolean = false
        ) : AsyncTask<Bitmap, Int, Boolean>() {
            override fun doInBackground(vararg params: Bitmap?): Boolean {
                return if (u.a()) ImageUtils.save(
                    params[0],
                    path, if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, true
                ) else false
            }

            /**
             * Runs on the main thread, so the listener is always called there. A null result
             * counts as failure.
             */
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                if (result == true) {
                    Log.d("ShareImageUtils", path.absolutePath)
                    listener.onSuccess(
                        path.absolutePath,
                        sharePlatform
                    )
                } else {
                    listener.onError("图片生成错误")
                }
            }
        }

        class SaveUriTask(
            private val uri: Uri?,
            private val listener: ShareCallback,
            private val sharePlatform: String = "",
            private val png: Boolean = false
        ) : AsyncTask<Any, Int, Boolean>() {
            /**
             * params[0] must be a Bitmap or a String path. Any other value, including null, makes
             * the result false. The Bitmap branch returns compress's own success flag.
             */
            override fun doInBackground(vararg params: Any?): Boolean {
                if (u.a()) {
                    var os: FileInputStream? = null
                    var out: OutputStream? = null
                    return try {
                        val resolver =
                            EasyApplication.instance().applicationContext.contentResolver
                        // A null uri (for example when the MediaStore insert returned null) throws
                        // here. The catch turns that into false, so the listener gets onError.
                        out = resolver.openOutputStream(uri!!)
                        // the parameter is either a bitmap to compress or the path of an existing image file
                        if (params[0] is Bitmap) {
                            (params[0] as Bitmap).compress(
                                if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                                100,
                                out
                            )
                        } else if (params[0] is String) {
                            os = FileInputStream(params[0] as String)
                            // Copies in 512 KiB chunks (524,288 bytes) and writes only the `read`
                            // bytes of each pass. A 1,200,000-byte file takes three passes:
                            // 524,288 + 524,288 + 151,424.
                            val b = ByteArray(1024 * 512)
                            var read: Int
                            while (os.read(b).also { read = it } != -1) {
                                out!!.write(b, 0, read)
                            }
                            os.close()
                            true
                        } else {
                            false
                        }
                    } catch (ex: Exception) {
                        false
                    } finally {
                        // Only the content output stream is closed here, whether or not the copy
                        // succeeded.
                        out?.close()
                    }
                }
                // Reached only when u.a() is false, because the try block always returns. Nothing
                // is written and the result is false.
                return false
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                if (result == true) {
                    val uriString = uri?.toString() ?: ""
                    Log.d("ShareImageUtils", uriString)
                    listener.onSuccess(
                        uriString,
                        sharePlatform
                    )
                } else {
                    listener.onError("图片生成错误")
                }
            }
        }
    }
}
