/*
 * Shows a side drawer where the user picks client filter tags and, for some industry templates, a
 * date range, an area and a talent category and major. buildFilterItems turns a ClientTagResult2
 * and several fixed groups into ClientTagClass rows. A tag is preselected (state 1) when
 * filterData already holds a tag with the same tag_id under that row's key. The adapter renders
 * these rows, and itemClickListener and the reset button change tag states in place. Header fields
 * write into the public m* fields through option pickers that are built on first use.
 * collectFilterData then rebuilds filterData from every tag with state 1 and dismisses the drawer,
 * so callers read filterData and the m* fields after that.
 */
package com.garvolor.esapp.mvp.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.AreaItem
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.ClientTagClass
import com.garvolor.esapp.mvp.model.bean.ClientTagResult2
import com.garvolor.esapp.mvp.model.bean.ClientTalentMajor
import com.garvolor.esapp.mvp.model.bean.ClientTalentMajorCategory
import com.garvolor.esapp.mvp.model.bean.ClientTalentMajorInfoResult
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.adapter.ClientTagFilterItemListAdapter2
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.AppUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.gyf.barlibrary.ImmersionBar
import com.lxj.xpopup.core.DrawerPopupView
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 客户筛选弹窗，使用 ClientTagResult2 返回结构
 */
class ClientTagFilterPopWindow2
/**
 * filterType decides which groups exist: 2 adds the loss-day, custom and system groups, and 4
 * limits reset to the rank_month row. map seeds filterData before the first build, so its tags
 * decide the initial selection. industry.template_type 2 or 3 adds a header.
 */
