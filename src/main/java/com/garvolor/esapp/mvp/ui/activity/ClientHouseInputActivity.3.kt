package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.c0
import com.blankj.utilcode.util.m
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.constant.StatusConstants
import com.garvolor.esapp.contract.client.ClientHouseInputPresenter
import com.garvolor.esapp.contract.client.ClientHouseInputView
import com.garvolor.esapp.mvp.model.bean.AreaItem
import com.garvolor.esapp.mvp.model.bean.ClientInfo
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.HouseBuild
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo
import com.garvolor.esapp.mvp.model.bean.HousePhase
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.OnViewClickListener
import com.garvolor.esapp.utils.FormatUtils
import com.garvolor.esapp.utils.textOrDefault
import com.gyf.barlibrary.ImmersionBar
import frame.core.base.mvp.view.activity.BaseMvpActivity
import java.util.ArrayList

/**
 * Form screen for a client's house data. Most fields are filled through single- or multi-level
 * pickers, and the project and building lists come from the presenter.
 */
class ClientHouseInputActivity : BaseMvpActivity<ClientHouseInputPresenter>(), ClientHouseInputView {

    private var district: AreaItem? = null
    private var tagDetailList: List<ClientTag>? = null
    private var tagList: List<ClientTag>? = null
    private var industry: Industry? = null
    private var sexPicker: com.bigkoo.pickerview.view.a<GoodsFilterStatus>? = null
    private var clientId: String? = null
    private var clientInfo: ClientInfo? = null
    private var houseDetail: HouseDetailInfo? = null
    private var housePhases: List<HousePhase>? = null
    private var loadingDialog: LoadingDialog? = null
    private var city: AreaItem? = null

