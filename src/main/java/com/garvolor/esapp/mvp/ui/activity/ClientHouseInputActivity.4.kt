package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.c0
import com.blankj.utilcode.util.y
import com.garvolor.esapp.R
import com.garvolor.esapp.common.FilterOptions
import com.garvolor.esapp.core.contract.ClientHousePresenter
import com.garvolor.esapp.core.contract.ClientHouseView
import com.garvolor.esapp.mvp.model.bean.AreaItem
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.Dialing
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.HouseBuild
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo
import com.garvolor.esapp.mvp.model.bean.HouseInfoParams
import com.garvolor.esapp.mvp.model.bean.HousePhase
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.ImagePickerView
import com.garvolor.esapp.mvp.ui.widget.OnViewClickListener
import frame.lib.mvp.ui.base.activity.BaseMvpActivity

/**
 * Form for adding or editing a client with a house listing; validates the required fields, then
 * hands the values to the presenter.
 */
class ClientHouseInputActivity : BaseMvpActivity<ClientHousePresenter>(), ClientHouseView {
    private var area: AreaItem? = null
    private var selectedArea: AreaItem? = null
    private lateinit var entrustList: List<GoodsFilterStatus>
    private var statusList: List<GoodsFilterStatus>? = null
    private var houseBuilds2: List<HouseBuild>? = null

    private var districtArea: AreaItem? = null
    private var housePhases: List<HousePhase>? = null

    private var decorationOptions: List<GoodsFilterStatus>? = null
    private lateinit var floorOptions: List<GoodsFilterStatus>
    private var orientationList: List<GoodsFilterStatus>? = null
    private var decorateList: List<GoodsFilterStatus>? = null

    private var userId: String = ""
    private var clientId: String? = null
    private var clientTags: List<ClientTag>? = null
    private var selectedTags: List<ClientTag>? = null

    private lateinit var sex: GoodsFilterStatus
    private lateinit var clientStatus: GoodsFilterStatus
    private lateinit var clientIntent: GoodsFilterStatus
    private lateinit var clientRole: GoodsFilterStatus
    private lateinit var clientSource: GoodsFilterStatus
    private var industry: Industry? = null
    private var dialing: Dialing? = null
    private var currentPage = 0

    private var houseDetail: HouseDetailInfo? = null

    private var loadingDialog: LoadingDialog? = null

    private var areaPicker: OptionsPickerView<AreaItem>? = null
    private var phasePicker: OptionsPickerView<HousePhase>? = null
    private var buildingPhase: HousePhase? = null
    private var buildPicker: OptionsPickerView<HouseBuild>? = null
    private var unitPicker: OptionsPickerView<HouseBuild>? = null
    private var selectedBuild: HouseBuild? = null
    private var selectedPhase: HousePhase? = null
    private var positionUnit: HouseBuild? = null
    private var endBuild: HouseBuild? = null
    private var numberUnit: HouseBuild? = null
    private var houseStatusPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var houseStatus: GoodsFilterStatus? = null
    private var roomTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var houseType: GoodsFilterStatus? = null
    private var decorationPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var floorPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var pricePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var floorTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var onlyHouse: GoodsFilterStatus? = null
    private var sellStatus: GoodsFilterStatus? = null
    private var agePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var structurePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var dealPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var saleTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var orientationPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var decoration: GoodsFilterStatus? = null
    private var industryPicker: OptionsPickerView<GoodsFilterStatus>? = null

    // Returns the index of the option with the given id, or the default when none matches.
    private fun findSaleTypeIndex(targetId: Int, default: Int = 0): Int {
        FilterOptions.getSaleOutlets().forEachIndexed { index, status ->
            if (targetId == status.id) return index
        }
        return default
    }

    /**
     * Same lookup as findSaleTypeIndex, over the decoration options; the default is returned when
     * no id matches.
     */
    private fun findDecorationIndex(targetId: Int, default: Int = 0): Int {
        FilterOptions.getDecorationOptions().forEachIndexed { index, status ->
            if (targetId == status.id) return index
        }
        return default
    }

    /**
     * Reads floorOptions, which is lateinit and throws if called before it is assigned.
     */
    private fun findFloorIndex(targetId: Int, default: Int = 0): Int {
        floorOptions.forEachIndexed { index, status ->
            if (targetId == status.id) return index
        }
        return default
    }

    /**
     * Searches entrustList, which is lateinit and throws if called before it is assigned; the
     * default is returned when no id matches.
     */
    private fun findOrientationIndex(targetId: Int, default: Int = 0): Int {
        entrustList.forEachIndexed { index, status ->
            if (targetId == status.id) return index
        }
        return default
    }

