package com.garvolor.esapp.mvp.ui.activity

import com.bigkoo.pickerview.view.OptionsPickerView
import com.garvolor.esapp.domain.contract.ClientHousePresenter
import com.garvolor.esapp.domain.contract.ClientHouseView
import com.garvolor.esapp.mvp.model.bean.AreaItem
import com.garvolor.esapp.mvp.model.bean.ClientInfo
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.Dialing
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.HouseBuild
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo
import com.garvolor.esapp.mvp.model.bean.HousePhase
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import framework.base.app.ui.mvp.activity.BaseMvpActivity

/**
 * Screen for entering a client's house details. It acts as the view that ClientHousePresenter
 * reports to, and BaseMvpActivity supplies that presenter.
 */
class ClientHouseInputActivity : BaseMvpActivity<ClientHousePresenter>(), ClientHouseView {

    /**
     * The fields below are nullable and start as null, so every read must allow for "nothing
     * chosen yet".
     */
    private var selectedArea: AreaItem? = null

    private var clientTags: MutableList<ClientTag>? = null

    private var selectedTags: MutableList<ClientTag>? = null

    private var industry: Industry? = null

    private var buildingPhase: HousePhase? = null

    private var selectedPhase: HousePhase? = null

    private var selectedBuild: HouseBuild? = null

    private var positionUnit: HouseBuild? = null

    private var endBuild: HouseBuild? = null

    private var numberUnit: HouseBuild? = null

    private var houseStatus: GoodsFilterStatus? = null

    private var houseType: GoodsFilterStatus? = null

    private var decorateType: GoodsFilterStatus? = null

    private var entrustStatus: GoodsFilterStatus? = null

    private var decoration: GoodsFilterStatus? = null

    private var onlyHouse: GoodsFilterStatus? = null

    private var sellStatus: GoodsFilterStatus? = null

    private var buyTime: GoodsFilterStatus? = null

    /**
     * Each picker starts as null, so code must check for null or create the picker before showing
     * it.
     */
    private var buyTimePicker: OptionsPickerView<GoodsFilterStatus>? = null

    private var orientationPicker: OptionsPickerView<GoodsFilterStatus>? = null

    private var saleTypePicker: OptionsPickerView<GoodsFilterStatus>? = null

    private var dialing: Dialing? = null

    private var industryPicker: OptionsPickerView<GoodsFilterStatus>? = null

    private var clientId: String? = null

    private var houseStatusPicker: OptionsPickerView<GoodsFilterStatus>? = null

    private var areaPicker: OptionsPickerView<AreaItem>? = null

    private var clientInfo: ClientInfo? = null

    private var houseDetail: HouseDetailInfo? = null

    /**
     * Starts false, so the screen begins in its non-edit state until something sets this.
     */
    private var editMode = false

    /**
     * Starts false, so no data counts as loaded when the activity is created.
     */
    private var dataLoaded = false

    private var phasePicker: OptionsPickerView<HousePhase>? = null
    private var buildPicker: OptionsPickerView<HouseBuild>? = null
    private var unitPicker: OptionsPickerView<HouseBuild>? = null
    private var pricePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var floorPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var decorationPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var roomTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var agePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var floorTypePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var structurePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var dealPicker: OptionsPickerView<GoodsFilterStatus>? = null

    private var areaItems: MutableList<AreaItem>? = null

    private var loadingDialog: LoadingDialog? = null

    private var districtArea: AreaItem? = null
    private var area: AreaItem? = null
    private val requestCode: Int

    private var userId: String? = null

    /**
     * Paging starts at zero.
     */
    private var currentPage = 0

    /**
     * The option lists start as null rather than empty. Code must treat null separately from a
     * list with no entries.
     */
    private var entrustList: MutableList<GoodsFilterStatus>? = null
    private var decorationOptions: MutableList<GoodsFilterStatus>? = null
    private var buyTimeList: MutableList<GoodsFilterStatus>? = null
    private var statusList: MutableList<GoodsFilterStatus>? = null
    private var decorationList: MutableList<GoodsFilterStatus>? = null
    private var floorOptions: MutableList<GoodsFilterStatus>? = null
    private var fromList: MutableList<GoodsFilterStatus>? = null
    private var decorateList: MutableList<GoodsFilterStatus>? = null
    private var buyTimeList2: MutableList<GoodsFilterStatus>? = null
    private var orientationList: MutableList<GoodsFilterStatus>? = null
    private var housePhases: List<HousePhase>? = null
    private var houseBuilds: MutableList<HouseBuild>? = null
    private var houseBuilds2: MutableList<HouseBuild>? = null

    private var sex: GoodsFilterStatus? = null
    private var clientStatus: GoodsFilterStatus? = null
    private var clientIntent: GoodsFilterStatus? = null
    private var clientRole: GoodsFilterStatus? = null
    private var clientSource: GoodsFilterStatus? = null

    /**
     * One listener instance is created with the activity and lives as long as it does.
     */
    private val clickListener = HouseInputListener()

}