    /**
     * Request code used when starting ClientTagActivity for a result.
     */
    private val requestCode: Int = 1001
    private var userId: String = ""
    private var currentPage: Int = 1
    private var sexList: List<GoodsFilterStatus> =
        mutableListOf(GoodsFilterStatus(1, "\u7537"), GoodsFilterStatus(2, "\u5973"))
    private var houseOnlyList: List<GoodsFilterStatus> =
        mutableListOf(GoodsFilterStatus(1, "\u662f"), GoodsFilterStatus(2, "\u5426"))
    private var buyTimeList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(1, "\u4e0d\u6ee1\u4e24\u5e74"),
        GoodsFilterStatus(2, "\u6ee1\u4e24\u5e74"),
        GoodsFilterStatus(3, "\u6ee1\u4e94\u5e74")
    )
    /**
     * The list order is not id order. The default clientStatus is the first entry, id 2, so picker
     * index 0 means id 2 and index 1 means id 1. Find positions through getStatusIndex, never by
     * id - 1.
     */
    private var statusList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(2, "\u672a\u6210\u4ea4"),
        GoodsFilterStatus(1, "\u5df2\u6210\u4ea4"),
        GoodsFilterStatus(100, "\u7eed\u7b7e")
    )
    private var intentList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(1, "\u9ad8"),
        GoodsFilterStatus(2, "\u4e2d"),
        GoodsFilterStatus(3, "\u4f4e")
    )

    // Only the entries with an id of 21 or more are roles
    private var roleList: List<GoodsFilterStatus> = StatusConstants.clientTypeList.filter { it.id >= 21 }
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
    private var decorateList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(1, "\u7cbe\u88c5"),
        GoodsFilterStatus(2, "\u666e\u88c5"),
        GoodsFilterStatus(3, "\u6bdb\u576f")
    )
    private var entrustList: List<GoodsFilterStatus> =
        mutableListOf(GoodsFilterStatus(1, "\u662f"), GoodsFilterStatus(2, "\u5426"))
    private var orientationList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(1, "\u5357\u5317"),
        GoodsFilterStatus(2, "\u671d\u5357"),
        GoodsFilterStatus(3, "\u671d\u4e1c"),
        GoodsFilterStatus(4, "\u671d\u5317"),
        GoodsFilterStatus(5, "\u671d\u897f")
    )
    /**
     * Floors for the chosen unit. The list starts empty, so the floor picker cannot open until it
     * is filled.
     */
    private var houseBuilds2: List<HouseBuild> = ArrayList()
    /**
     * Every pick reads its list by the picker's position. For lists whose ids start at 1 in order,
     * as here, position 0 is id 1. The defaults are the first sex, the first status, the last
     * intent (id 3), the first role and the first source.
     */
    private var sex: GoodsFilterStatus = sexList.first()
    private var clientStatus: GoodsFilterStatus = statusList.first()
    private var clientIntent: GoodsFilterStatus = intentList.last()
    /**
     * first() throws NoSuchElementException when roleList is empty, so
     * StatusConstants.clientTypeList must hold an entry with id 21 or more before this activity is
     * constructed.
     */
    private var clientRole: GoodsFilterStatus = roleList.first()
    private var clientFrom: GoodsFilterStatus = fromList.first()

    /**
     * One listener serves every clickable field. Each picker is created lazily on its first click,
     * cached in its field, and repositioned on the current value before each later open.
     */
    private val clickListener: OnViewClickListener = object : OnViewClickListener {
        @SuppressLint("SetTextI18n")
        override fun onViewClick(view: View?) {
            // A null view gives a null id, so no branch matches and the click does nothing. Every
            // branch returns, so at most one handler runs per click.
            val id = view?.id
            if (id != null && id == 2131361912) {
                submitInput()
                return
            }
            if (id != null && id == R.id.tv_client_sex) {
                m.c(this@ClientHouseInputActivity)
                if (sexPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            // hasChanged is set on every confirm, even when the same sex is picked
                            // again.
                            hasChanged = true
                            sex = sexList[options1]
                            findViewById<TextView>(R.id.tv_client_sex).text = sex.name
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u6027\u522b")
                    // The content view of the decor view is passed only when ImmersionBar reports
                    // a navigation bar. Without one, the option is left unset.
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    sexPicker = mPickerOptions.a()
                    sexPicker!!.z(sexList)
                }
                // sexPicker cannot be null here because the branch above assigns it when missing.
                val mPickerView = sexPicker!!
                // Start on the current sex so confirming without scrolling keeps it.
                mPickerView.C(getSexIndex(sex.id))
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.et_client_role) {
                m.c(this@ClientHouseInputActivity)
                if (roleTypePicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            clientRole = roleList[options1]
                            findViewById<TextView>(R.id.et_client_role).text = clientRole.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u89d2\u8272")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    roleTypePicker = mPickerOptions.a()
                    roleTypePicker!!.z(roleList)
                }
                val mPickerView = roleTypePicker!!
                mPickerView.C(getRoleIndex(clientRole.id))
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.et_client_address) {
                m.c(this@ClientHouseInputActivity)
                // The area data is taken from the application first; the picker opens on a later click
                if (areaList == null || areaList!!.isEmpty()) {
                    areaList = EasyApplication.instance.areaList
                    return
                }
                // Built once, the first time areaList has entries. Later clicks only reposition it
                // on the stored province, city and district.
                if (areaPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            province = areaList?.get(options1)
                            if (province != null) {
                                // options2 and options3 are bounds-checked, so a province without
                                // cities gives a null city. A city without districts gives no
                                // district.
                                city = if (options2 >= 0 && (province?.list?.size ?: 0) > options2) {
                                    province?.list?.get(options2)
                                } else {
                                    null
                                }
                                if (city != null) {
                                    district = if (options3 >= 0 && (city?.list?.size ?: 0) > options3) {
                                        city?.list?.get(options3)
                                    } else {
                                        null
                                    }
                                }
                                // Missing levels are passed as empty strings, so joinText always
                                // gets three items in province, city, district order.
                                findViewById<TextView>(R.id.et_client_address).text = FormatUtils.joinText(
                                    mutableListOf(province?.name ?: "", city?.name ?: "", district?.name ?: "")
                                )
                            }
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u5730\u5740")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    areaPicker = mPickerOptions.a()

                    val list2: MutableList<List<AreaItem>> = ArrayList()
                    val list3: MutableList<List<List<AreaItem>>> = ArrayList()

                    // Each province adds exactly one entry to list2 and one to list3, so all three
                    // levels stay index-aligned with areaList. A province with a null city list
                    // gets one blank city holding one blank district, so its second and third
                    // levels are never empty. A city with a null district list gets an empty list.
                    for (parent in areaList!!) {
                        val childrenCity: List<AreaItem> = parent.list
                            ?: arrayListOf(AreaItem("", "", "", arrayListOf(AreaItem("", "", "", ArrayList()))))
                        list2.add(childrenCity)

                        val cityAreaList: MutableList<List<AreaItem>> = ArrayList()
                        for (c in childrenCity) {
                            cityAreaList.add(c.list ?: ArrayList())
                        }
                        list3.add(cityAreaList)
                    }
                    areaPicker!!.B(areaList, list2, list3)
                }
                val a = areaPicker!!
                // With no province chosen, an empty id is looked up.
                val provinceIndex = getProvinceIndex(province?.areaID ?: "")
                // indexOf gives -1 when city is not in the province list, or when city is null.
                // That is clamped to 0, and a null province also gives 0, so the picker never gets
                // a negative index.
                var cityIndex = province?.list?.indexOf(city) ?: 0
                if (cityIndex < 0) {
                    cityIndex = 0
                }
                var districtIndex = 0
                val districts = city?.list
                if (districts != null) {
                    // A district missing from the current city list leaves the third index at 0.
                    val index = districts.indexOf(district)
                    if (index >= 0) {
                        districtIndex = index
                    }
                }
                a.E(provinceIndex, cityIndex, districtIndex)
                a.u()
                return
            }
            if (id != null && id == R.id.tv_house_name) {
                m.c(this@ClientHouseInputActivity)
                // With no projects loaded, this click only asks the presenter for them and
                // returns. The picker can open only on a later click, once housePhases has
                // entries.
                if (housePhases == null || housePhases!!.isEmpty()) {
                    presenter?.getHouseProjectList()
                    return
                }
                // The picker and its two-level data are built only while phasePicker is null.
                // Later clicks reuse it and only move it to the current project and phase.
                if (phasePicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            val project = housePhases?.get(options1)
                            val phase = if (project != null && options2 >= 0) {
                                if ((project.phase_list?.size ?: 0) > options2) project.phase_list?.get(options2) else null
                            } else {
                                null
                            }
                            // Picking the same project and phase again changes nothing
                            if (houseProject?.house_project_id == project?.house_project_id &&
                                housePhase?.phase == phase?.phase
                            ) {
                                return
                            }
                            hasChanged = true
                            houseProject = project
                            housePhase = phase
                            // textOrDefault stands in for a missing project or phase name.
                            findViewById<TextView>(R.id.tv_house_name).text =
                                "${textOrDefault(houseProject?.house_name)} ${textOrDefault(housePhase?.phase)}"
                            // A new project or phase makes the old building, unit, floor and room
                            // stale. They are cleared and both texts redrawn before the building
                            // list for the new selection is requested.
                            building = null
                            unit = null
                            floor = null
                            room = null
                            updateBuildUnitText()
                            updateFloorRoomText()
                            // The project id is taken from the phase first and then from the
                            // project. "0" is sent only when neither has one.
                            presenter?.getHouseBuildList(
                                housePhase?.house_project_id ?: houseProject?.house_project_id ?: "0"
                            )
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u697c\u76d8\u540d\u79f0")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    phasePicker = mPickerOptions.a()
                    // The second level needs one list per project, in the same order as
                    // housePhases, so a null phase_list becomes an empty list rather than being
                    // skipped.
                    val list: MutableList<List<HousePhase>> = ArrayList()
                    val projects = housePhases
                    if (projects != null) {
                        for (project in projects) {
                            list.add(project.phase_list ?: emptyList())
                        }
                    }
                    phasePicker!!.A(housePhases, list)
                }
                val a = phasePicker!!
                // With no project chosen, an empty id is looked up.
                val projectIndex = getProjectIndex(houseProject?.house_project_id ?: "")
                var phaseIndex = 0
                val phaseList = houseProject?.phase_list
                if (phaseList != null) {
                    // A phase not found in the project's list starts the second column at 0.
                    val index = phaseList.indexOf(housePhase)
                    if (index >= 0) {
                        phaseIndex = index
                    }
                }
                a.D(projectIndex, phaseIndex)
                a.u()
                return
            }
            // Building / unit
            if (id != null && id == 2131363151) {
                // A building can only be chosen after a project or a phase. Either one is enough
                // to pass.
                if (houseProject == null && housePhase == null) {
                    c0.o("\u8bf7\u9009\u62e9\u697c\u76d8\u540d\u79f0")
                    return
                }
                m.c(this@ClientHouseInputActivity)
                // An empty building list shows a message and requests the list again instead of
                // opening the picker. The same ids as in the phase handler are tried, here falling
                // back to an empty string.
                if (buildingList == null || buildingList!!.isEmpty()) {
                    c0.o("\u6682\u65e0\u5355\u5143\u697c\u680b\u4fe1\u606f")
                    presenter?.getHouseBuildList(housePhase?.house_project_id ?: houseProject?.house_project_id ?: "")
                    return
                }
                // Built once from buildingList as it stands at the first open. Later clicks only
                // reposition it.
                if (buildPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            val build = buildingList?.get(options1)
                            val unitItem = if (build != null && options2 >= 0) {
                                if ((build.unit_list?.size ?: 0) > options2) build.unit_list?.get(options2) else null
                            } else {
                                null
                            }
                            // Picking the same building and unit again changes nothing
                            if (building?.building_num == build?.building_num &&
                                unit?.unit_num == unitItem?.unit_num
                            ) {
                                return
                            }
                            hasChanged = true
                            building = build
                            unit = unitItem
                            floor = null
                            room = null
                            updateBuildUnitText()
                            updateFloorRoomText()
                            loadFloorList(unit)
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u697c\u680b/\u5355\u5143")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    buildPicker = mPickerOptions.a()
                    // One unit list per building, in buildingList order. Null becomes empty so
                    // indices keep matching.
                    val list: MutableList<List<HouseBuild>> = ArrayList()
                    val builds = buildingList
                    if (builds != null) {
                        for (build in builds) {
                            list.add(build.unit_list ?: ArrayList())
                        }
                    }
                    buildPicker!!.A(buildingList, list)
                }
                val a = buildPicker!!
                // With no building chosen, an empty building number is looked up.
                val buildingIndex = getBuildingIndex(building?.building_num ?: "")
                var unitIndex = 0
                val unitList = building?.unit_list
                if (unitList != null) {
                    // A unit not in the building's list starts the second column at 0.
                    val index = unitList.indexOf(unit)
                    if (index >= 0) {
                        unitIndex = index
                    }
                }
                a.D(buildingIndex, unitIndex)
                a.u()
                return
            }
            // Floor / room
            if (id != null && id == 2131363144) {
                // At least one of building or unit must be set before floors can be chosen.
                if (building == null && unit == null) {
                    c0.o("\u8bf7\u9009\u62e9\u697c\u680b\u5355\u5143\u4fe1\u606f")
                    return
                }
                m.c(this@ClientHouseInputActivity)
                // The floor picker needs houseBuilds2. While it is empty, a message is shown and
                // loadFloorList is asked for the current unit; nothing opens on this click.
                if (houseBuilds2.isEmpty()) {
                    c0.o("\u6682\u65e0\u697c\u680b\u5355\u5143\u4fe1\u606f")
                    loadFloorList(unit)
                    return
                }
                // Built once from houseBuilds2 as it stands at the first open.
                if (floorPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            // Each floor is a HouseBuild whose unit_list holds the rooms. Unlike
                            // the building pick, there is no same-value check, so every confirm
                            // sets hasChanged.
                            floor = houseBuilds2[options1]
                            if (floor != null) {
                                // A room index outside the floor's list, or a negative one, leaves
                                // room null instead of throwing.
                                room = if (options2 >= 0 && (floor?.unit_list?.size ?: 0) > options2) {
                                    floor?.unit_list?.get(options2)
                                } else {
                                    null
                                }
                                updateFloorRoomText()
                            }
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u697c\u5c42/\u623f\u53f7")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    floorPicker = mPickerOptions.a()

                    // One room list per floor, in houseBuilds2 order. A floor with a null
                    // unit_list gets an empty one.
                    val list2: MutableList<List<HouseBuild>> = ArrayList()
                    for (build in houseBuilds2) {
                        list2.add(build.unit_list ?: ArrayList())
                    }
                    floorPicker!!.A(houseBuilds2, list2)
                }
                val a = floorPicker!!
                // A floor not in houseBuilds2, or a null floor, starts the picker at position 0.
                var floorIndex = houseBuilds2.indexOf(floor)
                if (floorIndex < 0) {
                    floorIndex = 0
                }
                var roomIndex = 0
                val roomList = floor?.unit_list
                if (roomList != null) {
                    val index = roomList.indexOf(room)
                    if (index >= 0) {
                        roomIndex = index
                    }
                }
                a.D(floorIndex, roomIndex)
                a.u()
                return
            }
            if (id != null && id == R.id.tv_house_type) {
                m.c(this@ClientHouseInputActivity)
                if (houseTypePicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            houseType = StatusConstants.houseTypeList[options1]
                            findViewById<TextView>(R.id.tv_house_type).text = houseType?.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u623f\u5c4b\u7c7b\u578b")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    houseTypePicker = mPickerOptions.a()
                    houseTypePicker!!.z(StatusConstants.houseTypeList)
                }
                val mPickerView = houseTypePicker!!
                // With no house type chosen yet, -1 is passed as the id.
                mPickerView.C(getHouseTypeIndex(houseType?.id ?: -1))
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.tv_decorate_type) {
                m.c(this@ClientHouseInputActivity)
                if (decorateTypePicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            decorateType = decorateList[options1]
                            findViewById<TextView>(R.id.tv_decorate_type).text = decorateType?.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u88c5\u4fee\u7c7b\u578b")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    decorateTypePicker = mPickerOptions.a()
                    decorateTypePicker!!.z(decorateList)
                }
                val mPickerView = decorateTypePicker!!
                // With no decoration type chosen yet, -1 is passed as the id.
                mPickerView.C(getDecorateTypeIndex(decorateType?.id ?: -1))
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.tv_house_entrust) {
                m.c(this@ClientHouseInputActivity)
                if (entrustPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            entrust = entrustList[options1]
                            findViewById<TextView>(R.id.tv_house_entrust).text = entrust?.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u623f\u4e1c\u59d4\u6258")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    entrustPicker = mPickerOptions.a()
                    entrustPicker!!.z(entrustList)
                }
                val mPickerView = entrustPicker!!
                // With no entrust value chosen yet, -1 is passed as the id.
                mPickerView.C(getEntrustIndex(entrust?.id ?: -1))
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.tv_house_orientation) {
                m.c(this@ClientHouseInputActivity)
                if (orientationPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            orientation = orientationList[options1]
                            findViewById<TextView>(R.id.tv_house_orientation).text = orientation?.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u671d\u5411")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    orientationPicker = mPickerOptions.a()
                    orientationPicker!!.z(orientationList)
                }
                val mPickerView = orientationPicker!!
                // With no orientation chosen yet, -1 is passed as the id.
                mPickerView.C(getOrientationIndex(orientation?.id ?: -1))
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.tv_house_sell_status) {
                m.c(this@ClientHouseInputActivity)
                if (sellStatusPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            sellStatus = StatusConstants.sellStatusList[options1]
                            findViewById<TextView>(R.id.tv_house_sell_status).text = sellStatus?.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u72b6\u6001")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    sellStatusPicker = mPickerOptions.a()
                    sellStatusPicker!!.z(StatusConstants.sellStatusList)
                }
                val mPickerView = sellStatusPicker!!
                // Linear search by id. With no sell status chosen, or an id not in the list, the
                // picker starts at position 0.
                var idx = -1
                for ((i, status) in StatusConstants.sellStatusList.withIndex()) {
                    if (status.id == sellStatus?.id) {
                        idx = i
                        break
                    }
                }
                mPickerView.C(if (idx >= 0) idx else 0)
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.tv_house_only) {
                m.c(this@ClientHouseInputActivity)
                if (houseOnlyPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            houseOnly = houseOnlyList[options1]
                            findViewById<TextView>(R.id.tv_house_only).text = houseOnly?.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u552f\u4e00\u4f4f\u623f")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    houseOnlyPicker = mPickerOptions.a()
                    houseOnlyPicker!!.z(houseOnlyList)
                }
                val mPickerView = houseOnlyPicker!!
                // Same lookup as for sell status: position 0 when houseOnly is null or unmatched.
                var idx = -1
                for ((i, status) in houseOnlyList.withIndex()) {
                    if (status.id == houseOnly?.id) {
                        idx = i
                        break
                    }
                }
                mPickerView.C(if (idx >= 0) idx else 0)
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.tv_house_buy_time) {
                m.c(this@ClientHouseInputActivity)
                if (buyTimePicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            buyTime = buyTimeList[options1]
                            findViewById<TextView>(R.id.tv_house_buy_time).text = buyTime?.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u8d2d\u4e70\u65f6\u95f4")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    buyTimePicker = mPickerOptions.a()
                    buyTimePicker!!.z(buyTimeList)
                }
                val mPickerView = buyTimePicker!!
                // Position 0 when buyTime is null or its id is not in buyTimeList.
                var idx = -1
                for ((i, status) in buyTimeList.withIndex()) {
                    if (status.id == buyTime?.id) {
                        idx = i
                        break
                    }
                }
                mPickerView.C(if (idx >= 0) idx else 0)
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.tv_house_status) {
                m.c(this@ClientHouseInputActivity)
                if (houseStatusPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            houseStatus = StatusConstants.houseStatusList[options1]
                            findViewById<TextView>(R.id.tv_house_status).text = houseStatus?.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u623f\u6e90\u72b6\u6001")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    houseStatusPicker = mPickerOptions.a()
                    houseStatusPicker!!.z(StatusConstants.houseStatusList)
                }
                val mPickerView = houseStatusPicker!!
                // With no house status chosen yet, -1 is passed as the id.
                mPickerView.C(getHouseStatusIndex(houseStatus?.id ?: -1))
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.tv_client_status) {
                m.c(this@ClientHouseInputActivity)
                if (statusPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            clientStatus = statusList[options1]
                            findViewById<TextView>(R.id.tv_client_status).text = clientStatus.name
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u5ba2\u6237\u72b6\u6001")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    statusPicker = mPickerOptions.a()
                    statusPicker!!.z(statusList)
                }
                val a = statusPicker!!
                a.C(getStatusIndex(clientStatus.id))
                a.u()
                return
            }
            if (id != null && id == R.id.tv_client_intent) {
                m.c(this@ClientHouseInputActivity)
                if (intentPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            clientIntent = intentList[options1]
                            findViewById<TextView>(R.id.tv_client_intent).text = clientIntent.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u610f\u5411\u5ea6")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    intentPicker = mPickerOptions.a()
                    intentPicker!!.z(intentList)
                }
                val mPickerView = intentPicker!!
                mPickerView.C(getIntentIndex(clientIntent.id))
                mPickerView.u()
                return
            }
            if (id != null && id == R.id.tv_client_from) {
                m.c(this@ClientHouseInputActivity)
                if (fromPicker == null) {
                    val colorParent = resources.getColor(2131099727)
                    val mPickerOptions = f.a.a.g.a(this@ClientHouseInputActivity, object : f.a.a.i.e_2 {
                        override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
                            hasChanged = true
                            clientFrom = fromList[options1]
                            findViewById<TextView>(R.id.tv_client_from).text = clientFrom.name ?: ""
                        }
                    })
                    mPickerOptions.c(19)
                    mPickerOptions.b(colorParent)
                    mPickerOptions.e(colorParent)
                    mPickerOptions.f(resources.getColor(2131099732))
                    mPickerOptions.g("\u5ba2\u6237\u6765\u6e90")
                    if (ImmersionBar.hasNavigationBar(this@ClientHouseInputActivity)) {
                        mPickerOptions.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                    }
                    fromPicker = mPickerOptions.a()
                    fromPicker!!.z(fromList)
                }
                val mPickerView = fromPicker!!
                mPickerView.C(getFromIndex(clientFrom.id))
                mPickerView.u()
                return
            }
            // Opens the tag selection screen
            if (id != null && id == 2131362938) {
                // The current tag lists and industry go to the tag screen as they are; any of them
                // may be null.
                val bundle = bundleOf(
                    "param_list" to tagList,
                    "param_detail" to tagDetailList,
                    "param_key" to industry
                )

                // The tag screen starts with requestCode, so its result comes back under 1001.
                com.blankj.utilcode.util.a.r(
                    bundle, this@ClientHouseInputActivity,
                    ClientTagActivity::class.java, requestCode
                )
                return
            }
            if (id != null && id == 2131363286) {
                setSvDateNull()
                return
            }
        }
    }
}
