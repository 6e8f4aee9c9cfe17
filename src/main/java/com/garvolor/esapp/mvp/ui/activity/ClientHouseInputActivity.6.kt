package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.event.ClientCreatedEvent
import com.garvolor.esapp.event.ClientEditedEvent
import com.garvolor.esapp.common.FilterOptions
import com.garvolor.esapp.arch.contract.ClientHousePresenter
import com.garvolor.esapp.arch.contract.ClientHouseView
import com.garvolor.esapp.arch.presenter.ClientHouseInputPresenter
import com.garvolor.esapp.mvp.model.bean.AreaItem
import com.garvolor.esapp.mvp.model.bean.ClientHouse
import com.garvolor.esapp.mvp.model.bean.ClientInfo
import com.garvolor.esapp.mvp.model.bean.Dialing
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.HouseBuild
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo
import com.garvolor.esapp.mvp.model.bean.HousePhase
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.ImagePickerView
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.utils.AddressUtils
import com.garvolor.esapp.utils.StringUtils
import frame.helper.app.ui.core.base.BaseMvpActivity
import org.greenrobot.eventbus.EventBus

class ClientHouseInputActivity : BaseMvpActivity<ClientHousePresenter>(), ClientHouseView {

    private var clientInfo: ClientInfo? = null
    private lateinit var decorationOptions: MutableList<GoodsFilterStatus>
    private var houseDetail: HouseDetailInfo? = null
    private var houseStatus: GoodsFilterStatus? = null
    private var houseType: GoodsFilterStatus? = null
    private var decorateType: GoodsFilterStatus? = null
    private var entrustStatus: GoodsFilterStatus? = null
    private var decoration: GoodsFilterStatus? = null
    private var onlyHouse: GoodsFilterStatus? = null
    private var sellStatus: GoodsFilterStatus? = null
    private var buyTime: GoodsFilterStatus? = null

    private lateinit var statusList: MutableList<GoodsFilterStatus>
    private lateinit var decorationList: MutableList<GoodsFilterStatus>
    private lateinit var fromList: MutableList<GoodsFilterStatus>
    private lateinit var floorOptions: MutableList<GoodsFilterStatus>
    private var houseBuild: HouseBuild? = null
    private var industry: Industry? = null
    private var selectedArea: AreaItem? = null
    private var areaItems: MutableList<AreaItem>? = null
    private var dialing: Dialing? = null
    private lateinit var buyTimeList: MutableList<GoodsFilterStatus>
    private lateinit var orientationList: MutableList<GoodsFilterStatus>
    private lateinit var entrustList: MutableList<GoodsFilterStatus>
    private lateinit var decorateList: MutableList<GoodsFilterStatus>
    private lateinit var onlyList: MutableList<GoodsFilterStatus>

    private lateinit var clientRole: GoodsFilterStatus
    private lateinit var clientSource: GoodsFilterStatus
    private lateinit var clientStatus: GoodsFilterStatus
    private lateinit var clientIntent: GoodsFilterStatus
    private var housePhases: List<HousePhase>? = null
    private lateinit var sex: GoodsFilterStatus
    private var optionPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var clientId: String? = null
    private var loadingDialog: LoadingDialog? = null
    private var districtArea: AreaItem? = null
    private var area: AreaItem? = null
    private val requestCode: Int

    /** 按项目 id 查找房源分期的索引，未找到时返回 default */
    private fun indexOfHousePhase(projectId: String?, default: Int = 0): Int {
        // Returns the first phase whose project id matches. A null housePhases, or no match, gives
        // default.
        housePhases?.forEachIndexed { index, item ->
            if (projectId == item.house_project_id) return index
        }
        return default
    }

    /**
     * orientationList is lateinit and must be filled before this runs. The first id match wins,
     * and otherwise default is returned.
     */
    private fun findOrientationIndex(id: Int, default: Int): Int {
        orientationList.forEachIndexed { index, item ->
            if (id == item.id) return index
        }
        return default
    }

    override fun onAddSuccess(union_id: String) {
        loadingDialog?.dismiss()
        // The loading dialog is closed before the event is posted and the screen finishes.
        EventBus.getDefault().post(ClientCreatedEvent())
        ToastUtils.showShort("添加成功")
        // The detail screen opens only for a non-blank union_id. The activity finishes either way.
        if (union_id.isNotBlank()) ActivityUtils.startActivity(bundleOf("user_id" to union_id, "tab_index" to 3), ClientHouseDetailActivity::class.java)
        finish()
    }

