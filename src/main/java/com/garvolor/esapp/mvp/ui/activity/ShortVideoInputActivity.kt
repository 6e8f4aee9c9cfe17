/*
 * Runs a form for creating a new short video or editing an existing one: a title, an intro, an
 * uploaded video with a generated cover image, a separately picked share cover, linked goods and
 * three visibility switches. When a detail key is passed in, the presenter loads the record and
 * showVideoDetail fills the form, and submitForm later sends either an add or an edit call. A
 * picked video goes through an optional coroutine compression step, then a thumbnail is saved and
 * uploaded as the cover, and only after that succeeds does the video upload itself start. Upload
 * progress is kept on each ImagePickerItem (putState, progress, putUrl) and mirrored to its
 * ProgressImageView. Back presses and the left bar button both go through confirmExit, which asks
 * before discarding changes.
 */
package com.garvolor.esapp.mvp.ui.activity

import pub.devrel.easypermissions.AppSettingsDialog
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ActivityUtils
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.app.ImageEngineFactory
import com.garvolor.esapp.contract.ShortVideoInputPresenter
import com.garvolor.esapp.contract.ShortVideoView
import com.garvolor.esapp.presenter.ShortVideoEditPresenter as ShortVideoPresenter3
import com.garvolor.esapp.event.ShortVideoListRefreshEvent
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.model.bean.ShortVideo
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.ImageLoader
import com.garvolor.esapp.utils.ImageOptions
import com.garvolor.esapp.utils.ShareImageUtils
import com.garvolor.esapp.utils.TextFilters
import com.gyf.barlibrary.ImmersionBar
import com.hw.videoprocessor.VideoProcessor
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.cos.CosSdkHelper
import com.alsabex.base.widget.ProgressImageView
import java.io.File
import kotlinx.android.synthetic.main.activity_short_video_input.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Screen state lives in these fields: a blank detailUrl means create mode, and any other value
 * means edit mode and is passed to the presenter as the record key.
 */
