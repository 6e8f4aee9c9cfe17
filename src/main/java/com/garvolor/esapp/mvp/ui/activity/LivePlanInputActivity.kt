/*
 * Collects the fields of a new live broadcast plan on one form and submits them through the
 * presenter as a single create call. Clicks go through one debounced listener that opens a date
 * picker, an option picker, a child screen or the image gallery, and each result is written into
 * this activity's fields. The cover image is chosen only after storage and camera permissions are
 * granted, then uploaded at once, and its upload state gates submission. The chosen start time
 * bounds the coupon start time, which in turn bounds the coupon end time, so changing an earlier
 * time clears the later ones. On success the plan list is notified over EventBus and the detail
 * screen may be opened before this screen finishes.
 */
package com.garvolor.esapp.mvp.ui.activity

import pub.devrel.easypermissions.AppSettingsDialog
import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.app.ImageEngineFactory
import com.garvolor.esapp.contract.LiveCreatePresenter
import com.garvolor.esapp.contract.LiveCreateView
import com.garvolor.esapp.presenter.LiveCreatePresenterImpl
import com.garvolor.esapp.event.LivePlanHolder
import com.garvolor.esapp.mvp.model.bean.Coupon
import com.garvolor.esapp.mvp.model.bean.Employee
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.model.bean.LiveCategory
import com.garvolor.esapp.mvp.model.bean.LiveDefinition
import com.garvolor.esapp.mvp.model.bean.LivePlanAddResult
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.NiceImageView
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.ImageLoader
import com.garvolor.esapp.utils.ImageOptions
import com.garvolor.esapp.utils.TextFilters
import com.gyf.barlibrary.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.alsabex.base.cos.CosSdkHelper
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LivePlanInputActivity : BaseActivity<LiveCreatePresenter>(), LiveCreateView, EasyPermissions.PermissionCallbacks {
    /**
     * Request codes tell apart the results handled in onActivityResult; the permission code is
     * passed to EasyPermissions with the cover permission request.
     */
    private val coverRequestCode = 1111
    private val goodsRequestCode = 1001
    private val managerRequestCode = 1002
    private val couponRequestCode = 1003
    private val permissionRequestCode = 900
    /**
     * Built on the first confirmed submit and reused afterwards; it stays null until then, so the
     * dismiss calls in the view callbacks use safe calls.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Holds the picked cover's local path, the upload task, progress, state and final URL;
     * replaced on every new pick and read by validateAndSubmit before submitting.
     */
    var coverItem: ImagePickerItem? = null
        private set
    /**
     * Start time with seconds zeroed; null until picked, and submission is blocked while it is
     * null.
     */
    private var startTime: Date? = null
    /**
     * Kept at or after startTime and cleared whenever startTime changes, so a coupon window can
     * never begin before the broadcast.
     */
    private var couponStartTime: Date? = null
    /**
     * Kept at or after couponStartTime, with seconds set to 59, and cleared whenever either
     * earlier time changes.
     */
    private var couponEndTime: Date? = null
    private var manager: Employee? = null
    private var goods: Goods? = null//直播商品
    /**
     * Filled by showCategories; when null or empty the category row is hidden and no category is
     * required on submit.
     */
    private var categories: List<LiveCategory>? = null
    private var category: LiveCategory? = null//直播分类
    private var definitionPicker: OptionsPickerView<LiveDefinition>? = null
    /**
     * Fixed choices with ids 1 to 3; pickers and lookups match entries by id, not by instance.
     */
    private var definitions: List<LiveDefinition>? = listOf(LiveDefinition(1, "标清"),
            LiveDefinition(2, "高清"), LiveDefinition(3, "超清"))
    /**
     * Starts at id 2, which findDefinitionIndex maps to index 1 in definitions when the picker
     * opens.
     */
    private var definition: LiveDefinition? = LiveDefinition(2, "高清")   //默认高清
    private var categoryPicker: OptionsPickerView<LiveCategory>? = null
    /**
     * Replaced wholesale by the coupon picker's result; its ids are joined into the submit call.
     */
    private var coupons: MutableList<Coupon> = mutableListOf()
    /**
     * Replaced wholesale when the goods screen returns type 2; a copy is sent back to that screen
     * each time it opens.
     */
    private var goodsList: MutableList<Goods> = mutableListOf()

    override fun createPresenter(): LiveCreatePresenter = LiveCreatePresenterImpl(this)

    /**
     * The keyboard mode pans the window and keeps the soft input hidden on entry, so it only
     * appears when a field or the password switch asks for it.
     */
    override fun initStatusBar() = ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            .flymeOSStatusBarFontColor("#000000")
            .init()

    override fun initContentView(savedInstanceState: Bundle?) = setContentView(R.layout.activity_live_plan_input)

    override fun initParams(extras: Bundle?) {

    }

    /**
     * Categories load at once so the category row can be shown or hidden before the user reaches
     * it.
     */
    override fun initData() {
        AppUtils.Companion.clearCache(this)
        presenter?.loadLiveCategories()//直播平台分类
    }

    /**
     * Shared failure path for the presenter: the loading dialog is dismissed if it exists, then
     * the message is shown.
     */
    override fun showLiveError(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun initView() {
        //返回
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the title and description count as unsaved input here; a picked cover,
                // time, goods or coupons alone let the screen close without asking.
                if (findViewById<EditText>(R.id.et_input_title).text.isNotEmpty()
                        || findViewById<EditText>(R.id.et_input_desc).text.isNotEmpty()) {
                    val dialog = CommonAlertDialog(this@LivePlanInputActivity)
                    // The confirm button finishes the activity and the cancel button only closes
                    // the dialog; the same dialog is built again in showExitConfirm for the
                    // hardware back key.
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
        })

        findViewById<EditText>(R.id.et_input_title).filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(25))
        findViewById<EditText>(R.id.et_input_desc).filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(150))
        //封面
        findViewById<NiceImageView>(R.id.iv_live_cover).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_edit_cover).setOnClickListener(clickListener)
        //开播时间
        findViewById<TextView>(R.id.tv_live_time).setOnClickListener(clickListener)
        //直播分类
        findViewById<TextView>(R.id.tv_live_category).setOnClickListener(clickListener)
        //商品提示
        findViewById<TextView>(R.id.tv_live_goods_tag).setOnClickListener(clickListener)
        //单个商品
        findViewById<TextView>(R.id.tv_live_goods).setOnClickListener(clickListener)
        //所有商品
        findViewById<TextView>(R.id.tv_live_goods_all).setOnClickListener(clickListener)
        //直播管家
        findViewById<TextView>(R.id.tv_live_manager).setOnClickListener(clickListener)
        //优惠券
        findViewById<Group>(R.id.g_live_coupon_layout).visibility = if (EasyApplication.getInstance().isAuthorityEnable) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_live_coupon).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_live_coupon_start_time).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_live_coupon_end_time).setOnClickListener(clickListener)
        //是否加密
        findViewById<Switch>(R.id.sw_live_secret).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, z: Boolean) {
                // Turning the switch on shows the password group; turning it off hides it, and
                // submit then sends an empty password.
                findViewById<Group>(R.id.group_live_psw).visibility = if (z) View.VISIBLE else View.GONE
                if (z) {
                    // Posting defers the scroll until the newly shown password group has been laid
                    // out, so scrolling to the bottom reaches it and focus and the keyboard land
                    // in the password field.
                    findViewById<NestedScrollView>(R.id.sv_layout).post(object : Runnable {
                        override fun run() {
                            findViewById<NestedScrollView>(R.id.sv_layout).smoothScrollTo(0, findViewById<NestedScrollView>(R.id.sv_layout).bottom)
                            findViewById<EditText>(R.id.et_live_psw).setSelection(findViewById<EditText>(R.id.et_live_psw).text.length)
                            findViewById<EditText>(R.id.et_live_psw).requestFocus()
                            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_live_psw))
                        }
                    })
                }
            }
        })
        //直播清晰度
        findViewById<TextView>(R.id.tv_live_definition).setOnClickListener(clickListener)
        //下一步
        findViewById<TextView>(R.id.tv_next).setOnClickListener(clickListener)

        // Shows the default definition before any picker is opened.
        findViewById<TextView>(R.id.tv_live_definition).text = definition?.name ?: ""
    }

    /**
     * A null bean or list leaves categories null, which hides the row just as an empty list does.
     */
    override fun showCategories(bean: BaseListBean<LiveCategory>?) {
        categories = bean?.list
        findViewById<Group>(R.id.g_live_category).visibility = if (categories.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            // Each branch compares the clicked view with a fresh lookup by id; the first match
            // wins and views with no branch are ignored.
            when (view) {
                // Both cover views send the same permission request. The gallery is opened from
                // the granted path, onPermissionsGranted, or after returning with requestCode 16061.
                findViewById<NiceImageView>(R.id.iv_live_cover) -> {//封面
                    val permissionRequest = PermissionRequest.Builder(this@LivePlanInputActivity, permissionRequestCode, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
                    permissionRequest.setRationale("APP即将申请图库相关权限，为了正常使用 请允许！")
                    permissionRequest.setPositiveButtonText("知道了")
                    permissionRequest.setNegativeButtonText("取消")
                    permissionRequest.setTheme(R.style.permissionDialog)
                    EasyPermissions.requestPermissions(permissionRequest.build())
                }

                findViewById<TextView>(R.id.tv_edit_cover) -> {//封面
                    val permissionRequest = PermissionRequest.Builder(this@LivePlanInputActivity, permissionRequestCode, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
                    permissionRequest.setRationale("APP即将申请图库相关权限，为了正常使用 请允许！")
                    permissionRequest.setPositiveButtonText("知道了")
                    permissionRequest.setNegativeButtonText("取消")
                    permissionRequest.setTheme(R.style.permissionDialog)
                    EasyPermissions.requestPermissions(permissionRequest.build())
                }

                // Picking a new start time clears both coupon times and their labels, because the
                // coupon window is bounded by the start time.
                findViewById<TextView>(R.id.tv_live_time) -> {//开播时间
                    KeyboardUtils.hideSoftInput(this@LivePlanInputActivity)
                    val selectedDate = Calendar.getInstance()
                    val color = resources.getColor(R.color.color_ff0f0909)
                    val builder = TimePickerBuilder(this@LivePlanInputActivity, OnTimeSelectListener { date, _ ->
                        if (startTime == null || !startTime!!.equals(date)) {
                            // Seconds are zeroed so the start time is a whole minute; the coupon
                            // start check compares against this value.
                            date.seconds = 0
                            startTime = date
                            findViewById<TextView>(R.id.tv_live_time).text = TimeUtils.date2String(startTime, SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()))
                            couponStartTime = null
                            couponEndTime = null
                            findViewById<TextView>(R.id.tv_live_coupon_start_time).text = ""
                            findViewById<TextView>(R.id.tv_live_coupon_end_time).text = ""
                        }
                    })
                    // Year, month, day, hour and minute columns are shown; seconds are not.
                    builder.setType(booleanArrayOf(true, true, true, true, true, false))
                    builder.setContentTextSize(19)
                    // The earliest selectable moment is the time the picker is opened; no end
                    // bound is passed.
                    builder.setRangDate(selectedDate, null)
                    builder.setCancelColor(color)
                    builder.setSubmitColor(color)
                    builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                    builder.setTitleText("开播时间")
                    if (ImmersionBar.hasNavigationBar(this@LivePlanInputActivity)) {
                        val decorView = window.decorView
                        builder.setDecorView(decorView.findViewById(android.R.id.content))
                    }
                    val build = builder.build()
                    // The picker opens on the previously chosen start time, or on the current time
                    // when none is set.
                    selectedDate.timeInMillis = if (startTime == null) System.currentTimeMillis() else startTime!!.time
                    build.setDate(selectedDate)
                    build.show()
                }

                findViewById<TextView>(R.id.tv_live_category) -> {//直播分类
                    KeyboardUtils.hideSoftInput(this@LivePlanInputActivity)
                    // With no categories loaded, a click retries the load instead of opening an
                    // empty picker.
                    if (!categories.isNullOrEmpty()) {
                        // The picker is built once and kept; later clicks only reset the
                        // highlighted entry and show it again.
                        if (categoryPicker == null) {
                            val color = resources.getColor(R.color.color_ff0f0909)
                            val builder = OptionsPickerBuilder(this@LivePlanInputActivity, OnOptionsSelectListener { options1, _, _, _ ->
                                category = categories?.get(options1)
                                findViewById<TextView>(R.id.tv_live_category).text = category?.name ?: ""
                            })
                            builder.setContentTextSize(19)
                            builder.setCancelColor(color)
                            builder.setSubmitColor(color)
                            builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                            builder.setTitleText("直播分类")
                            if (ImmersionBar.hasNavigationBar(this@LivePlanInputActivity)) {
                                val decorView = window.decorView
                                builder.setDecorView(decorView.findViewById(android.R.id.content))
                            }
                            categoryPicker = builder.build()
                            categoryPicker!!.setPicker(categories)
                        }
                        // With no category chosen the id passed is empty, no entry matches, and
                        // the picker opens on index 0.
                        categoryPicker!!.setSelectOptions(findCategoryIndex(category?.live_class_id ?: ""))
                        categoryPicker!!.show()
                    } else {
                        presenter?.loadLiveCategories()//直播平台分类
                    }
                }

                // Both views open the goods screen in mode 1 for a single item; the current item
                // is only sent when one is set.
                findViewById<TextView>(R.id.tv_live_goods_tag), findViewById<TextView>(R.id.tv_live_goods) -> {//单个商品
                    val bundle = Bundle()
                    bundle.putInt("param_type", 1)
                    if (goods != null) {
                        bundle.putParcelable("param_item", goods)
                    }
                    bundle.putParcelableArrayList("param_list", ArrayList(goodsList))
                    ActivityUtils.startActivityForResult(bundle, this@LivePlanInputActivity, GoodsListActivity::class.java, goodsRequestCode)
                }

                // Mode 2 opens the same screen for a list, sending the single item as well, even
                // when it is null.
                findViewById<TextView>(R.id.tv_live_goods_all) -> {//所有商品
                    val bundle = Bundle()
                    bundle.putInt("param_type", 2)
                    bundle.putParcelable("param_item", goods)
                    bundle.putParcelableArrayList("param_list", ArrayList(goodsList))
                    ActivityUtils.startActivityForResult(bundle, this@LivePlanInputActivity, GoodsListActivity::class.java, goodsRequestCode)
                }

                findViewById<TextView>(R.id.tv_live_manager) -> {//直播管家
                    val bundle = bundleOf()
                    ActivityUtils.startActivityForResult(bundle, this@LivePlanInputActivity, SettingManagerActivity::class.java, managerRequestCode)
                }

                findViewById<TextView>(R.id.tv_live_coupon) -> {//优惠券
                    // The current coupon list is sent so the picker can show what is already
                    // selected.
                    val bundle = bundleOf("param_list" to coupons)
                    ActivityUtils.startActivityForResult(bundle, this@LivePlanInputActivity, LiveCouponPickListActivity::class.java, couponRequestCode)
                }

                findViewById<TextView>(R.id.tv_live_coupon_start_time) -> {//优惠券派发开始时间
                    // The coupon window cannot be chosen before the start time exists, because the
                    // start time is both its lower bound and its initial value.
                    if (startTime == null) {
                        ToastUtils.showShort("请选择开播时间")
                        return
                    }
                    KeyboardUtils.hideSoftInput(this@LivePlanInputActivity)
                    val selectedDate = Calendar.getInstance()
                    selectedDate.time = startTime
                    val color = resources.getColor(R.color.color_ff0f0909)
                    val builder = TimePickerBuilder(this@LivePlanInputActivity, OnTimeSelectListener { date, _ ->
                        if (couponStartTime == null || !couponStartTime!!.equals(date)) {
                            date.seconds = 0
                            // A time earlier than the start time is rejected with a toast and
                            // nothing changes; a time equal to it is accepted.
                            if (date.before(startTime)) {
                                ToastUtils.showShort("派发时间须晚于开播时间")
                                return@OnTimeSelectListener
                            }
                            couponStartTime = date
                            findViewById<TextView>(R.id.tv_live_coupon_start_time).text = TimeUtils.date2String(couponStartTime, SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()))
                            // A new coupon start clears the end time, since the old end may now
                            // fall before it.
                            couponEndTime = null
                            findViewById<TextView>(R.id.tv_live_coupon_end_time).text = ""
                        }
                    })
                    builder.setType(booleanArrayOf(true, true, true, true, true, false))
                    builder.setContentTextSize(19)
                    builder.setRangDate(selectedDate, null)
                    builder.setCancelColor(color)
                    builder.setSubmitColor(color)
                    builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                    builder.setTitleText("派发开始时间")
                    if (ImmersionBar.hasNavigationBar(this@LivePlanInputActivity)) {
                        val decorView = window.decorView
                        builder.setDecorView(decorView.findViewById(android.R.id.content))
                    }
                    val build = builder.build()
                    // Opens on the existing coupon start, or on the broadcast start when none is
                    // set.
                    selectedDate.timeInMillis = if (couponStartTime == null) startTime!!.time else couponStartTime!!.time
                    build.setDate(selectedDate)
                    build.show()
                }

                findViewById<TextView>(R.id.tv_live_coupon_end_time) -> {//优惠券派发结束时间
                    // The end time needs a start time both as its lower bound and as the picker's
                    // initial value.
                    if (couponStartTime == null) {
                        ToastUtils.showShort("请选择优惠劵派发开始时间")
                        return
                    }
                    KeyboardUtils.hideSoftInput(this@LivePlanInputActivity)
                    val selectedDate = Calendar.getInstance()
                    selectedDate.time = couponStartTime!!
                    val color = resources.getColor(R.color.color_ff0f0909)
                    val builder = TimePickerBuilder(this@LivePlanInputActivity, OnTimeSelectListener { date, _ ->
                        date.seconds = 59
                        // An end earlier than the coupon start is rejected with a toast and the
                        // previous end time is kept.
                        if (date.before(couponStartTime)) {
                            ToastUtils.showShort("派发结束时间须晚于开始时间")
                            return@OnTimeSelectListener
                        }
                        couponEndTime = date
                        findViewById<TextView>(R.id.tv_live_coupon_end_time).text = TimeUtils.date2String(couponEndTime, SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()))
                    })
                    builder.setType(booleanArrayOf(true, true, true, true, true, false))
                    builder.setContentTextSize(19)
                    builder.setRangDate(selectedDate, null)
                    builder.setCancelColor(color)
                    builder.setSubmitColor(color)
                    builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                    builder.setTitleText("派发结束时间")
                    if (ImmersionBar.hasNavigationBar(this@LivePlanInputActivity)) {
                        val decorView = window.decorView
                        builder.setDecorView(decorView.findViewById(android.R.id.content))
                    }
                    val build = builder.build()
                    // Opens on the existing end time, or on the coupon start when none is set.
                    selectedDate.timeInMillis = if (couponEndTime == null) couponStartTime!!.time else couponEndTime!!.time
                    build.setDate(selectedDate)
                    build.show()
                }

                findViewById<TextView>(R.id.tv_live_definition) -> {
                    KeyboardUtils.hideSoftInput(this@LivePlanInputActivity)
                    // Built once and reused, like the category picker; the current definition is
                    // highlighted each time it opens.
                    if (definitionPicker == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        val builder = OptionsPickerBuilder(this@LivePlanInputActivity, OnOptionsSelectListener { options1, _, _, _ ->
                            definition = definitions?.get(options1)
                            findViewById<TextView>(R.id.tv_live_definition).text = definition?.name ?: ""
                        })
                        builder.setContentTextSize(19)
                        builder.setCancelColor(color)
                        builder.setSubmitColor(color)
                        builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                        builder.setTitleText("清晰度")
                        if (ImmersionBar.hasNavigationBar(this@LivePlanInputActivity)) {
                            val decorView = window.decorView
                            builder.setDecorView(decorView.findViewById(android.R.id.content))
                        }
                        definitionPicker = builder.build()
                        definitionPicker!!.setPicker(definitions)
                    }
                    // A null definition passes id 0, which matches no entry, so the picker opens
                    // on index 0.
                    definitionPicker!!.setSelectOptions(findDefinitionIndex(definition?.id ?: 0))
                    definitionPicker!!.show()
                }

                findViewById<TextView>(R.id.tv_next) -> {//下一步
                    validateAndSubmit()
                }
            }
        }
    }

    /**
     * Linear search by id; returns 0 when definitions is null or no entry matches, so callers
     * always get a valid first-row index for the fixed list.
     */
    private fun findDefinitionIndex(id: Int): Int {
        definitions?.let {
            for ((index, item) in it.withIndex()) {
                if (id == item.id) return index
            }
        }
        return 0
    }

    /**
     * Each branch handles one request code; result codes are checked only for the cover, and the
     * other branches act on any result that carries data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == coverRequestCode && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // An empty or null selection leaves the current cover and its upload untouched.
            if (!selectList.isNullOrEmpty()) {
                val item = ImagePickerItem()
                item.path = AppUtils.Companion.getMediaPath(selectList[0])
                item.basePath = item.path
                // State 0 marks the new cover as uploading before the upload starts, so a submit
                // in between is told to wait.
                item.putState = 0
                // The previous cover's upload is cancelled before the item is replaced, so only
                // the newest image ends up uploading.
                coverItem?.getmUploadCosTask()?.let { (CosSdkHelper.Companion).cancelTask(it) }
                coverItem = item
                ImageLoader.loadWithContext(findViewById(R.id.iv_live_cover), this, coverItem!!.path, (ImageOptions.Companion).getDefault())
                findViewById<TextView>(R.id.tv_add_cover).visibility = View.GONE
                findViewById<TextView>(R.id.tv_edit_cover).visibility = View.VISIBLE
                // The upload starts as soon as the preview is shown, so it can finish while the
                // rest of the form is filled in.
                uploadCover()
            }
        } else if (requestCode == goodsRequestCode && data != null) {
            val selectedGoods = data.getParcelableExtra<Goods>("param_item")
            val goodsList = data.getParcelableArrayListExtra<Goods>("param_list")
            // A missing type is read as 1; type 1 replaces the single item and type 2 replaces the
            // list, and any other value is ignored.
            when (data.getIntExtra("param_type", 1)) {
                1 -> {
                    this@LivePlanInputActivity.goods = selectedGoods
                    refreshSelectionText()
                }

                2 -> {
                    this@LivePlanInputActivity.goodsList = goodsList
                    refreshSelectionText()
                }
            }
        } else if (requestCode == managerRequestCode && data != null) {
            // The field is overwritten even when the result has no item, but the label only
            // changes when an employee came back.
            manager = data.getParcelableExtra("param_item")
            if (manager != null) {
                findViewById<TextView>(R.id.tv_live_manager).text = manager?.name
            }
        } else if (requestCode == couponRequestCode && data != null) {
            // The returned list replaces the previous selection; the label shows its size, or the
            // unselected text when it is empty.
            coupons = data.getParcelableArrayListExtra("param_list")
            findViewById<TextView>(R.id.tv_live_coupon).text = if (coupons.isNotEmpty()) "已选择" + coupons.size + "张" else "未选择"
        } else if (requestCode == 16061) {
            if (EasyPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)) {
                openCoverGallery()
            } else {
                ToastUtils.showShort("获取图库相关权限失败")
            }
        }
        // The base class is called after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 刷新已选商品的显示
     */
    @SuppressLint("SetTextI18n")
    fun refreshSelectionText() {
        // The label shows the chosen item's name, or a hint that only one item can be picked.
        findViewById<TextView>(R.id.tv_live_goods).text = if (goods == null) "仅可选择一件商品" else goods?.Name
        // For example, three items in goodsList give a label reporting 3; an empty list shows the
        // unlinked text.
        findViewById<TextView>(R.id.tv_live_goods_all).text = if (goodsList.size > 0) "已选" + goodsList.size + "件" else "未关联"
    }

    private fun openCoverGallery() {
        KeyboardUtils.hideSoftInput(this@LivePlanInputActivity)
        // Single selection with direct return sends the first picked image straight back, and the
        // result arrives under coverRequestCode.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.getEngine()).isWeChatStyle(true)//微信风格
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPageStrategy(true, true)
                .isAndroidQTransform(true)
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle()
                        .apply {
                            ofAllAnimation(R.anim.slide_in_right, R.anim.slide_out_right)
                        })
                .forResult(coverRequestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are forwarded to EasyPermissions.onRequestPermissionsResult, which calls back into onPermissionsDenied or onPermissionsGranted of this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // When EasyPermissions.somePermissionPermanentlyDenied holds for the denied permissions, a dialog offering to open settings is
        // shown. Otherwise only the failure message is shown.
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

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Both permissions are checked again, because this callback can report only part of the
        // requested set.
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)) {
            openCoverGallery()
        }
    }

    /**
     * 上传封面，putState：0 上传中，1 失败，2 成功
     */
    private fun uploadCover() {
        // Does nothing when no cover is picked; the task returned by the helper is stored on the
        // item so it can be cancelled on a new pick or in onDestroy.
        coverItem?.let { item ->
            item.setmUploadCosTask((CosSdkHelper.Companion).uploadImage(item.basePath, object : CosSdkHelper.UploadListener {
                override fun onProgress(cur: Long, sum: Long) {
                    // Callbacks write to the captured item rather than the current coverItem field.
                    item.let { coverItem ->
                        coverItem.progress = cur.toFloat() / sum
                        coverItem.putTips = "上传中..."
                        coverItem.putState = 0
                    }
                }

                override fun onSuccess(result: String) {
                    item.let { coverItem ->
                        coverItem.putState = 2
                        coverItem.putUrl = AppUtils.Utils.replaceHostDefault(AppUtils.Companion, if (result.startsWith("http:")) result.replace("http:", "https:") else result, null, 2, null)
                    }
                }

                override fun onFail(error: String) {
                    // State 1 makes validateAndSubmit ask the user to retry; this code does not
                    // restart the upload, so picking the image again starts a new one.
                    item.putState = 1
                }
            }))
        }
    }

    /**
     * Same test as the action bar's back button: true when either the title or the description has
     * text.
     */
    private fun getKeyCodeBackDown(): Boolean {
        return findViewById<EditText>(R.id.et_input_title).text.isNotEmpty()
                || findViewById<EditText>(R.id.et_input_desc).text.isNotEmpty()
    }

    /**
     * The back key is consumed only when there is text to lose; otherwise default handling closes
     * the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && getKeyCodeBackDown()) {
            showExitConfirm()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showExitConfirm() {
        val dialog = CommonAlertDialog(this@LivePlanInputActivity)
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
    }

    /**
     * Cancels an upload still running so its callbacks do not continue after the activity is gone.
     */
    override fun onDestroy() {
        coverItem?.let { item ->
            val task = item.getmUploadCosTask()
            if (task != null) (CosSdkHelper.Companion).cancelTask(task)
        }
        super.onDestroy()
    }

    /**
     * Linear search by class id; returns 0 when categories is null or nothing matches, including
     * for the empty id used when no category is chosen.
     */
    private fun findCategoryIndex(liveClassId: String): Int {
        categories?.let {
            for ((index, item) in it.withIndex()) {
                if (liveClassId == item.live_class_id) return index
            }
        }
        return 0
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: title, description,
     * cover, start time, category, coupon times and password. Only when all pass is the
     * confirmation dialog shown.
     */
    private fun validateAndSubmit() {
        val title = findViewById<EditText>(R.id.et_input_title).text.toString()
        if (StringUtils.isEmpty(title)) {
            findViewById<EditText>(R.id.et_input_title).setSelection(title.length)
            findViewById<EditText>(R.id.et_input_title).requestFocus()
            ToastUtils.showShort("请输入直播标题")
            return
        }
        val desc = findViewById<EditText>(R.id.et_input_desc).text.toString()
        if (StringUtils.isEmpty(desc)) {
            findViewById<EditText>(R.id.et_input_desc).setSelection(desc.length)
            findViewById<EditText>(R.id.et_input_desc).requestFocus()
            ToastUtils.showShort("请输入直播简介内容")
            return
        }
        // A missing cover, an upload still in state 0, and a failed upload in state 1 each block
        // submission with their own message; only state 2 passes.
        if (coverItem == null) {
            ToastUtils.showShort("请添加直播封面")
            return
        } else if (coverItem?.putState != 2) {
            ToastUtils.showShort(if (coverItem?.putState == 0) "封面上传中，请稍后" else "封面上传不成功，请重试")
            return
        }
        if (startTime == null) {
            ToastUtils.showShort("请选择开播时间")
            return
        }
        // A category is required only when categories were loaded and are not empty.
        if (!categories.isNullOrEmpty() && category == null) {
            ToastUtils.showShort("请选择直播分类")
            return
        }
        // Coupon times are required only when at least one coupon is chosen; with no coupons both
        // are sent as 0.
        if (coupons.isNotEmpty()) {
            if (couponStartTime == null) {
                ToastUtils.showShort("请选择优惠劵派发开始时间")
                return
            }
            if (couponEndTime == null) {
                ToastUtils.showShort("请选择优惠劵派发结束时间")
                return
            }
        }
        val secretSwitch = findViewById<Switch>(R.id.sw_live_secret)
        if (secretSwitch.isChecked) {
            val psw = findViewById<EditText>(R.id.et_live_psw).text.toString()
            // Lengths 0 to 3 are rejected; 4 or more pass, since no upper bound is checked here.
            if (StringUtils.isEmpty(psw) || psw.length < 4) {
                findViewById<EditText>(R.id.et_live_psw).setSelection(psw.length)
                findViewById<EditText>(R.id.et_live_psw).requestFocus()
                ToastUtils.showShort("请输入4位直播密码")
                return
            }
        }
        //弹出二次提示
        val dialog = CommonAlertDialog(this@LivePlanInputActivity)
        CommonAlertDialog.setMessageWithDefaults(dialog, "提交信息后，只能编辑商品和优惠券，确认提交？", 0f, null, 0f, 0, 30, null)
        dialog.setLeftButton(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dialog.dismiss()
            }
        }, "取消")
        dialog.setRightButton(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dialog.dismiss()
                // The loading dialog is built once and reused on later submits. It is dismissed
                // again in showLiveError and showLivePlanAdded.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(this@LivePlanInputActivity).apply {
                        setMessage("提交中")
                    }
                }
                loadingDialog!!.show()
                // Title and description are the values validated above, while the cover URL and
                // switches are read when the user confirms. Times are sent as whole seconds by
                // integer division, for example 90,500 ms becomes 90, and unset coupon times
                // become 0. The secret switch maps to 2 or 1, the publish switch to 1 or 2, and a
                // null definition to 1.
                presenter?.createLivePlan(title, desc, coverItem?.putUrl ?: "",
                        (startTime?.time ?: 0L) / 1000, if (findViewById<Switch>(R.id.sw_live_secret).isChecked) 2 else 1, if (findViewById<Switch>(R.id.sw_live_secret).isChecked) findViewById<EditText>(R.id.et_live_psw).text.toString() else "",
                        definition?.id ?: 1, if (findViewById<Switch>(R.id.sw_live_publish).isChecked) 1 else 2, manager?.userID ?: "",
                        goods?.goods_id ?: "", joinGoodsIds(), joinCouponIds(),
                        (couponStartTime?.time ?: 0L) / 1000, (couponEndTime?.time ?: 0L) / 1000,
                        category?.live_class_id ?: "")
            }
        }, "提交")
        dialog.show()
    }

    /**
     * Joins ids with commas and no trailing comma: ids a, b, c give "a,b,c", and an empty list
     * gives an empty string.
     */
    private fun joinGoodsIds(): String {
        val ids = StringBuilder()
        for ((index, item) in goodsList.withIndex()) {
            ids.append(item.goods_id)
            if (index < goodsList.size - 1) ids.append(",")
        }
        return ids.toString()
    }

    /**
     * Same joining as joinGoodsIds, over coupon ids.
     */
    private fun joinCouponIds(): String {
        val ids = StringBuilder()
        for ((index, item) in coupons.withIndex()) {
            ids.append(item.CouponID)
            if (index < coupons.size - 1) ids.append(",")
        }
        return ids.toString()
    }

    override fun showLivePlanAdded(planAddResult: LivePlanAddResult?) {
        loadingDialog?.dismiss()
        ToastUtils.showShort("创建成功")
        // Subscribers receive a holder with no plan so they can reload the plan list.
        EventBus.getDefault().post(LivePlanHolder(null))
        // The detail screen opens only when at least one of the two ids is non-blank; the
        // authority flag then picks live_id or manager_live_id for the bundle, and the activity
        // finishes either way.
        if (planAddResult != null && (null != planAddResult.manager_live_id && !planAddResult.manager_live_id.isNullOrBlank()
                || null != planAddResult.live_id && !planAddResult.live_id.isNullOrBlank())) {
            val bundle = bundleOf("param_detail" to if (EasyApplication.getInstance().isAuthorityEnable) planAddResult.live_id else planAddResult.manager_live_id)
            ActivityUtils.startActivity(bundle, LivePlanDetailActivity::class.java)
        }
        finish()
    }
}
