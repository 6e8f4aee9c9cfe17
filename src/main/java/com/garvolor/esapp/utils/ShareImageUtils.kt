/*
 * Builds share posters by inflating a layout with no parent, filling its text and images,
 * rendering it to a bitmap and writing that bitmap either to a file in the external cache
 * directory or into the MediaStore image collection. Each share* entry point fills the text fields
 * it can on the calling thread, then launches a coroutine in the caller's scope that does the
 * rest. In the two poster flows shown here, the poster, QR code and optional header images load in
 * parallel on Dispatchers.Default, the layout is switched by LiveDefinition id, and all loads are
 * awaited before the layout is captured. captureView is posted through a Handler, and its bitmap
 * goes to SaveBitmapTask (file) or saveToGallery and SaveUriTask (content Uri). Every outcome is
 * reported through ShareCallback as onSuccess with a path or Uri string and the platform, or as
 * onError with a message.
 */
package com.garvolor.esapp.utils

import android.annotation.SuppressLint
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.SDCardUtils
import com.blankj.utilcode.util.SizeUtils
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
import com.garvolor.esapp.mvp.ui.widget.RoundImageView
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Stateless holder: every entry point lives in the companion object, and each call works only on
 * the view, file and callback it creates or receives.
 */
class ShareImageUtils {


    /**
     * Result sink shared by every flow. The AsyncTask flows call it from onPostExecute on the main
     * thread. The coroutine flows call onError on the thread that runs the launched coroutine.
     */
    interface ShareCallback {
        /**
         * path is an absolute file path for SaveBitmapTask and a content Uri string for
         * SaveUriTask. sharePlatform is passed back unchanged, and saveToGallery leaves it as an
         * empty string.
         */
        fun onSuccess(path: String, sharePlatform: String)
        /**
         * error is a fixed user-facing message. The code passes no exception details on.
         */
        fun onError(error: String)
    }

