/*
 * Whether the screen adds or edits is decided by userId. Blank starts a new client from the
 * defaults and any dialing record; otherwise loadClientInfo fetches the client and the callbacks
 * fill the form in stages. showHouseDetail stores houseDetail, onHousePhasesLoaded restores
 * project and phase from it and requests the buildings, and onHouseBuildsLoaded restores building
 * and unit, then calls buildFloors to restore floor and room. The house position is a cascade of
 * three pickers, and each pick clears the levels after it. Pickers are built on first use and
 * cached in fields.
 */
package com.garvolor.esapp.mvp.ui.activity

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
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.common.FilterOptions
import com.garvolor.esapp.contract.ClientHousePresenter
import com.garvolor.esapp.contract.ClientHouseView
import com.garvolor.esapp.event.ClientCreatedEvent
import com.garvolor.esapp.event.ClientEditedEvent
import com.garvolor.esapp.mvp.model.bean.AreaItem
import com.garvolor.esapp.mvp.model.bean.ClientHouse
import com.garvolor.esapp.mvp.model.bean.ClientInfo
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.Dialing
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.HouseBuild
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo
import com.garvolor.esapp.mvp.model.bean.HouseImage
import com.garvolor.esapp.mvp.model.bean.HouseInfoParams
import com.garvolor.esapp.mvp.model.bean.HousePhase
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.ImagePickerView
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.presenter.ClientHouseInputPresenter
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.StringUtils
import com.garvolor.esapp.utils.TextFilters
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.activity_client_house_input.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * Gives a tag's name, or an empty string for a null name. It builds the display text for
 * clientTags after the tag screen returns.
 */
object HouseTagNameMapper : (ClientTag) -> CharSequence {
    override fun invoke(it: ClientTag): CharSequence {
        val name = it.name
        return name ?: ""
    }
}

/**
 * Same mapping as HouseTagNameMapper, used for the selectedTags part of that display text.
 */
object HouseTagTextMapper : (ClientTag) -> CharSequence {
    override fun invoke(it: ClientTag): CharSequence {
        val name = it.name
        return name ?: ""
    }
}

/**
 * Wraps a tag name in double quotes. Joined with commas inside brackets in submitForm, tags "A"
 * and "B" are sent as ["A","B"].
 */
object HouseQuotedTagNameMapper : (ClientTag) -> CharSequence {
    override fun invoke(it: ClientTag): CharSequence {
        return "\"" + it.name + "\""
    }
}

/**
 * Gives a tag's tag_id, or an empty string when it is null. submitForm joins these without quotes,
 * so ids 7 and 9 become [7,9].
 */
object HouseTagIdMapper : (ClientTag) -> CharSequence {
    override fun invoke(it: ClientTag): CharSequence {
        val tagId = it.tag_id
        return tagId ?: ""
    }
}

/**
 * Right-button handler of confirmExit's dialog; it only closes the dialog.
 */
class HouseCancelDialogListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
    override fun onViewClick(view: View?) {
        dialog.dismiss()
    }
}

/**
 * Screen for entering a client's house details: adding or editing a client with a house listing.
 * Most fields are filled through single- or multi-level pickers, and the project and building
 * lists come from the presenter. It validates the required fields, then hands the values to the
 * presenter, and acts as the view that ClientHousePresenter reports to.
 */
class ClientHouseInputActivity : BaseActivity<ClientHousePresenter>(), ClientHouseView {

    /**
     * Keys written by onSaveInstanceState. They are the same strings readArguments reads, so
     * userId, dialing and industry come back when the activity is recreated from saved state.
     */
    companion object{

        private const val PARAM_USER_ID = "user_id"

        private const val PARAM_ITEM = "param_item"

        private const val PARAM_KEY = "param_key"

    }

    /**
     * 客户行业
     */
    private var industry: Industry? = null

    /**
     * 客户来电查询
     */
    private var dialing: Dialing? = null

    /**
     * 客户id，为空时为添加客户
     */
    private var userId: String = ""
    /**
     * Read from "param_id" with an empty default. Only addHouse sends it, as an empty string when
     * null.
     */
    private var clientId: String? = null
    /**
     * Set by showClientHouse. When there is no dialing telephone id, showHouseDetail loads related
     * data only once this is non-null.
     */
    private var clientInfo: ClientInfo? = null
    /**
     * Stored by showHouseDetail. onHousePhasesLoaded, onHouseBuildsLoaded and buildFloors compare
     * the loaded lists with it to restore the picks of the record being edited.
     */
    private var houseDetail: HouseDetailInfo? = null

    /**
     * Paging starts at one.
     */
    private var currentPage: Int = 1

    private var editMode = false

    /**
     * Stays false until the first onHouseBuildsLoaded. Only that first load matches buildings and
     * units against houseDetail and redraws the position and number texts; later loads leave the
     * current picks alone.
     */
    private var dataLoaded = false

    /**
     * Set by every picker confirm.
     */
    private var hasChanged = false

    /**
     * 客户位置：省(districtArea)、市(area)、区(selectedArea)
     */
    private var areaItems: List<AreaItem>? = null
    /**
     * Set either by the address picker, by index into areaItems, or by name matching in
     * showClientHouse and showHouseDetail. submitForm accepts the address when any one level is
     * set.
     */
    private var districtArea: AreaItem? = null
    private var area: AreaItem? = null
    private var selectedArea: AreaItem? = null
    private var streetArea: AreaItem? = null

    /**
     * 客户标签
     * Request code used when starting ClientTagActivity for a result.
     */
    private val requestCode: Int = 1001
    /**
     * The last lists returned by ClientTagActivity under "param_list" and "param_detail", passed
     * back to it on the next open. clientTags is sent as quoted names and selectedTags as ids.
     */
    private var clientTags: List<ClientTag>? = null
    private var selectedTags: List<ClientTag>? = null

    /**
     * 所选楼盘，期数，栋，单元，楼层，房号
     */
    private var housePhases: List<HousePhase>? = null
    /**
     * buildingPhase is a project from housePhases, and selectedPhase is one entry of its
     * phase_list.
     */
    private var buildingPhase: HousePhase? = null
    private var selectedPhase: HousePhase? = null
    /**
     * Building list from the last onHouseBuildsLoaded. selectedBuild is one of its entries, and
     * positionUnit is one entry of that building's unit_list.
     */
    private var houseBuilds: List<HouseBuild>? = null
    private var houseBuild: HouseBuild? = null
    private var selectedBuild: HouseBuild? = null
    private var positionUnit: HouseBuild? = null
    /**
     * Floors made by buildFloors for positionUnit, where each floor's unit_list holds its rooms.
     * endBuild is one of these floors and numberUnit one of its rooms.
     */
    private var houseBuilds2: MutableList<HouseBuild> = mutableListOf()
    private var endBuild: HouseBuild? = null
    private var numberUnit: HouseBuild? = null

    /**
     * houseStatus is the only house option submitForm requires; buildParams sends each of these
     * options as "0" when it is unset.
     */
    private var houseStatus: GoodsFilterStatus? = null
    private var houseType: GoodsFilterStatus? = null
    private var decorateType: GoodsFilterStatus? = null
    private var entrustStatus: GoodsFilterStatus? = null
    private var orientation: GoodsFilterStatus? = null
    private var onlyHouse: GoodsFilterStatus? = null
    private var sellStatus: GoodsFilterStatus? = null
    private var buyTime: GoodsFilterStatus? = null
    private var selectedType: GoodsFilterStatus? = null
    private var selectedOrientation: GoodsFilterStatus? = null
    private var selectedDecoration: GoodsFilterStatus? = null
    private var selectedSell: GoodsFilterStatus? = null
    private var selectedStatus: GoodsFilterStatus? = null

    /**
     * Created on the first submit that passes validation and then reused. It is dismissed by
     * onAddSuccess, onEditSuccess, onRequestFailed and onSaveFailed.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * A picker is built on the first click of its field and afterwards only repositioned and
     * shown. buildPicker and floorPicker are set back to null when their lists are replaced, so
     * they are rebuilt on the next open.
     */
    private var sexPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var roleTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var areaPicker: OptionsPickerView<AreaItem>? = null
    private var phasePicker: OptionsPickerView<HousePhase>? = null
    private var buildPicker: OptionsPickerView<HouseBuild>? = null
    private var unitPicker: OptionsPickerView<HouseBuild>? = null
    private var floorPicker: OptionsPickerView<HouseBuild>? = null
    private var houseTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var decorateTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var entrustPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var orientationPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var sellStatusPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var houseOnlyPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var buyTimePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var houseStatusPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var statusPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var intentPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var fromPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var saleTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var industryPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var pricePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var decorationPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var roomTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var agePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var floorTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var structurePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var dealPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var optionPicker: OptionsPickerView<GoodsFilterStatus>? = null