    override fun showClientHouse(clientHouse: ClientHouse?) {
        clientInfo = clientHouse
        if (clientHouse != null) {
            // A missing customer_id is sent as "0".
            presenter?.loadCustomerDetail("0", clientHouse.customer_id ?: "0")
            (findCachedView(R.id.et_client_name) as EditText).setText(clientHouse.contacts_name ?: "")
            (findCachedView(R.id.et_client_name) as EditText).setSelection((findCachedView(R.id.et_client_name) as EditText).length())
            (findCachedView(R.id.et_client_phone) as EditText).setText(clientHouse.contacts_phone ?: "")
            var sexIndex = indexOfSex(clientHouse.sex, -1)
            // -1 means no match, and sex then keeps its earlier value. sex is lateinit, so it must
            // be set before this point or the next line throws.
            if (sexIndex > -1) sex = decorationOptions[sexIndex]
            (findCachedView(R.id.tv_client_sex) as TextView).setText(sex.name)

            var floorIndex = findFloorIndex(clientHouse.role_type, 0)
            // clientRole is lateinit and is read on the next line, so it must already hold a
            // value.
            if (floorIndex > -1) clientRole = floorOptions[floorIndex]
            (findCachedView(R.id.et_client_role) as TextView).setText(clientRole.name)
            (findCachedView(R.id.et_client_address) as TextView).setText(AddressUtils.formatAddress(listOf(clientHouse.province ?: "",
                    clientHouse.city ?: "", clientHouse.area ?: "")))
            // Province, city and district are matched by name, each only inside the one above it.
            // A null areaItems or an unknown province leaves area and selectedArea holding
            // whatever they had before.
            districtArea = areaItems?.find { it.name == clientHouse.province }
            districtArea?.let { provinceItem ->
                area = provinceItem.list?.find { it.name == clientHouse.city }
                area?.let { cityItem ->
                    selectedArea = cityItem.list?.find { it.name == clientHouse.area }
                }
            }

            (findCachedView(R.id.et_client_address_desc) as EditText).setText(clientHouse.tAddress)
            // 将状态 3、2 归并为 1、0
            if (clientHouse.userStatus == 3) {
                // Writes back into the same object stored in clientInfo above, so later reads of
                // clientInfo.userStatus also see the folded value.
                clientHouse.userStatus = 1
            } else if (clientHouse.userStatus == 2) {
                clientHouse.userStatus = 0
            }

            var i = indexOfType(clientHouse.userStatus, -1)
            if (i > -1) clientStatus = statusList[i]
            (findCachedView(R.id.tv_client_status) as TextView?)?.apply {
                (this).isEnabled = false
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                this.text = clientStatus.name ?: ""

            }
            //意向状态未匹配时默认取索引 2
            i = indexOfDecoration(clientHouse.intentionality_status, 2)
            if (i > -1) {
                clientIntent = decorationList[i]
                (findCachedView(R.id.tv_client_intent) as TextView).apply {
                    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    this.text = clientIntent.name ?: ""
                    (this).isEnabled = false
                }
            }
            i = indexOfSell(clientHouse.from_type, 0)
            if (i > -1) clientSource = fromList[i]
            (findCachedView(R.id.tv_client_from) as TextView).setText(clientSource.name)
            (findCachedView(R.id.g_client_tag) as Group).visibility = View.GONE
            (findCachedView(R.id.et_client_note) as EditText).setText(clientHouse.note ?: "")
        } else {
            // A null house leaves the form untouched and only shows the error.
            showError("客户信息异常")
        }
    }

    override fun onEditSuccess() {
        loadingDialog?.dismiss()
        // Listeners get the edit event before this screen finishes.
        EventBus.getDefault().post(ClientEditedEvent())
        ToastUtils.showShort("编辑成功")
        finish()
    }

    override fun createPresenter(): ClientHousePresenter? = ClientHouseInputPresenter(this)
    override fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun showLoadFailed(msg: String) {
        (findCachedView(R.id.state_layout) as StateLayout).showContent()
        ToastUtils.showShort(msg)
    }

