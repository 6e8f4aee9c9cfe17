package com.garvolor.esapp.mvp.ui.activity

import android.os.Bundle
import android.widget.EditText
import com.garvolor.esapp.R
import com.garvolor.esapp.presentation.contract.ClientHousePresenter
import com.garvolor.esapp.presentation.contract.ClientHouseView
import com.garvolor.esapp.mvp.model.bean.AreaItem
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.Dialing
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.HouseBuild
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo
import com.garvolor.esapp.mvp.model.bean.HouseImage
import com.garvolor.esapp.mvp.model.bean.HouseInfoParams
import com.garvolor.esapp.mvp.model.bean.HousePhase
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.widget.ImagePickerView
import framework.core.app.mvp.ui.base.BaseMvpActivity

class ClientHouseInputActivity : BaseMvpActivity<ClientHousePresenter>(), ClientHouseView {

    // --- 数据模型 (Data Models) ---
    private var clientTags: List<ClientTag>? = null
    private var selectedTags: List<ClientTag>? = null
    private var industry: Industry? = null
    private var buildingPhase: HousePhase? = null
    private var selectedPhase: HousePhase? = null
    private var selectedBuild: HouseBuild? = null
    private var houseStatus: GoodsFilterStatus? = null
    private var houseType: GoodsFilterStatus? = null
    private var decorateType: GoodsFilterStatus? = null
    private var entrustStatus: GoodsFilterStatus? = null
    private var decoration: GoodsFilterStatus? = null
    private var onlyHouse: GoodsFilterStatus? = null
    private var sellStatus: GoodsFilterStatus? = null
    private var buyTime: GoodsFilterStatus? = null
    private var dialing: Dialing? = null
    private var clientId: String? = null
    private var houseDetail: HouseDetailInfo? = null
    private var housePhases: List<HousePhase>? = null
    private var houseBuilds: List<HouseBuild>? = null
    private var areaItems: List<AreaItem>? = null
    private var selectedArea: AreaItem? = null
    private var districtArea: AreaItem? = null
    private var streetArea: AreaItem? = null
    private var currentPage = 1
    private var userId = ""

    private lateinit var buyTimeList: List<GoodsFilterStatus>
    private lateinit var statusList: List<GoodsFilterStatus>

    private var editMode = false
    private lateinit var entrustList: List<GoodsFilterStatus>
    private lateinit var fromList: List<GoodsFilterStatus>
    private lateinit var decorationList: List<GoodsFilterStatus>
    private lateinit var floorOptions: List<GoodsFilterStatus>
    private lateinit var decorateList: List<GoodsFilterStatus>
    private lateinit var buyTimeList2: List<GoodsFilterStatus>
    private var houseBuilds2 = mutableListOf<HouseBuild>()
    private var selectedType: GoodsFilterStatus? = null
    private var selectedOrientation: GoodsFilterStatus? = null
    private var selectedDecoration: GoodsFilterStatus? = null
    private var selectedSell: GoodsFilterStatus? = null
    private var selectedStatus: GoodsFilterStatus? = null

    /**
     * 参数解析封装：处理 Intent 额外参数
     */
    private fun readArguments(extras: Bundle?) {
        // A null bundle leaves every field at its default, so currentPage stays 1 and userId stays
        // "".
        extras?.let {
            userId = it.getString("user_id") ?: ""
            dialing = it.getParcelable("param_item")
            // A missing "param_id" yields "" rather than null through the two-argument getString.
            clientId = it.getString("param_id", "")
            currentPage = it.getInt("param_type", 1)
            industry = it.getParcelable("param_key")
        }
    }

    /**
     * 根据区域 ID 查找区域索引
     */
    private fun indexOfArea(name: String?, defaultIndex: Int = 0): Int {
        // Falls back to defaultIndex both when areaItems is null and when no areaID matches,
        // because indexOfFirst returns -1 on a miss.
        return areaItems?.indexOfFirst { it.areaID == name }?.takeIf { it >= 0 } ?: defaultIndex
    }

