/*
 * Shows one poster and lets the user collect, save or share it, or, when no poster ids arrive,
 * builds a custom poster from a picked image and a typed title. initParams reads three string ids,
 * and initData uses them to choose a mode: it either asks the presenter for the poster detail or
 * switches the layout to custom mode. Presenter replies then arrive through the view callbacks and
 * fill the shared fields poster, posterQrCode, goods, coupon and selectedDefinition. All taps go
 * through one debounced ToolbarClickListener. Saving and sharing first request storage permission,
 * and onPermissionsGranted then renders the image through ShareImageUtils. A picked image starts
 * uploading at once, and the create button waits until its putState reaches 2.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.ImageEngineFactory
import com.garvolor.esapp.contract.PosterDetailPresenter
import com.garvolor.esapp.contract.PosterDetailView
import com.garvolor.esapp.presenter.PosterPresenterImpl
import com.garvolor.esapp.mvp.model.bean.Coupon
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.model.bean.LiveDefinition
import com.garvolor.esapp.mvp.model.bean.Poster
import com.garvolor.esapp.mvp.model.bean.PosterQrCode
import com.garvolor.esapp.mvp.ui.dialog.BottomShareDialog
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.InputDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.NiceImageView
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.ImageOptions
import com.garvolor.esapp.utils.ShareHelper
import com.garvolor.esapp.utils.ShareImageUtils
import com.garvolor.esapp.utils.ShareReporter
import com.garvolor.esapp.utils.ImageLoader
import com.gyf.barlibrary.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.cos.CosSdkHelper
import com.alsabex.base.widget.CommonActionBar
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Acts as a CoroutineScope by delegating to coroutineScope, whose Job is cancelled in onDestroy.
 */
class PosterDetailActivity : BaseActivity<PosterDetailPresenter>(), PosterDetailView, EasyPermissions.PermissionCallbacks, CoroutineScope {

    /**
     * The RC_* values are permission request codes that EasyPermissions routes back to
     * onPermissionsGranted and onPermissionsDenied. REQUEST_CODE_IMAGE comes back through
     * onActivityResult. The PARAM_* keys serve both the launching bundle and onSaveInstanceState,
     * so a recreated activity reads the same ids. PARAM_LIST is the extra read from the goods and
     * coupon pickers.
     */
    companion object {
        private const val PARAM_TYPE = "param_type"
        private const val PARAM_ID = "param_id"
        private const val PARAM_ITEM = "param_item"
        private const val PARAM_LIST = "param_list"
        private const val RC_DRAW_WX = 900
        private const val RC_DRAW_QR = 901
        private const val RC_CAMERA_STORAGE_PERMISSION = 902

        private const val REQUEST_CODE_IMAGE = 903  //请求选择图片
    }

    /**
     * Runs on the main dispatcher with its own Job, so the cancel() call in onDestroy ends any
     * coroutine started in this activity's scope.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Filled by readArguments, and showPosterDetail switches them to the created poster. Blank
     * poster_id and manager_poster_id together mean custom mode throughout the class.
     */
    private lateinit var ismanager: String
    private lateinit var poster_id: String
    private lateinit var manager_poster_id: String

    /**
     * Set only by showPosterUpdate. generatePoster refuses to run while this or posterQrCode is
     * still null.
     */
    private var poster: Poster? = null
    /**
     * Set by showPosterQrCode on every successful fetch, so it always matches the latest
     * selectedDefinition request.
     */
    private var posterQrCode: PosterQrCode? = null
    /**
     * Set from the goods picker result (code 901). Its GoodsID is sent in fetchPosterData, and its
     * name and price are drawn in layout 3.
     */
    private var goods: Goods? = null

    //名片信息
    private var definitions: List<LiveDefinition>? = listOf(
        LiveDefinition(0, "名片小程序码"),
        LiveDefinition(1, "头像、昵称、公司职位"),
        LiveDefinition(2, "商品小程序码"),
        LiveDefinition(3, "商品小程序码、名称价格"),
        LiveDefinition(4, "优惠券小程序码"),
        LiveDefinition(5, "优惠券小程序码、类型、面额")
    )

    /**
     * Defaults to the first entry, id 0. Ids 0 and 1 fetch type "1", ids 2 and 3 fetch "2", ids 4
     * and 5 fetch "3". The id also picks the layout in showPosterQrCode.
     */
    private var selectedDefinition: LiveDefinition? = definitions?.firstOrNull()
    /**
     * Set from the coupon picker result (code 902). Its CouponID is sent in fetchPosterData, and
     * layout 5 draws its two description lines.
     */
    private var coupon: Coupon? = null

    //同意分享
    private var shareAgree = false

