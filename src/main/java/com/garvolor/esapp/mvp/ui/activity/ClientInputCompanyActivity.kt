/*
 * Builds the form for adding or editing a company client and submits it through the presenter. The
 * arguments read in initParams decide the mode: a blank userId means add. Otherwise the presenter
 * loads the field configuration and the client detail, and showFieldConfig and
 * onClientDetailLoaded fill the form from them. One debounced click listener either opens wheel
 * pickers, which are built on first use, or starts sub-screens for tags, contacts, channels and
 * helpers, and onActivityResult writes their results back into the shared fields. submit validates
 * those fields in a fixed order, merges them with the dynamic field rows into one parameter map
 * and calls addClient or editClient; the success callbacks post an event bus event and close the
 * screen.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.event.ClientCreatedEvent
import com.garvolor.esapp.event.ClientEditedEvent
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.contract.ClientInputPresenter
import com.garvolor.esapp.contract.ClientInputView
import com.garvolor.esapp.presenter.ClientInputPresenterImpl
import com.garvolor.esapp.mvp.model.bean.AreaItem
import com.garvolor.esapp.mvp.model.bean.ClientChannel
import com.garvolor.esapp.mvp.model.bean.ClientContact
import com.garvolor.esapp.mvp.model.bean.ClientDetailInfoResult
import com.garvolor.esapp.mvp.model.bean.ClientField
import com.garvolor.esapp.mvp.model.bean.ClientFieldConfigResult
import com.garvolor.esapp.mvp.model.bean.ClientFieldOption
import com.garvolor.esapp.mvp.model.bean.ClientInfo
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.CustomerFromType
import com.garvolor.esapp.mvp.model.bean.Dialing
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.adapter.ClientContactListAdapter
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout
import com.garvolor.esapp.mvp.ui.widget.ImagePickerView
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.TextFilters
import com.garvolor.esapp.utils.StringUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.widget.CommonActionBar
import com.alsabex.base.view.activity.BaseActivity
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * 新增/编辑企业客户
 */
class ClientInputCompanyActivity : BaseActivity<ClientInputPresenter>(), ClientInputView {
    /**
     * Request codes for the sub-screens started for a result. onActivityResult matches on them, so
     * each must stay distinct from the others and from 1111, which is routed to the image picker.
     */
    private val requestTag = 1001
    private val requestChannel = 1002
    private val requestHelper = 1003
    private val requestContact = 1004
    /**
     * Industry taken from the arguments, or the application's current industry when the argument
     * is absent; edit mode rebuilds it from the loaded client. Its template_type selects the field
     * configuration, and its industry_id is sent when adding.
     */
    private var industry: Industry? = null
    /**
     * A blank value selects add mode everywhere: in the title, in loadClientData and in the final
     * branch of submit.
     */
    private var userId: String = "" // 编辑时有
    /**
     * Call record the form may start from. In add mode its company name and contact prefill the
     * form, and its company_tel_id is sent with the new client.
     */
    private var dialing: Dialing? = null
    /**
     * Sent unchanged as create_type when adding; it stays 1 when the argument is missing.
     */
    private var createType = 1
    private var visitorId: String? = null
    /**
     * Client loaded in edit mode; showFieldConfig reads its clientFieldList to prefill the dynamic
     * rows.
     */
    private var clientInfo: ClientInfo? = null
    /**
     * Three-level province, city and district tree in which each AreaItem holds its children in
     * list. It is fetched from the application on load, and again when the address row is tapped
     * while the list is empty.
     */
    private var areaList: List<AreaItem>? = null
    /**
     * Current address selection, set by the area picker or matched by name from a loaded client.
     * The names of these items and the district's AreaCode go into the submit map.
     */
    private var province: AreaItem? = null
    private var city: AreaItem? = null
    private var district: AreaItem? = null
    /**
     * Selected industry option. Its key is sent as customer_industry_id and is compared by key to
     * preselect the industry wheel.
     */
    private var industryOption: ClientFieldOption? = null
    /**
     * Options of the first fixed field in the field configuration, used as the items of the
     * industry wheel.
     */
    private var fixedFieldOptions: List<ClientFieldOption>? = null
    /**
     * The order decides wheel positions and the default status. The first entry (id 2) is the
     * initial status, which keeps the intent row visible and required.
     */
    private var intentStatusList = listOf(
        GoodsFilterStatus(2, "未成交"),
        GoodsFilterStatus(1, "已成交"),
        GoodsFilterStatus(3, "续签")
    )
    /**
     * Intent levels. Their ids are sent as intentionality_status and are matched against a loaded
     * client's value.
     */
    private var intentionalityList = listOf(
        GoodsFilterStatus(1, "高"),
        GoodsFilterStatus(2, "中"),
        GoodsFilterStatus(3, "低")
    )
    /**
     * Tags returned by the tag screen. clientTags are sent by name and detailTags by tag_id, and
     * both lists are passed back when the tag screen is opened again.
     */
    private var clientTags: List<ClientTag>? = null
    private var detailTags: List<ClientTag>? = null
    /**
     * From-type list from the application's customer config. It may be null until the config is
     * available, in which case tapping the from row retries the fetch.
     */
    private var customerFromTypes = EasyApplication.getInstance().customerConfig()?.customer_from_type_ids
    /**
     * Channels chosen for the current from type. They are cleared when a different type is picked,
     * and their customer_source_id values are sent only for type keys 11, 12 and 13.
     */
    private var channels = ArrayList<ClientChannel>() //渠道/代理
    /**
     * Contact rows. The add and remove handlers keep at most one row with contacts_type 1
     * (primary) and hide the add button once there are five rows.
     */
    var contactAdapter = ClientContactListAdapter(ArrayList())
    /**
     * Current client status. In edit mode it is derived from the loaded client, and its row is
     * disabled.
     */
    private var status = intentStatusList.first()
    /**
     * Null until a level is picked or loaded; submit rejects a null value only while the status id
     * is 2.
     */
    private var selectedIntentStatus: GoodsFilterStatus? = null
    /**
     * Each wheel picker is created on first tap and reused; later taps only reset the selection
     * before showing it.
     */
    private var statusPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var intentPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var industryPicker: OptionsPickerView<ClientFieldOption>? = null
    private var fromPicker: OptionsPickerView<CustomerFromType>? = null
    private var selectedFromType: CustomerFromType? = null
    private var areaPicker: OptionsPickerView<AreaItem>? = null
    /**
     * Field definitions from the configuration; submit writes each one's value into the request
     * map under its field_name.
     */
    private var dynamicFields: List<ClientField>? = null
    /**
     * Helpers from the seat screen or from the loaded client; the c_center_uid of each is sent in
     * helper_user_ids.
     */
    private var helperSeats: List<EmployeeSeat> = emptyList()
    /**
     * One picker shared by every option-type dynamic field; FieldClickListener swaps its items for
     * each field.
     */
    var extraPicker: OptionsPickerView<ClientFieldOption>? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Padding and colour of the tag chips built in refreshTagLayout, computed once per activity.
     */
    private val tagPaddingHorizontal = SizeUtils.dp2px(4f)
    private val tagPaddingVertical = SizeUtils.dp2px(2f)
    private val tagTextColor = EasyApplication.getInstance().resources.getColor(R.color.color_main)
    /**
     * Created on first use by find; maps view ids to the views already looked up.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 表单是否发生改变
     */
    var pickerChanged = false