    /**
     * Each share* method must be called on a thread that can inflate views and that has a Looper,
     * because the launched coroutines later call Handler() on the thread they resume on.
     */
    companion object {
        /**
         * Chooses between a multi-item poster and a single-item poster from the size of goods.
         * Only the single-item layout has its title and prices filled here; the multi-item layout
         * is passed unfilled to goodsPoster.
         */
        @SuppressLint("SetTextI18n")
        fun shareGoods(
            scope: CoroutineScope,
            goods: List<Goods>,
            qrCode: String,
            sharePlatform: String,
            listener: ShareCallback
        ) {
            // Both are assigned exactly once in either branch, so they can stay val without
            // initialisers.
            val view: View
            val path: String
            // More than one item selects the multi-item layout and goodsPoster. An empty
            // list falls into this branch and throws at goods[0] before anything is launched.
            if (goods.size > 1) {
                // No parent is passed, so the view stays detached and is sized later by
                // captureView.
                view = LayoutInflater.from(EasyApplication.getInstance().applicationContext).inflate(
                    R.layout.layout_share_goods_multi_poster,
                    null, false
                )
                path =
                    EasyApplication.getInstance().applicationContext.externalCacheDir?.absolutePath + File.separator + "goods_share.jpg"
            } else {
                view = LayoutInflater.from(EasyApplication.getInstance().applicationContext).inflate(
                    R.layout.layout_share_goods_poster,
                    null, false
                )
                path =
                    EasyApplication.getInstance().applicationContext.externalCacheDir?.absolutePath + File.separator + "goods_share.jpg"
                view.findViewById<TextView>(R.id.tv_title).text = goods[0].Name
                view.findViewById<TextView>(R.id.tv_poster_code_title).text =
                    "￥${AppUtils.Companion.formatMoney(goods[0].Price ?: "", "", true)}"
                val marketView = view.findViewById<TextView>(R.id.tv_poster_code_content)
                // A price that is missing or not a number counts as 0.0. For example, MarketPrice
                // "abc" with Price "10" gives 0.0 > 10.0, which is false, so the market price is
                // hidden. When both are null, 0.0 > 0.0 is false and it is hidden as well.
                val marketPrice = goods[0].MarketPrice?.toDoubleOrNull() ?: 0.0
                val sellPrice = goods[0].Price?.toDoubleOrNull() ?: 0.0
                // The struck-through market price appears only when it is strictly above the
                // selling price. MarketPrice "99" with Price "79" shows it; equal prices hide it.
                if (marketPrice > sellPrice) {
                    marketView.visibility = View.VISIBLE
                    // The strike-through flag is OR-ed into the existing paint flags, so any other
                    // flags the layout set are kept.
                    marketView.paintFlags = marketView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    marketView.text =
                        "￥${AppUtils.Companion.formatMoney(goods[0].MarketPrice ?: "", "", true)}"
                } else {
                    marketView.visibility = View.GONE
                }
            }
            val file = File(path)
            // Same size test as above, so the view handed to each poster builder is always the
            // layout inflated for it.
            if (goods.size > 1) {
                // goodsPoster receives the launched coroutine's own scope explicitly. Cancelling
                // the caller's scope also cancels this child.
                scope.launch {
                    goodsPoster(
                        this,
                        view,
                        goods,
                        qrCode,
                        listener,
                        file,
                        sharePlatform
                    )
                }
            } else {
                // createGoodsPoster gets the already filled single-item view and is not passed a
                // scope argument.
                scope.launch {
                    createGoodsPoster(
                        view, goods,
                        qrCode,
                        listener,
                        file,
                        sharePlatform
                    )
                }
            }
        }

        /**
         * Reuses the single-goods poster layout for a short video. It hides the price row and
         * title divider and replaces the prompt under the QR code before handing off to
         * createShortVideoPoster.
         */
        fun shareShortVideo(
            scope: CoroutineScope,
            shortVideo: ShortVideo,
            qrCode: String,
            sharePlatform: String,
            listener: ShareCallback
        ) {
            val view =
                LayoutInflater.from(EasyApplication.getInstance().applicationContext).inflate(
                    R.layout.layout_share_goods_poster,
                    null, false
                )
            val path =
                EasyApplication.getInstance().applicationContext.externalCacheDir?.absolutePath + File.separator + "short_video_share.jpg"
            // Hiding the views with GONE also removes their space, so captureView's measured
            // height shrinks accordingly.
            view.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_title).text = shortVideo.name
            view.findViewById<View>(R.id.v_title_line).visibility =
                View.GONE
            view.findViewById<TextView>(R.id.tv_code_notify).text = "长按识别小程序二维码查看短视频详情"
            val file = File(path)
            scope.launch {
                createShortVideoPoster(
                    view,
                    shortVideo,
                    qrCode,
                    listener,
                    file,
                    sharePlatform
                )
            }
        }

        /**
         * Fills a business-card layout and saves it as a PNG. Every text field is filled here
         * before the coroutine starts, so clientCardPoster only deals with what is loaded later.
         */
        @SuppressLint("SetTextI18n")
        fun shareClientCard(
            scope: CoroutineScope,
            card: ClientCard,
            qrCode: String,
            sharePlatform: String,
            listener: ShareCallback
        ) {
            val view = LayoutInflater.from(EasyApplication.getInstance().applicationContext).inflate(
                R.layout.layout_share_client_card,
                null, false
            )
            // A .png name, unlike the .jpg names used by the other share methods in this file.
            val path =
                "${EasyApplication.getInstance().applicationContext.externalCacheDir?.absolutePath}${File.separator}client_card_share.png"
            val file = File(path)
            // Name and position fall back to "-" only when null, so an empty string stays empty.
            // The phone, WeChat and address lines below also treat blank values such as "  " as
            // missing.
            view.findViewById<TextView>(R.id.tv_name).text = card.name ?: "-"
            view.findViewById<TextView>(R.id.tv_position).text = card.positionName ?: "-"
            // Each contact line keeps its label prefix and shows "-" after it when the value is
            // blank. For example, phone null becomes the label followed by "-".
            view.findViewById<TextView>(R.id.tv_tel).text =
                "电话：${if (card.phone.isNullOrBlank()) "-" else card.phone}"
            view.findViewById<TextView>(R.id.tv_wx).text =
                "微信：${if (card.weixinCode.isNullOrBlank()) "-" else card.weixinCode}"
            view.findViewById<TextView>(R.id.tv_address).text =
                "地址：${if (card.address.isNullOrBlank()) "-" else card.address}"
            scope.launch {
                clientCardPoster(
                    this,
                    view,
                    card,
                    qrCode,
                    listener,
                    file,
                    sharePlatform
                )
            }
        }

