/*
 * Screen for creating or editing a promo made of a title, a detail text, a review toggle and a
 * list of image cards, which it submits through the presenter. Loading first asks the presenter
 * for a default cover image. In edit mode it also loads the saved promo and fills the form from
 * it. Replacing a card's image runs in this order: permission request, gallery picker,
 * onActivityResult, then an upload whose listener writes the final URL into that card's
 * PromoPublishImg. Submit is refused until every image is marked uploaded, and the presenter's
 * result callbacks close the loading dialog and the screen.
 */
package com.garvolor.esapp.mvp.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.ImageEngineFactory
import com.garvolor.esapp.contract.PromoPublishInputPresenter
import com.garvolor.esapp.contract.PromoPublishView
import com.garvolor.esapp.presenter.PromoPublishPresenter2 as PromoPublishPresenter
import com.garvolor.esapp.event.RecruitIdHolder
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.model.bean.PromoPublish
import com.garvolor.esapp.mvp.model.bean.PromoPublishImg
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.ImageLoader
import com.garvolor.esapp.utils.ImageOptions
import com.garvolor.esapp.utils.TextFilters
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

/**
 * Presenter callbacks and EasyPermissions results both come back to this activity, which keeps all
 * form state in the fields below.
 */
class PromoPublishActivity : BaseActivity<PromoPublishInputPresenter>(), PromoPublishView,
    EasyPermissions.PermissionCallbacks {
    /**
     * A non-blank id means edit mode. It is read from "param_id" and written back in
     * onSaveInstanceState, so edit mode survives recreation.
     */
    private var promoId: String? = null
    /**
     * Its imgs list mirrors the image cards. The cards are tied to it through each card view's
     * tag, and submit serializes this list.
     */
    private var promoPublish: PromoPublish? = null
    /**
     * The presenter's default image. Its url fills new or reset cards, with defaultImgUrl used
     * when the url is blank.
     */
    private var coverImg: PromoPublishImg? = null
    var loadingDialog: LoadingDialog? = null
    /**
     * Set by image, card and review-toggle edits. When true, confirmExit asks before leaving.
     */
    private var hasChanges: Boolean = false
    /**
     * The PromoPublishImg of the card being re-imaged. startUpload copies it at call time, so a
     * later change here does not redirect an upload already running.
     */
    private var editingImg: PromoPublishImg? = null
    /**
     * The cover view waiting for a picked image. onActivityResult ignores picks while it is null,
     * and both upload outcomes clear it.
     */
    private var pendingCoverView: ProgressImageView? = null
    /**
     * Sent as 2 when on and 1 when off, and restored from need_review == 2.
     */
    private var needReview: Boolean = false
    /**
     * This must match the code checked in onPermissionsGranted. pickRequestCode must match the check in
     * onActivityResult.
     */
    private val permRequestCode: Int = 900
    private val pickRequestCode: Int = 1112

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_promo_publish)
    }

    override fun createPresenter(): PromoPublishInputPresenter {
        // The presenter receives this activity as its view.
        return PromoPublishPresenter(this)
    }

    override fun initStatusBar() {
        // White status bar with dark icons. keyboardEnable lets ImmersionBar resize the layout
        // when the soft keyboard opens.
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE) //状态栏颜色
            .statusBarDarkFont(true, 0.2f) //状态栏字体是深色
            .keyboardEnable(true, 35)
            .flymeOSStatusBarFontColor("#000000") //修改flyme OS状态栏字体颜色
            .init()
    }

    /**
     * The action bar, retry, review and submit controls share clickListener, which picks its
     * branch by view id.
     */
    override fun initListener() {
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn(clickListener)
        findViewById<StateLayout>(R.id.state_layout).setOnRetryClickListener(clickListener)
        val etTitle = findViewById<EditText>(R.id.tv_promo_title)
        // The title is capped at 10 characters by an input filter. No length limit is set on the
        // detail field in this method.
        etTitle.filters = arrayOf(TextFilters.maxLengthFilter(10))
        val etDetail = findViewById<EditText>(R.id.tv_promo_detail)
        etDetail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                val tvLength = findViewById<TextView>(R.id.tv_max_length)
                // Shows the current length against 200, for example 37 typed characters give "已输入
                // 37/200".
                tvLength.text = "已输入 ${s?.length}/200"
            }
        })
        findViewById<ImageView>(R.id.iv_promo_check).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(clickListener)
    }

    /**
     * One handler for retry, submit, the review toggle and the action bar's left button.
     */
    private val clickListener = object : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.state_layout -> {
                    // Retry reruns loadData, which again requests the default image and, in edit
                    // mode, the saved promo.
                    loadData()
                }
                R.id.tv_ok -> {
                    // Submit requires at least one image and every image flagged isUpload. The
                    // flag is set by a finished upload, or when a card is filled from an existing
                    // or default URL.
                    if (promoPublish?.imgs?.isEmpty() == true) {
                        ToastUtils.showShort("请上传招募图文信息")
                        return
                    }
                    promoPublish?.imgs?.forEach {
                        if (!it.isUpload) {
                            ToastUtils.showShort("招募图片上传未完成，请稍候...")
                            return
                        }
                    }
                    // The dialog is built once and reused. Every presenter result callback
                    // dismisses it.
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog(this@PromoPublishActivity).apply {
                            setMessage("提交中")
                        }
                    }
                    loadingDialog!!.show()
                    // A blank id creates a new promo and any other id updates that promo. Both
                    // send the review flag as 2 or 1 and the images as JSON built with
                    // PromoPublishImg.imgGson.
                    if (promoId.isNullOrBlank()) {
                        presenter?.createPromoPublish(findViewById<EditText>(R.id.tv_promo_title).text.toString(),
                            findViewById<EditText>(R.id.tv_promo_detail).text.toString(),
                            if (needReview) 2 else 1,
                            PromoPublishImg.imgGson.toJson(promoPublish?.imgs))
                    } else {
                        presenter?.updatePromoPublish(promoId!!,
                            findViewById<EditText>(R.id.tv_promo_title).text.toString(),
                            findViewById<EditText>(R.id.tv_promo_detail).text.toString(),
                            if (needReview) 2 else 1,
                            PromoPublishImg.imgGson.toJson(promoPublish?.imgs))
                    }
                }
                R.id.iv_promo_check -> {
                    // Toggling review counts as an unsaved change.
                    hasChanges = true
                    needReview = !needReview
                    val ivCheck = findViewById<ImageView>(R.id.iv_promo_check)
                    ivCheck.setImageResource(if (needReview) R.mipmap.ic_goods_spec_more_on else R.mipmap.ic_goods_spec_more_off)
                }
                R.id.ib_left -> {
                    // The left bar button takes the same exit path as the hardware back key.
                    confirmExit()
                }
            }
        }
    }

    /**
     * With unsaved changes this shows a dialog where the left button dismisses and finishes and
     * the right button only dismisses. Without changes it finishes at once.
     */
    private fun confirmExit() {
        if (hasChanges) {
            val dialog = CommonAlertDialog(this)
            CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
            dialog.setLeftButton(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    dialog.dismiss()
                    finish()
                }
            }, "确定")
            dialog.setRightButton(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    dialog.dismiss()
                }
            }, "取消")
            dialog.show()
        } else {
            finish()
        }
    }

    /**
     * A null bundle leaves promoId null, and a missing key yields "", so both cases end in create
     * mode.
     */
    private fun readPromoId(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            promoId = savedInstanceState.getString("param_id", "")
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state wins over intent extras, so the id written in onSaveInstanceState is reused
        // after recreation.
        val bundle = savedInstanceState ?: intent.extras
        readPromoId(bundle)
    }

    /**
     * The default image is requested in both modes. Create mode builds an empty promo locally, and
     * its first card appears when addPublishImage or showImageError answers. Edit mode shows
     * loading until showPromoPublish hides it.
     */
    override fun loadData() {
        presenter?.getDefaultPromoImage()
        if (promoId.isNullOrBlank()) {
            findViewById<CommonActionBar>(R.id.cab_actionbar).setTitle("发起招募")
            promoPublish = PromoPublish("", "", "", "", "", 1, mutableListOf())
        } else {
            findViewById<CommonActionBar>(R.id.cab_actionbar).setTitle("编辑招募")
            findViewById<StateLayout>(R.id.state_layout).showLoading()
            presenter?.getPromoPublish(promoId ?: "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("param_id", promoId)
    }

    /**
     * Fallback image URL for cards when the presenter's default image has no URL.
     */
    private var defaultImgUrl = "https://images.example/assets/bg_promo_default.png"
    /**
     * Inflates one card into ll_img_layout. With isAdd it creates a new PromoPublishImg at the
     * default URL and appends it to imgs, refusing a fourth (with 3 images it only toasts). With
     * imgItem it binds the card to that existing image. The card's tag holds its PromoPublishImg,
     * and after a pick the cover view's tag holds an ImagePickerItem.
     */
    private fun addImageItem(isAdd: Boolean, imgItem: PromoPublishImg? = null) {
        if (isAdd && ((promoPublish?.imgs?.size ?: 0) >= 3)) {
            ToastUtils.showShort("图片模版已达上限，无法添加~")
            return
        }
        findViewById<EditText>(R.id.tv_promo_title).clearFocus()
        findViewById<EditText>(R.id.tv_promo_detail).clearFocus()
        val itemView = layoutInflater.inflate(R.layout.layout_promo_publish_img_item, null)
        val imgDel = itemView.findViewById<ImageView>(R.id.iv_del)
        val layoutImg = findViewById<LinearLayout>(R.id.ll_img_layout)
        // The delete button is hidden on the first card because the layout is still empty then. A
        // second card sees childCount 1 and shows it.
        imgDel.visibility = if (layoutImg.childCount < 1) View.GONE else View.VISIBLE
        imgDel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Deleting removes the view, cancels the card's running upload if one exists, and
                // drops its PromoPublishImg from imgs so submit no longer sends it.
                layoutImg.removeView(itemView)
                hasChanges = true
                val ivCover = itemView.findViewById<ProgressImageView>(R.id.iv_cover)
                (ivCover.tag as? ImagePickerItem)?.getmUploadCosTask()?.cancel()
                promoPublish?.imgs?.remove(itemView.tag)
            }
        })
        itemView.findViewById<TextView>(R.id.tv_modify_img)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    val ivCover = itemView.findViewById<ProgressImageView>(R.id.iv_cover)
                    //需要重试
                    if (ivCover.currentState == 1 && ivCover.tag != null) {
                        editingImg = itemView.tag as? PromoPublishImg
                        startUpload(
                            ivCover.tag as ImagePickerItem,
                            itemView.findViewById<ProgressImageView>(R.id.iv_cover)
                        )
                        return
                    }

                    //申请权限
                    val builder = PermissionRequest.Builder(this@PromoPublishActivity,
                        permRequestCode,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA)
                    builder.setRationale("APP即将申请图库相关权限，为了正常使用 请允许！")
                    builder.setPositiveButtonText("知道了")
                    builder.setNegativeButtonText("取消")
                    builder.setTheme(R.style.permissionDialog)
                    val params: PermissionRequest = builder.build()
                    EasyPermissions.requestPermissions(params)
                    pendingCoverView = itemView.findViewById(R.id.iv_cover)
                    editingImg = itemView.tag as? PromoPublishImg
                    findViewById<EditText>(R.id.tv_promo_title).clearFocus()
                    findViewById<EditText>(R.id.tv_promo_detail).clearFocus()
                }
            })
        itemView.findViewById<TextView>(R.id.tv_modify_txt)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    // Resets the card's image to the default cover URL, marks it uploaded and
                    // shows state 2, so submit accepts the card without an upload.
                    val imgItem = itemView.tag as? PromoPublishImg ?: return
                    imgItem.isUpload = true
                    val defImg = if (coverImg?.url.isNullOrBlank()) {
                        defaultImgUrl
                    } else {
                        coverImg?.url!!
                    }
                    imgItem.url = defImg
                    val ivCover = itemView.findViewById<ProgressImageView>(R.id.iv_cover)
                    ImageLoader.loadWithActivity(ivCover,
                        this@PromoPublishActivity,
                        imgItem.url,
                        (ImageOptions.Companion).ofSize(ScreenUtils.getAppScreenWidth(), 0))
                    // State 2 is the same value onSuccess sets after a finished upload.
                    ivCover.currentState = 2
                }
            })
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        layoutImg.addView(itemView, ViewGroup.LayoutParams(-1, -2))
        // A newly added card counts as an unsaved change.
        if (isAdd) {
            hasChanges = true
            val defImg = if (coverImg?.url.isNullOrBlank()) {
                defaultImgUrl
            } else {
                coverImg?.url!!
            }
            val imgItem = PromoPublishImg(defImg)
            promoPublish?.imgs?.add(imgItem)
            itemView.tag = imgItem
            val ivCover = itemView.findViewById<ProgressImageView>(R.id.iv_cover)
            ImageLoader.loadWithActivity(ivCover,
                this@PromoPublishActivity,
                imgItem.url,
                (ImageOptions.Companion).ofSize(ScreenUtils.getAppScreenWidth(), 0))
            ivCover.currentState = 2
        }
        // Images loaded from the server are marked uploaded so they pass the submit check without
        // uploading again.
        if (imgItem != null) {
            imgItem.isUpload = true
            itemView.tag = imgItem
            val ivCover = itemView.findViewById<ProgressImageView>(R.id.iv_cover)
            ImageLoader.loadWithActivity(ivCover,
                this@PromoPublishActivity,
                imgItem.url,
                (ImageOptions.Companion).ofSize(ScreenUtils.getAppScreenWidth(), 0))
            ivCover.currentState = 2
        }
    }

    /**
     * Opens the gallery for a single image that returns directly on selection. The result comes
     * back to onActivityResult under pickRequestCode.
     */
    private fun openImagePicker() {
        KeyboardUtils.hideSoftInput(this)
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageEngineFactory.getEngine())
            .isWeChatStyle(true)
            .isAndroidQTransform(true)
            .rotateEnabled(false)
            .isDragFrame(false)
            .scaleEnabled(true)
            .selectionMode(1)
            .isSingleDirectReturn(true)
            .isPageStrategy(true, true)
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle().apply {
                ofAllAnimation(R.anim.slide_in_right, R.anim.slide_out_right)
            })
            .forResult(pickRequestCode)
    }

    /**
     * Only the first picked item is used. It is wrapped in an ImagePickerItem with state 0, stored
     * on the cover view's tag for later retries, previewed from the local path, and then uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            val result: MutableList<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            if (!result.isNullOrEmpty() && pendingCoverView != null) {
                val imgItem = ImagePickerItem().apply {
                    path = AppUtils.Companion.getMediaPath(result[0])
                    basePath = path
                    putState = 0
                }
                pendingCoverView!!.tag = imgItem
                ImageLoader.loadWithView(pendingCoverView!!,
                    pendingCoverView!!,
                    (pendingCoverView!!.tag as ImagePickerItem).path, (ImageOptions.Companion).getDefault())
                hasChanges = true
                startUpload((pendingCoverView!!.tag as ImagePickerItem), pendingCoverView!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Uploads basePath through CosSdkHelper and stores the returned task on imageItem, so deleting
     * the card can cancel it. A null item does nothing.
     */
    private fun startUpload(
        imageItem: ImagePickerItem?, progressImageView: ProgressImageView
    ) {
        imageItem ?: return
        val targetImg = editingImg
        val uploadListener: CosSdkHelper.UploadListener = object : CosSdkHelper.UploadListener {
            override fun onSuccess(imgUrl: String) {
                var url = imgUrl
                imageItem.putState = 2
                if (url.startsWith("http:")) {
                    url = url.replace("http:", "https:")
                }
                url = AppUtils.Utils.replaceHostDefault(AppUtils.Companion, url, null, 2, null)
                imageItem.putUrl = url
                // View updates are posted to the view so they run on its UI thread whatever thread
                // the callback came on.
                progressImageView.post {
                    progressImageView.progress = imageItem.progress
                    progressImageView.currentState = imageItem.putState
                }
                // Only the card captured in targetImg receives the final URL, and isUpload lets
                // submit pass.
                targetImg?.url = url
                targetImg?.isUpload = true
                pendingCoverView = null
            }

            override fun onFail(errorMsg: String) {
                imageItem.putState = 1
                progressImageView.post {
                    progressImageView.progress = imageItem.progress
                    progressImageView.currentState = imageItem.putState
                }
                // After a failure isUpload stays false, so submit is blocked until the card is
                // retried, reset or deleted. State 1 enables the retry tap.
                targetImg?.isUpload = false
                pendingCoverView = null
            }

            override fun onProgress(progress: Long, max: Long) {
                // Progress is a fraction, for example 512 of 2048 gives 0.25. A max of 0 gives NaN
                // or infinity from float division rather than an exception.
                imageItem.progress = progress.toFloat() / max
                imageItem.putTips = "上传中..."
                imageItem.putState = 0
                progressImageView.post {
                    progressImageView.progress = imageItem.progress
                    progressImageView.currentState = imageItem.putState
                }
                // While an upload runs, the image counts as not uploaded so submit waits.
                targetImg?.isUpload = false
            }
        }
        imageItem.setmUploadCosTask((CosSdkHelper.Companion).uploadImage(imageItem.basePath, uploadListener))
    }

    /**
     * Keeps only the first saved image, as a subList view of the loaded list, and shows one card
     * for it. It then fills the text fields and review icon and scrolls to the top. A null promo
     * goes to showMessage.
     */
    override fun showPromoPublish(publish: PromoPublish?) {
        if (publish != null) {
            promoPublish = publish
            if ((publish.imgs?.size ?: 0) > 1) {
                promoPublish?.imgs = publish.imgs?.subList(0, 1)
            }

            // Expects the saved promo to carry at least one image, because first() throws on an
            // empty list.
            addImageItem(false, publish.imgs?.first())
            findViewById<EditText>(R.id.tv_promo_title).apply {
                setText(publish.title)
                setSelection(text.length)
            }
            findViewById<EditText>(R.id.tv_promo_detail).setText(publish.detail)
            // need_review 2 means review is on, the same value submit sends.
            needReview = publish.need_review == 2
            val ivCheck = findViewById<ImageView>(R.id.iv_promo_check)
            ivCheck.setImageResource(if (needReview) R.mipmap.ic_goods_spec_more_on else R.mipmap.ic_goods_spec_more_off)
            findViewById<ScrollView>(R.id.sv_layout).smoothScrollTo(0, 0)
        } else {
            showMessage("")
        }
        findViewById<StateLayout>(R.id.state_layout).hideAll()
    }

    /**
     * If the default image fails in create mode, a card is still added. coverImg is then unset, so
     * it falls back to defaultImgUrl.
     */
    override fun showImageError(errMsg: String) {
        ToastUtils.showShort(errMsg)
        if (promoId.isNullOrBlank()) {
            addImageItem(true)
        }
    }

    /**
     * Failure callbacks close the submit dialog but keep the form open so it can be sent again.
     */
    override fun showPublishError(errMsg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(errMsg)
    }

    override fun showWarning(errMsg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(errMsg)
    }

    /**
     * Shows the error state whose retry runs loadData again.
     */
    override fun showMessage(msg: String) {
        findViewById<StateLayout>(R.id.state_layout).showError()
        ToastUtils.showShort(msg)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Both permissions are checked again because EasyPermissions reports the granted subset
        // even when others were denied.
        if (EasyPermissions.hasPermissions(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA) && requestCode == permRequestCode) {
            openImagePicker()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Permanently denied permissions lead to the system settings dialog; other denials only
        // show a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).apply {
                setRationale("图库需要相关权限 立即去设置吧！")
                setPositiveButton("去设置")
                setNegativeButton("取消")
                setThemeResId(R.style.permissionDialog)
            }.build().show()
        } else {
            ToastUtils.showShort("获取图库相关权限失败")
        }
    }

    /**
     * Stores the default cover for later cards. Only in create mode does it also add the first
     * card, since edit mode gets its card from showPromoPublish.
     */
    override fun addPublishImage(img: PromoPublishImg?) {
        coverImg = img
        if (promoId.isNullOrBlank()) {
            addImageItem(true)
        }
    }

    override fun showToast(id: String) {
        loadingDialog?.dismiss()
        // Announces the id as a RecruitIdHolder on the default EventBus before closing.
        EventBus.getDefault().post(RecruitIdHolder(id))
        ToastUtils.showShort("保存成功")
        finish()
    }

    /**
     * Posts the id as a RecruitIdHolder, opens PromoPublishDetailActivity with it under "param_id"
     * only when it is non-blank, then finishes.
     */
    override fun showStatus(id: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort("添加成功")
        EventBus.getDefault().post(RecruitIdHolder(id))
        if (id.isNotBlank()) {
            ActivityUtils.startActivity(Bundle().apply {
                putString("param_id", id)
            }, PromoPublishDetailActivity::class.java)
        }
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and routed through confirmExit so unsaved changes trigger the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