constructor(
    context: Context,
    result: ClientTagResult2,
    sureClickListener: View.OnClickListener,
    var filterType: Int = 2,
    map: MutableMap<String, MutableList<ClientTag>>? = null, //已选过的标签，需设置为选中状态
    private val industry: Industry? = null
) : DrawerPopupView(context) {

    // Handles a tap on one tag chip. The chip carries its ClientTag as its view tag and its row
    // position under R.id.tv_tag_item. The ClientTag is the object held in the adapter data, so
    // the state written here is what collectFilterData reads later.
    private val itemClickListener = View.OnClickListener { v ->
        val childView = v as? TextView ?: return@OnClickListener
        val parentAdapter = adapter
        // Plain cast: every chip wired to this listener must hold an Int under this key, or the
        // tap throws.
        val index = v.getTag(R.id.tv_tag_item) as Int
        val itemData = parentAdapter.getItem(index) ?: return@OnClickListener
        val clientTag = childView.tag as? ClientTag ?: return@OnClickListener

        // Tapping a selected chip always deselects it, even in a single-choice row, so a
        // single-choice row can end with nothing selected.
        if (clientTag.state == 1) {
            clientTag.state = 0
            childView.setBackgroundResource(R.drawable.shape_fff0f0f0_radius_6dp)
            childView.setTextColor(parentAdapter.grayTextColor)
        } else {
            // Single-choice row: walks every chip in the same AutoFlowLayout, selecting the tapped
            // one and clearing the others, so at most one tag in the row has state 1. If the
            // parent is not an AutoFlowLayout, nothing changes.
            if (itemData.single) {
                val layout = childView.parent as? AutoFlowLayout
                layout?.let {
                    val childCount = layout.childCount
                    for (i in 0 until childCount) {
                        val textView = layout.getChildAt(i) as? TextView ?: continue
                        if (v == textView) {
                            (textView.tag as? ClientTag)?.state = 1
                            textView.setBackgroundResource(R.drawable.shape_1a3b7bfe_radius_6dp)
                            textView.setTextColor(parentAdapter.mainColor)
                        } else {
                            (textView.tag as? ClientTag)?.state = 0
                            textView.setBackgroundResource(R.drawable.shape_fff0f0f0_radius_6dp)
                            textView.setTextColor(parentAdapter.grayTextColor)
                        }
                    }
                }
            } else {
                // Multi-choice row: only the tapped chip becomes selected, and its siblings keep
                // their state.
                clientTag.state = 1
                childView.setBackgroundResource(R.drawable.shape_1a3b7bfe_radius_6dp)
                childView.setTextColor(parentAdapter.mainColor)
            }
        }
    }

    // Debounced handler shared by the reset button and the header fields; it dispatches on the
    // view id.
    private val viewClickListener =
        object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Reset clears the date range, and for template_type 2 it also clears area,
                // category and major with their labels. Tag states are cleared in place and the
                // whole list is redrawn, so every chip shows state 0.
                val didResetAdv: () -> Unit = {
                    mStartTime = 0L
                    mEndTime = 0L
                    updateTimeText()
                    if (industry != null && industry.template_type == 2) {
                        mProvince = null
                        mCity = null
                        mArea = null
                        headerView?.findViewById<TextView>(R.id.tv_client_address)?.text = ""
                        mMajorCategory = null
                        headerView?.findViewById<TextView>(R.id.tv_cert_category)?.text = ""
                        mMajor = null
                        headerView?.findViewById<TextView>(R.id.tv_cert_major)?.text = ""
                    }
                    if (filterType == 4) {
                        // With filterType 4 only the rank_month row is cleared; other rows keep
                        // their selections.
                        val rankRole = adapter.data.firstOrNull { it.key == "rank_month" }
                        rankRole?.child?.forEach {
                            it.state = 0
                        }
                    } else {
                        adapter.data.forEach { item ->
                            item.child?.forEach {
                                it.state = 0
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
                when (v?.id) {
                    R.id.tv_reset -> {
                        didResetAdv()
                    }
                    R.id.tv_cert_start_time -> {
                        // A new range dialog is built on each tap. Its startDate and endDate are
                        // copied into mStartTime and mEndTime only when the right button is
                        // pressed, and then the header label is refreshed.
                        var dlg = CalendarPickRangeDialog(context).apply {
                            setRangeColor(Color.RED)

                            setButtonListeners(
                                View.OnClickListener { v ->
                                    val viewId = v.id
                                    when (viewId) {
                                        R.id.tv_left -> {
                                            dismiss()
                                        }

                                        R.id.tv_right -> {
                                            dismiss()

                                            mStartTime = startDate
                                            mEndTime = endDate

                                            updateTimeText()
                                        }
                                    }
                                })
                        }

                        dlg.show()
                    }

                    R.id.tv_client_address -> {
                        // With no cached area list, the tap only retries loading from the cache
                        // and returns, so a second tap is needed to open the picker.
                        if (areaList.isNullOrEmpty()) {
                            getAreaList()
                            return
                        }

                        // The picker and its three option lists are built once and reused; later
                        // taps only move the selection.
                        if (areaPicker == null) {
                            val defaultTextColor = resources.getColor(R.color.color_ff0f0909)
                            //条件选择器
                            val builder = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->
                                mProvince = areaList?.get(options1)
                                // The callback indices walk province, then city, then area. A
                                // negative or out-of-range index leaves that level and the levels
                                // below it null. Example: options2 = 3 on a province with 2 cities
                                // gives mCity = null and mArea = null, so the label is built from
                                // the province name and two empty names.
                                if (mProvince != null) {
                                    val listChild = if (options2 >= 0) {
                                        if ((mProvince!!.list?.size ?: 0) > options2) {
                                            mProvince!!.list!![options2]
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                    mCity = listChild
                                    // mArea is cleared first so that an area from an earlier
                                    // choice never survives a change of city.
                                    mArea = null
                                    if (mCity != null) {
                                        mArea = if (options3 >= 0) {
                                            if ((mCity!!.list?.size ?: 0) > options3) {
                                                mCity!!.list!![options3]
                                            } else {
                                                null
                                            }
                                        } else {
                                            null
                                        }
                                    }
                                    // The label comes from AppUtils.formatAddress with the three
                                    // names, using an empty string for each missing level.
                                    findViewById<TextView>(R.id.tv_client_address).text =
                                            AppUtils.Companion.formatAddress(listOf(mProvince?.Name ?: "", mCity?.Name ?: "", mArea?.Name ?: ""))
                                }
                            })
                            //配置选择器样式与标题
                            builder.setContentTextSize(19)
                            builder.setCancelColor(defaultTextColor)
                            builder.setSubmitColor(defaultTextColor)
                            builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                            builder.setTitleText("省市区")
                            builder.setDecorView(this@ClientTagFilterPopWindow2)
                            areaPicker = builder.build()

                            //组装市、区两级数据，缺失的下级用空项占位
                            val options2Items = ArrayList<List<AreaItem>>()
                            val options3Items = ArrayList<List<List<AreaItem>>>()
                            for (province in areaList!!) {
                                // A province without cities gets one placeholder city with empty
                                // fields, which holds one empty-field area. A city without areas
                                // gets an empty list, so the second and third columns always have
                                // one entry per province.
                                val cities = province.list
                                        ?: mutableListOf(AreaItem("", "", "", mutableListOf(AreaItem("", "", "", ArrayList()))))
                                options2Items.add(cities)
                                val cityAreas = ArrayList<List<AreaItem>>()
                                for (city in cities) {
                                    cityAreas.add(city.list ?: ArrayList())
                                }
                                options3Items.add(cityAreas)
                            }
                            // The three lists are index-aligned: options2Items[i] and
                            // options3Items[i] belong to areaList[i].
                            areaPicker!!.setPicker(areaList, options2Items, options3Items)
                        }
                        //设置默认选中的三级项目
                        val optionsCurrentItem = findAreaIndex(mProvince?.AreaID ?: "")
                        areaPicker!!.setSelectOptions(optionsCurrentItem,
                                mProvince?.list?.indexOf(mCity) ?: 0,
                                mCity?.list?.indexOf(mArea) ?: 0)
                        areaPicker!!.show()
                    }

                    R.id.tv_cert_major -> {
                        // Returns silently when no majors are loaded, so setClientMajorInfo has to
                        // run before this tap for the picker to open.
                        if (clientMajorInfo?.major_list.isNullOrEmpty()) {
                            return
                        }

                        // Built once from major_list on first open. The chosen index maps straight
                        // into major_list, and a later setClientMajorInfo does not rebuild this
                        // picker.
                        if (majorPicker == null) {
                            val defaultTextColor = resources.getColor(R.color.color_ff0f0909)
                            //条件选择器
                            val builder = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->
                                mMajor = clientMajorInfo!!.major_list!![options1]
                                findViewById<TextView>(R.id.tv_cert_major).text = mMajor?.name ?: ""
                            })
                            //配置选择器样式与标题
                            builder.setContentTextSize(19)
                            builder.setCancelColor(defaultTextColor)
                            builder.setSubmitColor(defaultTextColor)
                            builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                            builder.setTitleText("人才专业")
                            builder.setDecorView(this@ClientTagFilterPopWindow2)
                            majorPicker = builder.build()

                            majorPicker!!.setPicker(clientMajorInfo!!.major_list)
                        }
                        //设置默认选中的项目
                        val optionsCurrentItem = findMajorIndex(mMajor?.major_id ?: "")
                        majorPicker!!.setSelectOptions(optionsCurrentItem)
                        majorPicker!!.show()
                    }

                    R.id.tv_cert_category -> {
                        // Returns silently when no categories are loaded.
                        if (clientMajorInfo?.major_class_list.isNullOrEmpty()) {
                            return
                        }

                        // Built once, in the same way as the major picker, from major_class_list;
                        // the chosen index maps straight into that list.
                        if (categoryPicker == null) {
                            val defaultTextColor = resources.getColor(R.color.color_ff0f0909)
                            //条件选择器
                            val builder = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->
                                mMajorCategory = clientMajorInfo!!.major_class_list!![options1]
                                findViewById<TextView>(R.id.tv_cert_category).text = mMajorCategory?.name ?: ""
                            })
                            //配置选择器样式与标题
                            builder.setContentTextSize(19)
                            builder.setCancelColor(defaultTextColor)
                            builder.setSubmitColor(defaultTextColor)
                            builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                            builder.setTitleText("人才类别")
                            builder.setDecorView(this@ClientTagFilterPopWindow2)
                            categoryPicker = builder.build()

                            categoryPicker!!.setPicker(clientMajorInfo!!.major_class_list)
                        }
                        //设置默认选中的项目
                        val optionsCurrentItem = findMajorCategoryIndex(mMajorCategory?.major_class_id ?: "")
                        categoryPicker!!.setSelectOptions(optionsCurrentItem)
                        categoryPicker!!.show()
                    }
                }
            }
        }


    // Builds the row list. Each fixed tag gets state 1 exactly when filterData holds a tag with
    // the same tag_id under the row's key. Example: filterData["kstatus"] holding tag_id "100"
    // preselects 续签客户.
    private fun buildFilterItems(result: ClientTagResult2, updateExist: Boolean = false): List<ClientTagClass> {
        val items = mutableListOf<ClientTagClass>()

        items.add(
            ClientTagClass(
                "客户意向度", arrayOf(
                    ClientTag(
                        "1", "高",
                        if (filterData["intentstatus"]?.find { it.tag_id == "1" } == null) 0 else 1
                    ),
                    ClientTag(
                        "2", "中",
                        if (filterData["intentstatus"]?.find { it.tag_id == "2" } == null) 0 else 1
                    ),
                    ClientTag(
                        "3", "低",
                        if (filterData["intentstatus"]?.find { it.tag_id == "3" } == null) 0 else 1
                    )
                ).toMutableList(), true, "intentstatus"
            )
        )

        items.add(
            ClientTagClass(
                "客户状态", arrayOf(
                    ClientTag(
                        "2", "未成交客户",
                        if (filterData["kstatus"]?.find { it.tag_id == "2" } == null) 0 else 1
                    ),
                    ClientTag(
                        "1", "成交客户",
                        if (filterData["kstatus"]?.find { it.tag_id == "1" } == null) 0 else 1
                    ),
                    ClientTag(
                        "100", "续签客户",
                        if (filterData["kstatus"]?.find { it.tag_id == "100" } == null) 0 else 1
                    )
                ).toMutableList(), true, "kstatus"
            )
        )

        items.add(
            ClientTagClass(
                "是否是KP", arrayOf(
                    ClientTag(
                        "1", "是",
                        if (filterData["kp"]?.find { it.tag_id == "1" } == null) 0 else 1
                    ),
                    ClientTag(
                        "2", "否",
                        if (filterData["kp"]?.find { it.tag_id == "2" } == null) 0 else 1
                    )
                ).toMutableList(), true, "kp"
            )
        )

        // Only filterType 2 adds the loss-day, custom and system groups; every other type shows
        // just the first three rows.
        if (filterType == 2) {
            items.add(
                ClientTagClass(
                    "即将掉库天数", arrayOf(
                        ClientTag(
                            "1", "7天内",
                            if (filterData["lose_day"]?.find { it.tag_id == "1" } == null) 0 else 1
                        ),
                        ClientTag(
                            "2", "8~15天",
                            if (filterData["lose_day"]?.find { it.tag_id == "2" } == null) 0 else 1
                        ),
                        ClientTag(
                            "3", "16~30天",
                            if (filterData["lose_day"]?.find { it.tag_id == "3" } == null) 0 else 1
                        ),
                        ClientTag(
                            "4", "30天以上",
                            if (filterData["lose_day"]?.find { it.tag_id == "4" } == null) 0 else 1
                        )
                    ).toMutableList(), true, "lose_day"
                )
            )

            val customTags = result.custom
            if (!customTags.isNullOrEmpty()) {
                // All custom tags share the key ustatus, so their selections are collected into
                // one list.
                val ctc = ClientTagClass("客户标签-自定义标签", mutableListOf(), key = "ustatus")
                for (tag in customTags) {
                    ctc.child!!.add(ClientTag(tag.tag_id, tag.name,
                            if (filterData["ustatus"]?.find { it.tag_id == tag.tag_id } == null) 0 else 1))
                }
                items.add(ctc)
            }

            val systemTags = result.system
            if (!systemTags.isNullOrEmpty()) {
                // System groups with no children are skipped. The others are ClientTagClass
                // objects taken from result and changed in place: they get a name prefix and the
                // key UnionTags, so the selections of every system group merge into
                // filterData["UnionTags"].
                for (ctc in systemTags) {
                    if (!ctc.child.isNullOrEmpty()) {
                        // refreshItems passes true, so names are left as they arrive and no prefix
                        // is added.
                        if (!updateExist) {
                            ctc.name = "客户标签-${ctc.name}"
                        }
                        ctc.key = "UnionTags"
                        items.add(ctc)

                        // States of system tags are overwritten from filterData, so any state they
                        // carried inside result is replaced.
                        ctc.child!!.forEach {
                            it.state = if (filterData["UnionTags"]?.find { i -> i.tag_id == it.tag_id } == null) 0 else 1
                        }
                    }
                }
            }
        }

        return items
    }

    // Assigned in init. Its tags' states hold the live selection between collectFilterData calls.
    private var adapter: ClientTagFilterItemListAdapter2

    // Selected tags by row key. They are seeded from map before the first build and rebuilt by
    // collectFilterData; between those, taps change only the adapter's tags.
    var filterData = mutableMapOf<String, MutableList<ClientTag>>()

    // Decoded from the area_list preference by getAreaList; it stays null when the cache is empty
    // or cannot be parsed.
    private var areaList: MutableList<AreaItem>? = null

    // Set only for template 2 or 3. Reset, updateTimeText and the header label updates use safe
    // calls, so they do nothing when it is null.
    private var headerView: View? = null

    // Runs after the properties declared above it and before those declared below it. mStartTime,
    // the m* selections, the pickers and clientMajorInfo get their initial values only after this
    // block ends.
    init {
        // Copies the entries, but each list object is shared with the caller's map.
        map?.forEach {
            filterData[it.key] = it.value
        }

        adapter = ClientTagFilterItemListAdapter2(buildFilterItems(result), itemClickListener)

        // This local shadows the field, and the field is set only when a header was inflated for
        // template 2 or 3.
        var headerView: View? = null
        if (industry != null && industry.template_type == 2) {
            // Loads the area cache up front so that the first address tap can open the picker.
            getAreaList()

            headerView = LayoutInflater.from(context).inflate(
                R.layout.layout_client_talent_filter_header,
                null, false
            )
            headerView?.run {
                findViewById<TextView>(R.id.tv_cert_start_time).setOnClickListener(viewClickListener)
                findViewById<TextView>(R.id.tv_client_address).setOnClickListener(viewClickListener)
                findViewById<TextView>(R.id.tv_cert_category).setOnClickListener(viewClickListener)
                findViewById<TextView>(R.id.tv_cert_major).setOnClickListener(viewClickListener)
            }
        } else if (industry != null && industry.template_type == 3) {
            headerView = LayoutInflater.from(context).inflate(
                R.layout.layout_client_company_filter_header,
                null, false
            )
            headerView?.run {
                findViewById<TextView>(R.id.tv_cert_start_time).setOnClickListener(viewClickListener)
            }
        }

        //只有人才、企业模板才有头部
        if (industry != null && (industry.template_type == 2 || industry.template_type == 3)) {
            this.headerView = headerView
            // Clears any existing header before adding, so one header sits above the tag rows;
            // setHeaderAndEmpty keeps it shown when there are no rows.
            adapter.removeAllHeaderView()
            adapter.addHeaderView(headerView)
            adapter.setHeaderAndEmpty(true)
        }
        // Confirm goes straight to the caller's listener; filterData is updated from the taps only
        // if that listener calls collectFilterData.
        findViewById<TextView>(R.id.tv_next).setOnClickListener(sureClickListener)
    }

    // Range in milliseconds; mStartTime of 0 means no range and shows 全部.
    var mStartTime: Long = 0
    var mEndTime: Long = 0
    // Current area choice, also read back to preselect the picker when it reopens.
    var mProvince: AreaItem? = null
    var mCity: AreaItem? = null
    var mArea: AreaItem? = null

    // Created on first open and reused; null until then.
    private var areaPicker: OptionsPickerView<AreaItem>? = null
    private var categoryPicker: OptionsPickerView<ClientTalentMajorCategory>? = null
    private var majorPicker: OptionsPickerView<ClientTalentMajor>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_client_filter_drawer
    }

    override fun onCreate() {
        super.onCreate()


        // Pads the content below the status bar of the top activity and sets its width to the app
        // screen width less 70dp.
        findViewById<ConstraintLayout>(R.id.ctl_item).setPadding(0, ImmersionBar.getStatusBarHeight(ActivityUtils.getTopActivity()), 0, 0)
        findViewById<ConstraintLayout>(R.id.ctl_item).layoutParams.width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(70f)
        findViewById<ConstraintLayout>(R.id.ctl_item).layoutParams.width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(70f)

        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        // The adapter was built in init, so the first display already shows the tags preselected
        // from map.
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(viewClickListener)
    }

    // Rebuilds every row from result against the current filterData. Taps made since the last
    // collectFilterData are dropped unless they are already in filterData.
    fun refreshItems(result: ClientTagResult2) {
        adapter.replaceData(buildFilterItems(result, true))
    }

    @SuppressLint("SetTextI18n")
    fun updateTimeText() {
        headerView?.run {
            findViewById<TextView>(R.id.tv_cert_start_time)?.run {
                text = if (mStartTime == 0L) {
                    "全部"
                } else {
                    TimeUtils.millis2String(
                        mStartTime,
                        SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.getDefault()
                        )
                    ) +
                            "~${
                                TimeUtils.millis2String(
                                    mEndTime,
                                    SimpleDateFormat(
                                        "yyyy-MM-dd",
                                        Locale.getDefault()
                                    )
                                )
                            }"
                }
            }
        }
    }

    // Rebuilds filterData from scratch, then closes the drawer. Each tag with state 1 is grouped
    // under its row key, and rows with no selection get no entry. Example: 高 plus two selected
    // system tags gives intentstatus → [高] and UnionTags → [both tags].
    fun collectFilterData() {
        filterData.clear()

        adapter.data.forEach {
            it.child?.forEach { child ->
                if (child.state == 1) {
                    if (!filterData.containsKey(it.key)) {
                        // Every row built by buildFilterItems sets a key, which the non-null
                        // assertion here depends on.
                        filterData[it.key!!] = mutableListOf()
                    }
                    filterData[it.key]?.add(child)
                }
            }
        }
        dismiss()
    }

    // Reads JSON cached in the area_list preference file, and lenient parsing accepts non-strict
    // JSON. Any exception is swallowed, and areaList keeps its previous value.
    fun getAreaList() {
        try {
            val areaListCache = SPUtils.getInstance("area_list").getString("area_list")
            if (!TextUtils.isEmpty(areaListCache)) {
                val gson = Gson()
                val jsonReader = JsonReader(StringReader(areaListCache))
                jsonReader.isLenient = true //设置可以解析一些不标准的json字符串
                areaList = gson.fromJson(jsonReader, object : TypeToken<List<AreaItem>>() {}.type) //得到java对象
            }
        } catch (e: Exception) {
        }
    }

    // Linear search by AreaID; it returns default when the list is null or no id matches.
    // forEachIndexed is inline, so the return inside it leaves the whole function.
    fun findAreaIndex(areaID: String, default: Int = 0): Int {
        areaList?.forEachIndexed { index, it ->
            if (areaID == it.AreaID) {
                return index
            }
        } ?: return default

        return default
    }

    private var clientMajorInfo: ClientTalentMajorInfoResult? = null
    var mMajorCategory: ClientTalentMajorCategory? = null
    var mMajor: ClientTalentMajor? = null

    // Pickers that are already built keep the lists they were built from.
    fun setClientMajorInfo(info: ClientTalentMajorInfoResult?) {
        clientMajorInfo = info
    }

    // Same search over major_class_list by major_class_id; a null entry is skipped through the
    // safe call.
    fun findMajorCategoryIndex(categoryID: String, default: Int = 0): Int {
        clientMajorInfo?.major_class_list?.forEachIndexed { index, it ->
            if (categoryID == it?.major_class_id) {
                return index
            }
        } ?: return default

        return default
    }

    // Same search over major_list by major_id, with default for a null list or no match.
    fun findMajorIndex(majorID: String, default: Int = 0): Int {
        clientMajorInfo?.major_list?.forEachIndexed { index, it ->
            if (majorID == it?.major_id) {
                return index
            }
        } ?: return default

        return default
    }


}
