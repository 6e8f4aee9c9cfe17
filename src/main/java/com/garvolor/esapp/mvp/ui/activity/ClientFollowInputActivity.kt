/*
 * Runs a form for creating a client follow-up record, or for showing and updating an existing one.
 * A blank "param_detail" argument means create mode: the screen loads client info and KPI
 * categories and starts a location request through the permission flow. A non-blank value is a
 * record id: the screen loads that record, fills every field and locks most of them unless the
 * record's update_flag is 1. Picker taps set the way, follow and intent statuses. The submit
 * button checks all fields in a fixed order, then calls the presenter's insertInterview or, after
 * a confirmation dialog, editInterview. The presenter then calls onFollowUpSaved, which posts
 * ClientFollowAddEvent and closes the screen.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.contract.ClientFollowInputPresenter
import com.garvolor.esapp.contract.ClientDetailView
import com.garvolor.esapp.presenter.CustomerPresenterImpl
import com.garvolor.esapp.event.ClientFollowAddEvent
import com.garvolor.esapp.mvp.model.bean.ClientFollow
import com.garvolor.esapp.mvp.model.bean.ClientInfo
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.GoodsSpecSkuArrName
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.model.bean.KpiCategory
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.ImagePickerView
import com.garvolor.esapp.utils.TextFilters
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.alsabex.base.view.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_client_follow_input.*

import org.greenrobot.eventbus.EventBus

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class ClientFollowInputActivity :
    BaseActivity<ClientFollowInputPresenter>(),
    ClientDetailView, EasyPermissions.PermissionCallbacks {

    /**
     * Holds the last successful result from requestLocation and is null until then. Submit reads
     * its coordinates and address, and a new record whose way id is 1 cannot be submitted while it
     * is null.
     */
    var location: TencentLocation? = null
    /**
     * The same code is passed to PermissionRequest and checked in onPermissionsGranted and
     * onPermissionsDenied, so those callbacks only react to the location request.
     */
    private var locationRequestCode = 1003

    /**
     * Set only by showClientFollow, so it stays null in create mode. handleBackPressed then
     * compares the text fields against "" and editInterview falls back to an empty id and a
     * CreateTime of 0.
     */
    private var clientFollow: ClientFollow? = null
    /**
     * Passed to loadClientInfo and restored from saved state, falling back to "" when the key is
     * missing.
     */
    private var userId: String = ""
    /**
     * Filled by showClientInfo and sent unchanged with both insertInterview and editInterview, so
     * submitting before client info arrives sends "".
     */
    private var customerContactsId: String = ""
    /**
     * A blank value selects create mode everywhere: the title, the submit button text, what
     * initData loads, the success toast and which presenter call submit makes. A non-blank value
     * is the id given to loadClientFollow.
     */
    private var paramDetail: String = ""

    /**
     * Each picker is built on the first tap of its field and reused afterwards. The matching
     * status field holds the current choice and stays null until the user picks one or
     * showClientFollow fills it. Submit rejects a null way or follow status.
     */
    private var wayPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var wayStatus: GoodsFilterStatus? = null
    private var followPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var followStatus: GoodsFilterStatus? = null
    private var intentPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var intentStatus: GoodsFilterStatus? = null

    /**
     * Created lazily by showLoading and reused for every message. The location callback,
     * showClientTip and onFollowUpSaved each dismiss it.
     */
    var loadingDialog: LoadingDialog? = null
        private set

    /** 是否已修改（返回确认用） */
    private var formDirty: Boolean = false
    /** 下次跟进 - 是否展开 */
    private var nextPlanExpanded: Boolean = false
    /** 下次跟进 - 日期 */
    private var dialDate: Date? = null

    /**
     * KPI categories whose extra_type is not 1 or 2, kept in the same order as the input rows
     * added to ll_kpi_layout. Submit reads row i and writes its value into element i, so every row
     * added to the layout must be added to this list at the same time.
     */
    private val kpiShownList = mutableListOf<KpiCategory>()
    /**
     * Categories with extra_type 1 or 2, which get no input row. On submit with follow id 1, type
     * 1 takes the deal amount and type 2 takes "1".
     */
    private val selectedKpis = mutableListOf<KpiCategory>()

    /**
     * Searches followOptions linearly and returns the position of the first entry with this id, or
     * the default. For example, id 1 gives 1, id 2 gives 0 and id 5 gives the default.
     * showClientFollow passes -1 so that getOrNull returns null for an unknown id; the picker
     * passes the default 0 so an unmatched id opens on the first entry.
     */
    private fun findFollowOptionIndex(id: Int, default: Int = 0): Int {
        followOptions.forEachIndexed { idx, s -> if (id == s.id) return idx }
        return default
    }

    /**
     * Works like findFollowOptionIndex over wayOptions: id 3 gives index 2, and an unknown id
     * gives the default.
     */
    private fun findWayOptionIndex(id: Int, default: Int = 0): Int {
        wayOptions.forEachIndexed { idx, s -> if (id == s.id) return idx }
        return default
    }

    /**
     * Works like findFollowOptionIndex over intentOptions: id 2 gives index 1, and an unknown id
     * gives the default.
     */
    private fun findIntentOptionIndex(id: Int, default: Int = 0): Int {
        intentOptions.forEachIndexed { idx, s -> if (id == s.id) return idx }
        return default
    }

    /**
     * The presenter is built with this activity as its view and reports back through the
     * ClientDetailView callbacks below.
     */
    override fun createPresenter(): ClientFollowInputPresenter = CustomerPresenterImpl(this)

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_client_follow_input)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 35)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    /**
     * Saved state is checked before the intent extras, so after recreation the "user_id" and
     * "param_detail" values written by onSaveInstanceState restore the same mode.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        val bundle = savedInstanceState ?: intent.extras
        readArguments(bundle)
    }

    /**
     * Depends on paramDetail having been read already, since the title and submit button text
     * change with the mode.
     */
    override fun initView() {
        if (paramDetail.isBlank()) {
            cab_actionbar.setTitle("新建跟进")
            findViewById<TextView>(R.id.tv_next).text = "确定"
        } else {
            cab_actionbar.setTitle("跟进详情")
            findViewById<TextView>(R.id.tv_next).text = "更新（当月仅可更新一次）"
        }
        // The action-bar back button goes through the same unsaved-changes check as the hardware
        // back key.
        cab_actionbar.setLeftBtn { handleBackPressed() }
        state_layout.setOnRetryClickListener(clickListener)
        tv_client_follow.setOnClickListener(clickListener)
        tv_client_intent.setOnClickListener(clickListener)
        tv_client_way.setOnClickListener(clickListener)
        et_deal_money.filters = arrayOf<InputFilter>(TextFilters.decimalDigitsFilter(8))
        tv_follow_content.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(200))
        // Updates the counter after each edit to show the current length of the follow content
        // over 200. An empty field shows 0.
        tv_follow_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                tv_max_length?.text = "已输入 ${s?.length ?: 0}/200"
            }
        })
        // The plan content field gets the same 200 filter and counter as the follow content, with
        // its own counter view.
        tv_plan_content.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(200))
        tv_plan_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                tv_plan_max_length?.text = "已输入 ${s?.length ?: 0}/200"
            }
        })
        iv_next_plan.setOnClickListener(clickListener)
        tv_dial_type.setOnClickListener(clickListener)
        iv_location_refresh.setOnClickListener(clickListener)
        tv_next.setOnClickListener(clickListener)
    }

    /**
     * Client info is loaded in both modes. Detail mode shows the loading state before requesting
     * the record. Create mode loads KPI categories and simulates a tap on the location refresh
     * icon, which starts the permission request and then the location lookup. The retry button
     * calls this method again.
     */
    override fun initData() {
        presenter?.let {
            it.loadClientInfo(userId)
            if (paramDetail.isNotBlank()) {
                state_layout.showLoading()
                it.loadClientFollow(paramDetail)
            } else {
                it.loadKpiCategories()
                iv_location_refresh.performClick()
            }
        }
    }

    override fun showClientMessage(msg: String) { ToastUtils.showShort(msg) }

    override fun showClientError(msg: String) { ToastUtils.showShort(msg) }

    /**
     * Switches the state layout to its error view, which offers retry, in addition to the toast.
     * showClientFollow also calls this when it receives no record.
     */
    override fun showClientName(msg: String) {
        state_layout.showError()
        ToastUtils.showShort(msg)
    }

    /**
     * Closes any open loading dialog before showing the toast, so it also ends a pending submit or
     * location wait.
     */
    override fun showClientTip(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    /**
     * Posts ClientFollowAddEvent for its subscribers before finishing. The toast text depends on
     * whether a new record was created or an existing one was updated.
     */
    override fun onFollowUpSaved() {
        loadingDialog?.dismiss()
        EventBus.getDefault().post(ClientFollowAddEvent())
        ToastUtils.showShort(if (paramDetail.isBlank()) "发布成功" else "修改成功")
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun showClientFollow(bean: ClientFollow?) {
        clientFollow = bean
        if (bean != null) {
            state_layout.hideAll()
            clientFollow?.let { clientFollow ->
                wayOptions.getOrNull(findWayOptionIndex(clientFollow.InterviewType, -1))?.let {
                    wayStatus = it
                    tv_client_way.text = wayStatus?.name ?: ""
                }
                // Rewrites the record in place so that status 3 becomes 1 and status 0 becomes 2,
                // because followOptions only contains ids 1 and 2. For example, a record with
                // UserStatus 3 is shown as "已成交".
                when (clientFollow.UserStatus) {
                    3 -> clientFollow.UserStatus = 1
                    0 -> clientFollow.UserStatus = 2
                }
                followOptions.getOrNull(findFollowOptionIndex(clientFollow.UserStatus, -1))?.let {
                    followStatus = it
                    tv_client_follow.text = followStatus?.name ?: ""
                }
                // Must run after followStatus is set so that the deal money, intent and KPI
                // sections match the loaded status.
                refreshFormVisibility()

                intentOptions.getOrNull(findIntentOptionIndex(clientFollow.intentionality_status, -1))?.let {
                    intentStatus = it
                    tv_client_intent.text = intentStatus?.name ?: ""
                }

                // Targets of type 1 or 2 go into selectedKpis without a row, and type 1 also
                // prefills the deal amount. Any other target gets a row only if its target_num is
                // non-blank; blank ones are dropped entirely, so kpiShownList and the rows stay
                // aligned.
                clientFollow.target?.forEach { goodsSpecSkuArr ->
                    when (goodsSpecSkuArr.extra_type) {
                        1, 2 -> {
                            if (goodsSpecSkuArr.extra_type == 1) {
                                et_deal_money.setText(goodsSpecSkuArr.target_num ?: "")
                                et_deal_money.setSelection(et_deal_money.text.length)
                            }
                            selectedKpis.add(goodsSpecSkuArr)
                        }

                        else -> {
                            if (goodsSpecSkuArr.target_num.isNullOrBlank().not()) {
                                kpiShownList.add(goodsSpecSkuArr)
                                val kpiItem = layoutInflater.inflate(R.layout.layout_client_follow_kpi_item, null)
                                kpiItem?.let {
                                    val tvTag = it.findViewById<TextView>(R.id.tv_client_kpi_tag)
                                    tvTag.text = goodsSpecSkuArr.name
                                    val etInput = it.findViewById<EditText>(R.id.et_client_kpi)
                                    etInput.hint = "请输入${goodsSpecSkuArr.name}"
                                    etInput.setText(goodsSpecSkuArr.target_num ?: "")
                                }
                                ll_kpi_layout.addView(kpiItem)
                            }
                        }
                    }
                }

                // CreateTime is treated as seconds and multiplied by 1000 for millis2String. For
                // example, 1,700,000,000 becomes 1,700,000,000,000 ms.
                g_client_time.visibility = View.VISIBLE
                tv_client_time.text = TimeUtils.millis2String(clientFollow.CreateTime * 1000L, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
                tv_follow_content.setText(clientFollow.Note)
                tv_follow_content.setSelection(tv_follow_content.text.length)

                // Each stored image URL becomes an ImagePickerItem whose path, basePath and putUrl
                // all hold that URL, with putState set to 2.
                val picPaths = mutableListOf<ImagePickerItem>()
                clientFollow.img?.forEach {
                    val imagePickerItem = ImagePickerItem()
                    imagePickerItem.path = it
                    imagePickerItem.basePath = it
                    imagePickerItem.putUrl = it
                    imagePickerItem.putState = 2
                    picPaths.add(imagePickerItem)
                }
                ipv_image_main.setData(picPaths)

                // The plan section is expanded exactly when the record has a wait entry with a
                // non-blank interview_notes_wait_id. The section is toggled before its fields are
                // filled, and interview_time is converted from seconds to a Date.
                nextPlanExpanded = clientFollow.wait?.interview_notes_wait_id.isNullOrBlank().not()
                toggleNextPlanSection()
                if (nextPlanExpanded) {
                    clientFollow.wait?.let { waitNote ->
                        tv_plan_content.setText(waitNote.note ?: "")
                        dialDate = Date(waitNote.interview_time * 1000L)
                        tv_dial_type.text = TimeUtils.date2String(dialDate, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
                    }
                }
                // The address shown comes from the record, not from a live location lookup.
                tv_location.text = clientFollow.address ?: ""
                applyEditability()
            }
        } else {
            showClientName("商品信息异常")
        }
    }

    /**
     * 根据更新标记禁用表单控件
     */
    private fun applyEditability() {
        // The follow status is always locked. All other inputs, the image deletion, the plan
        // toggle and the submit button are locked only when update_flag is not 1. The location
        // refresh icon is hidden in every case, because the address comes from the record.
        tv_client_follow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        tv_client_follow.isEnabled = false
        if (clientFollow?.update_flag != 1) {
            tv_client_way.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); tv_client_way.isEnabled = false
            et_deal_money.isEnabled = false
            tv_client_intent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); tv_client_intent.isEnabled = false
            // Locks the input inside every row already added to ll_kpi_layout. Rows are only added
            // before this runs, in showClientFollow.
            for (i in 0 until ll_kpi_layout.childCount) {
                ll_kpi_layout.getChildAt(i).findViewById<EditText>(R.id.et_client_kpi).isEnabled = false
            }
            tv_follow_content.isEnabled = false
            ipv_image_main.run {
                isEnabled = false
                setShowDelete(false)
                refresh()
            }
            // 有图片时展示图片区
            g_image_main.visibility = if (clientFollow?.img.isNullOrEmpty()) View.GONE else View.VISIBLE
            iv_next_plan.isEnabled = false
            tv_plan_content.isEnabled = false
            tv_dial_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); tv_dial_type.isEnabled = false
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
        }
        iv_location_refresh.visibility = View.GONE
    }

    /**
     * Create-mode counterpart of the target loop in showClientFollow. Here every category that is
     * not type 1 or 2 gets an empty row, and kpiShownList grows in step with the layout.
     */
    override fun showKpiCategories(list: List<KpiCategory>?) {
        list?.forEach { goodsSpecSkuArr ->
            when (goodsSpecSkuArr.extra_type) {
                1, 2 -> selectedKpis.add(goodsSpecSkuArr)
                else -> {
                    kpiShownList.add(goodsSpecSkuArr)
                    val kpiItem = layoutInflater.inflate(R.layout.layout_client_follow_kpi_item, null)
                    kpiItem?.let {
                        val tvTag = it.findViewById<TextView>(R.id.tv_client_kpi_tag)
                        tvTag.text = goodsSpecSkuArr.name
                        val etInput = it.findViewById<EditText>(R.id.et_client_kpi)
                        etInput.hint = "请输入${goodsSpecSkuArr.name}"
                    }
                    ll_kpi_layout.addView(kpiItem)
                }
            }
        }
    }

    /**
     * Keeps the contacts id for submission. The status label checks is_renewal "2" first, so a
     * renewal with UserStatus 1 still shows "续签". Otherwise UserStatus 1 or 3 shows "已成交" and
     * everything else shows "未成交".
     */
    override fun showClientInfo(bean: ClientInfo?) {
        bean?.info?.let {
            customerContactsId = it.customer_contacts_id ?: ""
            tv_client_status.text = when {
                it.is_renewal == "2" -> "续签"
                it.UserStatus == 1 || it.UserStatus == 3 -> "已成交"
                else -> "未成交"
            }
        }
    }

    /** 依据跟进状态切换成交金额、意向度与KPI区域的显隐 */
    private fun refreshFormVisibility() {
        // Follow id 1 or 3 shows the deal amount and KPI rows and hides intent. Any other id,
        // including a null status, shows intent instead, which matches the intent check on submit.
        if (followStatus?.id == 1 || followStatus?.id == 3) {
            g_deal_money.visibility = View.VISIBLE
            g_intent.visibility = View.GONE
            ll_kpi_layout.visibility = View.VISIBLE
        } else {
            g_deal_money.visibility = View.GONE
            g_intent.visibility = View.VISIBLE
            ll_kpi_layout.visibility = View.GONE
        }
    }

    /**
     * The callback dismisses any loading dialog whether or not the lookup succeeded. An error of 0
     * is treated as success and shows the address followed by the place name. Any other error
     * keeps the previous location.
     */
    private fun requestLocation(withLoading: Boolean) {
        if (withLoading) showLoading("定位中")
        EasyApplication.getInstance().startLocation(object : TencentLocationListener {
            @SuppressLint("SetTextI18n")
            override fun onLocationChanged(newLocation: TencentLocation?, error: Int, reason: String?) {
                loadingDialog?.dismiss()
                if (error == 0) {
                    location = newLocation
                    tv_location?.text = (location?.address ?: "") + (location?.name ?: "")
                } else {
                    ToastUtils.showShort("定位失败，请检查权限、网络是否开启")
                }
            }

            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
        })
    }

    /** 切换下次跟进区的展开与图标 */
    private fun toggleNextPlanSection() {
        // Only reads nextPlanExpanded, so callers flip or set the flag before calling this.
        if (nextPlanExpanded) {
            iv_next_plan.setImageResource(R.mipmap.ic_goods_spec_more_on)
            g_next_follow.visibility = View.VISIBLE
        } else {
            iv_next_plan.setImageResource(R.mipmap.ic_goods_spec_more_off)
            g_next_follow.visibility = View.GONE
        }
    }

    /**
     * The form counts as changed if formDirty was set by a picker, the plan toggle, the date
     * picker or an image result, or if the note, plan or deal text differs from the loaded record.
     * In create mode they are compared with "", so typing one character counts. KPI row edits and
     * location changes are not compared.
     */
    private fun handleBackPressed() {
        val dirty = formDirty
            || tv_follow_content.text.toString() != (clientFollow?.Note ?: "")
            || tv_plan_content.text.toString() != (clientFollow?.wait?.note ?: "")
            || et_deal_money.text.toString() != (clientFollow?.Money ?: "")
        if (dirty.not()) {
            finish()
            return
        }
        // "确定" on the left discards the changes and finishes the screen; "取消" on the right only
        // closes the dialog.
        val dialog = CommonAlertDialog(this)
        CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
        dialog.setLeftButton(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dialog.dismiss()
                finish()
            }
        }, "确定")
        dialog.setRightButton(ExitDismissListener(dialog), "取消")
        dialog.show()
    }

    /**
     * A nested, not inner, class, so it holds only the dialog it closes and no reference to the
     * activity.
     */
    class ExitDismissListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Only request code 1111 with RESULT_OK is passed on to the image picker view and marks the
     * form as changed. Every result still reaches super.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 图片选择返回
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            formDirty = true
            findViewById<ImagePickerView>(R.id.ipv_image_main)?.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * EasyPermissions matches the result to the request and then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Checks that fine location is actually held before starting the lookup with a loading dialog.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == locationRequestCode) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocation(true)
            }
        }
    }

    /**
     * For the location request code, points the user to the app settings screen with a rationale.
     * No location lookup is attempted.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == locationRequestCode) {
            AppSettingsDialog.Builder(this)
                .setRationale("跟进信息提交需要定位权限 立即去设置吧！")
                .setPositiveButton("去设置")
                .setNegativeButton("取消")
                .setThemeResId(R.style.permissionDialog)
                .build()
                .show()
        }
    }

    /**
     * Consumes the back key and routes it to the unsaved-changes check, so the activity only
     * closes through finish calls in handleBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A null bundle leaves both fields at "", which means create mode. A missing key also becomes
     * "".
     */
    private fun readArguments(bundle: Bundle?) {
        bundle?.let {
            userId = it.getString("user_id") ?: ""
            paramDetail = it.getString("param_detail", "") ?: ""
        }
    }

    /**
     * Writes the same keys that readArguments reads, so initParams can restore the mode from saved
     * state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("user_id", userId)
        outState.putString("param_detail", paramDetail)
    }

    /**
     * Updates the message on the single shared dialog and shows it, so a later call replaces the
     * earlier text.
     */
    fun showLoading(msg: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.let {
            it.setMessage(msg)
            it.show()
        }
    }

    /**
     * One debounced listener serves every clickable view and dispatches on the view id. It is
     * declared after initView in the source, but property initializers run during construction, so
     * it exists before initView uses it.
     */
    private val clickListener = object : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                /** 重试 */
                R.id.btn_retry -> initData()
                /** 成交状态 */
                R.id.tv_client_follow -> {
                    KeyboardUtils.hideSoftInput(this@ClientFollowInputActivity)
                    // The first tap builds the picker. Its selection handler stores the status,
                    // marks the form changed and refreshes the section visibility. When a
                    // navigation bar is present, the picker is attached to the content view
                    // instead of the decor view.
                    if (followPicker == null) {
                        val bgColor = resources.getColor(R.color.color_ff0f0909)
                        followPicker = OptionsPickerBuilder(this@ClientFollowInputActivity,
                            OnOptionsSelectListener { options1: Int, _: Int, _: Int, _: View? ->
                                formDirty = true
                                followStatus = followOptions[options1]
                                findViewById<TextView>(R.id.tv_client_follow).text = followStatus?.name ?: ""
                                refreshFormVisibility()
                            }).setContentTextSize(19)
                            .setCancelColor(bgColor)
                            .setSubmitColor(bgColor)
                            .setTitleColor(resources.getColor(R.color.color_ff666666))
                            .setTitleText("客户状态").apply {
                                if (ImmersionBar.hasNavigationBar(this@ClientFollowInputActivity)) {
                                    val decorView = window.decorView as ViewGroup
                                    setDecorView(decorView.findViewById(android.R.id.content))
                                }
                            }.build()
                        followPicker?.setPicker(followOptions)
                    }
                    followPicker?.let {
                        // Opens on the current status. With nothing chosen, the default id 2 maps
                        // to index 0, "未成交".
                        it.setSelectOptions(findFollowOptionIndex(followStatus?.id ?: 2))
                        it.show()
                    }
                }
                /** 交谈方式 */
                R.id.tv_client_way -> {
                    KeyboardUtils.hideSoftInput(this@ClientFollowInputActivity)
                    // Built once, in the same way as the follow picker. A selection here changes
                    // only the way status and its label; section visibility is untouched.
                    if (wayPicker == null) {
                        wayPicker = OptionsPickerBuilder(this@ClientFollowInputActivity,
                            OnOptionsSelectListener { options1: Int, _: Int, _: Int, _: View? ->
                                formDirty = true
                                wayStatus = wayOptions[options1]
                                findViewById<TextView>(R.id.tv_client_way).text = wayStatus?.name ?: ""
                            }).setContentTextSize(19)
                            .setCancelColor(resources.getColor(R.color.color_ff0f0909))
                            .setSubmitColor(resources.getColor(R.color.color_ff0f0909))
                            .setTitleColor(resources.getColor(R.color.color_ff666666))
                            .setTitleText("交谈方式").apply {
                                if (ImmersionBar.hasNavigationBar(this@ClientFollowInputActivity)) {
                                    val decorView = window.decorView as ViewGroup
                                    setDecorView(decorView.findViewById(android.R.id.content))
                                }
                            }.build()
                        wayPicker?.setPicker(wayOptions)
                    }
                    wayPicker?.let {
                        // With nothing chosen, id 0 matches no option, so the picker opens on
                        // index 0, "面谈".
                        it.setSelectOptions(findWayOptionIndex(wayStatus?.id ?: 0))
                        it.show()
                    }
                }
                /** 意向度 */
                R.id.tv_client_intent -> {
                    KeyboardUtils.hideSoftInput(this@ClientFollowInputActivity)
                    // Built once, in the same way as the way picker, and sets intentStatus, which
                    // submit requires unless the follow id is 1 or 3.
                    if (intentPicker == null) {
                        intentPicker = OptionsPickerBuilder(this@ClientFollowInputActivity,
                            OnOptionsSelectListener { options1: Int, _: Int, _: Int, _: View? ->
                                formDirty = true
                                intentStatus = intentOptions[options1]
                                findViewById<TextView>(R.id.tv_client_intent).text = intentStatus?.name ?: ""
                            }).setContentTextSize(19)
                            .setCancelColor(resources.getColor(R.color.color_ff0f0909))
                            .setSubmitColor(resources.getColor(R.color.color_ff0f0909))
                            .setTitleColor(resources.getColor(R.color.color_ff666666))
                            .setTitleText("意向度").apply {
                                if (ImmersionBar.hasNavigationBar(this@ClientFollowInputActivity)) {
                                    val decorView = window.decorView as ViewGroup
                                    setDecorView(decorView.findViewById(android.R.id.content))
                                }
                            }.build()
                        intentPicker?.setPicker(intentOptions)
                    }
                    intentPicker?.let {
                        // With nothing chosen, id 0 matches no option, so the picker opens on
                        // index 0, "高".
                        it.setSelectOptions(findIntentOptionIndex(intentStatus?.id ?: 0))
                        it.show()
                    }
                }
                /** 展开/收起 下次跟进 */
                R.id.iv_next_plan -> {
                    // Marks the form changed even if the user later toggles it back to its
                    // original state.
                    formDirty = true
                    nextPlanExpanded = !nextPlanExpanded
                    toggleNextPlanSection()
                }
                /** 刷新定位 */
                R.id.iv_location_refresh -> {
                    // The lookup is never started here directly. Once the permission is granted,
                    // onPermissionsGranted calls requestLocation; a denial leads to the settings
                    // dialog.
                    PermissionRequest.Builder(this@ClientFollowInputActivity, locationRequestCode, Manifest.permission.ACCESS_FINE_LOCATION)
                        .setRationale("跟进信息提交需要定位权限 请允许！")
                        .setPositiveButtonText("知道了")
                        .setNegativeButtonText("取消")
                        .setTheme(R.style.permissionDialog)
                        .build().let { EasyPermissions.requestPermissions(it) }
                }
                /** 下次跟进时间 */
                R.id.tv_dial_type -> {
                    KeyboardUtils.hideSoftInput(this@ClientFollowInputActivity)
                    // Rounds the current time down to the hour and uses it as the range start, so
                    // past hours cannot be picked. For example, at 14:37 the earliest choice is
                    // 14:00. The picker shows year, month, day and hour, with minutes and seconds
                    // hidden.
                    val dateCalendar = Calendar.getInstance()
                    dateCalendar.set(Calendar.MINUTE, 0)
                    dateCalendar.set(Calendar.SECOND, 0)
                    dateCalendar.set(Calendar.MILLISECOND, 0)
                    val bgColor = resources.getColor(R.color.color_ff0f0909)
                    val timePicker = TimePickerBuilder(this@ClientFollowInputActivity,
                        OnTimeSelectListener { date: Date?, _: View? ->
                            if (dialDate == null || dialDate != date) {
                                formDirty = true
                                dialDate = date
                                findViewById<TextView>(R.id.tv_dial_type).text = TimeUtils.date2String(dialDate, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
                            }
                        })
                        .setType(booleanArrayOf(true, true, true, true, false, false))
                        .setContentTextSize(19)
                        .setRangDate(dateCalendar, null)
                        .setCancelColor(bgColor)
                        .setSubmitColor(bgColor)
                        .setTitleColor(resources.getColor(R.color.color_ff666666))
                        .setTitleText("下次跟进时间").apply {
                            if (ImmersionBar.hasNavigationBar(this@ClientFollowInputActivity)) {
                                val decorView = window.decorView as ViewGroup
                                setDecorView(decorView.findViewById(android.R.id.content))
                            }
                        }
                    val timePickerView = timePicker.build()
                    // 若已选过时间，打开时定位到该时间的整点
                    dialDate?.let {
                        // Reuses the same calendar object, which was already passed as the range
                        // start. The range was fixed when the picker was built above, so this only
                        // changes the initial position.
                        dateCalendar.time = it
                        dateCalendar.set(Calendar.MINUTE, 0)
                        dateCalendar.set(Calendar.SECOND, 0)
                    }
                    timePickerView.setDate(dateCalendar)
                    timePickerView.show()
                }
                // Checks run in this order, and each failure shows a toast and stops: way, follow
                // status, deal amount when the follow id is 1, intent unless the follow id is 1 or
                // 3, note, plan content and date when the plan is expanded, image uploads, and a
                // location for a new face-to-face record.
                R.id.tv_next -> {
                    /** 提交校验 */
                    if (wayStatus == null) {
                        ToastUtils.showShort("请选择交谈方式")
                        return
                    }
                    if (followStatus == null) {
                        ToastUtils.showShort("请选择跟进状态")
                        return
                    }
                    val dealMoneyInput = findViewById<EditText>(R.id.et_deal_money)
                    val currentDeal = dealMoneyInput.text.toString()
                    val kpis = mutableListOf<GoodsSpecSkuArrName>()
                    if (followStatus?.id == 1) {
                        // The amount is parsed with toIntOrNull, so empty text, text that is not a
                        // number, or text with a decimal point counts as 0 and is rejected. The
                        // upper bound is inclusive: "10000000" passes and "10000001" is rejected.
                        if ((currentDeal.toIntOrNull() ?: 0) <= 0) {
                            dealMoneyInput.setSelection(currentDeal.length)
                            dealMoneyInput.requestFocus()
                            ToastUtils.showShort("请输入成交金额")
                            return
                        }
                        if ((currentDeal.toIntOrNull() ?: 0) > 10000000f) {
                            dealMoneyInput.setSelection(currentDeal.length)
                            dealMoneyInput.requestFocus()
                            ToastUtils.showShort("成交金额上限1000万")
                            return
                        }
                        // These entries join kpis only when the follow id is 1. Each becomes its
                        // id as a string plus its target, with "0" used if the target is null.
                        selectedKpis.forEach {
                            if (it.extra_type == 1) {
                                it.target_num = (currentDeal.toIntOrNull() ?: 0).toString()
                            } else if (it.extra_type == 2) {
                                it.target_num = "1"
                            }
                            kpis.add(GoodsSpecSkuArrName(it.id.toString(), it.target_num ?: "0"))
                        }
                    }
                    // Intent is required only when the follow id is neither 1 nor 3.
                    if (followStatus?.id == 1 || followStatus?.id == 3 || intentStatus != null) {
                        // 已成交或状态为3时无需意向度
                    } else {
                        ToastUtils.showShort("请选择意向度")
                        return
                    }
                    // Row i is paired with kpiShownList[i], and rows left blank are skipped. The
                    // rows are read even when the KPI layout is hidden because the follow status
                    // is not 1 or 3.
                    val kpiCount = ll_kpi_layout.childCount
                    for (i in 0 until kpiCount) {
                        val view = ll_kpi_layout.getChildAt(i)
                        val value = view.findViewById<EditText>(R.id.et_client_kpi).text.toString()
                        if (value.isNotBlank()) {
                            kpiShownList[i].target_num = value
                            kpis.add(GoodsSpecSkuArrName(kpiShownList[i].id.toString(), value))
                        }
                    }
                    // StringUtils.isEmpty checks only for null or zero length, so a note made only
                    // of spaces passes this check.
                    val currentNote = tv_follow_content.text.toString()
                    if (StringUtils.isEmpty(currentNote)) {
                        tv_follow_content.setSelection(currentNote.length)
                        tv_follow_content.requestFocus()
                        ToastUtils.showShort("请输入跟进内容")
                        return
                    }
                    // A comma-joined string of the uploaded image URLs. It is later split and
                    // converted to a JSON array for both presenter calls.
                    val imgPaths = ipv_image_main.getUrls(",")
                    var planNote = ""
                    // When the plan section is collapsed, planNote stays "", the flag is sent as 0
                    // and any date picked earlier is still sent.
                    if (nextPlanExpanded) {
                        planNote = tv_plan_content.text.toString()
                        if (StringUtils.isEmpty(planNote)) {
                            tv_plan_content.setSelection(planNote.length)
                            tv_plan_content.requestFocus()
                            ToastUtils.showShort("请输入下次跟进内容")
                            return
                        }
                        if (dialDate == null) {
                            ToastUtils.showShort("请选择下次跟进时间")
                            return
                        }
                    }
                    // 存在图片时，须全部上传完成
                    if (imgPaths.isNotBlank()) {
                        if (ipv_image_main.isAllUploaded.not()) {
                            ToastUtils.showShort("图片上传中，请稍候...")
                            return
                        }
                    }

                    // A location is required only for a new record whose way id is 1. Updates
                    // never send coordinates.
                    if (paramDetail.isBlank()) {
                        if (wayStatus?.id == 1 && location == null) {
                            ToastUtils.showShort("请选择定位地址")
                            return
                        }
                    }

                    // Create path. Blank pieces are filtered out before the images are converted
                    // to JSON, so "a,,b" becomes ["a","b"]. The next date goes from milliseconds
                    // to seconds, or 0 without a date, and a missing location sends "0" for both
                    // coordinates and an empty address.
                    if (paramDetail.isBlank()) {
                        showLoading("提交中")
                        // note, images, deal status, way, contact, next time, next content, next flag,
                        // intent, longitude, latitude, address, KPI values
                        presenter?.insertInterview(
                            currentNote,
                            Gson().toJson(imgPaths.split(",").filter { it.isNotBlank() }),
                            followStatus?.id ?: 0,
                            wayStatus?.id ?: 0,
                            customerContactsId,
                            (dialDate?.time ?: 0L) / 1000,
                            planNote,
                            if (nextPlanExpanded) 1 else 0,
                            intentStatus?.id ?: 0,
                            location?.longitude?.toString() ?: "0",
                            location?.latitude?.toString() ?: "0",
                            (location?.address ?: "") + (location?.name ?: ""),
                            Gson().toJson(kpis)
                        )
                    } else {
                        // Update path. Nothing is sent until the user confirms in a second dialog.
                        // The confirmation sends the record id and its original CreateTime
                        // together with the edited values, and no location.
                        CommonAlertDialog(this@ClientFollowInputActivity).apply {
                            CommonAlertDialog.setTitleWithDefaults(this, "更新确认", 0f, null, 0, 14, null)
                            CommonAlertDialog.setMessageWithDefaults(this, "当月仅可更新一次，请确认数据填写无误，更新后将无法修改", 0f, null, 0f, 0, 30, null)
                            setLeftButton(DialogDismissListener(this), "取消")
                            setRightButton(object : DebouncedClickListener() {
                                override fun onDebouncedClick(v: View?) {
                                    dismiss()
                                    showLoading("更新中")
                                    // record id, note, images, deal status, way, contact, create
                                    // time, next time, next content, next flag, intent, KPI values
                                    presenter?.editInterview(
                                        clientFollow?.InterviewNotesID ?: "",
                                        currentNote,
                                        Gson().toJson(imgPaths.split(",").filter { it.isNotBlank() }),
                                        followStatus?.id ?: 0,
                                        wayStatus?.id ?: 0,
                                        customerContactsId,
                                        clientFollow?.CreateTime ?: 0L,
                                        (dialDate?.time ?: 0L) / 1000,
                                        planNote,
                                        if (nextPlanExpanded) 1 else 0,
                                        intentStatus?.id ?: 0,
                                        Gson().toJson(kpis)
                                    )
                                }
                            }, "确认更新")
                            show()
                        }
                    }
                }
            }
        }

        // An inner class of the shared listener. It only closes the dialog it was given and is
        // used as the cancel button of the update confirmation.
        inner class DialogDismissListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) { dialog.dismiss() }
        }
    }

    /**
     * The order of this list fixes the picker index; index 0 is id 1, which is also the way that
     * requires a location for new records. This and the two lists below are declared after
     * clickListener but are still initialized during construction, before any click can reach
     * them.
     */
    private val wayOptions = listOf(
        GoodsFilterStatus(1, "面谈"),
        GoodsFilterStatus(2, "微信"),
        GoodsFilterStatus(3, "电话"),
        GoodsFilterStatus(4, "其他")
    )

    /**
     * Id 2 comes before id 1, so index 0 is "未成交". Records with status 3 or 0 are remapped to 1 or
     * 2 before they are looked up here.
     */
    private val followOptions = listOf(
        GoodsFilterStatus(2, "未成交"),
        GoodsFilterStatus(1, "已成交")
    )

    /**
     * Intent ids 1 to 3 sit at indexes 0 to 2 in this order, and the chosen id is sent as is, or 0
     * when nothing is selected.
     */
    private val intentOptions = listOf(
        GoodsFilterStatus(1, "高"),
        GoodsFilterStatus(2, "中"),
        GoodsFilterStatus(3, "低")
    )
}
