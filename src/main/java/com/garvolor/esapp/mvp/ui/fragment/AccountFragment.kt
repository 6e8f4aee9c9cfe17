/*
 * Drives an account page: it shows the signed-in user's company, certification status, live count
 * and phone-seat row, and sends each tap to another screen, a dialog or a presenter call. Showing
 * or resuming the fragment asks the presenter to refresh. The presenter answers through the
 * AccountView callbacks; showAccountInfo updates the shared user object, saves it and redraws the
 * page through updateCompanyInfo. Tapping the iv_logo image starts a chain: a permission request,
 * then a gallery pick with a square crop, then a COS upload, and finally a call to
 * presenter.loadAccount with the uploaded URL. All flows share one lazily created LoadingDialog,
 * and onDestroy cancels the fragment's Main-dispatcher coroutine scope along with any pending
 * upload.
 */
package com.garvolor.esapp.mvp.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.app.ImageEngineFactory
import com.garvolor.esapp.api.ServerUrls
import com.garvolor.esapp.contract.AccountPresenter
import com.garvolor.esapp.contract.AccountView
import com.garvolor.esapp.mvp.model.bean.AccountInfo
import com.garvolor.esapp.mvp.model.bean.Company
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.model.bean.ShareInfo
import com.garvolor.esapp.mvp.ui.activity.ClientSeatDetailActivity
import com.garvolor.esapp.mvp.ui.activity.CompanyLinkListActivity
import com.garvolor.esapp.mvp.ui.activity.LoginIndexActivity
import com.garvolor.esapp.mvp.ui.activity.RealNameAuthActivity
import com.garvolor.esapp.mvp.ui.activity.VersionInfoActivity
import com.garvolor.esapp.mvp.ui.activity.WebActivity
import com.garvolor.esapp.mvp.ui.dialog.BottomTwoDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.dialog.SharePosterDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.NiceImageView
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import com.garvolor.esapp.presenter.UserInfoPresenter
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.ImageLoader
import com.garvolor.esapp.utils.ImageOptions
import com.garvolor.esapp.utils.ShareImageUtils
import com.gyf.barlibrary.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.alsabex.base.cos.CosSdkHelper
import com.alsabex.base.view.fragment.BaseFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 我的
 */