    override fun showHouseDetail(h: HouseDetailInfo?) {
        houseDetail = h
        // With no company_tel_id, related data loads only when a client is already shown.
        // Otherwise it always loads, and the address is taken from the house detail.
        if (StringUtils.isEmpty(dialing?.company_tel_id)) {
            if (clientInfo != null) {
                presenter?.loadRelatedData()
            }
        } else {
            presenter?.loadRelatedData()
            //从房源带入地址
            houseDetail?.apply {
                (findCachedView(R.id.et_client_address) as TextView).setText(AddressUtils.formatAddress(listOf(province ?: "",
                        city ?: "", area ?: "")))
                districtArea = areaItems?.find { it.name == province }
                districtArea?.let { provinceItem ->
                    this@ClientHouseInputActivity.area = provinceItem.list?.find { it.name == city }
                    this@ClientHouseInputActivity.area?.let { cityItem ->
                        selectedArea = cityItem.list?.find { it.name == area }
                    }
                }

                (findCachedView(R.id.et_client_address_desc) as EditText).setText(address)
            }
        }
        houseDetail?.apply {
            // Each image URL from the server becomes the path, basePath and putUrl of one picker
            // item. No imgs gives an empty list, which clears the picker.
            val data = ArrayList<ImagePickerItem>()
            imgs?.forEach {
                val item = ImagePickerItem()
                item.path = it
                item.basePath = it
                item.putUrl = it
                item.putState = 2
                data.add(item)
            }
            (findCachedView(R.id.ipv_image_main)as ImagePickerView).setData(data)

            (findCachedView(R.id.et_floor_area)as EditText).setText(StringUtils.formatNumber(floor_space))
            (findCachedView(R.id.et_inside_area)as EditText).setText(StringUtils.formatNumber(inside_space))
            (findCachedView(R.id.et_sale_price)as EditText).setText(StringUtils.formatNumber(sale_price))
            (findCachedView(R.id.et_rent_price)as EditText).setText(StringUtils.formatNumber(rent_price))
            // Ids are compared as strings against the house fields. No match leaves the choice
            // null, and the view shows StringUtils.orDefault's fallback.
            houseType = FilterOptions.houseTypes().find { it.id.toString() == house_type }
            (findCachedView(R.id.tv_house_type)as TextView).setText(StringUtils.orDefault(houseType?.name))
            decorateType = decorateList.find { it.id.toString() == house_decoration }
            (findCachedView(R.id.tv_decorate_type)as TextView).setText(StringUtils.orDefault(decorateType?.name))
            entrustStatus = entrustList.find { it.id.toString() == is_entrust }
            (findCachedView(R.id.tv_house_entrust)as TextView).setText(StringUtils.orDefault(entrustStatus?.name))

            (findCachedView(R.id.et_house_room)as EditText).setText(StringUtils.formatNumber(layout_rooms))
            (findCachedView(R.id.et_house_hall)as EditText).setText(StringUtils.formatNumber(layout_hall))
            (findCachedView(R.id.et_house_toilet)as EditText).setText(StringUtils.formatNumber(layout_bathroom))
            (findCachedView(R.id.et_house_kitchen)as EditText).setText(StringUtils.formatNumber(layout_kitchen))
            (findCachedView(R.id.et_property_price)as EditText).setText(StringUtils.formatNumber(property_price))

            // The orientation choice is stored in decoration, not in a field of its own.
            decoration = orientationList.find { it.id.toString() == house_orientation }
            (findCachedView(R.id.tv_house_orientation)as TextView).setText(StringUtils.orDefault(decoration?.name))
            houseStatus = FilterOptions.houseCapacityTypes().find { it.id.toString() == house_status }
            (findCachedView(R.id.tv_house_status)as TextView).setText(StringUtils.orDefault(houseStatus?.name))
            sellStatus = FilterOptions.sellStatus().find { it.id.toString() == sell_status }
            (findCachedView(R.id.tv_house_sell_status)as TextView).setText(StringUtils.orDefault(sellStatus?.name))
            onlyHouse = onlyList.find { it.id.toString() == is_only }
            (findCachedView(R.id.tv_house_only)as TextView).setText(StringUtils.orDefault(onlyHouse?.name))
            buyTime = buyTimeList.find { it.id.toString() == buy_time }
            (findCachedView(R.id.tv_house_buy_time)as TextView).setText(StringUtils.orDefault(buyTime?.name))

            (findCachedView(R.id.et_house_verify_code)as EditText).setText(StringUtils.orDefault(verification_code))

            (findCachedView(R.id.et_client_desc) as EditText).setText(desc ?: "")

        }
    }

    override fun showRequestFailed(msg: String) {
        (findCachedView(R.id.state_layout) as StateLayout).showContent()
        ToastUtils.showShort(msg)
    }
}