    //==================自定义海报使用参数===================
    private var pickerView: OptionsPickerView<LiveDefinition>? = null
    /**
     * Upload callbacks move putState between 0 (uploading), 1 (failed) and 2 (done with putUrl
     * set). The create button only proceeds at 2.
     */
    private var pickedImage: ImagePickerItem? = null     //上传文件


    //菜单项点击事件
    private val clickListener = ToolbarClickListener()

    /**
     * A single debounced listener shared by every clickable view, dispatched on view id. It is an
     * inner class so it can reach the activity's fields and presenter.
     */
    private inner class ToolbarClickListener : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(v: View?) {
            // A null view or an unknown id matches no branch, so the click is ignored.
            when (v?.id) {
                //左边按钮点击
                R.id.ib_left -> {
                    finish()
                }
                //右边按钮点击
                R.id.ib_right -> {
                    // Toggles the collect state: a poster with isshow 1 requests 2, and any other
                    // value requests 1. showPosterStatus applies the state that comes back.
                    presenter?.collectPoster(ismanager, poster_id, manager_poster_id,
                        if(poster?.isshow == 1) 2 else 1)
                }
                //保存海报按钮
                R.id.ib_right2 -> {
                    // Once granted, onPermissionsGranted maps RC_DRAW_QR to generatePoster(2, ""),
                    // which saves the code poster and offers to open it.
                    EasyPermissions.requestPermissions(PermissionRequest.Builder(this@PosterDetailActivity, RC_DRAW_QR, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setRationale("APP即将申请存储权限，为了正常使用 请允许！")
                            .setPositiveButtonText("知道了")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.permissionDialog)
                            .build())
                }
                //开始生成海报按钮
                R.id.tv_poster_do -> {
                    // Both ids blank means custom mode, so the first tap creates the poster.
                    // showPosterDetail then fills poster_id, and every later tap on this button
                    // takes the share path below.
                    if (poster_id.isBlank() && manager_poster_id.isBlank()) {
                        // The title view starts empty in custom mode and is only filled through
                        // the InputDialog below.
                        val posterTitle = getChildView<TextView>(R.id.tv_poster_title).text.toString()
                        if (StringUtils.isEmpty(posterTitle)) {
                            ToastUtils.showShort("请输入标题")
                            return
                        }
                        // A null item means no image has been picked yet, since pickedImage is
                        // only assigned in onActivityResult.
                        if(getPickedImage() == null){
                            ToastUtils.showShort("请添加海报图片")
                            return
                        }
                        // putState 0 means the upload is still running, and any other value below
                        // 2 means it failed. Either way, creating now would have no putUrl to
                        // send.
                        if(pickedImage?.putState != 2){
                            ToastUtils.showShort(when(pickedImage?.putState){
                                0 -> "海报上传中，请稍后"
                                else -> "海报上传不成功，请重试"
                            })
                            return
                        }

                        // The loading dialog stays up until showPosterDetail's path ends in
                        // showPosterQrCode or an error callback dismisses it.
                        showLoading()
                        // The agreement flag is sent as 1 or 0. The empty-string fallback for
                        // putUrl cannot be reached here, because putState 2 is only set together
                        // with putUrl.
                        presenter?.createPoster(pickedImage?.putUrl?:"", posterTitle, if(shareAgree) 1 else 0)
                        return
                    }
                    // Once granted, RC_DRAW_WX leads to showShareDialog, where the user picks the
                    // share platform.
                    EasyPermissions.requestPermissions(PermissionRequest.Builder(this@PosterDetailActivity, RC_DRAW_WX, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setRationale("APP即将申请存储权限，为了正常使用 请允许！")
                            .setPositiveButtonText("知道了")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.permissionDialog)
                            .build())
                }
                //轻触编辑海报图片
                R.id.tv_poster_image_add, R.id.iv_poster -> {
                    // checkStoragePermission returns at once outside custom mode, so the poster
                    // image can only be replaced before a poster exists.
                    checkStoragePermission()
                }
                //轻触生成海报标题
                R.id.ll_poster_title -> {
                    // The current title prefills the dialog, so reopening it edits the existing
                    // text rather than starting blank.
                    val text = getChildView<TextView>(R.id.tv_poster_title).text.toString()
                    val input = InputDialog(
                        this@PosterDetailActivity,
                        "海报标题",
                        "请输入标题",
                        text,
                        "确定",
                        10
                    )
                    input.setOkClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View?) {
                            val string = input.inputText
                            // An empty entry leaves the dialog open and the previous title
                            // untouched.
                            if (string.isEmpty()) {
                                ToastUtils.showShort("请输入海报标题")
                                return
                            }
                            getChildView<TextView>(R.id.tv_poster_title).text = string
                            input.dismiss()
                        }

                    })
                    input.show()
                }
                //轻触勾选同意分享
                R.id.cb_share_agree -> {
                    // Flips the flag and its check icon together, so the icon always shows the
                    // value createPoster will send.
                    shareAgree = !shareAgree
                    getChildView<TextView>(R.id.cb_share_agree).setCompoundDrawablesWithIntrinsicBounds(
                        if (shareAgree) R.mipmap.ic_poster_selected else R.mipmap.ic_poster_normal, 0, 0, 0
                    )
                }
                //轻触修改电子名片类型
                R.id.ll_poster_info -> {
                    // The picker is built only on first use and reused afterwards, so setPicker
                    // runs once.
                    if (pickerView == null) {
                        val pickerOptionsColor = resources.getColor(R.color.color_ff0f0909)
                        pickerView =
                            OptionsPickerBuilder(this@PosterDetailActivity, OnOptionsSelectListener { option1, _, _, _ ->
                                selectedDefinition = definitions?.get(option1)
                                when (selectedDefinition?.id) {
                                    2, 3 -> {
                                        ActivityUtils.startActivityForResult(
                                            bundleOf("param_max_count" to 1), this@PosterDetailActivity,
                                            ArticleInputGoodsListActivity::class.java, 901
                                        )
                                    }
                                    4, 5 -> {
                                        ActivityUtils.startActivityForResult(
                                            bundleOf(), this@PosterDetailActivity,
                                            ArticleCouponPickListActivity::class.java, 902
                                        )
                                    }
                                    else -> {
                                        // Ids 0 and 1 need no extra pick, so the code is refetched
                                        // at once with the new type.
                                        fetchPosterData(true)
                                    }
                                }
                            }).setContentTextSize(19)
                                .setCancelColor(pickerOptionsColor)
                                .setSubmitColor(pickerOptionsColor)
                                .setTitleColor(resources.getColor(R.color.color_ff666666))
                                .setTitleText("名片信息").apply {
                                    // When ImmersionBar reports a navigation bar, the picker is
                                    // attached to the content view.
                                    if (ImmersionBar.hasNavigationBar(this@PosterDetailActivity)) {
                                        setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                                    }
                                }.build()
                        pickerView!!.setPicker(definitions)
                    }
                    // Preselects the current definition every time the picker opens.
                    // indexOfDefinition falls back to row 0 for an unknown id.
                    pickerView!!.setSelectOptions(indexOfDefinition(selectedDefinition?.id ?: 0))
                    pickerView!!.show()
                }
                //重试
                R.id.btn_retry -> {
                    // Retry reruns the whole mode choice in initData, including the detail
                    // request.
                    initData()
                }
            }
        }
    }

    /**
     * Lets launch calls made on the activity use the main-thread scope that onDestroy cancels.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Everything in this class reaches the presenter through the nullable presenter property.
     */
    override fun createPresenter() = PosterPresenterImpl(this)

    /**
     * A missing key becomes "", which initData treats as custom mode. A null bundle finishes the
     * activity instead.
     */
    private fun readArguments(b: Bundle?) {
        if (b != null) {
            ismanager = b.getString(PARAM_TYPE, "")
            poster_id = b.getString(PARAM_ID, "")
            manager_poster_id = b.getString(PARAM_ITEM, "")
        } else {
            finish()
        }
    }

    /**
     * Linear search that returns the first matching index, or 0 when no item matches or the list
     * is null. For example, id 3 gives index 3, because ids match positions in this list.
     */
    private fun indexOfDefinition(id: Int): Int {
        definitions?.forEachIndexed { index, item ->
            if (id == item.id) {
                return index
            }
        }
        return 0
    }

    // ******************************* 公共方法 *******************************

    private fun initActionBar(showRightBtn: Boolean) {
        // Resets the bar to transparent and not fitting system windows, replacing the white bar
        // set in initStatusBar.
        ImmersionBar.with(this).reset().transparentStatusBar().fitsSystemWindows(false)
            .keyboardEnable(true, 51).init()

        getChildView<CommonActionBar>(R.id.cab_actionbar).run {
            setLeftBtnIcon(R.mipmap.ic_actionbar_back_white, clickListener)
            setTitleColor(Color.WHITE)
            setLeft2Visibility(View.INVISIBLE)
            // Only showPosterUpdate passes true, so the collect and download buttons appear once a
            // poster exists. The collect icon is filled only when isshow is 1.
            if (showRightBtn) {
                setRightBtnIcon(
                    if (poster?.isshow == 1) R.mipmap.ic_poster_collect else R.mipmap.ic_poster_collect_no,
                    clickListener
                )
                setRight2BtnIcon(R.mipmap.ic_poster_download, clickListener)
            } else {
                setRightVisibility(View.INVISIBLE)
                setRight2Visibility(View.INVISIBLE)
            }
        }

        getChildView<ConstraintLayout>(R.id.ctl_layout).setBackgroundColor(Color.parseColor("#111217"))
    }

    /**
     * Type 1 renders the share image and hands its path to ShareHelper for the given platform. Any
     * other type renders the code poster and asks whether to open it from the album. Both success
     * paths dismiss the loading dialog and record the share before anything else.
     */
    private fun generatePoster(type: Int, sharePlatformName: String) {
        if (poster == null || posterQrCode == null) {
            ToastUtils.showShort("海报信息异常，无法操作")
            return
        }
        // Reuses the single loadingDialog when it exists, so showLoading and this method never
        // stack two dialogs.
        loadingDialog?.let {
            it.setMessage("图片生成中")
        } ?: let {
            loadingDialog = LoadingDialog(this).apply {
                setMessage("图片生成中")
            }
        }
        loadingDialog!!.show()
        val shareImgUtil = ShareImageUtils
        if (type == 1) {
            // The current goods, coupon and selectedDefinition are passed so the rendered image
            // matches the layout shown on screen.
            shareImgUtil.sharePosterImage(this, poster!!, posterQrCode!!, goods, coupon, selectedDefinition, sharePlatformName, object : ShareImageUtils.ShareCallback {
                override fun onSuccess(path: String, sharePlatform: String) {
                    getLoadingDialog()?.dismiss()
                    //埋点统计
                    recordShareEvent()

                    // The share is already recorded at this point, so a finishing activity still
                    // counts the share but opens no share screen.
                    if (isFinishing) {
                        return
                    }
                    (ShareHelper.Companion).share(this@PosterDetailActivity, sharePlatform, "", "", "", path, "", null, "", "")
                }

                override fun onError(msg: String) {
                    getLoadingDialog()?.dismiss()
                    ToastUtils.showShort(msg)
                }

            })
        } else {
            // sharePlatformName is not passed on this path, so it is ignored for saving.
            shareImgUtil.sharePosterQrCode(this, poster!!, posterQrCode!!, goods, coupon, selectedDefinition, object : ShareImageUtils.ShareCallback {
                override fun onSuccess(path: String, sharePlatform: String) {
                    getLoadingDialog()?.dismiss()
                    //埋点统计
                    recordShareEvent()

                    if (isFinishing) {
                        return
                    }
                    // This dialog offers two choices: close it, or open the saved file through
                    // PosterAlbumListener with the returned path.
                    val dialog = CommonAlertDialog(this@PosterDetailActivity)
                    CommonAlertDialog.setTitleWithDefaults(dialog, "图片已保存到相册，是否立即前往？", 0f, null, 0, 14, null)
                    dialog.setLeftButton(PosterCloseListener(dialog), "稍候前往")
                    dialog.setRightButton(PosterAlbumListener(dialog, path), "立即前往")
                    dialog.show()
                }

                override fun onError(msg: String) {
                    getLoadingDialog()?.dismiss()
                    ToastUtils.showShort(msg)
                }

            })
        }
    }

    /**
     * Upload callbacks read the item through this getter when they fire, so they update whichever
     * item is current at that moment.
     */
    fun getPickedImage(): ImagePickerItem? {
        return pickedImage
    }

    /**
     * Maps the definition id to a request type: for example, id 3 sends "2" with the chosen
     * GoodsID, and id 0 sends "1". Unpicked goods or coupons are sent as empty strings. The reply
     * arrives in showPosterQrCode.
     */
    fun fetchPosterData(showLoading: Boolean) {
        if (showLoading) {
            showLoading("加载中")
        }
        val type = when (selectedDefinition?.id) {
            2, 3 -> "2"
            4, 5 -> "3"
            else -> "1"
        }
        presenter?.loadPosterQrCode(ismanager, poster_id, manager_poster_id, type,
            goods?.GoodsID ?: "", coupon?.CouponID ?: "")
    }

    // ******************************* overrides方法 *******************************

    //=========================base ui==========================
    override fun initParams(b: Bundle?) {
        // A saved-state bundle takes priority over the intent extras, so after recreation the ids
        // come from onSaveInstanceState.
        var bundle = b
        var extras = bundle ?: intent.extras
        readArguments(extras)
    }

    /**
     * Pads the action bar by the status bar height, because initActionBar later lets content draw
     * under a transparent status bar.
     */
    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_poster_detail)
        (getChildView<CommonActionBar>(R.id.cab_actionbar)).setPadding(0,
            ImmersionBar.getStatusBarHeight(this),0,0)
    }

    /**
     * Sets a white bar with dark icons at startup. initActionBar replaces this once a mode is
     * chosen.
     */
    override fun initStatusBar() {
        //状态栏图标深色
        ImmersionBar.with(this).statusBarColorInt(Color.WHITE).statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init()
    }

    /**
     * The right-hand action bar buttons are not registered here. initActionBar attaches
     * clickListener to them only when they are shown.
     */
    override fun initListener() {
        getChildView<CommonActionBar>(R.id.cab_actionbar).setLeftBtn(clickListener)
        getChildView<StateLayout>(R.id.state_layout).setOnRetryClickListener(clickListener)
        getChildView<LinearLayout>(R.id.ll_poster_info).setOnClickListener(clickListener)
        getChildView<TextView>(R.id.tv_poster_do).setOnClickListener(clickListener)
        getChildView<ImageView>(R.id.iv_poster).setOnClickListener(clickListener)
        getChildView<TextView>(R.id.tv_poster_image_add).setOnClickListener(clickListener)
        getChildView<LinearLayout>(R.id.ll_poster_title).setOnClickListener(clickListener)
        getChildView<TextView>(R.id.cb_share_agree).setOnClickListener(clickListener)
    }

    //=========================base data==========================
    override fun initData() {
        // Custom mode starts when ismanager is blank or both poster ids are blank. Otherwise an
        // existing poster is loaded.
        if (ismanager.isBlank() || (poster_id.isBlank() && manager_poster_id.isBlank())) {
            //自定义海报
            initActionBar(false)
            getChildView<LinearLayout>(R.id.ll_poster_add).visibility = View.VISIBLE
            getChildView<ImageView>(R.id.iv_poster).setBackgroundColor(
                resources.getColor(R.color.color_fff7f7f7)
            )
            getChildView<LinearLayout>(R.id.ll_poster_title).visibility = View.VISIBLE
            getChildView<TextView>(R.id.cb_share_agree).visibility = View.VISIBLE
            getChildView<TextView>(R.id.tv_poster_do).text = "点击生成海报"

            // Even in custom mode the code for definition 0 is fetched, so the preview shows a
            // code before any poster exists.
            fetchPosterData(true)
        } else {
            //有传入参数，加载已有海报
            (getChildView<StateLayout>(R.id.state_layout)).showLoading()
            // The state layout shows its loading view until showPosterUpdate calls hideAll.
            presenter?.loadPosterDetail(ismanager, poster_id, manager_poster_id)
        }
    }

    //=========================request response==========================
    //生成二维码
    @SuppressLint("SetTextI18n")
    override fun showPosterQrCode(poster: PosterQrCode?) {
        // Dismissed first, so every reply, including a null one, clears the dialog shown by
        // fetchPosterData.
        loadingDialog?.dismiss()
        if (poster == null) {
            // A null reply shows an empty toast and leaves the previous posterQrCode in place.
            showPosterMessageText("")
            return
        }
        posterQrCode = poster
        getChildView<ImageView>(R.id.iv_poster_code).run {
            ImageLoader.loadWithActivity(this, this@PosterDetailActivity, poster.qrcode,
                (ImageOptions.Companion).of(SizeUtils.dp2px(78f), 0, R.mipmap.ic_company_header_default))
        }
        // Chooses the layout from the selected definition. Id 1 hides the code block and shows the
        // card, while ids 2 to 5 and the default show the code block with texts that depend on the
        // id.
        when (selectedDefinition?.id) {
            1 -> {
                getChildView<LinearLayout>(R.id.ll_code).visibility = View.INVISIBLE
                getChildView<ConstraintLayout>(R.id.ctl_card_layout).visibility = View.VISIBLE

                ImageLoader.loadWithActivity(getChildView<NiceImageView>(R.id.iv_poster_header),
                    this@PosterDetailActivity, poster.head, (ImageOptions.Companion).of(SizeUtils.dp2px(24f),
                        0, R.mipmap.ic_account_head_default))
                getChildView<TextView>(R.id.tv_poster_name).text = poster.name
                getChildView<TextView>(R.id.tv_poster_company).text =
                    "${if (poster.position_name.isNullOrBlank()) "" else poster.position_name + " | "}${poster.company_name}"
            }
            2 -> {
                getChildView<LinearLayout>(R.id.ll_code).visibility = View.VISIBLE
                getChildView<TextView>(R.id.tv_poster_code_title).visibility = View.GONE
                getChildView<TextView>(R.id.tv_poster_code_content).run {
                    setPadding(0, 0, 0, 0)
                    setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_poster_code_scan, 0, 0)
                    text = "长按识别小程序二维码购买商品"
                }
                getChildView<ConstraintLayout>(R.id.ctl_card_layout).visibility = View.INVISIBLE
            }
            3 -> {
                getChildView<LinearLayout>(R.id.ll_code).visibility = View.VISIBLE
                getChildView<TextView>(R.id.tv_poster_code_title).run {
                    visibility = View.VISIBLE
                    text = goods?.Name
                }
                getChildView<TextView>(R.id.tv_poster_code_content).run {
                    setPadding(0, SizeUtils.dp2px(8f), 0, 0)
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    // The price text is formatted by Goods.getPriceYuan and prefixed with the yuan
                    // sign.
                    text = "￥${goods?.getPriceYuan()}"
                }
                getChildView<ConstraintLayout>(R.id.ctl_card_layout).visibility = View.INVISIBLE
            }
            4 -> {
                getChildView<LinearLayout>(R.id.ll_code).visibility = View.VISIBLE
                getChildView<TextView>(R.id.tv_poster_code_title).visibility = View.GONE
                getChildView<TextView>(R.id.tv_poster_code_content).run {
                    setPadding(0, 0, 0, 0)
                    setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_poster_code_scan, 0, 0)
                    text = "长按识别小程序二维码领取优惠券"
                }
                getChildView<ConstraintLayout>(R.id.ctl_card_layout).visibility = View.INVISIBLE
            }
            5 -> {
                getChildView<LinearLayout>(R.id.ll_code).visibility = View.VISIBLE
                //获取优惠券文案
                val couponContent = AppUtils.Companion.getCouponDescription(coupon)
                getChildView<TextView>(R.id.tv_poster_code_title).run {
                    visibility = View.VISIBLE
                    text = couponContent[0]
                }
                getChildView<TextView>(R.id.tv_poster_code_content).run {
                    setPadding(0, SizeUtils.dp2px(8f), 0, 0)
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    text = couponContent[1]
                }
                getChildView<ConstraintLayout>(R.id.ctl_card_layout).visibility = View.INVISIBLE
            }
            else -> {
                getChildView<LinearLayout>(R.id.ll_code).visibility = View.VISIBLE
                getChildView<TextView>(R.id.tv_poster_code_title).run {
                    visibility = View.VISIBLE
                    text = "扫一扫"
                }
                getChildView<TextView>(R.id.tv_poster_code_content).run {
                    setPadding(0, SizeUtils.dp2px(8f), 0, 0)
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    text = "查看我的AI智能名片"
                }
                getChildView<ConstraintLayout>(R.id.ctl_card_layout).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Called after createPoster succeeds, and switches custom mode into an existing poster.
     * ismanager becomes "2", poster_id comes from the reply, manager_poster_id is cleared and
     * isshow becomes 2 (not collected). The uploaded putUrl becomes the poster image before
     * showPosterUpdate loads it.
     */
    override fun showPosterDetail(poster: Poster?) {
        poster?.let {
            poster.img = this.pickedImage?.putUrl
            ismanager = "2"
            this.poster_id = poster.poster_id?:""
            manager_poster_id =  ""
            poster.ismanager = "2"
            poster.ismanager_class = "2"
            poster.manager_poster_id = ""
            poster.isshow = 2

            showPosterUpdate(poster)

            getChildView<LinearLayout>(R.id.ll_poster_title).visibility = View.GONE
            getChildView<TextView>(R.id.cb_share_agree).visibility = View.GONE
            getChildView<TextView>(R.id.tv_poster_do).text = "分享获客海报"
        } ?: kotlin.run {
            // A null reply only dismisses the loading dialog and shows a toast, so the activity
            // stays in custom mode and the user can retry.
            showPosterDetailError("返回数据错误")
        }
    }

    /**
     * Stores the state returned by collectPoster, so the next tap on the collect button toggles
     * from this value.
     */
    override fun showPosterStatus(state: Int) {
        poster?.isshow = state
        getChildView<CommonActionBar>(R.id.cab_actionbar)?.setRightBtnIcon(
            if(poster?.isshow == 1) R.mipmap.ic_poster_collect else R.mipmap.ic_poster_collect_no,
            clickListener
        )
        // State 1 means collected. Any other value is shown as cancelled.
        ToastUtils.showShort(if(state == 1) "已收藏" else "已取消")
    }

    /**
     * Stores the poster, shows the collect and download buttons, and loads the image at screen
     * width minus 126dp. It then refetches the code for the current definition, which ends in
     * showPosterQrCode.
     */
    override fun showPosterUpdate(poster: Poster?) {
        poster?.let {
            this.poster = poster
            //摆設UI
            initActionBar(true)
            (getChildView<ImageView>(R.id.iv_poster)).run {
                ImageLoader.loadWithActivity(this, this@PosterDetailActivity, poster.img,
                    (ImageOptions.Companion).ofSize(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(126f), 0))
            }

            fetchPosterData(true)
        } ?: let {
            showPosterTip("")
        }
        (getChildView<StateLayout>(R.id.state_layout)).hideAll()
    }

    /**
     * For the gallery request, the settings dialog appears only when a permission is permanently
     * denied, and otherwise a toast is shown. For the storage-only share requests, the settings
     * dialog always appears.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        var permissionRequestGroup: AppSettingsDialog.Builder
        if (requestCode == RC_CAMERA_STORAGE_PERMISSION) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                permissionRequestGroup = AppSettingsDialog.Builder(this)
                        .setRationale("图库需要相关权限 立即去设置吧！")
            } else {
                ToastUtils.showShort("获取图库相关权限失败")
                return
            }
        } else {
            permissionRequestGroup = AppSettingsDialog.Builder(this)
                    .setRationale("分享需要存储权限 立即去设置吧！")
        }

        permissionRequestGroup.setPositiveButton("去设置")
                .setNegativeButton("取消")
                .setThemeResId(R.style.permissionDialog)
                .build().show()
    }

    /**
     * EasyPermissions can report a partial grant, so every permission the request needs is checked
     * again before continuing. If any is missing, the user is sent to the settings dialog.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        var permissionRequestGroup: AppSettingsDialog.Builder
        if (requestCode == RC_CAMERA_STORAGE_PERMISSION) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                openGallery3()
                return
            } else {
                permissionRequestGroup = AppSettingsDialog.Builder(this)
                        .setRationale("图库需要相关权限 立即去设置吧！")
            }
        } else {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The two storage request codes share this branch and differ only in the follow-up
                // they trigger.
                if (requestCode == RC_DRAW_WX) {
                    showShareDialog()
                } else if (requestCode == RC_DRAW_QR) {
                    generatePoster(2, "")
                }
                return
            } else {
                permissionRequestGroup = AppSettingsDialog.Builder(this)
                        .setRationale("分享需要存储权限 立即去设置吧！")
            }
        }
        permissionRequestGroup.setPositiveButton("去设置")
                .setNegativeButton("取消")
                .setThemeResId(R.style.permissionDialog)
                .build().show()
    }

    /**
     * Switches the state layout to its error view, whose retry button reruns initData.
     */
    override fun showPosterTip(errMsg: String) {
        (getChildView<StateLayout>(R.id.state_layout)).showError()
        ToastUtils.showShort(errMsg)
    }

    /**
     * Behaves the same as showPosterMessageText: it dismisses the loading dialog and shows a
     * toast.
     */
    override fun showPosterDetailError(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun showPosterMessageText(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun showPosterShareError(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * 获取指定ID的View
     */
    fun <T : View> getChildView(id: Int): T {
        // The cache is created on first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Looks the id up in the cache and calls findViewById only on a miss. A null result is
        // stored and searched again on the next call. The cast is unchecked, so asking for the
        // wrong type fails at the call site.
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }

    /**
     * Keyed by view id and never cleared, so each view is found once per activity instance.
     */
    private var viewCache: HashMap<Int, View>? = null

    //=====================default ui=================
    private var loadingDialog: LoadingDialog? = null

    /**
     * Reuses one dialog, so repeated calls only change its message.
     */
    fun showLoading(msg: String = "提交中") {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog!!.setMessage(msg)
        loadingDialog!!.show()
    }

    fun getLoadingDialog(): LoadingDialog? {
        return loadingDialog
    }


    /**
     * Forwarding to EasyPermissions is what triggers onPermissionsGranted and onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            //名片选择商品或优惠券
            901 -> {
                // Takes the first returned goods item. A missing or empty list returns early,
                // keeping the previous goods and skipping the refetch.
                goods = data?.getParcelableArrayListExtra<Goods>(PARAM_LIST)?.firstOrNull() ?: return
                fetchPosterData(true)
            }
            902 -> {
                coupon = data?.getParcelableArrayListExtra<Coupon>(PARAM_LIST)?.firstOrNull() ?: return
                fetchPosterData(true)
            }
            //图片选择
            REQUEST_CODE_IMAGE -> {
                // Takes the first selected media only, since the picker is opened in single mode.
                if (resultCode == RESULT_OK) {
                    val images = PictureSelector.obtainMultipleResult(data)
                    if (images.isNullOrEmpty()) {
                        return
                    }
                    // basePath is the file that gets uploaded. putState starts at 0, so the create
                    // button waits until the upload reports back.
                    val newItem = ImagePickerItem().apply {
                        path = AppUtils.Companion.getMediaPath(images[0])
                        basePath = path
                        putState = 0
                    }
                    pickedImage = newItem

                    // Hides the add placeholder and clears the grey background set in initData, so
                    // only the picked image shows.
                    getChildView<LinearLayout>(R.id.ll_poster_add).visibility = View.GONE
                    getChildView<ImageView>(R.id.iv_poster).run {
                        setBackgroundResource(0)
                        ImageLoader.loadWithActivity(this, this@PosterDetailActivity, pickedImage!!.path, ImageOptions.getDefaultOptions())
                    }

                    // The upload starts right away, so it can finish while the user is still
                    // typing a title.
                    uploadPoster()
                }
            }
        }

    }

    /**
     * Opens the single-image picker, which returns as soon as one image is tapped. Its result
     * comes back to onActivityResult as REQUEST_CODE_IMAGE.
     */
    private fun openGallery3() {
        KeyboardUtils.hideSoftInput(this)
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageEngineFactory.getEngine())  // 外部传入图片加载引擎
            .isWeChatStyle(true)// 是否开启微信图片选择风格
            .selectionMode(PictureConfig.SINGLE) //多选 or 单选
            .isSingleDirectReturn(true) //是否开启单选直接返回
            .isPageStrategy(true, true)//是否开启分页策略
            .isAndroidQTransform(true)//boolean 是否需要处理Android Q 拷贝至应用沙盒的操作
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle().apply {
                ofAllAnimation(R.anim.slide_in_right, R.anim.slide_out_right)
            })// 设置相册Activity进入、退出动画
            .forResult(REQUEST_CODE_IMAGE)
    }

    /**
     * Stores the returned task on the item, so onDestroy can cancel an upload that is still
     * running.
     */
    private fun uploadPoster(){
        pickedImage?.run{
            setmUploadCosTask((CosSdkHelper.Companion).uploadImage(basePath, object : CosSdkHelper.UploadListener {
                override fun onProgress(cur: Long, total: Long) {
                    getPickedImage()?.run {
                        // Progress is a fraction of the total: for example, 512 of 2048 bytes
                        // gives 0.25.
                        progress = cur.toFloat() / total
                        putTips = "上传中..."
                        putState = 0
                    }
                }

                override fun onSuccess(url: String) {
                    getPickedImage()?.run {
                        putState = 2
                        var tempUrl = url
                        if(tempUrl.startsWith("http:")){
                            tempUrl = tempUrl.replace("http:", "https:")
                        }
                        putUrl = AppUtils.Utils.replaceHostDefault(AppUtils.Companion, tempUrl, null, 2, null)
                    }
                }

                override fun onFail(msg: String) {
                    getPickedImage()?.run {
                        // A failed item is never uploaded again, because uploadPoster is only
                        // called after a new pick. The user must choose an image again.
                        putState = 1
                    }
                }

            }))
        }
    }

    /**
     * Dismisses the dialog, cancels any running upload task and then cancels the coroutine scope,
     * all before the base class tears down.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        pickedImage?.run {
            getmUploadCosTask()?.run {
                (CosSdkHelper.Companion).cancelTask(this)
            }
        }
        cancel()
        super.onDestroy()
    }

    // ******************************* overrides扩展方法 *******************************

    override fun onSaveInstanceState(outState: Bundle) {
        // After createPoster, the saved poster_id makes a recreated activity open as an existing
        // poster rather than in custom mode.
        super.onSaveInstanceState(outState)
        outState.run {
            putString(PARAM_TYPE, ismanager)
            putString(PARAM_ID, poster_id)
            putString(PARAM_ITEM, manager_poster_id)
        }
    }

    //============================分享相关=========================
    private fun checkStoragePermission(){
        // Picking an image is only allowed in custom mode, where both ids are blank.
        if (!poster_id.isBlank() || !manager_poster_id.isBlank()) {
            return
        }
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, RC_CAMERA_STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .setRationale("APP即将申请图库相关权限，为了正常使用 请允许！")
                .setPositiveButtonText("知道了")
                .setNegativeButtonText("取消")
                .setTheme(R.style.permissionDialog)
                .build())
    }

    /**
     * Both buttons close the dialog and call generatePoster(1, ...). The code button is the one
     * that shares to WechatMoments.NAME.
     */
    private fun showShareDialog() {
        val shareDialog = BottomShareDialog(this)
        shareDialog.setWxListener(WechatShareListener(shareDialog, this@PosterDetailActivity))
        shareDialog.setCodeListener(MomentsShareListener(shareDialog, this@PosterDetailActivity))
        shareDialog.show()
    }

    /**
     * A nested class that reaches the activity through its explicit reference rather than as an
     * inner class.
     */
    private class WechatShareListener(private val dialog: BottomShareDialog,
                                      private val activity: PosterDetailActivity) : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            dialog.dismiss()
            activity.generatePoster(1, Wechat.NAME)
        }
    }

    private class MomentsShareListener(private val dialog: BottomShareDialog,
                                       private val activity: PosterDetailActivity) : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            dialog.dismiss()
            activity.generatePoster(1, WechatMoments.NAME)
        }

    }

    private class PosterCloseListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            dialog.dismiss()
        }
    }

    private class PosterAlbumListener(private val dialog: CommonAlertDialog, private val path: String) : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            dialog.dismiss()
            ActivityUtils.startActivity(
                Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setDataAndType(Uri.parse(path), "image/*")
            )
        }
    }

    /**
     * Does nothing until a poster is loaded. Otherwise it notifies the presenter with the poster's
     * ids and reports the event under poster_id.
     */
    fun recordShareEvent(){
        poster?.let {
            presenter?.sharePoster(it.poster_id ?:"", it.manager_poster_id ?: "", it.ismanager ?:"")

            (ShareReporter.Companion).reportShare("placard_share_app", poster?.poster_id ?: "")
        }
    }
}