    @SuppressLint("SetTextI18n")
    private fun updateHousePositionText() {
        val housePosition = findViewById<TextView>(R.id.tv_house_position)
        // A missing building or unit adds nothing, so the text may hold one part alone or be
        // empty.
        housePosition.text = "${if (selectedBuild == null) "" else selectedBuild?.valueStr}${if (positionUnit == null) "" else positionUnit?.valueStr}"
    }

    @SuppressLint("SetTextI18n")
    private fun updateHouseNumberText() {
        val atvHouseNum = findViewById<TextView>(R.id.tv_house_num)
        // Same rule as the position text: each missing part adds an empty string.
        atvHouseNum.text = "${if (endBuild == null) "" else endBuild?.valueStr}${if (numberUnit == null) "" else numberUnit?.valueStr}"
    }

    private fun confirmExit() {
        val dialog = CommonAlertDialog(this)
        dialog.setMessage("当前内容返回后不会保存，是否确定返回？")
        dialog.setPositiveButton(object : OnViewClickListener {
            override fun onViewClick(v: View) {
                // Dismissed before finish() so the dialog window is not left attached to a
                // finishing activity.
                dialog.dismiss()
                finish()
            }
        }, "确定")
        dialog.setNegativeButton(HouseCancelDialogListener(dialog), "取消")
        dialog.create()
        dialog.show()
    }

    /**
     * Checks run in form order, and the first failure shows its message and returns before the
     * loading dialog or any request.
     */
    private fun submitForm() {
        val clientName = findViewById<EditText>(R.id.et_client_name)
        val strClientName = clientName.text.toString()
        // On an empty field the cursor moves to its end and focus returns there, so the user lands
        // on the missing input.
        if (y.c(strClientName)) {
            clientName.setSelection(strClientName.length)
            clientName.requestFocus()
            c0.o("请输入联系人姓名")
            return
        }

        val clientPhone = findViewById<EditText>(R.id.et_client_phone)
        val strClietPhone = clientPhone.text.toString()
        if (y.c(strClietPhone)) {
            clientPhone.setSelection(strClietPhone.length)
            clientPhone.requestFocus()
            c0.o("请输入电话")
            return
        }

        // A selection at any one of the three area levels is enough to pass.
        if (districtArea == null && area == null && selectedArea == null) {
            c0.o("请选择省市区")
            return
        }

        if (buildingPhase == null) {
            c0.o("请选择楼盘名称")
            return
        }

        if (houseStatus == null) {
            c0.o("请选择房源状态")
            return
        }

        val ivMain = findViewById<ImagePickerView>(R.id.ipv_image_main)
        // Submission waits until every main image has finished uploading, so the request never
        // goes out with a partial image set.
        if (!ivMain.isUploadFinished()) {
            c0.o("图片上传中，请稍候...")
            return
        }

        // The loading dialog is created once and reused on later submits.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setMessage("提交中")
            }
        }
        // Non-null here, because it is assigned just above when absent.
        loadingDialog!!.show()

        // A blank id means a new record is added, otherwise the existing one is edited
        if (userId.isBlank()) {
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
                "[${clientTags?.joinToString(",") {"\"${it.tagName}\""} ?: ""}]",
                "[${selectedTags?.joinToString(",") { it.tagId.toString() } ?: ""}]",
                districtArea?.name ?: "",
                area?.name ?: "",
                selectedArea?.name ?: "",
                clientIntent.id,
                if (clientStatus.id == 100) "2" else "1",
                selectedArea?.areaCode ?: "",
                currentPage, clientId ?: "",
                industry?.industry_id ?: "",
                findViewById<EditText>(R.id.et_client_note).text.toString(),
                HouseInfoParams.clientGson.o(buildParams()))
        } else {
            // Editing sends only these fields; tags, status, intent, dialing, page and client id
            // are not passed here.
            presenter?.editHouse(
                userId,
                strClientName,
                strClietPhone,
                2,
                clientRole.id,
                clientSource.id,
                findViewById<EditText>(R.id.et_client_address_desc).text.toString().trim(),
                sex.id,
                districtArea?.name ?: "",
                area?.name ?: "",
                selectedArea?.name ?: "",
                selectedArea?.areaCode ?: "",
                industry?.industry_id ?: "",
                findViewById<EditText>(R.id.et_client_note).text.toString(),
                HouseInfoParams.clientGson.o(buildParams()))
        }
    }

}