class AccountFragment : BaseFragment<AccountPresenter>(), AccountView, EasyPermissions.PermissionCallbacks,
    CoroutineScope by CoroutineScope(Job() + Dispatchers.Main) {
    /**
     * Tags the EasyPermissions gallery request. The code is passed back to onPermissionsGranted
     * and onPermissionsDenied, which here ignore it.
     */
    private val permissionRequestCode = 900
    /**
     * Request code given to PictureSelector.forResult. onActivityResult acts only when the result
     * carries this code and RESULT_OK.
     */
    private val pickImageRequestCode = 1112
    /**
     * Holds the last info from showAccountInfo, or null after a null answer. The client-card tap
     * reads app_wechat_card_path from it, so a null here passes a null path.
     */
    private var accountInfo: AccountInfo? = null
    /**
     * The image currently being uploaded, kept so that onDestroy can cancel its COS task.
     */
    private var pickedImage: ImagePickerItem? = null
    /**
     * Created on first use by showLoadingDialog and reused for every later message.
     */
    private var loadingDialog: LoadingDialog? = null
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null root means the layout's root ignores any layout_ attributes that
        // need a parent.
        return inflater.inflate(R.layout.fragment_account, null)
    }

    override fun createPresenter(): AccountPresenter {
        // UserInfoPresenter receives this fragment as its AccountView, so its results come back
        // through the show* methods below.
        return UserInfoPresenter(this)
    }

    override fun initData() {
        val applicationContext = EasyApplication.getInstance().applicationContext
        // The cast assumes applicationContext is an Application; any other type throws
        // ClassCastException.
        com.blankj.utilcode.util.Utils.init(applicationContext as android.app.Application)
    }

    override fun initViews() {
        // The status bar is transparent and fitsSystemWindows is off (see initImmersionBar), so
        // the action bar is padded down by the status bar height plus 15dp. This step is skipped
        // when the fragment has no activity.
        activity?.run {
            //设置statusBar预留高度
            requireView().findViewById<TextView>(R.id.cab_actionbar).setPadding(
                0,
                ImmersionBar.getStatusBarHeight(this) + com.blankj.utilcode.util.SizeUtils.dp2px(15f),
                0,
                0
            )
        }
        // Every clickable view shares one listener, which picks its action by view id.
        requireView().findViewById<TextView>(R.id.tv_client_card_tag)
            .setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_card_share)
            .setOnClickListener(clickListener)
        requireView().findViewById<NiceImageView>(R.id.iv_logo)
            .setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_login_out)
            .setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_auth)
            .setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_company_switch)
            .setOnClickListener(clickListener)
        requireView().findViewById<SpanTextView>(R.id.tv_company)
            .setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_small_phone)
            .setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_version_tag)
            .setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_protocol_tag)
            .setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_privacy_tag)
            .setOnClickListener(clickListener)
    }

    /**
     * Closes the shared loading dialog, whichever flow opened it, and then toasts the message.
     */
    override fun showLoadError(msg: String?) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun showLogoutError(msg: String?) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun showAccountError(msg: String?) {
    }

    /**
     * A null info only clears accountInfo. Otherwise the method copies auth_status and
     * free_live_num onto the user, sets the phone-seat row, redraws the company block and saves
     * the user.
     */
    override fun showAccountInfo(info: AccountInfo?) {
        info?.run {
            requireView().findViewById<TextView>(R.id.tv_client_card_tag).also {
                // The card tag shows only when have_card is 1 and the card path has text. For
                // example, have_card 1 with a blank path hides it.
                it.visibility = if (info.have_card == 1 && !info.app_wechat_card_path.isNullOrBlank()) View.VISIBLE else View.GONE
            }
            // The user object is changed in place here and persisted by saveUser below.
            val mine = EasyApplication.getInstance().user.also {
                it.auth_status = info.auth_status
                it.free_live_num = info.free_live_num
                is_space_auth = info.is_space_auth
            }
            // Seat row: is_oio "2" with a tel_x that is non-blank and not "0" gives an enabled row
            // with an arrow. is_oio "1" gives a disabled row with no arrow. Any other case hides
            // the group, including "2" with a blank tel_x.
            if (mine.is_oio == "2" && !info.tel_x.isNullOrBlank() && info.tel_x != "0") {
                requireView().findViewById<Group>(R.id.g_small_phone).also {
                    it.visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.tv_small_phone).also {
                    it.isEnabled = true
                    it.text = info.tel_x.run {
                        // package_status 2 takes priority over end_call_num 0. For example,
                        // package_status 1 with end_call_num 0 shows the second label; in all
                        // other cases the tel_x number itself is shown.
                        if (info.package_status == 2) {
                            "无可用套餐"
                        } else if (info.end_call_num == 0) {
                            "分钟数不足"
                        } else {
                            null ?: this
                        }
                    }
                    it.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_arrow_right2,
                        0
                    )
                }
            } else if (mine.is_oio == "1") {
                requireView().findViewById<Group>(R.id.g_small_phone).also {
                    it.visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.tv_small_phone).also {
                    it.isEnabled = false
                    it.text = "未分配坐席"
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            } else {
                requireView().findViewById<Group>(R.id.g_small_phone).also {
                    it.visibility = View.GONE
                }
            }
            // due_time and info come from the stored user, while auth_status and free_live_num
            // were copied in from info just above.
            updateCompanyInfo(
                mine.auth_status,
                mine.free_live_num,
                mine.due_time,
                mine.info
            )
            EasyApplication.getInstance().saveUser(mine)
            accountInfo = info
        } ?: run {
            accountInfo = null
        }
    }

    /**
     * Runs when the fragment is shown or hidden rather than replaced. When it becomes visible
     * again, the status bar style is re-applied and the account data is reloaded.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initImmersionBar()
            presenter?.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment does not refresh on resume; the hide-to-show path above refreshes it
        // when it is shown.
        if (!isHidden) {
            presenter?.refresh()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Permanently denied permissions can only be granted from system settings, so a settings
        // dialog is offered; otherwise a toast appears.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val config = AppSettingsDialog.Builder(this)
                .setRationale("图库需要相关权限 立即去设置吧！").setPositiveButton("去设置").setNegativeButton("取消").setThemeResId(R.style.permissionDialog).build()
            config.show()
        } else {
            ToastUtils.showShort("获取图库相关权限失败")
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // This callback can fire when only some permissions were granted, so the picker opens only
        // when both storage and camera are held.
        if (EasyPermissions.hasPermissions(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        ) {
            openImagePicker()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateCompanyInfo(
        authStatus: Int,
        freeLive: Int,
        dueTime: String?,
        company: Company?
    ) {
        // With the "zbkj" permission the live-count group is hidden. Otherwise freeLive is shown
        // with a suffix, for example 3 becomes "3次".
        if (EasyApplication.getInstance().hasPermission("zbkj")) {
            requireView().findViewById<Group>(R.id.g_live_count).also { it.visibility = View.GONE }
        } else {
            requireView().findViewById<Group>(R.id.g_live_count).also { it.visibility = View.VISIBLE }
            requireView().findViewById<TextView>(R.id.tv_live_count).also { it.text = "${freeLive}次" }
        }
        // With no company, only the live count changes. The avatar, name, status and company text
        // keep their previous content.
        if (company != null) {
            ImageLoader.loadWithFragment(
                requireView().findViewById<NiceImageView>(R.id.iv_logo),
                this,
                company.head,
                ImageOptions.Builder().setImageWidth(com.blankj.utilcode.util.SizeUtils.dp2px(65f))
                    .setPlaceholderRes(R.mipmap.ic_account_head_default).build()
            )
            requireView().findViewById<SpanTextView>(R.id.tv_name).also {
                // The nick name is wrapped in '%' characters, followed by a newline and the phone,
                // and the result is handed to setSpanText.
                it.setSpanText("${'%'}${company.nick_name}${'%'}\n${company.phone}")
            }
            requireView().findViewById<TextView>(R.id.tv_auth).also {
                // A status code outside 0 to 4 leaves the previous text in place.
                when (authStatus) {
                    0 -> it.text = "未认证"
                    1 -> it.text = "已认证"
                    2 -> it.text = "已过期"
                    3 -> it.text = "审核中"
                    4 -> it.text = "审核失败"
                }
            }
            requireView().findViewById<SpanTextView>(R.id.tv_company).also {
                // dueTime is read as seconds. A blank value or "0" adds no line. Otherwise it is
                // multiplied by 1000 and formatted as yyyy-MM-dd. Non-numeric text becomes 0 and
                // formats as the epoch day in the device's time zone.
                val text = if (dueTime.isNullOrBlank() || dueTime == "0") {
                    ""
                } else {
                    "\n到期时间：${TimeUtils.millis2String(dueTime.toLongOrNull().run {
                        this ?: 0
                    } * 1000, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))}"
                }
                it.setSpanText("${'%'}${company.company_name}${'%'}${text}")
            }

        }
    }

    /**
     * Created with the fragment, before initViews attaches it. A null view matches no branch.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.iv_logo -> {
                    //权限申请
                    PermissionRequest.Builder(
                        this@AccountFragment, permissionRequestCode,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                        .setRationale("APP即将申请图库相关权限，为了正常使用 请允许！")
                        .setPositiveButtonText("知道了")
                        .setNegativeButtonText("取消")
                        .setTheme(R.style.permissionDialog)
                        .build().let {
                            EasyPermissions.requestPermissions(it)
                        }
                }
                R.id.tv_auth -> {
                    ActivityUtils.startActivity(bundleOf("param_type" to 2), RealNameAuthActivity::class.java)
                }
                R.id.tv_company, R.id.tv_company_switch -> {
                    //企业切换
                    ActivityUtils.startActivity(
                        bundleOf(
                            "param_type" to EasyApplication.getInstance().user.info?.account_id,
                            "param_switch_company" to true
                        ),
                        CompanyLinkListActivity::class.java
                    )
                }
                R.id.tv_card_share -> {
                    // The dialog is dismissed by showShareInfo on bad data, by showLoadError or
                    // showLogoutError, or by the share callbacks.
                    showLoadingDialog("获取中")
                    presenter?.logout()
                }
                R.id.tv_client_card_tag -> {
                    // Does nothing when the user has no info. A null accountInfo passes a null
                    // path.
                    EasyApplication.getInstance().user.info?.run {
                        EasyApplication.getInstance()
                            .openWxMiniProgram(appid, original_id, accountInfo?.app_wechat_card_path)
                    }
                }
                R.id.tv_login_out -> {
                    // Confirmation dialog: the first button calls the application's logout and
                    // opens the login screen with a fade; the second button only closes the
                    // dialog.
                    BottomTwoDialog(requireActivity()).run {
                        setOneButton("退出登录") {
                            dismiss()
                            EasyApplication.getInstance().logout()
                            ActivityUtils.startActivity(
                                LoginIndexActivity::class.java,
                                R.anim.fade_in,
                                R.anim.fade_out
                            )
                        }
                        setTwoButton("取消") {
                            dismiss()
                        }
                        show()
                    }
                }
                R.id.tv_protocol_tag -> {
                    // The current time is appended as a query value, so every opening requests a
                    // distinct URL.
                    ActivityUtils.startActivity(
                        bundleOf(
                            Pair(
                                "web_url",
                                ServerUrls.Companion.getWapUrl("online") + "/user_agreement.html?t=${System.currentTimeMillis()}"
                            )
                        ),
                        WebActivity::class.java
                    )
                }
                R.id.tv_privacy_tag -> {
                    // Same timestamped URL pattern as the agreement page.
                    ActivityUtils.startActivity(
                        bundleOf(
                            Pair(
                                "web_url",
                                ServerUrls.Companion.getWapUrl("online") + "/rule.html?t=${System.currentTimeMillis()}"
                            )
                        ),
                        WebActivity::class.java
                    )
                }
                R.id.tv_version_tag -> {
                    ActivityUtils.startActivity(VersionInfoActivity::class.java)
                }
                R.id.tv_small_phone -> {
                    ActivityUtils.startActivity(ClientSeatDetailActivity::class.java)
                }
            }
        }
    }

    private fun openImagePicker() {
        // Opens a single-image gallery with a 300:300 (square) crop and rotation and frame drag
        // turned off. isSingleDirectReturn returns as soon as one image is chosen, and the result
        // reaches onActivityResult tagged with pickImageRequestCode.
        PictureSelector.create(this@AccountFragment)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageEngineFactory.getEngine())
            .isWeChatStyle(true)//微信样式
            .isEnableCrop(true)
            .withAspectRatio(300, 300)
            .rotateEnabled(false)
            .isDragFrame(false)
            .scaleEnabled(true)
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .isPageStrategy(true, true)
            .isAndroidQTransform(true)//适配安卓Q
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle().also {
                it.ofAllAnimation(R.anim.slide_in_right, R.anim.slide_out_right)
            })
            .forResult(pickImageRequestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwarding to EasyPermissions is what turns the system result into the
        // onPermissionsGranted and onPermissionsDenied callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this@AccountFragment
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK) {
            // Only the first selected item is used. An empty or missing list does nothing, and no
            // dialog opens.
            val localMedia = PictureSelector.obtainMultipleResult(data)
            if (!localMedia.isNullOrEmpty()) {
                pickedImage = ImagePickerItem().also {
                    val media = localMedia.first()
                    it.path = AppUtils.Companion.getMediaPath(media)
                    it.basePath = it.path
                    // basePath starts equal to path and is the value that uploadPickedImage sends.
                    it.putState = 0 //准备
                }
                showLoadingDialog("上传中")
                uploadPickedImage(pickedImage)
            }
        }
        // super runs for every request code, including ones that did not match.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does nothing when the fragment has no context. Otherwise the single dialog gets the new
     * message and is shown only if it is not already showing, so chained steps just relabel it.
     */
    private fun showLoadingDialog(msg: String) {
        context?.run {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this).also {
                    it.setMessage(msg)
                }
            }
            loadingDialog!!.also {
                it.setMessage(msg)
                if (!it.isShowing) it.show()
            }
        }
    }

    private fun uploadPickedImage(pickedImage: ImagePickerItem?) {
        pickedImage?.let {
            // The returned task is stored on the item so that onDestroy can cancel it.
            it.setmUploadCosTask((CosSdkHelper.Companion).uploadImage(it.basePath, object : CosSdkHelper.UploadListener {
                override fun onProgress(progress: Long, max: Long) {
                    // Progress is a fraction of max, for example 512 of 2048 gives 0.25. A max of
                    // 0 gives Infinity or NaN rather than throwing.
                    it.progress = progress.toFloat() / max
                    it.putTips = "上传中..."
                    it.putState = 0
                }

                override fun onSuccess(path: String) {
                    it.putState = 2
                    var imgPath = if (path.startsWith("http:")) {
                        path.replace("http:", "https:")
                    } else {
                        path
                    }
                    imgPath = AppUtils.Utils.replaceHostDefault(AppUtils.Companion, imgPath, null, 2, null)
                    it.putUrl = imgPath
                    // launch runs on Dispatchers.Main from this fragment's scope, so the dialog
                    // work happens on the main thread. If onDestroy has already cancelled the
                    // scope, the block does not run.
                    launch {
                        showLoadingDialog("提交中")
                        // Relabels the same dialog, then hands the uploaded URL to the presenter.
                        presenter?.loadAccount(it.putUrl)
                    }
                }

                override fun onFail(msg: String) {
                    // Failure only marks the item and closes the dialog; no message is shown.
                    it.putState = 1
                    launch {
                        loadingDialog?.dismiss()
                    }
                }
            }))
        }
    }

    /**
     * Closes the dialog, stores url as the user's head, reloads the avatar into iv_logo and shows
     * a success toast.
     */
    override fun showRefreshError(url: String) {
        loadingDialog?.dismiss()
        EasyApplication.getInstance().user.info?.head = url
        ImageLoader.loadWithFragment(
            requireView().findViewById<NiceImageView>(R.id.iv_logo),
            this,
            url,
            ImageOptions.Builder().setImageWidth(com.blankj.utilcode.util.SizeUtils.dp2px(65f))
                .setPlaceholderRes(R.mipmap.ic_account_head_default).build()
        )
        ToastUtils.showShort("编辑成功")
    }

    override fun showShareInfo(info: ShareInfo?) {
        // Ignores answers that arrive after the activity is gone or finishing.
        if (activity != null && !requireActivity().isFinishing) {
            // A null info or card_info ends the share flow here: the dialog opened on tap is
            // closed and a toast is shown.
            if (info == null || info.card_info == null) {
                loadingDialog?.dismiss()
                ToastUtils.showShort("分享信息异常")
            } else {
                shareCardImage(info)
            }
        }
    }

    /**
     * card_info is non-null here because showShareInfo checks it. A null share_img becomes an
     * empty string.
     */
    private fun shareCardImage(shareInfo: ShareInfo) {
        showLoadingDialog("名片生成中")
        ShareImageUtils.shareClientCard(
            this,
            shareInfo.card_info!!,
            shareInfo.share_img ?: "",
            "",
            object :
                ShareImageUtils.ShareCallback {
                // On success the generated image path goes to SharePosterDialog.
                override fun onSuccess(bitmapPath: String, sharePlatform: String) {
                    loadingDialog?.dismiss()
                    SharePosterDialog(
                        requireContext(),
                        bitmapPath,
                        "card_share_app", ""
                    ).show()
                }

                override fun onError(msg: String) {
                    loadingDialog?.dismiss()
                    ToastUtils.showShort(msg)
                }
            })
    }

    /**
     * Draws the company block from the cached user alone; no presenter call is made here.
     */
    override fun loadData() {
        EasyApplication.getInstance().user.run {
            updateCompanyInfo(
                auth_status,
                free_live_num,
                due_time,
                info
            )
        }
    }

    override fun initImmersionBar() {
        // Sets a transparent status bar with dark icons and draws content under it, which is why
        // initViews adds padding. The keyboard stays hidden and does not resize the layout.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(false)
            .keyboardEnable(
                true,
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
            .init()
    }

    override fun onDestroy() {
        // The upload task is cancelled before the scope, and cancel() then stops any pending
        // launch blocks, so no callback touches the fragment after super.onDestroy.
        loadingDialog?.dismiss()
        if (pickedImage != null) {
            pickedImage!!.getmUploadCosTask()?.run {
                (CosSdkHelper.Companion).cancelTask(this)
            }
        }
        cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