    /**
     * Single debounced listener shared by the retry button and every tappable form row; it
     * dispatches on the clicked view's id.
     */
    @SuppressLint("SetTextI18n")
    private val clickListener = object : DebouncedClickListener() {
        override fun onViewClick(view: View?) {
            when (view?.id) {
                R.id.btn_retry -> loadClientData()
                R.id.et_client_address -> {// 地址
                    KeyboardUtils.hideSoftInput(this@ClientInputCompanyActivity)
                    // With no area data the tap only refetches the list and shows nothing; the
                    // next tap opens the picker.
                    if (areaList.isNullOrEmpty()) {
                        areaList = EasyApplication.getInstance().getAreaList()
                        return
                    }
                    if (areaPicker == null) {
                        val titleColor = resources.getColor(R.color.color_333333)
                        // The picker is built once, so its wheels keep the areaList content
                        // present at this first build.
                        areaPicker = OptionsPickerBuilder(
                            this@ClientInputCompanyActivity
                        ) { opt1, opt2, opt3, _ ->
                            pickerChanged = true
                            // Confirming maps the three wheel positions back through the tree.
                            // getOrNull leaves city or district null when a province has no real
                            // children, and those parts then enter the label as empty names.
                            province = areaList?.get(opt1)
                            if (province != null) {
                                city = province?.list?.getOrNull(opt2)
                                if (city != null) {
                                    district = city?.list?.getOrNull(opt3)
                                } else {
                                    district = null
                                }
                                find<TextView>(R.id.et_client_address).text =
                                    AppUtils.Companion.formatAddress(
                                        mutableListOf(
                                            province?.Name ?: "",
                                            city?.Name ?: "",
                                            district?.Name ?: ""
                                        )
                                    )
                            }
                        }.apply {
                            setContentTextSize(19)
                            setCancelColor(titleColor)
                            setSubmitColor(titleColor)
                            setTitleColor(resources.getColor(R.color.color_999999))
                            setTitleText("地址")
                            if (ImmersionBar.hasNavigationBar(this@ClientInputCompanyActivity)) {
                                setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                            }
                        }.build()
                        // options1Items[i] lists the cities of province i, and options2Items[i][j]
                        // lists the districts of its city j; this is the nested shape the
                        // three-level setPicker takes.
                        val options1Items = mutableListOf<List<AreaItem>>()
                        val options2Items = mutableListOf<MutableList<List<AreaItem>>>()
                        areaList!!.forEach {
                            // A province without cities gets one placeholder city that holds one
                            // placeholder district, so the second and third wheels are not empty
                            // for it.
                            val list = it.list ?: listOf(
                                AreaItem(
                                    "", "", "", listOf(
                                        AreaItem("", "", "", mutableListOf())
                                    )
                                )
                            )
                            options1Items.add(list)
                            val list2 = mutableListOf<List<AreaItem>>()
                            list.forEach { r ->
                                list2.add(r.list ?: mutableListOf())
                            }
                            options2Items.add(list2)
                        }
                        areaPicker?.setPicker(areaList, options1Items, options2Items)
                    }
                    // Preselects the current address. Each level's index falls back to 0 when
                    // nothing is selected or nothing matches; for example, a city not found in
                    // province.list gives -1, which becomes 0.
                    areaPicker?.setSelectOptions(
                        indexOfArea(province?.AreaID ?: "", 0),
                        province?.list?.indexOfFirst { it == this@ClientInputCompanyActivity.city }
                            ?.let {
                                if (it < 0) {
                                    0
                                } else {
                                    it
                                }
                            } ?: 0,
                        city?.list?.indexOfFirst { it == this@ClientInputCompanyActivity.district }
                            ?.let {
                                if (it < 0) {
                                    0
                                } else {
                                    it
                                }
                            } ?: 0
                    )

                    areaPicker?.show()
                }
                R.id.tv_client_status -> {// 客户状态
                    KeyboardUtils.hideSoftInput(this@ClientInputCompanyActivity)
                    if (statusPicker == null) {
                        val titleColor = resources.getColor(R.color.color_333333)
                        statusPicker = OptionsPickerBuilder(
                            this@ClientInputCompanyActivity
                        ) { opt1, _, _, _ ->
                            pickerChanged = true
                            // Changing the status shows or hides the intent group, which in turn
                            // decides whether submit demands an intent level.
                            status = intentStatusList[opt1]
                            find<TextView>(R.id.tv_client_status).text = status.name
                            updateIntentVisibility()
                        }.apply {
                            setContentTextSize(19)
                            setCancelColor(titleColor)
                            setSubmitColor(titleColor)
                            setTitleColor(resources.getColor(R.color.color_999999))
                            setTitleText("客户状态")
                            if (ImmersionBar.hasNavigationBar(this@ClientInputCompanyActivity)) {
                                setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                            }
                        }.build()
                        statusPicker?.setPicker(intentStatusList)
                    }
                    // Preselects the current status; an unknown id falls back to wheel position 0.
                    statusPicker?.setSelectOptions(indexOfIntentStatus(status.id, 0))
                    statusPicker?.show()
                }
                R.id.tv_client_intent -> {// 意向度
                    KeyboardUtils.hideSoftInput(this@ClientInputCompanyActivity)
                    if (intentPicker == null) {
                        val titleColor = resources.getColor(R.color.color_333333)
                        intentPicker = OptionsPickerBuilder(
                            this@ClientInputCompanyActivity
                        ) { opt1, _, _, _ ->
                            pickerChanged = true
                            selectedIntentStatus = intentionalityList[opt1]
                            find<TextView>(R.id.tv_client_intent).text =
                                selectedIntentStatus?.name ?: ""
                        }.apply {
                            setContentTextSize(19)
                            setCancelColor(titleColor)
                            setSubmitColor(titleColor)
                            setTitleColor(resources.getColor(R.color.color_999999))
                            setTitleText("意向度")
                            if (ImmersionBar.hasNavigationBar(this@ClientInputCompanyActivity)) {
                                setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                            }
                        }.build()
                        intentPicker?.setPicker(intentionalityList)
                    }
                    // With no level chosen, the id 0 matches nothing and the wheel starts at
                    // position 0.
                    intentPicker?.setSelectOptions(indexOfIntentionality(selectedIntentStatus?.id ?: 0, 0))
                    intentPicker?.show()
                }
                R.id.tv_client_industry -> {// 所属行业
                    // Industry options come only from the field configuration; until it has
                    // arrived, the tap just shows a toast.
                    if (fixedFieldOptions.isNullOrEmpty()) {
                        ToastUtils.showShort("暂无所属行业")

                        return
                    }
                    KeyboardUtils.hideSoftInput(this@ClientInputCompanyActivity)
                    if (industryPicker == null) {
                        val titleColor = resources.getColor(R.color.color_333333)
                        industryPicker = OptionsPickerBuilder(
                            this@ClientInputCompanyActivity
                        ) { opt1, _, _, _ ->
                            pickerChanged = true
                            // Reads fixedFieldOptions as it is at confirm time, which is the same
                            // list given to setPicker when the picker was built.
                            industryOption = fixedFieldOptions!![opt1]
                            find<TextView>(R.id.tv_client_industry).text =
                                industryOption?.value ?: ""
                        }.apply {
                            setContentTextSize(19)
                            setCancelColor(titleColor)
                            setSubmitColor(titleColor)
                            setTitleColor(resources.getColor(R.color.color_999999))
                            setTitleText("所属行业")
                            if (ImmersionBar.hasNavigationBar(this@ClientInputCompanyActivity)) {
                                setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                            }
                        }.build()
                        industryPicker?.setPicker(fixedFieldOptions)
                    }
                    // Preselects by key; when nothing matches (-1), the wheel opens at the first
                    // option.
                    var func = fun(option: ClientFieldOption): Boolean {
                        return option.key == industryOption?.key
                    }
                    val index = fixedFieldOptions?.indexOfFirst(func) ?: -1
                    industryPicker?.setSelectOptions(if (index > 0) index else 0)
                    industryPicker?.show()
                }
                R.id.tv_client_from -> {// 客户来源
                    KeyboardUtils.hideSoftInput(this@ClientInputCompanyActivity)
                    // As with the address row, a missing list triggers a refetch and the tap ends
                    // there; the next tap opens the picker.
                    if (customerFromTypes.isNullOrEmpty()) {
                        customerFromTypes =
                            EasyApplication.getInstance().customerConfig()?.customer_from_type_ids
                        return
                    }
                    if (fromPicker == null) {
                        val titleColor = resources.getColor(R.color.color_333333)
                        fromPicker = OptionsPickerBuilder(
                            this@ClientInputCompanyActivity
                        ) { opt1, _, _, _ ->
                            if (customerFromTypes!![opt1] != selectedFromType) {
                                pickerChanged = true
                                selectedFromType = customerFromTypes!![opt1]
                                find<TextView>(R.id.tv_client_from).text =
                                    selectedFromType?.name ?: ""
                                channels.clear()
                                refreshChannelViews()
                            }
                            launchChannelList()
                        }.apply {
                            setContentTextSize(19)
                            setCancelColor(titleColor)
                            setSubmitColor(titleColor)
                            setTitleColor(resources.getColor(R.color.color_999999))
                            setTitleText("客户来源")
                            if (ImmersionBar.hasNavigationBar(this@ClientInputCompanyActivity)) {
                                setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                            }
                        }.build()
                        fromPicker?.setPicker(customerFromTypes)
                    }
                    fromPicker?.setSelectOptions(
                        indexOfCustomerFromType(
                            selectedFromType?.key ?: "", 0
                        )
                    )
                    fromPicker?.show()
                }
                R.id.fl_tag_layout -> {// 客户标签
                    // Passes the industry and both current tag lists so the tag screen can show
                    // the selection; the results come back under requestTag.
                    val bundle = bundleOf(
                        "param_key" to industry,
                        "param_list" to clientTags,
                        "param_detail" to detailTags
                    )
                    ActivityUtils.startActivityForResult(
                        bundle,
                        this@ClientInputCompanyActivity,
                        ClientTagActivity::class.java,
                        requestTag
                    )
                }
                R.id.fl_contacts_add_layout -> {// 添加联系人
                    // The empty bundle carries no param_index, so the returned contact arrives
                    // with index -1 and is appended.
                    ActivityUtils.startActivityForResult(
                        bundleOf(),
                        this@ClientInputCompanyActivity,
                        ClientContactInputActivity::class.java,
                        requestContact
                    )
                }
                R.id.tv_client_help -> {// 协助人
                    // Sends a copy of the current helpers so the seat screen starts with them
                    // selected; param_key 1 is passed as it is.
                    ActivityUtils.startActivityForResult(
                        bundleOf(
                            "param_list" to ArrayList(helperSeats),
                            "param_key" to 1
                        ),
                        this@ClientInputCompanyActivity,
                        DialingSeatListActivity::class.java,
                        requestHelper
                    )
                }
                R.id.tv_next -> {// 下一步
                    submit()
                }

            }
        }
    }