    /**
     * Ids 1 and 2 sit at rows 0 and 1, and the first entry is the default sex.
     */
    private var sexList: List<GoodsFilterStatus> =
        mutableListOf(GoodsFilterStatus(1, "\u7537"), GoodsFilterStatus(2, "\u5973"))
    private var houseOnlyList: List<GoodsFilterStatus> =
        mutableListOf(GoodsFilterStatus(1, "\u662f"), GoodsFilterStatus(2, "\u5426"))
    /**
     * Ids 1, 2 and 3 sit at rows 0, 1 and 2. The buy-time picker finds the current row with its
     * own loop over this list.
     */
    private var buyTimeList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(1, "\u4e0d\u6ee1\u4e24\u5e74"),
        GoodsFilterStatus(2, "\u6ee1\u4e24\u5e74"),
        GoodsFilterStatus(3, "\u6ee1\u4e94\u5e74")
    )
    /**
     * Entries are in id order 2, 1, 100, so the default status from first() has id 2. submitForm
     * treats the id 100 specially.
     */
    private var statusList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(2, "\u672a\u6210\u4ea4"),
        GoodsFilterStatus(1, "\u5df2\u6210\u4ea4"),
        GoodsFilterStatus(100, "\u7eed\u7b7e")
    )
    /**
     * last() makes the entry with id 3 the default intent.
     */
    private var intentList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(1, "\u9ad8"),
        GoodsFilterStatus(2, "\u4e2d"),
        GoodsFilterStatus(3, "\u4f4e")
    )

    // HouseInfoParams' static Companion field: read as a value, since Kotlin takes
    // HouseInfoParams.Companion in a call chain for the nested class of that name.
    private val houseParams: HouseInfoParams.Companion = HouseInfoParams.Companion

    // Only the entries with an id of 21 or more are roles
    private var roleList: List<GoodsFilterStatus> = FilterOptions.clientTypeList.filter { it.id >= 21 }
    /**
     * Ids run from 1 to 9 in list order, so an entry's index is its id minus 1; first() makes id 1
     * the default source.
     */
    private var fromList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(1, "\u7535\u8bdd\u8425\u9500"),
        GoodsFilterStatus(2, "\u4e3b\u52a8\u6765\u7535"),
        GoodsFilterStatus(3, "\u5ba2\u6237\u4ecb\u7ecd"),
        GoodsFilterStatus(4, "\u670b\u53cb\u4ecb\u7ecd"),
        GoodsFilterStatus(5, "\u72ec\u7acb\u5f00\u53d1"),
        GoodsFilterStatus(6, "\u7f51\u7edc\u641c\u7d22"),
        GoodsFilterStatus(7, "\u5e7f\u544a\u6742\u5fd7"),
        GoodsFilterStatus(8, "\u5c55\u4f1a\u4fc3\u9500"),
        GoodsFilterStatus(9, "\u5176\u5b83\u9014\u5f84")
    )
    private var decorateList: List<GoodsFilterStatus> = FilterOptions.getDecorationOptions()
    /**
     * Ids 1 and 2. showHouseDetail matches is_entrust against these ids written as strings.
     */
    private var entrustList: List<GoodsFilterStatus> =
        mutableListOf(GoodsFilterStatus(1, "\u662f"), GoodsFilterStatus(2, "\u5426"))
    /**
     * Ids 1 to 5 in list order, so the row of an orientation is its id minus 1.
     */
    private var orientationList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(1, "\u5357\u5317"),
        GoodsFilterStatus(2, "\u671d\u5357"),
        GoodsFilterStatus(3, "\u671d\u4e1c"),
        GoodsFilterStatus(4, "\u671d\u5317"),
        GoodsFilterStatus(5, "\u671d\u897f")
    )
    /**
     * Defaults that loadClientInfo shows for a new client: sex id 1, status id 2, intent id 3, the
     * first role and source id 1.
     */
    private var sex: GoodsFilterStatus = sexList.first()
    private var clientStatus: GoodsFilterStatus = statusList.first()
    private var clientIntent: GoodsFilterStatus = intentList.last()
    /**
     * first() throws NoSuchElementException when roleList is empty, so
     * FilterOptions.clientTypeList must hold an entry with id 21 or more before this activity is
     * constructed.
     */
    private var clientRole: GoodsFilterStatus = roleList.first()
    private var clientSource: GoodsFilterStatus = fromList.first()


    /**
     * Tests the clicked view's id against each field in turn, and every matched branch returns, so
     * one click runs at most one branch. Picker branches hide the soft keyboard, build the picker
     * on first use, place it on the current value and show it.
     */
    private val clickListener: DebouncedClickListener = object : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onViewClick(view: View?) {
            val id = view?.id
            // Retry on the state layout's error view reloads the form data.
            if (id != null && id == R.id.btn_retry) {
                loadClientInfo()
                return
            }
            if (id != null && id == R.id.tv_client_sex) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (sexPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    // options1 is the row picked. The picked item is stored and its name shown,
                    // and hasChanged is set.
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            sex = sexList[options1]
                            findViewById<TextView>(R.id.tv_client_sex).text = sex.name
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u6027\u522b")
                    // When ImmersionBar reports a navigation bar, the picker is attached to the
                    // activity's content view.
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    sexPicker = mPickerOptions.build()
                    sexPicker!!.setPicker(sexList)
                }
                val mPickerView = sexPicker!!
                // Opens on the current sex; an id not in sexList opens at row 0.
                mPickerView.setSelectOptions(getSexIndex(sex.id))
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.et_client_role) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (roleTypePicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            clientRole = roleList[options1]
                            findViewById<TextView>(R.id.et_client_role).text = clientRole.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u89d2\u8272")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    roleTypePicker = mPickerOptions.build()
                    roleTypePicker!!.setPicker(roleList)
                }
                val mPickerView = roleTypePicker!!
                // findFloorIndex searches roleList, so the picker opens on the current role, or on
                // row 0 when that role is not found.
                mPickerView.setSelectOptions(findFloorIndex(clientRole.id))
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.et_client_address) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                // The area data is taken from the application first; the picker opens on a later click
                if (areaItems == null || areaItems!!.isEmpty()) {
                    areaItems = EasyApplication.getInstance().getAreaList()
                    return
                }
                // Built once, the first time areaItems has entries. Later clicks only reposition it
                // on the stored districtArea, area and selectedArea.
                if (areaPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            districtArea = areaItems?.get(options1)
                            if (districtArea != null) {
                                // options2 and options3 are bounds-checked, so a districtArea without
                                // cities gives a null area. A area without districts gives no
                                // selectedArea.
                                area = if (options2 >= 0 && (districtArea?.list?.size ?: 0) > options2) {
                                    districtArea?.list?.get(options2)
                                } else {
                                    null
                                }
                                if (area != null) {
                                    selectedArea = if (options3 >= 0 && (area?.list?.size ?: 0) > options3) {
                                        area?.list?.get(options3)
                                    } else {
                                        null
                                    }
                                }
                                // Missing levels are passed as empty strings, so formatAddress always
                                // gets three items in districtArea, area, selectedArea order.
                                findViewById<TextView>(R.id.et_client_address).text = AppUtils.Companion.formatAddress(
                                    mutableListOf(districtArea?.Name ?: "", area?.Name ?: "", selectedArea?.Name ?: "")
                                )
                            }
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u5730\u5740")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    areaPicker = mPickerOptions.build()

                    val list2: MutableList<List<AreaItem>> = ArrayList()
                    val list3: MutableList<List<List<AreaItem>>> = ArrayList()

                    // Each districtArea adds exactly one entry to list2 and one to list3, so all three
                    // levels stay index-aligned with areaItems. A districtArea with a null area list
                    // gets one blank area holding one blank selectedArea, so its second and third
                    // levels are never empty. A area with a null selectedArea list gets an empty list.
                    for (parent in areaItems!!) {
                        val childrenCity: List<AreaItem> = parent.list
                            ?: arrayListOf(AreaItem("", "", "", arrayListOf(AreaItem("", "", "", ArrayList()))))
                        list2.add(childrenCity)

                        val cityAreaList: MutableList<List<AreaItem>> = ArrayList()
                        for (c in childrenCity) {
                            cityAreaList.add(c.list ?: ArrayList())
                        }
                        list3.add(cityAreaList)
                    }
                    // Three aligned levels: the provinces, each province's cities and each city's
                    // districts.
                    areaPicker!!.setPicker(areaItems, list2, list3)
                }
                val a = areaPicker!!
                // With no districtArea chosen, an empty id is looked up.
                val provinceIndex = indexOfArea(districtArea?.AreaID ?: "")
                // indexOf gives -1 when area is not in the districtArea list, or when area is null.
                // That is clamped to 0, and a null districtArea also gives 0, so the picker never gets
                // a negative index.
                var cityIndex = districtArea?.list?.indexOf(area) ?: 0
                if (cityIndex < 0) {
                    cityIndex = 0
                }
                // The third column starts at 0 and moves only when the district is found in the
                // current city's list.
                var districtIndex = 0
                val districts = area?.list
                if (districts != null) {
                    // A selectedArea missing from the current area list leaves the third index at 0.
                    val index = districts.indexOf(selectedArea)
                    if (index >= 0) {
                        districtIndex = index
                    }
                }
                a.setSelectOptions(provinceIndex, cityIndex, districtIndex)
                a.show()
                return
            }
            if (id != null && id == R.id.tv_house_name) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                // With no projects, the list is requested and nothing opens. The picker opens on a
                // later click, once onHousePhasesLoaded has filled housePhases.
                if (housePhases == null || housePhases!!.isEmpty()) {
                    presenter?.getHouseProjectList()
                    return
                }
                if (phasePicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            // options1 indexes housePhases and options2 indexes the chosen
                            // project's phase_list. A phase index out of range gives a null phase.
                            val project = housePhases?.get(options1)
                            val phase = if (project != null && options2 >= 0) {
                                if ((project.phase_list?.size ?: 0) > options2) project.phase_list?.get(options2) else null
                            } else {
                                null
                            }
                            // Picking the same project and phase again changes nothing
                            if (buildingPhase?.house_project_id == project?.house_project_id &&
                                selectedPhase?.phase == phase?.phase
                            ) {
                                return
                            }
                            hasChanged = true
                            buildingPhase = project
                            selectedPhase = phase
                            // StringUtils.orDefault stands in for a missing project or phase name.
                            findViewById<TextView>(R.id.tv_house_name).text =
                                "${StringUtils.orDefault(buildingPhase?.house_name)} ${StringUtils.orDefault(selectedPhase?.phase)}"
                            // A new project or phase makes the old selectedBuild, positionUnit, endBuild and numberUnit
                            // stale. They are cleared and both texts redrawn before the selectedBuild
                            // list for the new selection is requested.
                            selectedBuild = null
                            positionUnit = null
                            endBuild = null
                            numberUnit = null
                            updateHousePositionText()
                            updateHouseNumberText()
                            // The building request uses the phase's project id first, then the
                            // project's own id, then "0". For example, a phase without
                            // house_project_id falls back to the project's id.
                            presenter?.getHouseBuildList(
                                selectedPhase?.house_project_id ?: buildingPhase?.house_project_id ?: "0"
                            )
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u697c\u76d8\u540d\u79f0")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    phasePicker = mPickerOptions.build()
                    // One phase list per project, with null replaced by empty, so the second
                    // column stays aligned with housePhases. These lists stay in this picker,
                    // because nothing else sets phasePicker back to null.
                    val list: MutableList<List<HousePhase>> = ArrayList()
                    val projects = housePhases
                    if (projects != null) {
                        for (project in projects) {
                            list.add(project.phase_list ?: emptyList())
                        }
                    }
                    phasePicker!!.setPicker(housePhases, list)
                }
                val a = phasePicker!!
                val projectIndex = indexOfHousePhase(buildingPhase?.house_project_id ?: "")
                var phaseIndex = 0
                val phaseList = buildingPhase?.phase_list
                if (phaseList != null) {
                    val index = phaseList.indexOf(selectedPhase)
                    if (index >= 0) {
                        phaseIndex = index
                    }
                }
                // The project is found by id and the phase by equality in that project's
                // phase_list; misses open at row 0.
                a.setSelectOptions(projectIndex, phaseIndex)
                a.show()
                return
            }
            // Building / positionUnit
            if (id != null && id == R.id.tv_house_position) {
                // A selectedBuild can only be chosen after a project or a phase. Either one is enough
                // to pass.
                if (buildingPhase == null && selectedPhase == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u697c\u76d8\u540d\u79f0")
                    return
                }
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                // An empty selectedBuild list shows a message and requests the list again instead of
                // opening the picker. The same ids as in the phase handler are tried, here falling
                // back to an empty string.
                if (houseBuilds == null || houseBuilds!!.isEmpty()) {
                    ToastUtils.showShort("\u6682\u65e0\u5355\u5143\u697c\u680b\u4fe1\u606f")
                    presenter?.getHouseBuildList(selectedPhase?.house_project_id ?: buildingPhase?.house_project_id ?: "")
                    return
                }
                // Built once from houseBuilds as it stands at the first open. Later clicks only
                // reposition it.
                if (buildPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        // options1 indexes houseBuilds and options2 indexes the chosen building's
                        // unit_list; a unit index out of range gives a null unit.
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            val build = houseBuilds?.get(options1)
                            val unitItem = if (build != null && options2 >= 0) {
                                if ((build.unit_list?.size ?: 0) > options2) build.unit_list?.get(options2) else null
                            } else {
                                null
                            }
                            // Picking the same selectedBuild and positionUnit again changes nothing
                            if (selectedBuild?.building_num == build?.building_num &&
                                positionUnit?.unit_num == unitItem?.unit_num
                            ) {
                                return
                            }
                            hasChanged = true
                            selectedBuild = build
                            positionUnit = unitItem
                            // A new building or unit leaves the old floor and room without
                            // meaning. Both are cleared and the texts redrawn before buildFloors
                            // makes the floors of the new unit.
                            endBuild = null
                            numberUnit = null
                            updateHousePositionText()
                            updateHouseNumberText()
                            buildFloors(positionUnit)
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u697c\u680b/\u5355\u5143")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    buildPicker = mPickerOptions.build()
                    // One positionUnit list per selectedBuild, in houseBuilds order. Null becomes empty so
                    // indices keep matching.
                    val list: MutableList<List<HouseBuild>> = ArrayList()
                    val builds = houseBuilds
                    if (builds != null) {
                        for (build in builds) {
                            list.add(build.unit_list ?: ArrayList())
                        }
                    }
                    buildPicker!!.setPicker(houseBuilds, list)
                }
                val a = buildPicker!!
                // With no selectedBuild chosen, an empty selectedBuild number is looked up.
                val buildingIndex = indexOfBuilding(selectedBuild?.building_num ?: "")
                var unitIndex = 0
                val unitList = selectedBuild?.unit_list
                if (unitList != null) {
                    // A positionUnit not in the selectedBuild's list starts the second column at 0.
                    val index = unitList.indexOf(positionUnit)
                    if (index >= 0) {
                        unitIndex = index
                    }
                }
                a.setSelectOptions(buildingIndex, unitIndex)
                a.show()
                return
            }
            // Floor / numberUnit
            if (id != null && id == R.id.tv_house_num) {
                // At least one of selectedBuild or positionUnit must be set before floors can be chosen.
                if (selectedBuild == null && positionUnit == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u697c\u680b\u5355\u5143\u4fe1\u606f")
                    return
                }
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                // The endBuild picker needs houseBuilds2. While it is empty, a message is shown and
                // loadFloorList is asked for the current positionUnit; nothing opens on this click.
                if (houseBuilds2.isEmpty()) {
                    ToastUtils.showShort("\u6682\u65e0\u697c\u680b\u5355\u5143\u4fe1\u606f")
                    buildFloors(positionUnit)
                    return
                }
                // Built from houseBuilds2 as it stands at the first open after each rebuild of the floors.
                if (floorPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            // Each endBuild is a HouseBuild whose unit_list holds the rooms. Unlike
                            // the selectedBuild pick, there is no same-value check, so every confirm
                            // sets hasChanged.
                            endBuild = houseBuilds2[options1]
                            if (endBuild != null) {
                                // A numberUnit index outside the endBuild's list, or a negative one, leaves
                                // numberUnit null instead of throwing.
                                numberUnit = if (options2 >= 0 && (endBuild?.unit_list?.size ?: 0) > options2) {
                                    endBuild?.unit_list?.get(options2)
                                } else {
                                    null
                                }
                                // Only the number text changes; the building and unit picks and
                                // their text stay as they were.
                                updateHouseNumberText()
                            }
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u697c\u5c42/\u623f\u53f7")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    floorPicker = mPickerOptions.build()

                    // One numberUnit list per endBuild, in houseBuilds2 order. A endBuild with a null
                    // unit_list gets an empty one.
                    val list2: MutableList<List<HouseBuild>> = ArrayList()
                    for (build in houseBuilds2) {
                        list2.add(build.unit_list ?: ArrayList())
                    }
                    floorPicker!!.setPicker(houseBuilds2, list2)
                }
                val a = floorPicker!!
                // A endBuild not in houseBuilds2, or a null endBuild, starts the picker at position 0.
                var floorIndex = houseBuilds2.indexOf(endBuild)
                if (floorIndex < 0) {
                    floorIndex = 0
                }
                var roomIndex = 0
                val roomList = endBuild?.unit_list
                if (roomList != null) {
                    val index = roomList.indexOf(numberUnit)
                    if (index >= 0) {
                        roomIndex = index
                    }
                }
                a.setSelectOptions(floorIndex, roomIndex)
                a.show()
                return
            }
            if (id != null && id == R.id.tv_house_type) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (houseTypePicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            // Picks come from FilterOptions.houseTypeList, the same list the
                            // picker was given.
                            houseType = FilterOptions.houseTypeList[options1]
                            findViewById<TextView>(R.id.tv_house_type).text = houseType?.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u623f\u5c4b\u7c7b\u578b")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    houseTypePicker = mPickerOptions.build()
                    houseTypePicker!!.setPicker(FilterOptions.houseTypeList)
                }
                val mPickerView = houseTypePicker!!
                // Without a house type, -1 is looked up, and the picker opens at row 0.
                mPickerView.setSelectOptions(getHouseTypeIndex(houseType?.id ?: -1))
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.tv_decorate_type) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (decorateTypePicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            // decorateList is the result of FilterOptions.getDecorationOptions()
                            // as read when the activity was created.
                            decorateType = decorateList[options1]
                            findViewById<TextView>(R.id.tv_decorate_type).text = decorateType?.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u88c5\u4fee\u7c7b\u578b")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    decorateTypePicker = mPickerOptions.build()
                    decorateTypePicker!!.setPicker(decorateList)
                }
                val mPickerView = decorateTypePicker!!
                // indexOfOnly searches decorateList, which is the list this picker shows.
                mPickerView.setSelectOptions(indexOfOnly(decorateType?.id ?: -1))
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.tv_house_entrust) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (entrustPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            // Entrust picks come from entrustList, ids 1 and 2.
                            entrustStatus = entrustList[options1]
                            findViewById<TextView>(R.id.tv_house_entrust).text = entrustStatus?.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u623f\u4e1c\u59d4\u6258")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    entrustPicker = mPickerOptions.build()
                    entrustPicker!!.setPicker(entrustList)
                }
                val mPickerView = entrustPicker!!
                // With no entrustStatus value chosen yet, -1 is passed as the id.
                mPickerView.setSelectOptions(getEntrustIndex(entrustStatus?.id ?: -1))
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.tv_house_orientation) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (orientationPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            orientation = orientationList[options1]
                            findViewById<TextView>(R.id.tv_house_orientation).text = orientation?.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u671d\u5411")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    orientationPicker = mPickerOptions.build()
                    orientationPicker!!.setPicker(orientationList)
                }
                val mPickerView = orientationPicker!!
                // Without an orientation, -1 is looked up, and the picker opens at row 0.
                mPickerView.setSelectOptions(findOrientationIndex(orientation?.id ?: -1))
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.tv_house_sell_status) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (sellStatusPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            // Sell status picks index FilterOptions.sellStatusList, the list the
                            // picker was given.
                            sellStatus = FilterOptions.sellStatusList[options1]
                            findViewById<TextView>(R.id.tv_house_sell_status).text = sellStatus?.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u72b6\u6001")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    sellStatusPicker = mPickerOptions.build()
                    sellStatusPicker!!.setPicker(FilterOptions.sellStatusList)
                }
                val mPickerView = sellStatusPicker!!
                // A null sellStatus compares each id with null, finds nothing and opens at row 0.
                var idx = -1
                for ((i, status) in FilterOptions.sellStatusList.withIndex()) {
                    if (status.id == sellStatus?.id) {
                        idx = i
                        break
                    }
                }
                mPickerView.setSelectOptions(if (idx >= 0) idx else 0)
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.tv_house_only) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (houseOnlyPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            // Picks come from houseOnlyList, whose ids are 1 and 2.
                            onlyHouse = houseOnlyList[options1]
                            findViewById<TextView>(R.id.tv_house_only).text = onlyHouse?.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u552f\u4e00\u4f4f\u623f")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    houseOnlyPicker = mPickerOptions.build()
                    houseOnlyPicker!!.setPicker(houseOnlyList)
                }
                val mPickerView = houseOnlyPicker!!
                // Same lookup as for sell status: position 0 when onlyHouse is null or unmatched.
                var idx = -1
                for ((i, status) in houseOnlyList.withIndex()) {
                    if (status.id == onlyHouse?.id) {
                        idx = i
                        break
                    }
                }
                mPickerView.setSelectOptions(if (idx >= 0) idx else 0)
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.tv_house_buy_time) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (buyTimePicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            buyTime = buyTimeList[options1]
                            findViewById<TextView>(R.id.tv_house_buy_time).text = buyTime?.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u8d2d\u4e70\u65f6\u95f4")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    buyTimePicker = mPickerOptions.build()
                    buyTimePicker!!.setPicker(buyTimeList)
                }
                val mPickerView = buyTimePicker!!
                // Same lookup for buy time: no value, or no matching id, opens at row 0.
                var idx = -1
                for ((i, status) in buyTimeList.withIndex()) {
                    if (status.id == buyTime?.id) {
                        idx = i
                        break
                    }
                }
                mPickerView.setSelectOptions(if (idx >= 0) idx else 0)
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.tv_house_status) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (houseStatusPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            // The picked status is the one submitForm requires before sending.
                            houseStatus = FilterOptions.houseStatusList[options1]
                            findViewById<TextView>(R.id.tv_house_status).text = houseStatus?.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u623f\u6e90\u72b6\u6001")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    houseStatusPicker = mPickerOptions.build()
                    houseStatusPicker!!.setPicker(FilterOptions.houseStatusList)
                }
                val mPickerView = houseStatusPicker!!
                // Searches FilterOptions.houseStatusList; with no status yet the picker opens at
                // row 0.
                mPickerView.setSelectOptions(getHouseStatusIndex(houseStatus?.id ?: -1))
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.tv_client_status) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (statusPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            // When editing, showClientHouse disables this field, so this picker is
                            // then reached only for new clients.
                            clientStatus = statusList[options1]
                            findViewById<TextView>(R.id.tv_client_status).text = clientStatus.name
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u5ba2\u6237\u72b6\u6001")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    statusPicker = mPickerOptions.build()
                    statusPicker!!.setPicker(statusList)
                }
                val a = statusPicker!!
                // indexOfType searches statusList. The default id 2 opens at row 0, and id 100
                // opens at row 2.
                a.setSelectOptions(indexOfType(clientStatus.id))
                a.show()
                return
            }
            if (id != null && id == R.id.tv_client_intent) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (intentPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            // As with status, showClientHouse disables this field when editing.
                            clientIntent = intentList[options1]
                            findViewById<TextView>(R.id.tv_client_intent).text = clientIntent.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u610f\u5411\u5ea6")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    intentPicker = mPickerOptions.build()
                    intentPicker!!.setPicker(intentList)
                }
                val mPickerView = intentPicker!!
                // indexOfDecoration searches intentList, so the default id 3 opens at the last
                // row, 2.
                mPickerView.setSelectOptions(indexOfDecoration(clientIntent.id))
                mPickerView.show()
                return
            }
            if (id != null && id == R.id.tv_client_from) {
                KeyboardUtils.hideSoftInput(this@ClientHouseInputActivity)
                if (fromPicker == null) {
                    val colorParent = resources.getColor(R.color.color_ff0f0909)
                    val mPickerOptions = OptionsPickerBuilder(this@ClientHouseInputActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            clientSource = fromList[options1]
                            findViewById<TextView>(R.id.tv_client_from).text = clientSource.name ?: ""
                        }
                    })
                    mPickerOptions.setContentTextSize(19)
                    mPickerOptions.setCancelColor(colorParent)
                    mPickerOptions.setSubmitColor(colorParent)
                    mPickerOptions.setTitleColor(resources.getColor(R.color.color_ff666666))
                    mPickerOptions.setTitleText("\u5ba2\u6237\u6765\u6e90")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    fromPicker = mPickerOptions.build()
                    fromPicker!!.setPicker(fromList)
                }
                val mPickerView = fromPicker!!
                // indexOfSell searches fromList, so source id n opens at row n minus 1.
                mPickerView.setSelectOptions(indexOfSell(clientSource.id))
                mPickerView.show()
                return
            }
            // Opens the tag selection screen
            if (id != null && id == R.id.tv_client_tag) {
                // The tag screen gets the current lists, either of which may be null, under the
                // same keys onActivityResult reads its answer from, plus the client's industry.
                val bundle = bundleOf(
                    "param_list" to clientTags,
                    "param_detail" to selectedTags,
                    "param_key" to industry
                )

                // The answer comes back to onActivityResult with request code 1001.
                ActivityUtils.startActivityForResult(
                    bundle, this@ClientHouseInputActivity,
                    ClientTagActivity::class.java, requestCode
                )
                return
            }
            // The next button submits the form.
            if (id != null && id == R.id.tv_next) {
                submitForm()
                return
            }
        }
    }

    // Returns the index of the option with the given id, or the default when none matches.
    private fun findSaleTypeIndex(targetId: Int, default: Int = 0): Int {
        FilterOptions.getSaleOutlets().forEachIndexed { index, status ->
            if (targetId == status.id) return index
        }
        return default
    }

    private fun findDecorationIndex(targetId: Int, default: Int = 0): Int {
        FilterOptions.getDecorationOptions().forEachIndexed { index, status ->
            if (targetId == status.id) return index
        }
        return default
    }

    /**
     * Index of a client role in roleList; the default is returned when no id matches.
     */
    private fun findFloorIndex(targetId: Int, default: Int = 0): Int {
        roleList.forEachIndexed { index, status ->
            if (targetId == status.id) return index
        }
        return default
    }

    /**
     * Searches entrustList; the default is returned when no id matches.
     */
    private fun getEntrustIndex(targetId: Int, default: Int = 0): Int {
        entrustList.forEachIndexed { index, status ->
            if (targetId == status.id) return index
        }
        return default
    }

    /**
     * The first id match in orientationList wins, and otherwise default is returned.
     */
    private fun findOrientationIndex(id: Int, default: Int = 0): Int {
        orientationList.forEachIndexed { index, item ->
            if (id == item.id) return index
        }
        return default
    }

    /** 按项目 id 查找房源分期的索引，未找到时返回 default */
    private fun indexOfHousePhase(projectId: String?, default: Int = 0): Int {
        housePhases?.forEachIndexed { index, item ->
            if (projectId == item.house_project_id) return index
        }
        return default
    }

    /**
     * 根据区域 ID 查找区域索引
     */
    private fun indexOfArea(name: String?, defaultIndex: Int = 0): Int {
        // Falls back to defaultIndex both when areaItems is null and when no AreaID matches,
        // because indexOfFirst returns -1 on a miss.
        return areaItems?.indexOfFirst { it.AreaID == name }?.takeIf { it >= 0 } ?: defaultIndex
    }

    /**
     * indexOfFirst gives -1 on a miss, and takeIf turns that into null and then into defaultIndex.
     * For example, id 2 gives 1 and id 5 gives defaultIndex. showClientHouse passes -1 as the
     * default so it can see a miss.
     */
    private fun getSexIndex(id: Int, defaultIndex: Int = 0): Int {
        return sexList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    /**
     * Same lookup over FilterOptions.houseTypeList.
     */
    private fun getHouseTypeIndex(id: Int, defaultIndex: Int = 0): Int {
        return FilterOptions.houseTypeList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    /**
     * Same lookup over FilterOptions.houseStatusList.
     */
    private fun getHouseStatusIndex(id: Int, defaultIndex: Int = 0): Int {
        return FilterOptions.houseStatusList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    /**
     * Searches intentList, where ids 1, 2 and 3 sit at rows 0, 1 and 2.
     */
    private fun indexOfDecoration(id: Int, defaultIndex: Int = 0): Int {
        return intentList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    /**
     * Searches statusList, where ids 2, 1 and 100 sit at rows 0, 1 and 2.
     */
    private fun indexOfType(id: Int, defaultIndex: Int = 0): Int {
        return statusList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    /**
     * Searches fromList, where ids 1 to 9 sit at rows 0 to 8.
     */
    private fun indexOfSell(id: Int, defaultIndex: Int = 0): Int {
        return fromList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    /**
     * Matches by building_num in houseBuilds; a null list or no match gives defaultIndex.
     */
    private fun indexOfBuilding(num: String?, defaultIndex: Int = 0): Int {
        return houseBuilds?.indexOfFirst { it.building_num == num }?.takeIf { it >= 0 } ?: defaultIndex
    }

    /**
     * Searches decorateList, the list the decoration picker shows.
     */
    private fun indexOfOnly(id: Int, defaultIndex: Int = 0): Int {
        return decorateList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    private fun indexOfBuyTime(id: Int, defaultIndex: Int = 0): Int {
        return buyTimeList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    /**
     * 参数解析封装：处理 Intent 额外参数
     */
    private fun readArguments(extras: Bundle?) {
        // A null bundle leaves every field at its initial value. Missing keys give "" for the user
        // id and for "param_id", 1 for the page and null for the two parcelables.
        extras?.let {
            userId = it.getString("user_id") ?: ""
            dialing = it.getParcelable("param_item")
            clientId = it.getString("param_id", "")
            currentPage = it.getInt("param_type", 1)
            industry = it.getParcelable("param_key")
        }
    }

    /**
     * 根据楼栋总楼层和每层户数生成楼层及房号列表
     */
    private fun buildFloors(parent: HouseBuild?, isEdit: Boolean = false) {
        // A null unit returns before anything is cleared. Otherwise houseBuilds2 is emptied and
        // floorPicker dropped, so the next floor click rebuilds from the new list. For example,
        // total_height_num "3" and household_num "2" give three floors, numbered 1 to 3, each with
        // rooms 1 and 2. A floor count that is missing, not a number or not above 0 leaves
        // houseBuilds2 empty.
        parent ?: return
        houseBuilds2.clear()
        floorPicker = null
        // The unit's own unit_list is set to an empty list when it is null, so the passed object
        // is changed in place.
        if (parent.unit_list == null) parent.unit_list = mutableListOf()
        val totalFloors = parent.total_height_num?.toIntOrNull() ?: 0
        if (totalFloors <= 0) return
        for (i in 1..totalFloors) {
            val floor = HouseBuild(null, null, null, null, null, i.toString(), null, null, mutableListOf(), "${i}楼")
            // In edit mode, the floor whose number equals houseDetail.height_num becomes endBuild.
            if (isEdit && i.toString() == houseDetail?.height_num) {
                endBuild = floor
            }
            // A missing or non-numeric household count gives 0, and 1..0 is an empty range, so
            // every floor then has no rooms.
            val units = parent.household_num?.toIntOrNull() ?: 0
            for (j in 1..units) {
                val room = HouseBuild(null, null, null, null, null, null, j.toString(), null, null, j.toString())
                // The room whose floor number and room number both match houseDetail becomes
                // numberUnit.
                if (isEdit && floor.height_num == houseDetail?.height_num && room.room_num == houseDetail?.room_num) {
                    numberUnit = room
                }
                floor.unit_list!!.add(room)
            }
            houseBuilds2.add(floor)
        }
    }

    /**
     * 封装发送数据的解析对象
     */
    private fun buildParams(): HouseInfoParams {
        // Unpicked items give empty strings for names and numbers and "0" for option ids; for
        // example, no house status is sent as "0". Text fields are trimmed, except the
        // description.
        val params = HouseInfoParams()
        val info = params.info
        info.house_project_id = buildingPhase?.house_project_id ?: ""
        info.house_name = buildingPhase?.house_name ?: ""
        info.phase = selectedPhase?.phase ?: ""
        info.house_building_id = selectedBuild?.house_building_id ?: ""
        info.building_num = selectedBuild?.building_num ?: ""
        info.unit_num = positionUnit?.unit_num ?: ""
        // The floor total and household count come from positionUnit, the same unit buildFloors
        // built the floors from.
        info.total_height_num = positionUnit?.total_height_num ?: ""
        info.height_num = endBuild?.height_num ?: ""
        info.household_num = positionUnit?.household_num ?: ""
        info.room_num = numberUnit?.room_num ?: ""
        info.floor_space = (_findCachedView(R.id.et_floor_area) as EditText).text.toString().trim()
        info.inside_space = (_findCachedView(R.id.et_inside_area) as EditText).text.toString().trim()
        info.house_status = (houseStatus?.id ?: 0).toString()
        info.house_type = (houseType?.id ?: 0).toString()
        info.property_price = (_findCachedView(R.id.et_property_price) as EditText).text.toString().trim()
        info.is_entrust = (entrustStatus?.id ?: 0).toString()
        info.layout_rooms = (_findCachedView(R.id.et_house_room) as EditText).text.toString().trim()
        info.layout_hall = (_findCachedView(R.id.et_house_hall) as EditText).text.toString().trim()
        info.layout_bathroom = (_findCachedView(R.id.et_house_toilet) as EditText).text.toString().trim()
        info.layout_kitchen = (_findCachedView(R.id.et_house_kitchen) as EditText).text.toString().trim()
        info.house_decoration = (decorateType?.id ?: 0).toString()
        info.house_orientation = (orientation?.id ?: 0).toString()
        info.sale_price = (_findCachedView(R.id.et_sale_price) as EditText).text.toString().trim()
        info.rent_price = (_findCachedView(R.id.et_rent_price) as EditText).text.toString().trim()
        info.sell_status = (sellStatus?.id ?: 0).toString()
        info.is_only = (onlyHouse?.id ?: 0).toString()
        info.buy_time = (buyTime?.id ?: 0).toString()
        info.verification_code = (_findCachedView(R.id.et_house_verify_code) as EditText).text.toString().trim()
        info.desc = (_findCachedView(R.id.et_client_desc) as EditText).text.toString()

        // 图像路径解析
        val encoded = (_findCachedView(R.id.ipv_image_main) as ImagePickerView).getUrls(",")
        // Blank parts are dropped, so a joined string like "u1,,u2" gives two images.
        encoded.split(",").filter { it.isNotBlank() }.forEach {
            params.images.add(HouseImage(it))
        }
        return params
    }

    /**
     * Joins the building and unit display texts, so "3栋" and "2单元" give "3栋2单元"; an unset part
     * adds nothing.
     */
    @SuppressLint("SetTextI18n")
    private fun updateHousePositionText() {
        val housePosition = findViewById<TextView>(R.id.tv_house_position)
        housePosition.text = "${if (selectedBuild == null) "" else selectedBuild?.valueStr}${if (positionUnit == null) "" else positionUnit?.valueStr}"
    }

    /**
     * Joins the floor and room display texts in the same way; an unset part adds nothing.
     */
    @SuppressLint("SetTextI18n")
    private fun updateHouseNumberText() {
        val atvHouseNum = findViewById<TextView>(R.id.tv_house_num)
        atvHouseNum.text = "${if (endBuild == null) "" else endBuild?.valueStr}${if (numberUnit == null) "" else numberUnit?.valueStr}"
    }

    private fun confirmExit() {
        // Always asks, because the callers decide when asking is needed. The left button confirms
        // and finishes, and the right one only closes the dialog.
        val dialog = CommonAlertDialog(this)
        CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
        dialog.setLeftButton(object : DebouncedClickListener() {
            override fun onViewClick(v: View?) {
                dialog.dismiss()
                finish()
            }
        }, "确定")
        dialog.setRightButton(HouseCancelDialogListener(dialog), "取消")
        dialog.show()
    }

    private fun submitForm() {
        // Checks run in a fixed order: name, phone, address, project, house status, image uploads.
        // The first failure shows a message and stops. An empty name or phone also moves focus and
        // the cursor to that field.
        val clientName = findViewById<EditText>(R.id.et_client_name)
        val strClientName = clientName.text.toString()
        if (StringUtils.isEmpty(strClientName)) {
            clientName.setSelection(strClientName.length)
            clientName.requestFocus()
            ToastUtils.showShort("请输入联系人姓名")
            return
        }

        val clientPhone = findViewById<EditText>(R.id.et_client_phone)
        val strClietPhone = clientPhone.text.toString()
        if (StringUtils.isEmpty(strClietPhone)) {
            clientPhone.setSelection(strClietPhone.length)
            clientPhone.requestFocus()
            ToastUtils.showShort("请输入电话")
            return
        }

        // Any one of province, city or district is enough.
        if (districtArea == null && area == null && selectedArea == null) {
            ToastUtils.showShort("请选择省市区")
            return
        }

        // Only the project is required. Phase, building, unit, floor and room may be unset, and
        // buildParams then sends them as empty strings.
        if (buildingPhase == null) {
            ToastUtils.showShort("请选择楼盘名称")
            return
        }

        if (houseStatus == null) {
            ToastUtils.showShort("请选择房源状态")
            return
        }

        val ivMain = findViewById<ImagePickerView>(R.id.ipv_image_main)
        // Submitting waits until the image view reports that every image is uploaded.
        if (!ivMain.isAllUploaded()) {
            ToastUtils.showShort("图片上传中，请稍候...")
            return
        }

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setMessage("提交中")
            }
        }
        // The dialog stays up until one of the success or failure callbacks dismisses it.
        loadingDialog!!.show()

        // A blank id means a new record is added, otherwise the existing one is edited
        if (userId.isBlank()) {
            // Status id 100 is sent as status 1 with the flag "2"; ids 1 and 2 are sent unchanged
            // with "1". Tags go as bracketed lists, such as names ["A","B"] and ids [7,9], or "[]"
            // when none were picked. The house fields travel as one JSON string made by
            // houseParams.clientGson from buildParams.
            presenter?.addHouse(
                dialing?.company_tel_id ?: "",
                strClientName,
                strClietPhone,
                2,
                clientRole.id,
                clientSource.id,
                findViewById<EditText>(R.id.et_client_address_desc).text.toString().trim(),
                sex.id,
                if (clientStatus.id == 100) 1 else clientStatus.id,
                "[${clientTags?.joinToString(",", transform = HouseQuotedTagNameMapper) ?: ""}]",
                "[${selectedTags?.joinToString(",", transform = HouseTagIdMapper) ?: ""}]",
                districtArea?.Name ?: "",
                area?.Name ?: "",
                selectedArea?.Name ?: "",
                clientIntent.id,
                if (clientStatus.id == 100) "2" else "1",
                selectedArea?.AreaCode ?: "",
                currentPage, clientId ?: "",
                industry?.industry_id ?: "",
                findViewById<EditText>(R.id.et_client_note).text.toString(),
                houseParams.clientGson.toJson(buildParams()))
        } else {
            // Editing sends a shorter set: no telephone id, status, intent, tags, page or client
            // id.
            presenter?.editHouse(
                userId,
                strClientName,
                strClietPhone,
                2,
                clientRole.id,
                clientSource.id,
                findViewById<EditText>(R.id.et_client_address_desc).text.toString().trim(),
                sex.id,
                districtArea?.Name ?: "",
                area?.Name ?: "",
                selectedArea?.Name ?: "",
                selectedArea?.AreaCode ?: "",
                industry?.industry_id ?: "",
                findViewById<EditText>(R.id.et_client_note).text.toString(),
                houseParams.clientGson.toJson(buildParams()))
        }
    }

    override fun initStatusBar() {
        // The keyboard pans the window and starts hidden, and the status bar is white with dark
        // text.
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true,
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            .flymeOSStatusBarFontColor("#000000").init()
    }

    override fun initView() {
        val actionBar = findViewById<CommonActionBar>(R.id.cab_actionbar)
        // The title depends only on whether userId is blank.
        actionBar.setTitle(if (userId.isBlank()) "添加客户" else "编辑客户")
        actionBar.setLeftBtn(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Leaving asks only when the name field has text. With an empty name the screen
                // finishes even if other fields were filled.
                if (et_client_name.length() > 0){
                    confirmExit()
                } else
                    finish()
            }
        })

        // Retry reaches the btn_retry branch of clickListener, which calls loadClientInfo again.
        state_layout.setOnRetryClickListener(clickListener)

        et_client_name.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(20))
        et_client_phone.filters = arrayOf<InputFilter>(TextFilters.phoneFilter(12))
        et_client_address_desc.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(100))
        // Areas and prices take TextFilters.decimalDigitsFilter with 7. Name, address detail,
        // description and note are limited to 20, 100, 200 and 100 characters.
        et_floor_area.filters = arrayOf<InputFilter>(TextFilters.decimalDigitsFilter(7))
        et_inside_area.filters = arrayOf<InputFilter>(TextFilters.decimalDigitsFilter(7))
        et_sale_price.filters = arrayOf<InputFilter>(TextFilters.decimalDigitsFilter(7))
        et_rent_price.filters = arrayOf<InputFilter>(TextFilters.decimalDigitsFilter(7))
        et_property_price.filters = arrayOf<InputFilter>(TextFilters.decimalDigitsFilter(7))
        et_client_desc.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(200))
        et_client_desc.addTextChangedListener(object : TextWatcher{
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // A live counter: 15 characters show "已输入 15/200". The view is null-checked before
                // use.
                tv_desc_max_length?.text = "已输入 ${s?.length ?: 0}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        et_client_note.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(100))
        et_client_note.addTextChangedListener(object : TextWatcher{
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                tv_max_length?.text = "已输入 ${s?.length ?: 0}/100"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        tv_client_sex.setOnClickListener(clickListener)
        et_client_role.setOnClickListener(clickListener)
        et_client_address.setOnClickListener(clickListener)
        tv_house_name.setOnClickListener(clickListener)
        tv_house_position.setOnClickListener(clickListener)
        tv_house_num.setOnClickListener(clickListener)
        tv_house_type.setOnClickListener(clickListener)
        tv_decorate_type.setOnClickListener(clickListener)
        tv_house_entrust.setOnClickListener(clickListener)
        tv_house_orientation.setOnClickListener(clickListener)
        tv_house_sell_status.setOnClickListener(clickListener)
        tv_house_only.setOnClickListener(clickListener)
        tv_house_buy_time.setOnClickListener(clickListener)
        et_house_verify_code.filters = arrayOf(TextFilters.maxLengthFilter(50))
        tv_house_status.setOnClickListener(clickListener)
        tv_client_status.setOnClickListener(clickListener)
        tv_client_intent.setOnClickListener(clickListener)
        tv_client_from.setOnClickListener(clickListener)
        tv_client_tag.setOnClickListener(clickListener)
        tv_next.setOnClickListener(clickListener)
    }

    override fun loadData() {
        // Loading starts here, after the views and listeners are set up.
        loadClientInfo()
    }

    override fun createPresenter(): ClientHousePresenter? = ClientHouseInputPresenter(this)

    /**
     * Stores the project list; a null bean leaves it null, and the next project click then
     * requests it again. When houseDetail is already known, the project is matched by
     * house_project_id and its phase by phase name, both are shown, and their buildings are
     * requested. The loading state is hidden in every case.
     */
    @SuppressLint("SetTextI18n")
    override fun onHousePhasesLoaded(bean: BaseListBean<HousePhase>?) {

        this.housePhases = bean?.list

        houseDetail?.apply {
            this@ClientHouseInputActivity.buildingPhase = housePhases?.firstOrNull {
                it.house_project_id == houseDetail?.house_project_id
            }
            this@ClientHouseInputActivity.buildingPhase?.also { houseWrapper ->
                this@ClientHouseInputActivity.selectedPhase = houseWrapper.phase_list?.firstOrNull {
                    it.phase == houseDetail?.phase
                }
            }
            tv_house_name.text = "${StringUtils.orDefault(buildingPhase?.house_name)} ${StringUtils.orDefault(selectedPhase?.phase)}"

            // Same id fallback as the project picker, except that it tries the detail's own
            // house_project_id before "0".
            presenter?.getHouseBuildList(selectedPhase?.house_project_id ?: house_project_id ?: "0")
        }
        state_layout.hideAll()
    }

    override fun onHouseBuildsLoaded(bean: BaseListBean<HouseBuild>?) {
        // The building list is replaced, so the picker is dropped and rebuilt on the next click.
        buildPicker = null
        // Computed once, before the loop: only the first load during an edit, with a project or
        // phase already restored, matches against houseDetail.
        val matchesHouse = !dataLoaded && houseDetail != null && (buildingPhase != null || selectedPhase != null)
        // run returns the list after apply has labelled it, so houseBuilds is the received list
        // itself, or null for a null bean or list.
        houseBuilds = bean?.run {
            list?.apply {
                // Each building is labelled "n栋" and each unit "n单元", so building_num "3" shows as
                // "3栋"; these labels feed updateHousePositionText.
                forEach { build ->
                    build.valueStr = "${build.building_num}栋"
                    if (matchesHouse) {
                        // The building whose building_num equals houseDetail's becomes
                        // selectedBuild.
                        if (build.building_num == houseDetail?.building_num) {
                            selectedBuild = build
                        }
                    }
                    // A building with a null unit_list gets an empty one, so the building picker
                    // has a unit list for every building.
                    build.unit_list?.apply {
                        forEach { unit ->
                            unit.valueStr = "${unit.unit_num}单元"
                            if (matchesHouse) {
                                if (build.building_num == houseDetail?.building_num) {
                                    // A unit matching both houseDetail's building and unit numbers
                                    // becomes positionUnit, and buildFloors runs for it in edit
                                    // mode to restore floor and room.
                                    if (unit.unit_num == houseDetail?.unit_num) {
                                        positionUnit = unit
                                        buildFloors(unit, matchesHouse)
                                    }
                                }
                            }
                        }
                    } ?: run { build.unit_list =  mutableListOf() }
                }
            }
        }
        if (!dataLoaded) {
            // The first load redraws both texts once, showing whatever the matching restored.
            dataLoaded = true
            updateHousePositionText()
            updateHouseNumberText()
        }
    }

    override fun showError(msg: String) {
        // Shows the state layout's error view, whose retry button calls loadClientInfo again.
        state_layout.showError()
        ToastUtils.showShort(msg)
    }

    override fun loadClientInfo() {
        // Nothing loads while presenter is null.
        presenter?.let {
            //地区列表
            areaItems = EasyApplication.getInstance().getAreaList()
            //编辑客户直接从接口拿数据
            if (userId.isNotBlank()) {
                // Editing shows the loading state and fetches the client by userId; later
                // callbacks fill the form.
                state_layout.showLoading()
                it.getClientDetail(userId)
            } else {
                // A new client from a dialing record starts with its name and phone. Inside apply,
                // it still names the presenter from let.
                dialing?.apply {
                    et_client_name.setText(name)
                    et_client_name.setSelection(et_client_name.text.length)
                    et_client_phone.setText(tel)
                    // When StringUtils.isEmptyId reports no telephone id, the general project list
                    // is requested; otherwise the telephone-specific list is requested with "0".
                    if (StringUtils.isEmptyId(company_tel_id)) {
                        it.getHouseProjectList()
                    } else {
                        it.getTelHouseProjectList(company_tel_id ?: "", "0")
                    }
                }

                // A new client without a dialing record requests the general project list.
                if (dialing == null) {
                    it.getHouseProjectList()
                }
                // A new client starts with the default sex, status, intent, role and source shown.
                tv_client_sex.text = sex.name
                tv_client_status.text = clientStatus.name
                tv_client_intent.text = clientIntent.name
                et_client_role.text = clientRole.name
                tv_client_from.text = clientSource.name
            }
        }
    }

    override fun onAddSuccess(union_id: String) {
        // Hides the submit dialog, posts ClientCreatedEvent on the default EventBus and shows a
        // message.
        loadingDialog?.dismiss()
        EventBus.getDefault().post(ClientCreatedEvent())
        ToastUtils.showShort("添加成功")
        // With a non-blank id, the detail screen opens with "user_id" and "tab_index" 3; the form
        // closes either way.
        if (union_id.isNotBlank()) ActivityUtils.startActivity(bundleOf("user_id" to union_id, "tab_index" to 3), ClientHouseDetailActivity::class.java)
        finish()
    }

    /**
     * Fills the client part of the form from the fetched record. It first asks the presenter for
     * the customer detail with "0" and the customer id, or "0" when that id is missing. A null
     * record shows the error state with a message.
     */
    override fun showClientHouse(clientHouse: ClientHouse?) {
        clientInfo = clientHouse
        if (clientHouse != null) {
            presenter?.loadCustomerDetail("0", clientHouse.customer_id ?: "0")
            (_findCachedView(R.id.et_client_name) as EditText).setText(clientHouse.contacts_name ?: "")
            (_findCachedView(R.id.et_client_name) as EditText).setSelection((_findCachedView(R.id.et_client_name) as EditText).length())
            (_findCachedView(R.id.et_client_phone) as EditText).setText(clientHouse.contacts_phone ?: "")
            // Passing -1 as the default makes a miss visible to the check below.
            var sexIndex = getSexIndex(clientHouse.sex, -1)
            // -1 means no match, and sex then keeps its earlier value.
            if (sexIndex > -1) sex = sexList[sexIndex]
            (_findCachedView(R.id.tv_client_sex) as TextView).setText(sex.name)

            // With a default of 0, a role id not in roleList picks the first role.
            var floorIndex = findFloorIndex(clientHouse.role_type, 0)
            if (floorIndex > -1) clientRole = roleList[floorIndex]
            (_findCachedView(R.id.et_client_role) as TextView).setText(clientRole.name)
            (_findCachedView(R.id.et_client_address) as TextView).setText(AppUtils.Companion.formatAddress(listOf(clientHouse.Province ?: "",
                    clientHouse.City ?: "", clientHouse.Area ?: "")))
            // Address levels are matched by name down the tree, and each level is looked up only
            // when the one above was found.
            districtArea = areaItems?.find { it.Name == clientHouse.Province }
            districtArea?.let { provinceItem ->
                area = provinceItem.list?.find { it.Name == clientHouse.City }
                area?.let { cityItem ->
                    selectedArea = cityItem.list?.find { it.Name == clientHouse.Area }
                }
            }

            (_findCachedView(R.id.et_client_address_desc) as EditText).setText(clientHouse.TAddress)
            // 将状态 3、2 归并为 1、0
            if (clientHouse.UserStatus == 3) {
                // Writes back into the same object stored in clientInfo above, so later reads of
                // clientInfo.UserStatus also see the folded value.
                clientHouse.UserStatus = 1
            } else if (clientHouse.UserStatus == 2) {
                clientHouse.UserStatus = 0
            }

            // A result of -1 keeps clientStatus as it was; a folded 0, for example, matches none
            // of the ids 2, 1 and 100.
            var i = indexOfType(clientHouse.UserStatus, -1)
            if (i > -1) clientStatus = statusList[i]
            (_findCachedView(R.id.tv_client_status) as TextView?)?.apply {
                (this).isEnabled = false
                // The status field is disabled and loses its drawables, so it cannot be changed
                // while editing.
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                this.text = clientStatus.name ?: ""

            }
            //意向状态未匹配时默认取索引 2
            i = indexOfDecoration(clientHouse.intentionality_status, 2)
            // With a default of 2, a miss picks intentList's last entry, id 3. The intent field is
            // then disabled like the status field.
            if (i > -1) {
                clientIntent = intentList[i]
                (_findCachedView(R.id.tv_client_intent) as TextView).apply {
                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    this.text = clientIntent.name ?: ""
                    (this).isEnabled = false
                }
            }
            // With a default of 0, an unknown source id picks the first source. The tag group is
            // hidden while editing.
            i = indexOfSell(clientHouse.from_type, 0)
            if (i > -1) clientSource = fromList[i]
            (_findCachedView(R.id.tv_client_from) as TextView).setText(clientSource.name)
            (_findCachedView(R.id.g_client_tag) as Group).visibility = View.GONE
            (_findCachedView(R.id.et_client_note) as EditText).setText(clientHouse.note ?: "")
        } else {
            showError("客户信息异常")
        }
    }

    override fun onEditSuccess() {
        // Hides the submit dialog, posts ClientEditedEvent on the default EventBus and closes the
        // screen.
        loadingDialog?.dismiss()
        EventBus.getDefault().post(ClientEditedEvent())
        ToastUtils.showShort("编辑成功")
        finish()
    }

    override fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Hides every view of the state layout instead of showing its error view, then shows the
     * message.
     */
    override fun showLoadFailed(msg: String) {
        (_findCachedView(R.id.state_layout) as StateLayout).hideAll()
        ToastUtils.showShort(msg)
    }

    override fun showHouseDetail(h: HouseDetailInfo?) {
        // houseDetail is stored before related data is requested, so the later callbacks can match
        // against it. When StringUtils.isEmpty reports no dialing telephone id, related data is
        // loaded only if the client record has already arrived. With a telephone id, related data
        // is loaded at once and the address is taken from the house.
        houseDetail = h
        if (StringUtils.isEmpty(dialing?.company_tel_id)) {
            if (clientInfo != null) {
                presenter?.loadRelatedData()
            }
        } else {
            presenter?.loadRelatedData()
            //从房源带入地址
            houseDetail?.apply {
                (_findCachedView(R.id.et_client_address) as TextView).setText(AppUtils.Companion.formatAddress(listOf(province ?: "",
                        city ?: "", area ?: "")))
                // Inside apply, plain area is the detail's area name, so the activity's area field
                // is written with an explicit receiver. Each level is matched by name.
                districtArea = areaItems?.find { it.Name == province }
                districtArea?.let { provinceItem ->
                    this@ClientHouseInputActivity.area = provinceItem.list?.find { it.Name == city }
                    this@ClientHouseInputActivity.area?.let { cityItem ->
                        selectedArea = cityItem.list?.find { it.Name == area }
                    }
                }

                (_findCachedView(R.id.et_client_address_desc) as EditText).setText(address)
            }
        }
        houseDetail?.apply {
            // Each image URL becomes a picker item whose path, basePath and putUrl are all that
            // URL.
            val data = ArrayList<ImagePickerItem>()
            imgs?.forEach {
                val item = ImagePickerItem()
                item.path = it
                item.basePath = it
                item.putUrl = it
                item.putState = 2
                data.add(item)
            }
            (_findCachedView(R.id.ipv_image_main)as ImagePickerView).setData(data)

            (_findCachedView(R.id.et_floor_area)as EditText).setText(StringUtils.formatNumber(floor_space))
            (_findCachedView(R.id.et_inside_area)as EditText).setText(StringUtils.formatNumber(inside_space))
            (_findCachedView(R.id.et_sale_price)as EditText).setText(StringUtils.formatNumber(sale_price))
            (_findCachedView(R.id.et_rent_price)as EditText).setText(StringUtils.formatNumber(rent_price))
            // Options are matched by comparing each id, written as a string, with the detail's
            // value, so id 2 matches "2". A miss leaves the field null and shows the text from
            // StringUtils.orDefault.
            houseType = FilterOptions.houseTypeList.find { it.id.toString() == house_type }
            (_findCachedView(R.id.tv_house_type)as TextView).setText(StringUtils.orDefault(houseType?.name))
            decorateType = decorateList.find { it.id.toString() == house_decoration }
            (_findCachedView(R.id.tv_decorate_type)as TextView).setText(StringUtils.orDefault(decorateType?.name))
            entrustStatus = entrustList.find { it.id.toString() == is_entrust }
            (_findCachedView(R.id.tv_house_entrust)as TextView).setText(StringUtils.orDefault(entrustStatus?.name))

            (_findCachedView(R.id.et_house_room)as EditText).setText(StringUtils.formatNumber(layout_rooms))
            (_findCachedView(R.id.et_house_hall)as EditText).setText(StringUtils.formatNumber(layout_hall))
            (_findCachedView(R.id.et_house_toilet)as EditText).setText(StringUtils.formatNumber(layout_bathroom))
            (_findCachedView(R.id.et_house_kitchen)as EditText).setText(StringUtils.formatNumber(layout_kitchen))
            (_findCachedView(R.id.et_property_price)as EditText).setText(StringUtils.formatNumber(property_price))

            orientation = orientationList.find { it.id.toString() == house_orientation }
            (_findCachedView(R.id.tv_house_orientation)as TextView).setText(StringUtils.orDefault(orientation?.name))
            houseStatus = FilterOptions.houseStatusList.find { it.id.toString() == house_status }
            (_findCachedView(R.id.tv_house_status)as TextView).setText(StringUtils.orDefault(houseStatus?.name))
            sellStatus = FilterOptions.sellStatusList.find { it.id.toString() == sell_status }
            (_findCachedView(R.id.tv_house_sell_status)as TextView).setText(StringUtils.orDefault(sellStatus?.name))
            onlyHouse = houseOnlyList.find { it.id.toString() == is_only }
            (_findCachedView(R.id.tv_house_only)as TextView).setText(StringUtils.orDefault(onlyHouse?.name))
            buyTime = buyTimeList.find { it.id.toString() == buy_time }
            (_findCachedView(R.id.tv_house_buy_time)as TextView).setText(StringUtils.orDefault(buyTime?.name))

            (_findCachedView(R.id.et_house_verify_code)as EditText).setText(StringUtils.orDefault(verification_code))

            (_findCachedView(R.id.et_client_desc) as EditText).setText(desc ?: "")

        }
    }

    override fun showRequestFailed(msg: String) {
        (_findCachedView(R.id.state_layout) as StateLayout).hideAll()
        ToastUtils.showShort(msg)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back with text in the name field asks first; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (et_client_name.length() > 0) {
                confirmExit()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Tag names come first, then the chosen system tag names, all comma-joined. E.g. tags
            // "A","B" and "X" give "A,B,X". The comma between the two parts is added only if the
            // first part is non-blank.
            requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null -> {
                // Both lists are replaced by what came back, including null when an extra is
                // missing.
                clientTags = data.getParcelableArrayListExtra<ClientTag>("param_list")
                selectedTags = data.getParcelableArrayListExtra<ClientTag>("param_detail")
                val sb = StringBuilder()
                if (!clientTags.isNullOrEmpty()) {
                    sb.append(clientTags?.joinToString(",", transform = HouseTagNameMapper))
                }
                if (!selectedTags.isNullOrEmpty()) {
                    if (sb.isNotBlank()) {
                        sb.append(",")
                    }
                    sb.append(selectedTags?.joinToString(",", transform = HouseTagTextMapper))
                }
                tv_client_tag.text = sb.toString()
            }
            // Results with request code 1111 are passed to the image picker view when it exists.
            requestCode == 1111 && resultCode == Activity.RESULT_OK -> {
                ipv_image_main?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PARAM_USER_ID, userId)
        outState.putParcelable(PARAM_ITEM, dialing)
        outState.putParcelable(PARAM_KEY, industry)
    }

    override fun initParams(savedState: Bundle?) {
        // Saved state, when present, is read instead of the launch extras through the same
        // readArguments.
        val bundle = savedState ?: intent.extras
        readArguments(bundle)
    }

    override fun initContentView(savedState: Bundle?) { setContentView(R.layout.activity_client_house_input) }

    override fun onRequestFailed(msg: String) {
        // Hides the submit dialog and shows the message; onSaveFailed below does the same.
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun onSaveFailed(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }
}