        /**
         * Inserts a new MediaStore image row, then writes the bitmap into it on an AsyncTask. The
         * MIME type and the compression format both follow png, so the row type matches the bytes
         * written. sharePlatform is not forwarded, so onSuccess receives an empty platform string.
         */
        fun saveToGallery(bitmap: Bitmap?, name: String, desc: String, listener: ShareCallback, png: Boolean = false) {
            val resolver = EasyApplication.getInstance().applicationContext.contentResolver
            val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name)
                put(MediaStore.Images.ImageColumns.DESCRIPTION, desc)
                put(MediaStore.Images.ImageColumns.MIME_TYPE, if (png) "image/png" else "image/jpeg")
                // A null bitmap records a width and height of 0. The row is still inserted, and
                // the write in SaveUriTask then decides success.
                put(MediaStore.Images.ImageColumns.WIDTH, bitmap?.width ?: 0)
                put(MediaStore.Images.ImageColumns.HEIGHT, bitmap?.height ?: 0)
            }
            // insert can return null. SaveUriTask then fails on uri!! inside its try block, the
            // result is false, and the listener gets onError without any row to delete.
            val uri = resolver.insert(collection, contentValues)
            // The wrapper lets a failed write remove the row it inserted, so no empty gallery
            // entry is left behind. Success is passed through unchanged.
            SaveUriTask(uri, object : ShareCallback {
                override fun onSuccess(path: String, sharePlatform: String) =
                    listener.onSuccess(path, sharePlatform)

                override fun onError(error: String) {
                    uri?.let { resolver.delete(it, null, null) }
                    listener.onError(error)
                }
            }, png = png).execute(bitmap)
        }

        /**
         * Fills a live-stream share layout with the company name, stream title, sharer and start
         * time, and shows the live badge, then hands the view to shareLiveCoroutine.
         */
        @SuppressLint("SetTextI18n")
        fun shareLive(
            scope: CoroutineScope,
            shareInfo: LiveShare,
            sharePlatform: String,
            listener: ShareCallback
        ) {
            val view = LayoutInflater.from(EasyApplication.getInstance().applicationContext).inflate(
                R.layout.layout_live_share,
                null, false
            )
            // The company and nick name come from the app's current user. When info is null the
            // name view is set to null, and the nick name appears as "null" inside the template
            // below.
            view.findViewById<TextView>(R.id.tv_name).text =
                EasyApplication.getInstance().user.info?.company_name
            view.findViewById<TextView>(R.id.tv_title).text = shareInfo.live?.name ?: ""
            // plan_start_time is multiplied by 1000 before formatting, so it is read as seconds.
            // For example, 1,600,000,000 becomes 1,600,000,000,000 ms. A missing time becomes 0
            // and is formatted as epoch zero in the device time zone.
            view.findViewById<SpanTextView>(R.id.tv_user_name).setSpanText(
                "%${EasyApplication.getInstance().user.info?.nick_name}的分享%\n直播时间：${TimeUtils.millis2String(
                    (shareInfo.live?.plan_start_time
                        ?: 0L) * 1000, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                )}"
            )
            val livingView = view.findViewById<ImageView>(R.id.iv_live_stats)
            // The live badge is shown only for status 2. Every other status, including a null
            // live, removes it from the layout.
            livingView.visibility = if (shareInfo.live?.status == 2) View.VISIBLE else View.GONE
            val path =
                EasyApplication.getInstance().applicationContext.externalCacheDir?.absolutePath + File.separator + "live_share.jpg"
            val file = File(path)
            scope.launch {
                shareLiveCoroutine(
                    view,
                    shareInfo,
                    listener,
                    file,
                    sharePlatform
                )
            }
        }

        /**
         * Renders a poster with its QR code to poster_share.jpg in the external cache directory
         * and reports the file path with sharePlatform. All layout filling happens in
         * sharePosterCoroutine.
         */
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
                EasyApplication.getInstance().applicationContext.externalCacheDir?.absolutePath + File.separator + "poster_share.jpg"
            val file = File(path)
            val view = LayoutInflater.from(EasyApplication.getInstance().applicationContext).inflate(
                R.layout.layout_poster_qrcode_share,
                null, false
            )
            // sharePosterCoroutine is a CoroutineScope extension, so it runs with the launch block
            // as receiver, and its async loads and isActive check belong to this child coroutine.
            scope.launch {
                sharePosterCoroutine(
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
            }
        }

        /**
         * Same poster rendering as sharePosterImage, but the result is written to the device
         * gallery through savePosterToPhoto, with no cache file and an empty platform string.
         */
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
            val view = LayoutInflater.from(EasyApplication.getInstance().applicationContext).inflate(
                R.layout.layout_poster_qrcode_share,
                null, false
            )
            // The launch block's scope is passed explicitly, so savePosterToPhoto's async loads
            // and isActive check follow this child coroutine.
            scope.launch {
                savePosterToPhoto(
                    this,
                    view,
                    poster,
                    posterQrCode,
                    definition,
                    goods,
                    coupon,
                    listener
                )
            }
        }

        /**
         * Loads a remote image with Glide, scaled to the given pixel width. A null url, a network
         * error or an interruption all come back as null.
         */
        fun loadBitmap(view: View, url: String?, width: Int): Bitmap? {
            var bitmap: Bitmap? = null
            try {
                // Width is pinned to `width` and height is left at the original. get() blocks until
                // loading finishes, so this must run off the main thread. Any failure yields null,
                // which callers must handle.
                bitmap = Glide.with(view).asBitmap().load(url).submit(
                    width, Target.SIZE_ORIGINAL
                ).get()
            } catch (e: Exception) {
            }
            return bitmap
        }

        /**
         * Renders a detached view to a new bitmap at its natural size. Any exception, for example
         * createBitmap rejecting a zero width or height, returns null, and callers pass that null
         * on to the save tasks.
         */
        fun captureView(view: View, alpha: Boolean = false): Bitmap? {
            try {
                // UNSPECIFIED in both directions lets the view take its content size, since a view
                // inflated with no parent has no constraints from a parent.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                // layout() assigns width and height from the measured size. Without it, view.width
                // and view.height below would still be 0.
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                // RGB_565 uses 2 bytes per pixel and ARGB_8888 uses 4. A 1000×2000 poster is
                // therefore about 4 MB without alpha and 8 MB with it. The poster callers use the
                // default, which drops transparency.
                val bitmap: Bitmap = Bitmap.createBitmap(
                    view.width, view.height,
                    if (alpha) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                )
                val bitmapCanvas: Canvas =
                    Canvas(bitmap)
                // Drawing into a Canvas backed by the bitmap copies the whole laid-out hierarchy
                // into it in one pass.
                view.draw(bitmapCanvas)
                return bitmap
            } catch (ex: Exception) {
            }
            return null
        }

        /**
         * Writes one bitmap to a file off the main thread and reports the file's absolute path.
         * execute must receive the bitmap as its first argument.
         */
        class SaveBitmapTask(
            private val path: File,
            private val listener: ShareCallback,
            private val sharePlatform: String = "",
            private val png: Boolean = false
        ) : AsyncTask<Bitmap, Int, Boolean>() {
            override fun doInBackground(vararg params: Bitmap?): Boolean {
                // When external storage is not available, the write is skipped and the result is
                // false, which becomes onError. The final true asks ImageUtils to recycle the
                // bitmap after saving, so the caller must not reuse it afterwards.
                return if (SDCardUtils.isSDCardEnableByEnvironment()) ImageUtils.save(
                    params[0],
                    path, if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, true
                ) else false
            }

            /**
             * Runs on the main thread, so the listener is called there. A null result counts as
             * failure just like false.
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

        /**
         * Writes into an existing content Uri, usually the row created by saveToGallery. Its
         * single parameter may be a Bitmap to compress or a String path whose file bytes are
         * copied as they are.
         */
        class SaveUriTask(
            private val uri: Uri?,
            private val listener: ShareCallback,
            private val sharePlatform: String = "",
            private val png: Boolean = false
        ) : AsyncTask<Any, Int, Boolean>() {
            /**
             * The openOutputStream call and both branches sit inside one try block, so a null uri,
             * a missing file or an I/O error all end up as false.
             */
            override fun doInBackground(vararg params: Any?): Boolean {
                if (SDCardUtils.isSDCardEnableByEnvironment()) {
                    var os: FileInputStream? = null
                    var out: OutputStream? = null
                    return try {
                        val resolver =
                            EasyApplication.getInstance().applicationContext.contentResolver
                        // The stream is closed in finally in every branch.
                        out = resolver.openOutputStream(uri!!)
                        // the parameter is either a bitmap to compress or the path of an existing image file
                        if (params[0] is Bitmap) {
                            (params[0] as Bitmap).compress(
                                if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                                100,
                                out
                            )
                        } else if (params[0] is String) {
                            // Copies the file's bytes unchanged, so the MIME type recorded for the
                            // row should match the file's real format, since png plays no part in
                            // this branch.
                            os = FileInputStream(params[0] as String)
                            // 1024 * 512 = 524,288 bytes are read per chunk. The last read returns
                            // -1, which ends the loop.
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
                        out?.close()
                    }
                }
                // Reached only when SDCardUtils.isSDCardEnableByEnvironment() is false, because the
                // try block always returns. Nothing is written and the result is false.
                return false
            }

            /**
             * Success reports the Uri as a string, or an empty string if uri is null. Both success
             * and failure are reported on the main thread.
             */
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

        /**
         * Loads the poster image, QR code and, for definition id 1, the header image in parallel.
         * While they load, the layout is switched for the definition type on the calling thread.
         * After every load has finished, the images are bound, the view is captured and the bitmap
         * is saved to path.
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
                // The poster image is loaded at 300dp width and the QR code at 78dp, converted to
                // pixels for the device's density.
                loadBitmap(view, poster.img, SizeUtils.dp2px(300f))
            }
            //数据源-二维码图
            val resQRCodeDeferred = async(Dispatchers.Default) {
                loadBitmap(view, code.qrcode, SizeUtils.dp2px(78f))
            }
            //数据源-AI头像
            var resHeadDeferred: Deferred<Bitmap?>? = null
            Log.d("ShareImageUtils", "mType = ${definition?.id}")
            // The id picks the layout. 1 shows the business-card block and hides the code block. 2
            // and 4 show the scan icon above the prompt with no title. 3 shows the goods name and
            // price. 5 shows the coupon's two description lines. Any other id, including a null
            // definition, shows the default prompt. Every non-1 case hides the card block with
            // INVISIBLE, which keeps its space.
            when (definition?.id) {
                // Only this branch starts the header load, so resHeadDeferred stays null for every
                // other id.
                1 -> {
                    val llCode = view.findViewById<LinearLayout>(R.id.ll_code)
                    llCode.visibility = View.INVISIBLE
                    val ctlCardLayout = view.findViewById<ConstraintLayout>(R.id.ctl_card_layout)
                    ctlCardLayout.visibility = View.VISIBLE
                    resHeadDeferred = async(Dispatchers.Default) {
                        loadPosterHead(code, view)
                    }
                    val tvPosterName = view.findViewById<TextView>(R.id.tv_poster_name)
                    tvPosterName.text = code.name ?: ""
                    val tvPosterCompany = view.findViewById<TextView>(R.id.tv_poster_company)
                    val text = if (code.position_name.isNullOrBlank()) {
                        ""
                    } else {
                        "${code.position_name} | "
                    }
                    // Example: position "Manager" with company "Acme" gives "Manager | Acme". A
                    // blank position gives just "Acme".
                    val text2 = "${text}${code.company_name}"
                    tvPosterCompany.text = text2
                }
                // The title is set to GONE and the icon is drawn above the text with no padding,
                // so the QR prompt sits directly under the scan icon.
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
                // The title shows the goods name and the content shows the price with the currency
                // sign. The drawable is cleared because a reused view could still carry the scan
                // icon.
                3 -> {
                    //商品
                    val llCode = view.findViewById<LinearLayout>(R.id.ll_code)
                    llCode.visibility = View.VISIBLE
                    val tvPosterCodeTitle = llCode.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle.visibility = View.VISIBLE
                    val tvPosterCodeTitle2 = llCode.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle2.text = goods?.Name ?: ""
                    val tvPosterCodeContent =
                        llCode.findViewById<TextView>(R.id.tv_poster_code_content)
                    tvPosterCodeContent.setPadding(0, SizeUtils.dp2px(8f), 0, 0)
                    tvPosterCodeContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvPosterCodeContent.text = "￥${goods?.getPriceYuan()}"
                    val ctlCardLayout = view.findViewById<ConstraintLayout>(R.id.ctl_card_layout)
                    ctlCardLayout.visibility = View.INVISIBLE
                }
                // Same arrangement as id 2 with a different prompt text.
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
                // Reads two lines from the coupon description, index 0 for the title and index 1
                // for the content, so the same minimum of two entries applies as in
                // savePosterToPhoto.
                5 -> {
                    val llCode = view.findViewById<LinearLayout>(R.id.ll_code)
                    llCode.visibility = View.VISIBLE
                    val posterStr = AppUtils.Companion.getCouponDescription(coupon)
                    val tvPosterCodeTitle = view.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle.visibility = View.VISIBLE
                    val tvPosterCodeTitle2 = view.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle2.text = posterStr[0]
                    val tvPosterCodeContent =
                        llCode.findViewById<TextView>(R.id.tv_poster_code_content)
                    tvPosterCodeContent.setPadding(0, SizeUtils.dp2px(8f), 0, 0)
                    tvPosterCodeContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvPosterCodeContent.text = posterStr[1]

                    val ctlCardLayout = view.findViewById<ConstraintLayout>(R.id.ctl_card_layout)
                    ctlCardLayout.visibility = View.INVISIBLE
                }
                else -> {
                    // Fallback for unknown or missing ids: a fixed title and a fixed prompt under
                    // the QR code, with the card block hidden.
                    val llCode = view.findViewById<LinearLayout>(R.id.ll_code)
                    llCode.visibility = View.VISIBLE
                    val tvPosterCodeTitle = llCode.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle.visibility = View.VISIBLE
                    val tvPosterCodeTitle2 = llCode.findViewById<TextView>(R.id.tv_poster_code_title)
                    tvPosterCodeTitle2.text = "扫一扫"
                    val tvPosterCodeContent =
                        llCode.findViewById<TextView>(R.id.tv_poster_code_content)
                    tvPosterCodeContent.setPadding(0, SizeUtils.dp2px(8f), 0, 0)
                    tvPosterCodeContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvPosterCodeContent.text = "查看我的AI智能名片"
                    val ctlCardLayout = view.findViewById<ConstraintLayout>(R.id.ctl_card_layout)
                    ctlCardLayout.visibility = View.INVISIBLE
                }
            }
            // The awaits come after the layout switch, so the view is filled while the images are
            // still downloading. A failed load is never thrown here, because loadBitmap turns
            // failures into null.
            val resImg = resImgDeferred.await()
            val resQRCode = resQRCodeDeferred.await()
            val resHead = resHeadDeferred?.await()
            //协程仍处于活跃状态时才更新界面
            if (isActive) {
                // When the scope is no longer active, neither callback is called. Otherwise a
                // missing poster or QR image stops the flow with onError before any capture, while
                // a missing header only falls back to the default head image.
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
                // The header view is filled in every case. Outside id 1 resHead is always null, so
                // it gets the default image.
                if (resHead == null) {
                    ivPosterHeader.setImageResource(R.mipmap.ic_account_head_default)
                } else {
                    ivPosterHeader.setImageBitmap(resHead)
                }
                // Handler() binds to the looper of the thread running this coroutine, so the
                // scope's dispatcher must be a Looper thread such as Main. The capture then runs
                // as a later message on that looper instead of inline, after the bitmaps above
                // have been bound.
                Handler().post {
                    //捕获
                    val bitmap = captureView(view)
                    //保存
                    SaveBitmapTask(path, callback, sharePlatform).execute(bitmap)
                }
            }
        }

        /**
         * 保存海报到相册
         */
        suspend fun savePosterToPhoto(
            scope: CoroutineScope, view: View, poster: Poster, code: PosterQrCode,
            lives: LiveDefinition?, product: Goods?, coupon: Coupon?, callback: ShareCallback
        ) {
            // Loads run on Dispatchers.Default as children of the given scope, at the same 300dp
            // and 78dp widths as sharePosterCoroutine.
            val posterDeferred = scope.async(Dispatchers.Default) {
                loadBitmap(view, poster.img, SizeUtils.dp2px(300f))
            }

            val codeDeferred = scope.async(Dispatchers.Default) {
                loadBitmap(view, code.qrcode, SizeUtils.dp2px(78f))
            }

            // Only the card layout (id 1) loads a header image
            var headDeferred: Deferred<Bitmap?>? = null

            // Uses the same id-to-layout mapping as sharePosterCoroutine. Ids 1 to 5 get special
            // layouts and any other value, including null, gets the default prompt.
            when (lives?.id) {
                1 -> {
                    view.findViewById<LinearLayout>(R.id.ll_code).visibility = View.INVISIBLE
                    view.findViewById<ConstraintLayout>(R.id.ctl_card_layout).visibility = View.VISIBLE

                    // Started only for id 1, so headDeferred?.await() below returns null for every
                    // other id.
                    headDeferred = scope.async(Dispatchers.Default) {
                        loadPosterHead(code, view)
                    }
                    view.findViewById<TextView>(R.id.tv_poster_name).text = code.name ?: ""
                    // The parentheses make the position prefix or the empty string join with
                    // company_name. For example, position "Sales" with company "Acme" gives "Sales
                    // | Acme".
                    view.findViewById<TextView>(R.id.tv_poster_company).text =
                        (if (code.position_name.isNullOrBlank()) "" else "${code.position_name} | ") + code.company_name
                }

                2 -> {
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
                        product?.Name ?: ""
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).setPadding(0, SizeUtils.dp2px(8f), 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).text =
                        "\uffe5${product?.getPriceYuan()}"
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
                    // Indexes 0 and 1 are read below, so getCouponDescription must return at least two
                    // entries.
                    val couponLines = AppUtils.Companion.getCouponDescription(coupon)
                    view.findViewById<TextView>(R.id.tv_poster_code_title).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_poster_code_title).text = couponLines[0]
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).setPadding(0, SizeUtils.dp2px(8f), 0, 0)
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
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).setPadding(0, SizeUtils.dp2px(8f), 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    codeLayout.findViewById<TextView>(R.id.tv_poster_code_content).text =
                        "查看我的AI智能名片"
                    view.findViewById<ConstraintLayout>(R.id.ctl_card_layout).visibility =
                        View.INVISIBLE
                }
            }

            // All loads are awaited before anything is checked, so an early failure still waits
            // for the other loads to finish.
            val oPosterBitmap = posterDeferred.await()
            val oCodeBitmap = codeDeferred.await()
            val oHeadBitmap = headDeferred?.await()

            // The activity check uses the passed scope rather than this function's own coroutine.
            // If that scope is cancelled, no callback fires.
            if (scope.isActive) {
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
                view.findViewById<ImageView>(R.id.iv_poster).setImageBitmap(oPosterBitmap)
                view.findViewById<ImageView>(R.id.iv_poster_code).setImageBitmap(oCodeBitmap)
                view.findViewById<RoundImageView>(R.id.iv_poster_header).apply {
                    if (oHeadBitmap == null) {
                        setImageResource(R.mipmap.ic_account_head_default)
                    } else {
                        setImageBitmap(oHeadBitmap)
                    }
                }
                // The capture is deferred to the current thread's looper, as in
                // sharePosterCoroutine. The bitmap, null or not, goes straight to saveToGallery.
                Handler().post {
                    val bitmap = captureView(view)
                    // The same text is used as the display name and the description. png is left
                    // false, so the row is stored as JPEG and the callback later receives the
                    // content Uri string.
                    saveToGallery(bitmap, "悦购坊-获客海报", "悦购坊-获客海报", callback)
                }
            }
        }
    }

}