    private fun indexOfDecoration(id: Int, defaultIndex: Int = 0): Int {
        // All the indexOf helpers share one rule: a missing id gives defaultIndex, never -1, so a
        // picker can be preselected safely.
        return decorationList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    private fun indexOfType(id: Int, defaultIndex: Int = 0): Int {
        return statusList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    private fun indexOfSell(id: Int, defaultIndex: Int = 0): Int {
        return fromList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    private fun indexOfBuilding(num: String?, defaultIndex: Int = 0): Int {
        return houseBuilds?.indexOfFirst { it.building_num == num }?.takeIf { it >= 0 } ?: defaultIndex
    }

    private fun indexOfOnly(id: Int, defaultIndex: Int = 0): Int {
        return decorateList.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    private fun indexOfBuyTime(id: Int, defaultIndex: Int = 0): Int {
        return buyTimeList2.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: defaultIndex
    }

    /**
     * 根据楼栋总楼层和每层户数生成楼层及房号列表
     */
    private fun buildFloors(parent: HouseBuild?, isEdit: Boolean = false) {
        // A null parent returns before the clear, so the previous floor list is kept.
        parent ?: return
        // Cleared before the height check, so a blank, non-numeric or zero total_height_num leaves
        // an empty floor list.
        houseBuilds2.clear()
        if (parent.unit_list == null) parent.unit_list = mutableListOf()
        val totalFloors = parent.total_height_num?.toIntOrNull() ?: 0
        if (totalFloors <= 0) return
        // For example, total_height_num "3" and household_num "2" give floors "1楼", "2楼" and "3楼",
        // each with rooms "1" and "2".
        for (i in 1..totalFloors) {
            val floor = HouseBuild(null, null, null, null, null, i.toString(), null, null, mutableListOf(), "${i}楼")
            // In edit mode the saved floor is found by plain string equality, so "05" does not
            // match floor 5 and endBuild stays unset.
            if (isEdit && i.toString() == houseDetail?.height_num) {
                endBuild = floor
            }
            val units = parent.household_num?.toIntOrNull() ?: 0
            // A missing or zero household_num makes this range empty, so the floor is still added
            // but has no rooms.
            for (j in 1..units) {
                val room = HouseBuild(null, null, null, null, null, null, j.toString(), null, null, j.toString())
                // The room is matched only inside the saved floor, because room numbers repeat on
                // every floor.
                if (isEdit && floor.height_num == houseDetail?.height_num && room.room_num == houseDetail?.room_num) {
                    numberUnit = room
                }
                floor.unit_list!!.add(room)
            }
            houseBuilds2.add(floor)
        }
    }

    private var pricePicker: com.bigkoo.pickerview.view.a<GoodsFilterStatus>? = null
    private var buyTimePicker: com.bigkoo.pickerview.view.a<GoodsFilterStatus>? = null
    private var agePicker: com.bigkoo.pickerview.view.a<GoodsFilterStatus>? = null
    private var statusPicker: com.bigkoo.pickerview.view.a<GoodsFilterStatus>? = null
    private val requestCode: Int

    private var positionUnit: HouseBuild? = null
    private var endBuild: HouseBuild? = null
    private var numberUnit: HouseBuild? = null

    /**
     * 封装发送数据的解析对象
     */
    private fun buildParams(): HouseInfoParams {
        val params = HouseInfoParams()
        val info = params.info
        // Unselected pickers are sent as "" for ids and names and as "0" for option ids.
        info.house_project_id = buildingPhase?.house_project_id ?: ""
        info.house_name = buildingPhase?.house_name ?: ""
        info.phase = selectedPhase?.phase ?: ""
        info.house_building_id = selectedBuild?.house_building_id ?: ""
        info.building_num = selectedBuild?.building_num ?: ""
        info.unit_num = positionUnit?.unit_num ?: ""
        info.total_height_num = positionUnit?.total_height_num ?: ""
        info.height_num = endBuild?.height_num ?: ""
        info.household_num = positionUnit?.household_num ?: ""
        info.room_num = numberUnit?.room_num ?: ""
        info.floor_space = (findCachedView(R.id.et_floor_area) as EditText).text.toString().trim()
        info.inside_space = (findCachedView(R.id.et_inside_area) as EditText).text.toString().trim()
        info.house_status = (houseStatus?.id ?: 0).toString()
        info.house_type = (houseType?.id ?: 0).toString()
        info.property_price = (findCachedView(R.id.et_property_price) as EditText).text.toString().trim()
        info.is_entrust = (entrustStatus?.id ?: 0).toString()
        info.layout_rooms = (findCachedView(R.id.et_house_room) as EditText).text.toString().trim()
        info.layout_hall = (findCachedView(R.id.et_house_hall) as EditText).text.toString().trim()
        info.layout_bathroom = (findCachedView(R.id.et_house_toilet) as EditText).text.toString().trim()
        info.layout_kitchen = (findCachedView(R.id.et_house_kitchen) as EditText).text.toString().trim()
        info.house_decoration = (decorateType?.id ?: 0).toString()
        info.house_orientation = (decoration?.id ?: 0).toString()
        info.sale_price = (findCachedView(R.id.et_sale_price) as EditText).text.toString().trim()
        info.rent_price = (findCachedView(R.id.et_rent_price) as EditText).text.toString().trim()
        info.sell_status = (sellStatus?.id ?: 0).toString()
        info.is_only = (onlyHouse?.id ?: 0).toString()
        info.buy_time = (buyTime?.id ?: 0).toString()
        info.verification_code = (findCachedView(R.id.et_house_verify_code) as EditText).text.toString().trim()
        // Unlike the other text fields, the description is sent without trimming.
        info.desc = (findCachedView(R.id.et_client_desc) as EditText).text.toString()

        // 图像路径解析
        val encoded = (findCachedView(R.id.ipv_image_main) as ImagePickerView).getAllUrl(",")
        // Blank pieces are dropped, so an empty picker sends no images, and "a,,b" becomes two
        // images.
        encoded.split(",").filter { it.isNotBlank() }.forEach {
            params.images.add(HouseImage(it))
        }
        return params
    }

}