    /**
     * Click listener attached to every option and date row that showFieldConfig inflates.
     */
    private val fieldClickListener = com.garvolor.esapp.mvp.ui.activity.FieldClickListener(this)

    /**
     * Looks up a view by id and caches it. A null result is cached too but is looked up again on
     * the next call. The cast is unchecked, so asking for the wrong type fails with a
     * ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> find(id: Int): T {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view as T
    }

    /**
     * Reads the mode and the prefill inputs; a null bundle leaves every field at its default. A
     * missing industry falls back to the application's current industry, and a missing create type
     * to 1.
     */
    private fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            industry = bundle.getParcelable("param_key") ?: EasyApplication.getInstance()
                .getIndustry()
            userId = bundle.getString("user_id") ?: ""
            dialing = bundle.getParcelable("param_item")
            visitorId = bundle.getString("param_id", "")
            createType = bundle.getInt("param_type", 1)
        }
    }

    /**
     * The index helpers scan their list linearly and return the position of the first match or the
     * given default. Callers pass 0 to preselect the first wheel row, or -1 to test whether
     * anything matched.
     */
    private fun indexOfArea(areaID: String, default: Int): Int {
        areaList?.forEachIndexed { i, item ->
            if (areaID == item.AreaID) {
                return i
            }
        }
        return default
    }

    private fun indexOfIntentionality(status: Int, default: Int): Int {
        intentionalityList.forEachIndexed { i, item ->
            if (status == item.id) {
                return i
            }
        }
        return default
    }

    private fun indexOfIntentStatus(status: Int, default: Int): Int {
        intentStatusList.forEachIndexed { i, item ->
            if (status == item.id) {
                return i
            }
        }
        return default
    }

    /**
     * Public because FieldClickListener uses it to preselect the option whose key equals the
     * field's current value.
     */
    fun indexOfFieldOption(
        options: List<ClientFieldOption>,
        key: String?,
        default: Int
    ): Int {
        options.forEachIndexed { i, item ->
            if (key == item.key) {
                return i
            }
        }
        return default
    }

    private fun indexOfCustomerFromType(key: String, default: Int): Int {
        customerFromTypes?.forEachIndexed { i, item ->
            if (key == item.key) {
                return i
            }
        }
        return default
    }

    /**
     * Lists at most three helper names, followed by the total; for example, five seats A to E show
     * "A,B,C(共5名)".
     */
    private fun updateHelperText() {
        val list = if (helperSeats.size > 3) helperSeats.subList(0, 3) else helperSeats
        find<TextView>(R.id.tv_client_help).text = if (helperSeats.isEmpty()) {
            "请选择"
        } else {
            "${list.joinToString(",") { it.user_name ?: "" }}(共${helperSeats.size}名)"
        }
    }

    /**
     * Ids 1 (已成交) and 3 (续签) hide the intent group; any other status shows it.
     */
    private fun updateIntentVisibility() {
        if (status.id == 1 || status.id == 3) {
            find<Group>(R.id.g_intent).visibility = View.GONE
        } else {
            find<Group>(R.id.g_intent).visibility =
                View.VISIBLE
        }
    }

    /**
     * Rebuilds every chip: clientTags first, then detailTags, each as a small styled TextView
     * added to the same flow layout.
     */
    private fun refreshTagLayout() {
        find<AutoFlowLayout>(R.id.fl_client_tag_layout)?.removeAllViews()
        clientTags?.forEach {
            val tagLayout: AutoFlowLayout = find(R.id.fl_client_tag_layout)
            val ctv = TextView(this).apply {
                includeFontPadding = false
                setBackgroundResource(R.drawable.bg_round_18_f6f6f6)
                setTextColor(tagTextColor)
                setPadding(
                    tagPaddingHorizontal,
                    tagPaddingVertical,
                    tagPaddingHorizontal,
                    tagPaddingVertical
                )

                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                text = it.name ?: ""
            }
            tagLayout.addView(ctv)
        }

        detailTags?.forEach {
            val tagLayout: AutoFlowLayout =
                find(R.id.fl_client_tag_layout)
            val ctv = TextView(this).apply {
                includeFontPadding = false
                setBackgroundResource(R.drawable.bg_round_18_f6f6f6)
                setTextColor(tagTextColor)
                setPadding(
                    tagPaddingHorizontal,
                    tagPaddingVertical,
                    tagPaddingHorizontal,
                    tagPaddingVertical
                )

                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                text = it.name ?: ""
            }
            tagLayout.addView(ctv)
        }
    }

    /**
     * Opens the channel list only for from-type keys 11, 12 and 13, mapped to param_type 1, 2 and
     * 3, and passes the current channels; any other key does nothing.
     */
    private fun launchChannelList() {

        when (selectedFromType?.key) {
            "11" -> {
                val bundle = bundleOf(
                    "param_list" to channels,
                    "param_type" to 1
                )
                ActivityUtils.startActivityForResult(
                    bundle, this, ClientChannelListActivity::class.java,
                    requestChannel
                )
            }
            "12" -> {
                val bundle = bundleOf(
                    "param_list" to channels,
                    "param_type" to 2
                )
                ActivityUtils.startActivityForResult(
                    bundle, this, ClientChannelListActivity::class.java,
                    requestChannel
                )
            }
            "13" -> {
                val bundle = bundleOf(
                    "param_list" to channels,
                    "param_type" to 3
                )
                ActivityUtils.startActivityForResult(
                    bundle, this, ClientChannelListActivity::class.java,
                    requestChannel
                )
            }
            else -> {

            }
        }

    }

    /**
     * The left button closes the dialog and finishes the activity, discarding the form; the right
     * button only closes the dialog.
     */
    private fun showExitDialog() {
        val dialog = CommonAlertDialog(this)
        CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
        dialog.setLeftButton(object : DebouncedClickListener() {
            override fun onViewClick(view: View?) {
                dialog.dismiss()
                finish()

            }
        }, "确定")
        dialog.setRightButton(object : DebouncedClickListener() {
            override fun onViewClick(view: View?) {
                dialog.dismiss()
            }
        }, "取消")
        dialog.show()
    }

    /**
     * 选择添加联系人
     */
    private fun addOrUpdateContact(contact: ClientContact, index: Int) {// 首要联系人只能有一个
        // An incoming primary contact first demotes the existing primary to type 2, so only one
        // row keeps type 1.
        var pos = -1
        if (contact.contacts_type == 1 && contactAdapter.data.isNotEmpty()) {
            pos = contactAdapter.data.indexOfFirst {
                it.contacts_type == 1
            }
            if (pos > -1) {
                contactAdapter.data[pos].contacts_type = 2
                contactAdapter.notifyItemChanged(pos)
            }
        }
        // A valid index replaces that row in place, which is how an edited contact comes back; -1
        // or an out-of-range index appends instead. Adapter positions count header rows, hence the
        // offset.
        if (index > -1 && contactAdapter.data.size > index) {
            // Same as BaseQuickAdapter.setData(index, item): replace the row and redraw it.
            contactAdapter.data[index] = contact
            contactAdapter.notifyItemChanged(index + contactAdapter.headerLayoutCount)
        } else {
            // The first contact added to an empty list becomes primary whatever type it came with,
            // so an append never leaves the list without a primary.
            if (contactAdapter.data.isEmpty()) {
                contact.contacts_type = 1
            }
            contactAdapter.addData(contact)
            // The add button is hidden once five contacts exist.
            find<FrameLayout>(R.id.fl_contacts_add_layout).visibility =
                if (contactAdapter.data.size >= 5) View.GONE else View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshChannelViews() {
        find<LinearLayout>(R.id.ll_from_layout)?.removeAllViews()
        channels.forEach { channel ->
            val view = find<LinearLayout>(R.id.ll_from_layout)
            val item = layoutInflater.inflate(R.layout.item_channel_company, null)
            item?.let {
                it.findViewById<TextView>(R.id.tv_company_name).text = channel.company_name ?: ""
                it.findViewById<TextView>(R.id.tv_name).text =
                    "${if (channel.type == 1) "渠道/代理：" else if (channel.type == 2) "介绍人：" else if (channel.type == 3) "业主：" else "人员："}${channel.name}"
                it.findViewById<TextView>(R.id.tv_phone).text =
                    "电话：${channel.phone}"
            }
            view?.addView(item)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun submit() {
        val corporationName = find<EditText>(R.id.et_client_company).text.toString()
        if (com.blankj.utilcode.util.StringUtils.isEmpty(corporationName)) {
            find<EditText>(R.id.et_client_company).setSelection(corporationName.length)
            find<EditText>(R.id.et_client_company).requestFocus()
            ToastUtils.showShort("请输入公司名称")

            return
        }
        // The contact handlers keep at most one primary, so find returns that contact, or null
        // when there are no contacts.
        val primary = contactAdapter.data.find {
            it.contacts_type == 1
        }
        if (primary == null) {
            ToastUtils.showShort("请添加并设置首要联系人")

            return
        }
        if (selectedFromType == null) {
            ToastUtils.showShort("请选择客户来源")

            return
        }
        // An intent level is required only while the status is 2 (未成交), which is the same
        // condition under which the intent group is shown.
        if (status.id == 2 && selectedIntentStatus == null) {
            ToastUtils.showShort("请选择意向度")

            return
        }
        val imageMainPicker: ImagePickerView = find(R.id.ipv_image_main)
        // Submission waits until every image in the picker has finished uploading.
        if (imageMainPicker.isAllUploaded()) {
            // 上传成功
        } else {
            // 上传中
            ToastUtils.showShort("图片上传中，请稍候...")

            return
        }
        val etDealMoney = find<EditText>(R.id.et_deal_money).text.toString()
        // Only text that parses as a whole number is compared with the cap of 10,000,000; for
        // example, "20000000" is rejected with the toast.
        if (etDealMoney.isNotBlank()) {
            etDealMoney.toIntOrNull()?.takeIf {
                it > 10000000f
            }?.let {
                find<EditText>(R.id.et_deal_money).setSelection(etDealMoney.length)
                find<EditText>(R.id.et_deal_money).requestFocus()
                ToastUtils.showShort("押金/保证金上限1000万")

                return
            }
        }

        // The dialog is created once and reused; every error and success callback dismisses it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.setMessage("提交中")
        }
        loadingDialog?.show()
        // Entries common to add and edit. The address parts use the names of the selected areas
        // and the district's AreaCode, and any unset part becomes an empty string.
        val paramMap = mutableMapOf<String, Any>(
            "customer_type" to 1,
            "name" to corporationName.trim(),
            "from_type" to (selectedFromType?.key ?: ""),
            "address" to find<EditText>(R.id.et_client_address_desc).text.toString().trim(),
            "province" to (province?.Name ?: ""),
            "city" to (city?.Name ?: ""),
            "area" to (district?.Name ?: ""),
            "area_code" to (district?.AreaCode ?: ""),
            "note" to find<EditText>(R.id.et_client_note).text.toString(),
            "note_images" to imageMainPicker.getUrls(","),
            "helper_user_ids" to helperSeats.joinToString(",") { it.c_center_uid ?: "" },
            "customer_source_id" to if (selectedFromType?.key in listOf(
                    "11",
                    "12",
                    "13"
                )
            )
                channels.joinToString(",") { it.customer_source_id ?: "" } else "",
            "customer_industry_id" to (industryOption?.key ?: ""),
            "contacts_list" to Gson().toJson(contactAdapter.data),
            "deposit_money" to etDealMoney
        )
        // A text-type row keeps its typed value only in its EditText, so the value is copied into
        // the row's ClientField, which is stored as the row tag, before the map is filled. Option
        // and date rows already had their value set by their pickers.
        for (index in 0 until find<LinearLayout>(R.id.ll_field_layout).childCount) {
            val optionDetailView =
                find<LinearLayout>(R.id.ll_field_layout).getChildAt(index)
            val clientField = optionDetailView.tag as? ClientField
            if (clientField != null) {
                if (clientField.field_type == 1) {
                    clientField.value =
                        optionDetailView.findViewById<EditText>(R.id.et_client_kpi).text.toString()
                }
            }
        }
        // Dynamic fields are added after the fixed entries, so a field whose field_name equals a
        // fixed key replaces that entry. A null field_name throws here.
        dynamicFields?.forEach {
            paramMap[it.field_name!!] = it.value ?: ""
        }
        // Add mode sends the extra creation entries; edit mode adds only customer_id to the common
        // map.
        if (userId.isBlank()) {
            paramMap["company_tel_id"] = dialing?.company_tel_id ?: ""
            // Status 3 is sent as transaction_status 1 together with is_renewalt "2"; any other
            // status sends its own id and "1". This reverses the mapping in onClientDetailLoaded.
            paramMap["transaction_status"] = if (status.id == 3) {
                1
            } else {
                status.id
            }
            // Tag lists are sent as comma-joined text in brackets without quoting; for example,
            // the names VIP and A give "[VIP,A]", and no tags give "[]".
            paramMap["custom_tag"] = "[" + (if (clientTags.isNullOrEmpty()) "" else clientTags?.joinToString(
                ",",
                transform = { it.name ?: "" })) + "]"
            paramMap["tag_ids"] = "[" + (if (detailTags.isNullOrEmpty()) "" else detailTags?.joinToString(
                ",",
                transform = { it.tag_id ?: "" })) + "]"
            paramMap["intentionality_status"] = selectedIntentStatus?.id ?: 0
            paramMap["is_renewalt"] = (if (status.id == 3) 2 else 1).toString()
            paramMap["create_type"] = createType
            paramMap["visitor_id"] = visitorId ?: ""
            paramMap["industry_id"] = industry?.industry_id ?: ""
            presenter?.addClient(paramMap)
        } else {
            paramMap["customer_id"] = userId
            presenter?.editClient(paramMap)
        }
    }

    /**
     * Prefers the given bundle, such as a saved state, over the launch intent's extras.
     */
    override fun initParams(bundle: Bundle?) {
        readArguments(bundle ?: intent?.extras)
    }

    override fun initContentView(bundle: Bundle?) {
        setContentView(R.layout.activity_client_input_company)
    }

    /**
     * Sets the title by mode, the input limits, the contact list and its handlers and the note
     * counter, then attaches the shared click listener to each tappable row.
     */
    override fun initView() {
        val actionBar = find<CommonActionBar>(R.id.cab_actionbar)
        actionBar.setTitle(if (userId.isBlank()) "添加企业客户" else "编辑企业客户")
        // The back arrow asks for confirmation only when a company name has been typed; onKeyDown
        // applies the same rule.
        actionBar.setLeftBtn(View.OnClickListener {
            val text = find<EditText>(R.id.et_client_company).text
            if (text.isNotEmpty()) {
                showExitDialog()
            } else {
                finish()
            }
        })
        find<StateLayout>(R.id.state_layout).setOnRetryClickListener(clickListener)
        find<TextView>(R.id.tv_client_industry).setOnClickListener(clickListener)
        find<EditText>(R.id.et_client_company).filters = arrayOf(
            TextFilters.maxLengthFilter(50)
        )
        find<EditText>(R.id.et_client_address_desc).filters = arrayOf(
            TextFilters.maxLengthFilter(100)
        )
        find<EditText>(R.id.et_deal_money).filters = arrayOf(
            TextFilters.decimalDigitsFilter(8)
        )
        find<RecyclerView>(R.id.rv_contacts_layout).layoutManager =
            LinearLayoutManager(this)
        find<RecyclerView>(R.id.rv_contacts_layout).addItemDecoration(SpacingItemDecoration())
        find<RecyclerView>(R.id.rv_contacts_layout).adapter = contactAdapter
        contactAdapter.setEnableLoadMore(false)
        // Tapping a contact opens the contact editor with its position, so the result replaces
        // that row through addOrUpdateContact.
        contactAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is ClientContact) {
                val bundle = bundleOf(
                    "param_index" to position,
                    "param_detail" to item
                )
                ActivityUtils.startActivityForResult(
                    bundle,
                    this,
                    ClientContactInputActivity::class.java,
                    requestContact
                )
            }
        }
        contactAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Setting a primary demotes every row, promotes the tapped one and redraws the
                // whole list.
                R.id.tv_client_set -> {
                    contactAdapter.data.forEach {
                        it.contacts_type = 2
                    }
                    contactAdapter.data[position].contacts_type = 1
                    contactAdapter.notifyDataSetChanged()
                }
                // Removing the primary promotes the new first row, so a primary remains while any
                // contact exists. The add button reappears when fewer than five rows are left.
                R.id.iv_client_close -> {
                    val isPrimary = contactAdapter.data[position].contacts_type == 1
                    contactAdapter.remove(position)
                    if (isPrimary && contactAdapter.data.isNotEmpty()) {
                        contactAdapter.data.forEach {
                            it.contacts_type = 2
                        }
                        contactAdapter.data[0].contacts_type = 1
                        contactAdapter.notifyItemChanged(0)
                    }
                    if (contactAdapter.data.size < 5) {
                        val layout = find<FrameLayout>(R.id.fl_contacts_add_layout)
                        layout.visibility = View.VISIBLE
                    }
                }
                else -> {}
            }
        }
        val etNote = find<EditText>(R.id.et_client_note)
        etNote.filters = arrayOf(
            TextFilters.maxLengthFilter(200)
        )
        etNote.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i1: Int,
                i2: Int,
                i3: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i1: Int,
                i2: Int,
                i3: Int
            ) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable?) {
                val textView = find<TextView>(R.id.tv_max_length)
                // The counter mirrors the 200-character limit set by the filter above.
                textView?.text = "已输入 ${editable?.length ?: 0}/200"
            }
        })
        find<TextView>(R.id.et_client_address).setOnClickListener(clickListener)
        find<TextView>(R.id.tv_client_industry).setOnClickListener(clickListener)
        find<FrameLayout>(R.id.fl_contacts_add_layout).setOnClickListener(clickListener)
        find<TextView>(R.id.tv_client_status).setOnClickListener(clickListener)
        find<TextView>(R.id.tv_client_intent).setOnClickListener(clickListener)
        find<TextView>(R.id.tv_client_from).setOnClickListener(clickListener)
        find<ConstraintLayout>(R.id.fl_tag_layout).setOnClickListener(clickListener)
        find<TextView>(R.id.tv_client_help).setOnClickListener(clickListener)
        find<TextView>(R.id.tv_next).setOnClickListener(clickListener)
    }

    override fun initStatusBar() {
        // Adjust-pan keeps the focused field visible when the keyboard opens, and the keyboard
        // starts hidden.
        ImmersionBar.with(this).statusBarColorInt(Color.WHITE).statusBarDarkFont(true, 0.2f)
            .keyboardEnable(
                true,
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
            .flymeOSStatusBarFontColor("#000000").init()
    }

    override fun loadData() {
        loadClientData()
    }

    /**
     * Edit mode shows the loading state and requests the field configuration for this client,
     * using template type 1 when no industry is known. Add mode requests client info and prefills
     * the form from the call record if one was given.
     */
    override fun loadClientData() {
        presenter?.apply {
            areaList = EasyApplication.getInstance().getAreaList()
            if (userId.isNotBlank()) {
                find<StateLayout>(R.id.state_layout).showLoading()
                loadFieldConfig(userId, industry?.template_type ?: 1)
            } else {
                presenter?.loadClientInfo(1)
                dialing?.let {
                    find<EditText>(R.id.et_client_company).setText(it.company_name)
                    // Index -1 appends, and because the list is empty at this point, this contact
                    // becomes the primary.
                    addOrUpdateContact(
                        ClientContact(
                            null,
                            it.name,
                            0,
                            0,
                            it.tel,
                            null, 0, 0, null
                        ), -1
                    )
                }
                // Shows the default status; the from row stays blank until a type is chosen.
                find<TextView>(R.id.tv_client_status).text = status.name
                find<TextView>(R.id.tv_client_from).text = selectedFromType?.name ?: ""
            }
        }
    }

    override fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Load failures switch the page to its error state, whose retry button calls loadClientData
     * again.
     */
    override fun showLoadError(msg: String) {
        find<StateLayout>(R.id.state_layout).showError()
        ToastUtils.showShort(msg)
    }

    /**
     * Save and submit failures only close the progress dialog and leave the form as it was, so the
     * user can submit again.
     */
    override fun showSaveError(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun showSubmitError(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    /**
     * Notifies listeners that a client was created, opens its visit detail on tab 3 when an id
     * came back, then closes this form.
     */
    override fun onAddSuccess(union_id: String) {
        loadingDialog?.dismiss()
        EventBus.getDefault().post(ClientCreatedEvent())
        ToastUtils.showShort("添加成功")
        if (union_id.isNotBlank()) {
            ActivityUtils.startActivity(
                bundleOf("user_id" to union_id, "tab_index" to 3),
                ClientVisitDetailActivity::class.java
            )
        }
        finish()
    }

    override fun onEditSuccess() {
        loadingDialog?.dismiss()
        EventBus.getDefault().post(ClientEditedEvent())
        ToastUtils.showShort("编辑成功")
        finish()
    }

    /**
     * Builds one row per configured field in the field layout. Type 1 gives a text input, types 2
     * and 3 give a tappable row, and other types are skipped. Each row's tag holds its
     * ClientField, which submit and FieldClickListener read back. The prefill uses clientInfo as
     * it stands when this runs, so no row is prefilled while clientInfo is still null.
     */
    override fun showFieldConfig(result: ClientFieldConfigResult?) {
        fixedFieldOptions = result?.customize_fields?.fixed_fields?.firstOrNull()?.field_options
        result?.customize_fields?.all_fields?.forEach {
            when (it.field_type) {
                1 -> {// 输入框
                    val txtLayout = find<LinearLayout>(R.id.ll_field_layout)
                    val optionView = layoutInflater.inflate(R.layout.item_client_field_txt, null)
                    optionView.tag = it
                    optionView.findViewById<TextView>(R.id.tv_client_kpi_tag).text = it.field_alias ?: ""
                    val optionEditText = optionView.findViewById<EditText>(R.id.et_client_kpi)
                    optionEditText.hint = "请输入" + it.field_alias
                    // Copies a saved value, matched by field_name, both into the field model that
                    // submit sends and into the input.
                    clientInfo?.clientFieldList?.find { field ->
                        field.field_name == it.field_name
                    }?.let { field ->
                        it.value = field.value
                        optionEditText.setText(it.value)
                    }
                    txtLayout.addView(optionView)
                }
                2, 3 -> {// 选项/日期
                    val txtLayout = find<LinearLayout>(R.id.ll_field_layout)
                    val optionView = layoutInflater.inflate(R.layout.item_client_field, null)
                    optionView.tag = it
                    optionView.setOnClickListener(fieldClickListener)
                    optionView.findViewById<TextView>(R.id.tv_client_field_option_tag).text =
                        it.field_alias ?: ""
                    val optionTextView = optionView.findViewById<TextView>(R.id.tv_client_field_option)
                    optionTextView.hint = "请选择" + it.field_alias
                    clientInfo?.clientFieldList?.find { field ->
                        field.field_name == it.field_name
                    }?.let { field ->
                        it.value = field.value
                        // Option values store the option key, which is shown through its display
                        // value. Date values store seconds, which are multiplied by 1000 for the
                        // millisecond formatter, and text that does not parse becomes 0.
                        if (it.field_type == 2) {
                            optionTextView.text = field.field_options?.find { option ->
                                option.key == field.value
                            }?.value ?: ""
                        } else {
                            optionTextView.text = if (!StringUtils.isEmpty(field.value)) {
                                TimeUtils.millis2String(
                                    (field.value?.toLongOrNull() ?: 0L) * 1000,
                                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                )
                            } else ""

                        }
                    }
                    txtLayout.addView(optionView)
                }
                else -> {

                }
            }
        }
        // Kept for submit, which writes each field's value into the request.
        dynamicFields = result?.customize_fields?.all_fields
        // Hides the loading and error views to reveal the form.
        find<StateLayout>(R.id.state_layout).hideAll()
    }

    /**
     * Fills the form from a loaded client. The contacts replace the list, and the add button is
     * hidden once there are five. A null info shows the error state instead.
     */
    override fun onClientDetailLoaded(result: ClientDetailInfoResult<ClientInfo>?) {
        clientInfo = result?.info
        contactAdapter.replaceData(result?.contacts_list ?: ArrayList())
        val layout = find<FrameLayout>(R.id.fl_contacts_add_layout)
        layout.visibility = if (contactAdapter.data.size >= 5) View.GONE else View.VISIBLE
        presenter?.loadClientInfo(1)
        clientInfo?.let {
            // The industry is rebuilt from the client, so its id and template type match the
            // stored record.
            industry = Industry(
                industry_id = it.industry_id,
                name = it.industry_name,
                template_type = it.template_type
            )

            find<EditText>(R.id.et_client_company).setText(it.name ?: "")
            find<EditText>(R.id.et_client_company).setSelection(
                find<EditText>(R.id.et_client_company).length()
            )
            industryOption = ClientFieldOption(it.customer_industry_id, it.customer_industry_name)
            find<TextView>(R.id.tv_client_industry).text = industryOption?.value ?: ""
            find<TextView>(R.id.et_client_address).text =
                AppUtils.Companion.formatAddress(
                    listOf(
                        it.Province ?: "",
                        it.City ?: "",
                        it.Area ?: ""
                    )
                )
            // Area items are matched by name against the loaded address so the picker can
            // preselect them; a name that is not found leaves that level null and the levels below
            // it unresolved.
            province = areaList?.firstOrNull {
                it.Name == this@ClientInputCompanyActivity.clientInfo?.Province
            }
            if (province != null) {
                city = province?.list?.firstOrNull {
                    it.Name == this@ClientInputCompanyActivity.clientInfo?.City
                }
                if (city != null) {
                    district = city?.list?.firstOrNull {
                        it.Name == this@ClientInputCompanyActivity.clientInfo?.Area
                    }

                }
            }
            find<EditText>(R.id.et_client_address_desc).setText(it.TAddress)

            // A stored status 3 is treated as 1, and a renewal flag of "2" selects status 3
            // instead. For example, UserStatus 3 with is_renewal "1" ends as 已成交, and any status
            // with is_renewal "2" ends as 续签.
            if (it.UserStatus == 3) {
                it.UserStatus = 1
            }
            var id = indexOfIntentStatus(if (it.is_renewal != "2") it.UserStatus else 3, -1)
            if (id > -1) {
                status = intentStatusList[id]
            }
            // 编辑
            find<TextView>(R.id.tv_client_status)?.apply {
                // The row is disabled and stripped of its arrow icon, so the status can only be
                // chosen when adding.
                isEnabled = false
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0, 0, 0
                )
                text = status.name ?: ""
            }
            // A known intent level is shown and locked in the same way; an unknown one leaves the
            // row tappable.
            id = indexOfIntentionality(it.intentionality_status, -1)
            if (id > -1) {
                selectedIntentStatus = intentionalityList[id]
                find<TextView>(R.id.tv_client_intent).apply {
                    setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0, 0, 0
                    )
                    text = selectedIntentStatus?.name ?: ""
                    isEnabled = false
                }
            }
            find<EditText>(R.id.et_deal_money).setText(AppUtils.Companion.formatMoney(it.deposit_money ?: "", "", true))
            updateIntentVisibility()
            // A from_type of 0 leaves the from row unset. An unknown type still gets a
            // CustomerFromType with an empty name, so submit's from-type check passes and the key
            // is sent again.
            if (it.from_type != 0) {
                id = indexOfCustomerFromType(it.from_type.toString(), -1)
                selectedFromType = if (id > -1) {
                    customerFromTypes!![id]
                } else {
                    CustomerFromType(it.from_type.toString(), "")
                }
                find<TextView>(R.id.tv_client_from).text = selectedFromType?.name ?: ""
            }
            // A client with a source id starts with that one channel listed.
            if (!it.customer_source_info?.customer_source_id.isNullOrBlank()) {
                channels.add(it.customer_source_info!!)
                refreshChannelViews()
            }
            // 编辑时隐藏客户标签
            find<Group>(R.id.g_client_tag).visibility = View.GONE
            find<EditText>(R.id.et_client_note).setText(it.note ?: "")// 备注最多200字
            // Each stored image URL becomes a picker item whose path, base path and upload URL are
            // all that URL, with putState 2.
            val list = arrayListOf<ImagePickerItem>()
            it.note_images?.forEach { img ->
                list.add(
                    ImagePickerItem().apply {
                        path = img
                        basePath = img
                        putUrl = img
                        putState = 2
                    }
                )
            }
            find<ImagePickerView>(R.id.ipv_image_main).setData(list)
            // Loaded helper records are remapped to the seat shape used here: c_center_uid takes
            // user_id, which is what helper_user_ids sends, and user_id takes admin_user_id.
            it.helper_user_list?.forEach {
                it.c_center_uid = it.user_id
                it.user_id = it.admin_user_id
            }
            // Helpers are replaced only when the list is present; a null list keeps the current
            // selection.
            it.helper_user_list?.let { list ->
                helperSeats = list
                updateHelperText()
            }
        } ?: run {
            showLoadError("客户信息异常")
        }
    }

    override fun createPresenter(): ClientInputPresenter {
        return ClientInputPresenterImpl(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == requestTag && resultCode == Activity.RESULT_OK && data != null -> {
                // The tag screen returns both lists; either may be null, and refreshTagLayout then
                // just adds no chips for it.
                clientTags = data.getParcelableArrayListExtra("param_list")
                detailTags = data.getParcelableArrayListExtra("param_detail")
                refreshTagLayout()
            }
            // Results for request code 1111 are passed to the image picker view to handle.
            requestCode == 1111 && resultCode == Activity.RESULT_OK -> {
                find<ImagePickerView>(R.id.ipv_image_main)?.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }
            // The channel screen returns the full selection, which replaces the list.
            requestCode == requestChannel && resultCode == Activity.RESULT_OK && data != null -> {
                channels = data.getParcelableArrayListExtra("param_list") ?: ArrayList()
                refreshChannelViews()
            }
            requestCode == requestHelper && resultCode == Activity.RESULT_OK && data != null -> {
                // Helpers are replaced as a whole; a missing list clears them.
                helperSeats = data.getParcelableArrayListExtra("param_list") ?: emptyList()
                updateHelperText()
            }
            // A result without a contact returns early. The index comes back as it was sent, or as
            // -1 for a new contact.
            requestCode == requestContact && resultCode == Activity.RESULT_OK && data != null -> {
                addOrUpdateContact(
                    data.getParcelableExtra("param_detail") ?: return,
                    data.getIntExtra("param_index", -1)
                )
            }
        }

    }

    /**
     * The hardware back key follows the back arrow's rule: when a company name has been typed, it
     * shows the discard dialog and consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val text = find<EditText>(R.id.et_client_company).text
            if (text.isNotEmpty()) {
                showExitDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Saves the three mode and prefill arguments so that initParams can read them back from the
     * bundle it receives.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("param_key", industry)
        outState.putString("user_id", userId)
        outState.putParcelable("param_item", dialing)
    }

    /**
     * Opens the shared option picker for a type 2 dynamic field row; type 3 and other rows do
     * nothing here. The clicked row and its field are stored so that the picker's confirm
     * callback, which is created only once, writes into whichever row opened it last.
     */
    inner class FieldClickListener(val context: Activity) : DebouncedClickListener() {
        private var pickerView: View? = null
        private var pickerField: ClientField? = null

        @SuppressLint("SetTextI18n")
        override fun onViewClick(view: View?) {
            view ?: return
            // showFieldConfig set the tag to the row's ClientField; a view without one fails this
            // cast.
            val clientField = view.tag as ClientField
            when (clientField.field_type) {
                2 -> {// 选项
                    KeyboardUtils.hideSoftInput(this@ClientInputCompanyActivity)
                    pickerView = view
                    pickerField = clientField
                    if (extraPicker == null) {
                        val titleColor = resources.getColor(R.color.color_333333)
                        extraPicker = OptionsPickerBuilder(this@ClientInputCompanyActivity)
                        { options1: Int, _: Int, _: Int, _: View? ->
                            pickerChanged = true
                            pickerView?.findViewById<TextView>(R.id.tv_client_field_option)?.text =
                                pickerField?.field_options?.getOrNull(options1)?.value ?: ""
                            // Stores the option key as the field value while the row shows the
                            // option's display value; a position out of range sets both to empty.
                            pickerField?.value =
                                pickerField?.field_options?.getOrNull(options1)?.key ?: ""
                        }.apply {
                            setContentTextSize(19)
                            setCancelColor(titleColor)
                            setSubmitColor(titleColor)
                            setTitleColor(resources.getColor(R.color.color_999999))
                            setTitleText("选择" + clientField.field_alias)
                            if (ImmersionBar.hasNavigationBar(context)) {
                                setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                            }
                        }.build()
                    }
                    // The items are reset on every tap because each field has its own options. The
                    // preselection matches the field's current key, or falls back to position 0.
                    extraPicker?.setPicker(clientField.field_options)
                    extraPicker?.setSelectOptions(
                        indexOfFieldOption(
                            clientField.field_options ?: mutableListOf(),
                            clientField.value, 0
                        )
                    )
                    extraPicker?.show()

                }
                else -> {

                }
            }
        }
    }
}