class ShortVideoInputActivity : BaseActivity<ShortVideoInputPresenter>(), ShortVideoView,
    EasyPermissions.PermissionCallbacks {

    /**
     * Read from the saved-state bundle first and the launch intent second, and written back in
     * onSaveInstanceState, so edit mode survives recreation.
     */
    private var detailUrl = ""
    /**
     * Record as loaded from the presenter; confirmExit compares the current title, intro and
     * switches against it, or against empty or off values when it is null.
     */
    private var shortVideo: ShortVideo? = null

    /**
     * Set by changes that confirmExit cannot detect by comparing fields, such as replacing or
     * deleting the video, the share cover or the goods list.
     */
    private var edited = false
    /**
     * putState on these items is read as 0 uploading, 1 failed and 2 done; submitForm only
     * proceeds once both are at 2.
     */
    var videoItem: ImagePickerItem? = null
    var shareCoverItem: ImagePickerItem? = null
    /**
     * URL of the uploaded video thumbnail; cleared when the video is deleted, and submitForm
     * rejects a blank value.
     */
    private var coverUrl: String? = null
    private var goodsList = mutableListOf<Goods>()
    var loadingDialog: LoadingDialog? = null
        private set
    /**
     * Compression coroutine and its output path; compressedPath lets late progress callbacks tell
     * whether they still belong to the current run.
     */
    private var compressJob: Job? = null
    private var compressedPath: String? = null

    companion object {
        private const val REQUEST_VIDEO = 1111
        private const val REQUEST_IMAGE = 1112
        private const val REQUEST_GOODS = 1001
        private const val PERM_VIDEO = 900
        private const val PERM_COVER = 901
        private const val EXTRA_DETAIL = "param_detail"
    }

    /**
     * Called before the view exists, so only the detail key is read here.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        readDetailParam(savedInstanceState ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_short_video_input)
    }

    override fun initView() {
        // Create mode shows the Done button at once; edit mode adds it in showVideoDetail, so the
        // form cannot be submitted before the record has loaded.
        if (detailUrl.isBlank()) {
            cab_actionbar.setTitle("新增短视频")
            cab_actionbar.setTxtRightBtnText("完成", topRightListener)
        } else {
            cab_actionbar.setTitle("编辑短视频")
        }
        cab_actionbar.setLeftBtn(View.OnClickListener { confirmExit() })
        // Every clickable view shares one debounced listener that dispatches on view id.
        state_layout.setOnRetryClickListener(topRightListener)

        // These limits match the clamps applied to the cursor position in showVideoDetail.
        et_video_title.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(30))
        et_video_intro.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(55))

        iv_video.setTitle("正在上传视频")
        iv_video.setOnClickListener(topRightListener)
        iv_video_dim.setOnClickListener(topRightListener)
        tv_video_add.setOnClickListener(topRightListener)
        iv_video_del.setOnClickListener(topRightListener)
        iv_video_cover.setOnClickListener(topRightListener)
        iv_video_cover_del.setOnClickListener(topRightListener)
        tv_video_cover_add.setOnClickListener(topRightListener)
        tv_video_goods_all.setOnClickListener(topRightListener)
    }

    /**
     * Called by the presenter with the loaded record; a null record leaves the form empty but
     * still makes the Done button available.
     */
    override fun showVideoDetail(data: ShortVideo?) {
        state_layout.hideAll()
        cab_actionbar.setTxtRightBtnText("完成", topRightListener)
        if (data != null) {
            et_video_title.setText(data.name)
            // setSelection past the end of the text would throw, so the cursor is clamped to the
            // field limit; a 40-character stored title puts the cursor at 30.
            et_video_title.setSelection(if (et_video_title.text.length > 30) 30 else et_video_title.text.length)
            et_video_intro.setText(data.introduction)
            et_video_intro.setSelection(if (et_video_intro.text.length > 55) 55 else et_video_intro.text.length)

            // Items built from a loaded record are marked done (putState 2) with putUrl equal to
            // the remote path, so an unchanged record passes the upload checks in submitForm.
            videoItem = ImagePickerItem().apply {
                path = data.live_url
                // time_length is stored in seconds and videoDuration in milliseconds; submitForm
                // divides by 1000 again, so 15 becomes 15000 and then 15.
                videoDuration = data.time_length * 1000
                putUrl = path
                putState = 2
            }
            tv_video_add.visibility = View.GONE
            iv_video_del.visibility = View.VISIBLE
            iv_video_dim.visibility = View.VISIBLE
            coverUrl = data.img
            ImageLoader.loadWithActivity(
                iv_video,
                this@ShortVideoInputActivity,
                data.img,
                (ImageOptions.Companion).of(SizeUtils.dp2px(130f), 0, R.mipmap.ic_company_header_default)
            )

            shareCoverItem = ImagePickerItem().apply {
                path = data.share_img
                putUrl = path
                putState = 2
            }
            ImageLoader.loadWithActivity(
                iv_video_cover,
                this@ShortVideoInputActivity,
                shareCoverItem!!.path,
                (ImageOptions.Companion).of(SizeUtils.dp2px(130f), 0, R.mipmap.ic_company_header_default)
            )
            tv_video_cover_add.visibility = View.GONE
            iv_video_cover_del.visibility = View.VISIBLE

            // A copy is taken so the goods picker result can later replace it without touching the
            // loaded record.
            goodsList = data.goods?.toMutableList() ?: mutableListOf()
            tv_video_goods_all.text = if (data.goods.isNullOrEmpty()) {
                "未关联"
            } else {
                "已选${data.goods!!.size}件"
            }

            // The server flags use 1 for on; any other value shows the switch as off, which
            // matches the 1-or-2 encoding sent by submitForm.
            sw_like_show.isChecked = data.is_open_likes == 1
            sw_share_show.isChecked = data.is_open_share == 1
            sw_look_show.isChecked = data.is_open_browse == 1
        } else {
            shortVideo = null
        }
        this.shortVideo = data
    }

    /**
     * Success path for both add and edit: a refresh event lets other screens reload their short
     * video list before this one closes.
     */
    override fun onShortVideoSaved() {
        loadingDialog?.dismiss()
        ToastUtils.showShort(if (detailUrl.isBlank()) "发布成功" else "修改成功")
        EventBus.getDefault().post(ShortVideoListRefreshEvent())
        finish()
    }

    override fun showError(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    /**
     * Shows the error state with its retry button, which dispatches through the shared listener.
     */
    override fun showMessage(msg: String?) {
        state_layout.showError()
        ToastUtils.showShort(msg)
    }

    override fun initData() {
        // Only edit mode loads data; create mode starts from an empty form.
        if (detailUrl.isNotBlank()) {
            state_layout.showLoading()
            presenter?.getShortVideoDetail(detailUrl)
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 35)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun createPresenter() = ShortVideoPresenter3(this)

    private fun readDetailParam(args: Bundle?) {
        detailUrl = args?.getString(EXTRA_DETAIL, "") ?: ""
    }

    /**
     * Field checks treat a missing record as empty text and all switches off, so a fresh form the
     * user has not touched exits without asking.
     */
    private fun confirmExit() {
        if (edited
            || et_video_title.text.toString() != (shortVideo?.name ?: "")
            || et_video_intro.text.toString() != (shortVideo?.introduction ?: "")
            || sw_like_show.isChecked != (shortVideo?.is_open_likes == 1)
            || sw_share_show.isChecked != (shortVideo?.is_open_share == 1)
            || sw_look_show.isChecked != (shortVideo?.is_open_browse == 1)
        ) {
            val dialog = CommonAlertDialog(this)
            // The left button confirms leaving and the right button only closes the dialog.
            CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
            dialog.setLeftButton(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    dialog.dismiss()
                    finish()
                }
            }, "确定")
            dialog.setRightButton(ConfirmExitClickListener(dialog), "取消")
            dialog.show()
        } else {
            finish()
        }
    }

    private class ConfirmExitClickListener(private val dialog: CommonAlertDialog) :
        DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Debounced so rapid repeated taps do not start duplicate uploads, pickers or submissions.
     */
    private val topRightListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            when (view?.id) {
                R.id.tx_right -> submitForm()
                R.id.iv_video -> {
                    // Retry a failed upload
                    if (iv_video.currentState == 1) {
                        uploadItem(videoItem, iv_video)
                    }
                }
                R.id.iv_video_error -> {
                    initData()
                }
                R.id.iv_video_del -> {
                    et_video_title.clearFocus()
                    et_video_intro.clearFocus()
                    // The running upload is cancelled first so its callbacks do not bring back the
                    // delete and preview buttons after the item is gone.
                    videoItem?.getmUploadCosTask()?.let { (CosSdkHelper.Companion).cancelTask(it) }
                    videoItem = null
                    edited = true
                    // The cover thumbnail belongs to the video, so it is dropped too and a new
                    // pick generates a new one.
                    coverUrl = null
                    iv_video.setImageDrawable(null)
                    // State 3 is set only on deletion here; none of the upload callbacks sets it.
                    iv_video.currentState = 3
                    tv_video_add.visibility = View.VISIBLE
                    iv_video_dim.visibility = View.GONE
                    iv_video_del.visibility = View.GONE
                }
                R.id.iv_video_cover_del -> {
                    et_video_title.clearFocus()
                    et_video_intro.clearFocus()
                    shareCoverItem?.getmUploadCosTask()?.let { (CosSdkHelper.Companion).cancelTask(it) }
                    shareCoverItem = null
                    edited = true
                    iv_video_cover.setImageDrawable(null)
                    iv_video_cover.currentState = 3
                    tv_video_cover_add.visibility = View.VISIBLE
                    iv_video_cover_del.visibility = View.GONE
                }
                R.id.tv_video_add, R.id.tv_video_cover_add, R.id.iv_video_cover -> {
                    // A tap on a share cover whose upload failed retries it instead of opening the
                    // picker.
                    if (view?.id == R.id.iv_video_cover
                        && iv_video_cover.currentState == 1
                    ) {
                        uploadItem(shareCoverItem, iv_video_cover)
                        return
                    }
                    val request = PermissionRequest.Builder(
                        this@ShortVideoInputActivity,
                        if (view?.id == R.id.tv_video_add) PERM_VIDEO else PERM_COVER,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    request.setRationale("APP即将申请图库相关权限，为了正常使用 请允许！")
                    request.setPositiveButtonText("知道了")
                    request.setNegativeButtonText("取消")
                    request.setTheme(R.style.permissionDialog)
                    EasyPermissions.requestPermissions(request.build())
                    et_video_title.clearFocus()
                    et_video_intro.clearFocus()
                }
                R.id.iv_video_dim -> {
                    val item = videoItem
                    // Playback is only offered once there is an uploaded URL, so a video still
                    // uploading cannot be previewed.
                    if (item != null && !item.putUrl.isNullOrBlank()) {
                        ActivityUtils.startActivity(
                            bundleOf("param_detail" to videoItem!!.putUrl),
                            SuperPlayerActivity::class.java
                        )
                    }
                }
                R.id.tv_video_goods_all -> {
                    // The goods picker gets the current selection and a maximum count of 1; its
                    // result arrives in onActivityResult under REQUEST_GOODS.
                    val args = Bundle()
                    args.putBoolean("param_option", true)
                    args.putInt("param_type", 2)
                    args.putInt("param_max_count", 1)
                    args.putParcelableArrayList(
                        "param_list", ArrayList(goodsList)
                    )
                    ActivityUtils.startActivityForResult(
                        args, this@ShortVideoInputActivity,
                        GoodsListActivity::class.java, REQUEST_GOODS
                    )
                }
            }
        }
    }

    /**
     * Both permissions are checked again because this callback also runs when only some of the
     * requested permissions were granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        ) {
            // Any request code other than PERM_VIDEO opens the image picker.
            if (requestCode == PERM_VIDEO) {
                openVideoPicker()
            } else {
                openImagePicker()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // After a permanent denial the system dialog will not show again, so the user is sent to
        // the app settings page instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val builder = AppSettingsDialog.Builder(this)
            builder.setRationale("图库需要相关权限 立即去设置吧！")
            builder.setPositiveButton("去设置")
            builder.setNegativeButton("取消")
            builder.setThemeResId(R.style.permissionDialog)
            builder.build().show()
        } else {
            ToastUtils.showShort("获取图库相关权限失败")
        }
    }

    /**
     * Single MP4 video, up to 180 seconds, with a size filter of 50 passed to the picker; the
     * result is handled under REQUEST_VIDEO.
     */
    private fun openVideoPicker() {
        KeyboardUtils.hideSoftInput(this)
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .videoMaxSecond(180)
            .queryMaxFileSize(50f)
            .querySpecifiedFormatSuffix(PictureMimeType.ofMP4())
            .isPageStrategy(true, true)
            .isPreviewVideo(false)
            .isAndroidQTransform(true)
            .imageEngine(ImageEngineFactory.getEngine())
            .isCamera(false)
            .isWeChatStyle(true)
            .selectionMode(1)
            .isSingleDirectReturn(true)
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle().apply {
                ofAllAnimation(R.anim.slide_in_right, R.anim.slide_out_right)
            })
            .forResult(REQUEST_VIDEO)
    }

    /**
     * Produces a comma-separated id list such as "12,34"; an empty goods list gives an empty
     * string.
     */
    private fun joinGoodsIds(): String {
        return goodsList.joinToString(",") { it.goods_id.toString() }
    }

    /**
     * Checks run in order and the first failure shows a toast and returns: title, video present,
     * video uploaded, cover URL, share cover present, share cover uploaded. The intro may be
     * empty.
     */
    private fun submitForm() {
        val title = et_video_title.text.toString()
        if (StringUtils.isEmpty(title)) {
            et_video_title.setSelection(title.length)
            et_video_title.requestFocus()
            ToastUtils.showShort("输入视频标题")
            return
        }
        val intro = et_video_intro.text.toString()
        if (videoItem == null) {
            ToastUtils.showShort("请添加短视频")
            return
        }
        // putState 0 means still uploading and any other value below done means failed, which
        // picks the message shown.
        if (videoItem!!.putState != 2) {
            ToastUtils.showShort(
                if (videoItem!!.putState == 0)
                    "短视频上传中，请稍后" else "短视频上传不成功，请重试"
            )
            return
        }
        if (coverUrl.isNullOrBlank()) {
            ToastUtils.showShort("视频封面异常，请重新上传")
            return
        }
        if (shareCoverItem == null) {
            ToastUtils.showShort("请添加分享封面")
            return
        }
        if (shareCoverItem!!.putState != 2) {
            ToastUtils.showShort(
                if (shareCoverItem!!.putState == 0)
                    "分享封面上传中，请稍后" else "分享封面上传不成功，请重试"
            )
            return
        }
        showLoading("提交中")
        if (detailUrl.isBlank()) {
            presenter?.addShortVideo(
                title,
                intro,
                coverUrl ?: "",
                shareCoverItem?.putUrl ?: "",
                videoItem?.putUrl ?: "",
                if (sw_like_show.isChecked) 1 else 2,
                ((videoItem?.videoDuration ?: 0L) / 1000).toInt(),
                if (sw_share_show.isChecked) 1 else 2,
                if (sw_look_show.isChecked) 1 else 2,
                joinGoodsIds()
            )
        } else {
            presenter?.editShortVideo(
                detailUrl,
                title,
                intro,
                coverUrl ?: "",
                shareCoverItem?.putUrl ?: "",
                videoItem?.putUrl ?: "",
                if (sw_like_show.isChecked) 1 else 2,
                ((videoItem?.videoDuration ?: 0L) / 1000).toInt(),
                if (sw_share_show.isChecked) 1 else 2,
                if (sw_look_show.isChecked) 1 else 2,
                joinGoodsIds()
            )
        }
    }

    /**
     * The upload kind is chosen by which view was passed: the video view uploads a video, the
     * share cover view uploads an image, and any other view does nothing.
     */
    private fun uploadItem(item: ImagePickerItem?, progressView: ProgressImageView) {
        if (item == null) return
        val task: COSXMLUploadTask = if (progressView == iv_video) {
            (CosSdkHelper.Companion).uploadVideo(item.basePath, VideoUploadCallback(item, this, item, progressView))
        } else if (progressView == iv_video_cover) {
            (CosSdkHelper.Companion).uploadImage(item.basePath, VideoUploadCallback(item, this, item, progressView))
        } else {
            return
        }
        // The task is stored on the item so the delete buttons and onDestroy can cancel it.
        item.setmUploadCosTask(task)
    }

    /**
     * Receives upload events for one item; item and target are the same object in every call from
     * uploadItem. View changes are posted to the view so they run on the main thread.
     */
    private inner class VideoUploadCallback(
        private val item: ImagePickerItem,
        private val activity: ShortVideoInputActivity,
        private val target: ImagePickerItem,
        private val view: ProgressImageView
    ) : CosSdkHelper.UploadListener {
        override fun onSuccess(url: String) {
            var finalUrl = url
            target.putState = 2
            // An http URL is switched to https before the host rewrite, the same normalization
            // applied to the cover URL in createCoverFromMedia.
            if (finalUrl.startsWith("http:")) {
                finalUrl = finalUrl.replace("http:", "https:")
            }
            finalUrl = AppUtils.Utils.replaceHostDefault(AppUtils.Companion, finalUrl, null, 2, null)
            target.putUrl = finalUrl
            view.post(ShowCoverDeleteRunnable(target, this, target, finalUrl))
        }

        override fun onProgress(progress: Long, target: Long) {
            val item = this.target
            // Fraction of bytes sent; 2500 of 10000 gives 0.25.
            item.progress = progress.toFloat() / target
            item.putTips = "上传中..."
            // Every progress event marks the item as uploading again, which is what submitForm
            // checks.
            item.putState = 0
            view.post(ProgressUpdateRunnable(item, view))
        }

        override fun onFail(msg: String) {
            // State 1 lets a tap on the view retry, as handled in the shared listener.
            target.putState = 1
            view.post(Runnable {
                view.setProgress(item.progress)
                view.currentState = item.putState
            })
        }

        private inner class ProgressUpdateRunnable(
            private val item: ImagePickerItem,
            private val view: ProgressImageView
        ) : Runnable {
            override fun run() {
                view.setProgress(item.progress)
                view.currentState = item.putState
            }
        }

        /**
         * Runs on the main thread after success; it decides which delete button to show by
         * comparing the item with the activity's current videoItem.
         */
        private inner class ShowCoverDeleteRunnable(
            private val item: ImagePickerItem,
            private val handler: VideoUploadCallback,
            private val target: ImagePickerItem,
            private val url: String
        ) : Runnable {
            override fun run() {
                handler.view.setProgress(item.progress)
                handler.view.currentState = item.putState
                // When the item is not the current videoItem, it is treated as the share cover and
                // the cover delete button is shown.
                if (target == handler.activity.videoItem) {
                    handler.activity.iv_video_del.visibility = View.VISIBLE
                    handler.activity.iv_video_dim.visibility = View.VISIBLE
                } else {
                    handler.activity.iv_video_cover_del.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Average size per second of the picked video; clips shorter than a second are counted as
        // one second to avoid division by zero (800 ms gives 0, raised to 1).
        if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(intent)
            if (!selectList.isNullOrEmpty()) {
                val media = selectList[0]
                val size = media.size
                val avgBitRate = size / (media.duration / 1000).coerceAtLeast(1L)
                // Compress videos whose average bitrate is above the limit
                if (avgBitRate > 491520) {
                    compressVideo(media, 3932160)
                } else {
                    createCoverFromMedia(media)
                }
            }
        } else if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(intent)
            if (!selectList.isNullOrEmpty()) {
                // A new share cover starts in the uploading state so submitForm blocks until its
                // upload reports success.
                shareCoverItem = ImagePickerItem().apply {
                    path = AppUtils.Companion.getMediaPath(selectList[0])
                    basePath = path
                    putState = 0
                }
                edited = true
                ImageLoader.loadWithActivity(
                    iv_video_cover, this@ShortVideoInputActivity,
                    shareCoverItem!!.path, (ImageOptions.Companion).getDefault()
                )
                tv_video_cover_add.visibility = View.GONE
                uploadItem(shareCoverItem, iv_video_cover)
            }
        } else if (requestCode == REQUEST_GOODS && intent != null) {
            val list = intent.getParcelableArrayListExtra<Goods>("param_list")
            if (list != null) {
                edited = true
                goodsList = list
                updateGoodsText()
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Shows the number of selected goods, or the not-linked text when the list is empty.
     */
    @SuppressLint("SetTextI18n")
    fun updateGoodsText() {
        tv_video_goods_all.text = if (goodsList.size > 0) {
            "已选${goodsList.size}件"
        } else {
            "未关联"
        }
    }

    /**
     * Single image cropped to a 554:620 frame, for use as the share cover; the result is handled
     * under REQUEST_IMAGE.
     */
    private fun openImagePicker() {
        KeyboardUtils.hideSoftInput(this)
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageEngineFactory.getEngine())
            .isWeChatStyle(true)
            .isEnableCrop(true)
            .withAspectRatio(554, 620)
            .rotateEnabled(false)
            .isDragFrame(false)
            .scaleEnabled(true)
            .selectionMode(1)
            .isSingleDirectReturn(true)
            .isPageStrategy(true, true)
            .isAndroidQTransform(true)
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle().apply {
                ofAllAnimation(R.anim.slide_in_right, R.anim.slide_out_right)
            })
            .forResult(REQUEST_IMAGE)
    }

    /**
     * Any earlier compression is cancelled first. Dismissing the loading dialog cancels this run,
     * since the dialog carries cancelCompression as its dismiss listener until
     * createCoverFromMedia replaces it.
     */
    private fun compressVideo(media: LocalMedia, targetBitRate: Int) {
        cancelCompression()
        compressJob = MainScope().launch {
            showLoading("压缩中 0%",
                DialogInterface.OnDismissListener { cancelCompression() })
            // Errors from the processor are caught and turned into an empty path, which takes the
            // error dialog branch below.
            val dst = withContext(Dispatchers.IO) {
                try {
                    compressVideoSuspend(media, targetBitRate)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
            if (dst.isNotBlank()) {
                // Both path fields on the media are pointed at the compressed file, so
                // createCoverFromMedia reads the new file through getMediaPath.
                media.androidQToPath = dst
                media.path = dst
                createCoverFromMedia(media)
                LogUtils.d("compressVideo path = $dst")
            } else {
                loadingDialog?.dismiss()
                val dialog = CommonAlertDialog(this@ShortVideoInputActivity)
                CommonAlertDialog.setMessageWithDefaults(dialog, "视频压缩错误，请重试 或 通过其他工具压缩后再上传，谢谢！", 0f, null, 0f, 0, 30, null)
                dialog.setRightButton(
                    View.OnClickListener { dialog.dismiss() },
                    "知道了"
                )
                dialog.show()
            }
        }
    }

    /**
     * Suspends until the processor reports full progress and then returns the output file path.
     */
    suspend fun compressVideoSuspend(media: LocalMedia, targetBitRate: Int): String {
        return suspendCoroutine { cont ->
            val fileDir = EasyApplication.getInstance().applicationContext.externalCacheDir?.absolutePath +
                    File.separator + "short_video"
            FileUtils.createOrExistsDir(fileDir)
            val path = fileDir + File.separator + "short_video_" + System.currentTimeMillis() +
                    "." + FileUtils.getFileExtension(AppUtils.Companion.getMediaPath(media))
            compressedPath = path
            // The directory is emptied after the new name is chosen, so only the current run's
            // output stays in the cache folder.
            FileUtils.deleteAllInDir(fileDir)
            val listener = object : com.hw.videoprocessor.util.VideoProgressListener {
                var finished = false
                override fun onProgress(b: Float) {
                    state_layout?.post {
                        // The compressedPath check drops progress from a run that has been
                        // cancelled or replaced, whose path no longer matches.
                        if (loadingDialog != null && loadingDialog!!.isShowing && compressedPath == path) {
                            loadingDialog?.setMessage("压缩中 " + (b * 100).toInt() + "%")
                        }
                    }
                    // The finished flag makes sure the continuation is resumed only once, since
                    // resuming it twice throws.
                    if (!finished && b >= 1) {
                        finished = true
                        cont.resume(path)
                    }
                }
            }
            VideoProcessor.processor(this@ShortVideoInputActivity)
                .input(AppUtils.Companion.getMediaPath(media))
                .output(path)
                .bitrate(targetBitRate)
                .progressListener(listener)
                .process()
        }
    }

    /**
     * Cover pipeline: a video thumbnail is saved to one fixed cache file, that file is uploaded as
     * an image, and only on success is a new videoItem made and its upload started.
     */
    private fun createCoverFromMedia(media: LocalMedia) {
        showLoading("封面生成中...")
        val fileName = EasyApplication.getInstance()
            .applicationContext.externalCacheDir?.absolutePath +
                File.separator + "short_video_cover.jpg"
        ShareImageUtils.Companion.SaveBitmapTask(File(fileName), object : ShareImageUtils.ShareCallback {
            override fun onSuccess(path: String, sharePlatform: String) {
                (CosSdkHelper.Companion).uploadImage(path,
                    object : CosSdkHelper.UploadListener {
                        override fun onSuccess(url: String) {
                            coverUrl = url
                            if (coverUrl?.startsWith("http:") == true) {
                                coverUrl = coverUrl?.replace("http:", "https:")
                            }
                            coverUrl = AppUtils.Utils.replaceHostDefault(AppUtils.Companion, coverUrl!!, null, 2, null)
                            // The new item starts at putState 0 so the form cannot be submitted
                            // until the video upload below completes.
                            videoItem = ImagePickerItem().apply {
                                this.path = AppUtils.Companion.getMediaPath(media)
                                basePath = this.path
                                putState = 0
                                videoDuration = media.duration
                            }
                            // UI work and the video upload start are posted to the main thread;
                            // the video upload itself begins only here, after the cover URL is
                            // known.
                            iv_video.post(Runnable {
                                loadingDialog?.dismiss()
                                edited = true
                                ImageLoader.loadWithActivity(
                                    iv_video, this@ShortVideoInputActivity,
                                    path, ImageOptions.Builder().apply {
                                        setPlaceholderRes(R.mipmap.bg_photo_default)
                                        // Memory cache is skipped because the cover file name
                                        // never changes, so a cached bitmap could show an earlier
                                        // video's thumbnail.
                                        setDiskCacheStrategy(2)
                                        setSkipMemoryCache(true)
                                    }.build()
                                )
                                tv_video_add.visibility = View.GONE
                                uploadItem(videoItem, iv_video)
                            })
                        }

                        override fun onFail(msg: String) {
                            ToastUtils.showShort(if (msg.isBlank()) "封面上传失败" else msg)
                            iv_video.post(Runnable { loadingDialog?.dismiss() })
                        }

                        override fun onProgress(complete: Long, target: Long) {}
                    })
            }

            override fun onError(errMsg: String) {
                ToastUtils.showShort(errMsg)
                loadingDialog?.dismiss()
            }
        }).execute(AppUtils.Utils.createVideoThumbnailDefault(AppUtils.Companion, AppUtils.Companion.getMediaPath(media), 1, 0, 0, 12, null))
    }

    /**
     * Clears the job and path even when the job has already finished, so a dialog dismissed later
     * does not act on a stale run.
     */
    private fun cancelCompression() {
        if (compressJob != null) {
            if (compressJob?.isActive == true && compressJob?.isCompleted == false) {
                compressJob?.cancel()
            }
            compressJob = null
            compressedPath = null
        }
    }

    /**
     * One dialog is reused for the whole screen; each call replaces its message and dismiss
     * listener, and passing no listener removes the previous one.
     */
    private fun showLoading(message: String = "提交中",
                            dismissListener: DialogInterface.OnDismissListener? = null) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog!!.setMessage(message)
        }
        loadingDialog!!.setMessage(message)
        loadingDialog!!.setOnDismissListener(dismissListener)
        loadingDialog!!.show()
    }

    /**
     * Forwarded so that onPermissionsGranted and onPermissionsDenied are called on this activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is forwarded to EasyPermissions.onRequestPermissionsResult with this activity as the receiver of the onPermissionsGranted and onPermissionsDenied
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Running compression and both uploads are stopped so their callbacks do not touch views after
     * the activity is gone.
     */
    override fun onDestroy() {
        cancelCompression()
        videoItem?.getmUploadCosTask()?.let { (CosSdkHelper.Companion).cancelTask(it) }
        shareCoverItem?.getmUploadCosTask()?.let { (CosSdkHelper.Companion).cancelTask(it) }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_DETAIL, detailUrl)
    }

    /**
     * The back key is routed through the same unsaved-changes check as the bar's back button, and
     * the event is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
