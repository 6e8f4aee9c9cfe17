/*
 * Confirms and publishes an imported article, shows its title, source and cover, and lets the user
 * replace the cover first. The article comes from saved state or from the intent extras under the
 * key "article", and initView fills the views from it. Tapping the cover label asks for storage
 * and camera permissions, then opens a single-image picker. The picked image is stored as an
 * ImagePickerItem in the cover view's tag and uploaded through CosSdkHelper. CoverUploadCallback
 * posts progress to that view and writes the final URL into article.pic. Publishing needs a
 * non-blank pic and is guarded by isPublishing until the presenter answers through
 * onArticlePublished or showImportMessage.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.ImageEngineFactory
import com.garvolor.esapp.contract.ArticleQuoteSavePresenter
import com.garvolor.esapp.contract.ImportView
import com.garvolor.esapp.event.ArticleInputRefreshEvent
import com.garvolor.esapp.mvp.model.bean.ArticleInputUrl
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.presenter.ShareLinkPresenterImpl
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.ImageLoader
import com.garvolor.esapp.utils.ImageOptions
import com.gyf.barlibrary.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.alsabex.base.cos.CosSdkHelper
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar
import com.alsabex.base.widget.ProgressImageView
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class ArticleInputSureActivity : BaseActivity<ArticleQuoteSavePresenter>(), ImportView, EasyPermissions.PermissionCallbacks {

    /**
     * Matches the permission request in clickListener to onPermissionsGranted, while
     * pickRequestCode matches the picker's forResult to onActivityResult.
     */
    private val permissionRequestCode = 900
    private val pickRequestCode = 1112

    /**
     * Set when a publish request starts and cleared only in showImportMessage, because success
     * finishes the screen.
     */
    private var isPublishing = false
    /**
     * Becomes true only when a new cover is picked, and decides whether confirmExit asks before
     * leaving.
     */
    private var hasChanged = false
    /**
     * Created lazily by showLoading and reused, so repeated publish taps show the same dialog.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Stays null if neither saved state nor extras hold an article, and then initView fills
     * nothing and the publish branch does nothing.
     */
    private var article: ArticleInputUrl? = null

    /**
     * Closes the dialog and does nothing else, serving as the cancel button of the exit prompt.
     */
    class DismissDialogListener(mDialog: CommonAlertDialog) : DebouncedClickListener() {
        private val mDialog: CommonAlertDialog = mDialog
        override fun onDebouncedClick(v: View?) {
            mDialog.dismiss()
        }
    }

    /**
     * A null bundle leaves article untouched. The key must match the one written in
     * onSaveInstanceState.
     */
    private fun loadArticle(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            article = savedInstanceState.getParcelable("article")
        }
    }

    /**
     * Unchanged content finishes at once. Otherwise the left button finishes after dismissing and
     * the right button only dismisses.
     */
    private fun confirmExit() {
        if (hasChanged) {
            val dialog = CommonAlertDialog(this)
            CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
            dialog.setLeftButton(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    dialog.dismiss()
                    finish()
                }
            }, "确定")

            dialog.setRightButton(DismissDialogListener(dialog), "取消")
            dialog.show()
        } else {
            finish()
        }

    }

    /**
     * Returning true consumes the back key so the system does not finish the activity, and every
     * back exit goes through confirmExit.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    private fun openGallery2() {
        // Hides the keyboard before the picker opens over this screen.
        KeyboardUtils.hideSoftInput(this)
        // 进入相册
        val windowAnimationStyle = PictureWindowAnimationStyle()
        windowAnimationStyle.ofAllAnimation(R.anim.slide_in_right, R.anim.slide_out_right)
        // Single selection with single direct return hands back the first tapped image, and the
        // result arrives in onActivityResult under pickRequestCode.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 图片
                .imageEngine(ImageEngineFactory.getEngine())// 图片加载引擎
                .isWeChatStyle(true)
                .selectionMode(1)// 单选
                .isSingleDirectReturn(true)
                .isPageStrategy(true, true )
                .isAndroidQTransform(true)
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .forResult(pickRequestCode)//结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick or another request code is ignored here but still reaches super.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            val selectList: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            if (selectList != null && !selectList.isEmpty()) {
                val iv_cover = findViewById<ProgressImageView>(R.id.iv_cover)

                if (iv_cover != null) {
                    val imageItem = ImagePickerItem().apply {
                        // Only the first selected media is used, and basePath is the path handed
                        // to the uploader.
                        path = AppUtils.Companion.getMediaPath(selectList[0])
                        basePath = path
                        putState = 0
                    }
                    (iv_cover.tag as? ImagePickerItem)?.getmUploadCosTask()?.cancel()
                    iv_cover.tag = imageItem
                    ImageLoader.loadWithView(iv_cover, iv_cover, (iv_cover.tag as ImagePickerItem).path, (ImageOptions.Companion).getDefault())
                    // Marked as changed as soon as an image is picked, before its upload finishes.
                    hasChanged = true
                    uploadCover(iv_cover.tag as ImagePickerItem)
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Stores the returned task on the item so it can be cancelled on a later pick or in onDestroy.
     * A null item starts nothing.
     */
    private fun uploadCover(item: ImagePickerItem?) {
        if (item != null) {
            item.setmUploadCosTask((CosSdkHelper.Companion).uploadImage(item.basePath, CoverUploadCallback(item, this, item)))
        }
    }

    // 权限申请结果
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Both permissions are checked again because this callback can fire when only some were
        // granted, and the gallery opens only when both are held.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            when (requestCode) {
                permissionRequestCode -> {
                    openGallery2()
                }
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Permanently denied permissions can only be granted in system settings, so that dialog is
        // offered. Otherwise a short toast reports the failure.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRationale("图库需要相关权限 立即去设置吧！")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .setThemeResId(R.style.permissionDialog)
                    .build().show()
        } else {
            ToastUtils.showShort("获取图库相关权限失败")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The article is saved with any pic set by a finished upload, so the uploaded cover URL
        // survives recreation.
        outState.putParcelable("article", article)
    }

    override fun initView() {
        article?.apply {
            // A blank pic gets the upload label, and an existing pic gets the change label and is
            // loaded at the screen width with 0 as the height.
            if (pic.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_cover_edit_tag).text = "上传封面"
            } else {
                findViewById<TextView>(R.id.tv_cover_edit_tag).text = "更换封面"

                val iv_cover = findViewById<ProgressImageView>(R.id.iv_cover)
                ImageLoader.loadWithActivity(iv_cover, this@ArticleInputSureActivity, pic, (ImageOptions.Companion).ofSize(ScreenUtils.getAppScreenWidth(), 0))
            }

            findViewById<TextView>(R.id.tv_article_title).text = title
            findViewById<TextView>(R.id.tv_from).text = source
        }
    }

    override fun initStatusBar() {
        // The keyboard is kept hidden and does not resize the layout on this screen.
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    /**
     * Shared by the action bar buttons and the text views registered in initListener, and it
     * dispatches on the clicked view's id.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.ib_left -> {
                    confirmExit()
                }
                R.id.tv_cover_edit_tag -> {
                    // The rationale is shown before the system prompt, and a grant comes back
                    // through onPermissionsGranted with permissionRequestCode.
                    EasyPermissions.requestPermissions(PermissionRequest.Builder(this@ArticleInputSureActivity, permissionRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .setRationale("APP即将申请图库相关权限，为了正常使用 请允许！")
                            .setPositiveButtonText("知道了")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.permissionDialog)
                            .build())
                }
                // Publishing is single-flight. A second tap while a request is pending only shows
                // the loading dialog again. The flag is cleared in showImportMessage so the user can
                // retry, and success finishes the screen.
                R.id.tx_right -> { // 发布
                    if (isPublishing) {
                        showLoading("发布中")
                        return
                    }

                    article?.apply {
                        // pic is non-blank only if the article already had a cover or an upload
                        // succeeded, so publishing waits for the cover URL.
                        if (pic.isNullOrBlank()) {
                            ToastUtils.showShort("请上传推文封面")
                            return
                        }

                        showLoading("发布中")
                        isPublishing = true

                        // Null fields are sent as empty strings, and the answer arrives through
                        // onArticlePublished or showImportMessage.
                        presenter?.saveArticleQuote(url.orEmpty(), pic.orEmpty(), source.orEmpty())
                    }


                }
            }
        }
    }

    override fun initListener() {
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn(clickListener)
        findViewById<CommonActionBar>(R.id.cab_actionbar).setTxtRightBtn(clickListener)
        findViewById<TextView>(R.id.tv_cover_edit_tag).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(clickListener)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        loadArticle(savedInstanceState ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_article_input_sure)
    }

    /**
     * Posts ArticleInputRefreshEvent for subscribers on the default EventBus before closing, and
     * leaves isPublishing set since the screen ends.
     */
    override fun onArticlePublished() {
        loadingDialog?.dismiss()
        ToastUtils.showShort("发布成功")

        EventBus.getDefault().post(ArticleInputRefreshEvent())

        finish()
    }

    /**
     * Clearing the flag after dismissing the dialog lets the user tap publish again.
     */
    override fun showImportMessage(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
        isPublishing = false
    }

    override fun createPresenter() = ShareLinkPresenterImpl(this)

    /**
     * Reuses one dialog and only swaps its message, so a second call updates the one already
     * showing.
     */
    fun showLoading(msg: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }

        loadingDialog!!.setMessage(msg)
        loadingDialog!!.show()
    }

    override fun onDestroy() {
        // Cancels a still-running cover upload before the activity is torn down.
        val iv_cover = findViewById<ProgressImageView>(R.id.iv_cover)
        (iv_cover.tag as? ImagePickerItem)?.getmUploadCosTask()?.cancel()
        super.onDestroy()
    }

    /**
     * Receives the upload events for one picked item and applies view changes through post on the
     * cover view. The putState values set here are 0 while uploading, 1 on failure and 2 on
     * success.
     */
    private class CoverUploadCallback(private val item: ImagePickerItem, private val activity: ArticleInputSureActivity, private val uploadItem: ImagePickerItem) : CosSdkHelper.UploadListener {
        override fun onSuccess(url: String) {
            uploadItem.putState = 2
            var resultUrl = url
            if (resultUrl.startsWith("http:")) {
                resultUrl = resultUrl.replace("http:", "https:")
            }

            resultUrl = AppUtils.Utils.replaceHostDefault(AppUtils.Companion, resultUrl, null, 2, null)
            uploadItem.putUrl = resultUrl

            activity.findViewById<ProgressImageView>(R.id.iv_cover).post(UploadSuccessRunnable(uploadItem, this))

            // Writing pic here is what lets the publish branch pass its blank check.
            activity.article?.pic = resultUrl
        }

        override fun onFail(msg: String) {
            uploadItem.putState = 1
            activity.findViewById<ProgressImageView>(R.id.iv_cover).post {
                activity.findViewById<ProgressImageView>(R.id.iv_cover).setProgress(item.progress)
                activity.findViewById<ProgressImageView>(R.id.iv_cover).setCurrentState(item.putState)
            }
        }

        override fun onProgress(current: Long, total: Long) { // 进度显示
            // For example 512 of 2048 bytes gives 0.25. A total of 0 gives NaN or Infinity instead
            // of throwing, since this is float division.
            uploadItem.progress = current.toFloat() / total.toFloat()
            uploadItem.putTips = "上传中..."
            uploadItem.putState = 0
            activity.findViewById<ProgressImageView>(R.id.iv_cover).post(ProgressUpdateRunnable(uploadItem, this, current, total))
        }

        /**
         * Copies the progress and state already stored on the item into the cover view on its
         * thread.
         */
        private class ProgressUpdateRunnable(
                private val item: ImagePickerItem,
                private val callback: CoverUploadCallback,
                current: Long,
                total: Long
        ) : Runnable {

            override fun run() {
                callback.activity.findViewById<ProgressImageView>(R.id.iv_cover).setProgress(item.progress)
                callback.activity.findViewById<ProgressImageView>(R.id.iv_cover).setCurrentState(item.putState)
            }
        }

        /**
         * Shows the final state and switches the label to the change wording once the cover is
         * uploaded.
         */
        private class UploadSuccessRunnable(private val item: ImagePickerItem, private val callback: CoverUploadCallback) : Runnable {
            override fun run() {
                callback.activity.findViewById<ProgressImageView>(R.id.iv_cover).setProgress(item.progress)
                callback.activity.findViewById<ProgressImageView>(R.id.iv_cover).setCurrentState(item.putState)
                callback.activity.findViewById<TextView>(R.id.tv_cover_edit_tag).text = "更换封面"
            }
        }

    }


}
