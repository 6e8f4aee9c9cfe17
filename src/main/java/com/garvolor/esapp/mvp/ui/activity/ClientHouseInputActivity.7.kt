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
import android.view.WindowManager
import base.core.app.ui.common.activity.BaseMvpActivity
import com.bigkoo.pickerview.view.a
import com.blankj.utilcode.util.c0
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.biz.contract.ClientHousePresenter
import com.garvolor.esapp.biz.contract.ClientHouseView
import com.garvolor.esapp.mvp.model.bean.AreaItem
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.Dialing
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.HouseBuild
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo
import com.garvolor.esapp.mvp.model.bean.HousePhase
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.utils.InputFilterUtils
import com.garvolor.esapp.utils.StringUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.widget.CommonActionBar
import kotlinx.android.synthetic.main.activity_client_house_input.*

class ClientHouseInputActivity : BaseMvpActivity<ClientHousePresenter>(), ClientHouseView {

    companion object{

        private const val PARAM_USER_ID = "user_id"

        private const val PARAM_ITEM = "param_item"

        private const val PARAM_KEY = "param_key"

    }

    private val clickListener: HouseInputListener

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
    private var userId: String

    /**
     * 客户性别，来源,角色,意向,状态
     */
    private var sex: GoodsFilterStatus
    private var clientSource: GoodsFilterStatus
    private var clientRole: GoodsFilterStatus
    private var clientIntent: GoodsFilterStatus
    private var clientStatus: GoodsFilterStatus
    private var statusList: MutableList<GoodsFilterStatus>? = null
    private var buyTimePicker: a<GoodsFilterStatus>? = null

    /**
     * 客户标签
     */
    private val requestCode: Int
    private var selectedTags: List<ClientTag>? = null
    private var clientTags: List<ClientTag>? = null

    /**
     * 客户位置
     */
    private var area: AreaItem? = null

    private var areaItems: List<AreaItem>? = null
    private var areaPicker: a<AreaItem>? = null


    /**
     * 住宅位置
     */
    private var buildPicker: a<HouseBuild>? = null
    private var houseBuilds: List<HouseBuild>? = null

    /**
     * 所选楼盘，期数，栋，单元
     */
    private var housePhases: List<HousePhase>? = null
    private var buildingPhase: HousePhase? = null
    private var selectedPhase: HousePhase? = null
    private var selectedBuild: HouseBuild? = null
    private var positionUnit: HouseBuild? = null

    private var loadingDialog: LoadingDialog? = null

    private var houseDetail: HouseDetailInfo? = null

    private var clientId: String? = null

    private var dataLoaded = false

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true,
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            .flymeOSStatusBarFontColor("#000000").init()
    }

    override fun initViews() {
        val actionBar = findViewById<CommonActionBar>(R.id.cab_actionbar)
        // A blank userId means adding a new client.
        actionBar.setTitle(if (userId.isBlank()) "添加客户" else "编辑客户")
        actionBar.setLeftBtn(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Exit is confirmed only once a name has been typed; an empty form closes at once.
                if (et_client_name.length() > 0){
                    confirmExit()
                } else
                    finish()
            }
        })

        state_layout.setOnRetryClickListener(clickListener)

        // Name is limited to 20 characters and phone to 12 through phoneFilter. The area and price
        // fields below all share decimalFilter(7).
        et_client_name.filters = arrayOf<InputFilter>(InputFilterUtils.lengthFilter(20))
        et_client_phone.filters = arrayOf<InputFilter>(InputFilterUtils.phoneFilter(12))
        et_client_address_desc.filters = arrayOf<InputFilter>(InputFilterUtils.lengthFilter(100))
        et_floor_area.filters = arrayOf<InputFilter>(InputFilterUtils.decimalFilter(7))
        et_inside_area.filters = arrayOf<InputFilter>(InputFilterUtils.decimalFilter(7))
        et_sale_price.filters = arrayOf<InputFilter>(InputFilterUtils.decimalFilter(7))
        et_rent_price.filters = arrayOf<InputFilter>(InputFilterUtils.decimalFilter(7))
        et_property_price.filters = arrayOf<InputFilter>(InputFilterUtils.decimalFilter(7))
        et_client_desc.filters = arrayOf<InputFilter>(InputFilterUtils.lengthFilter(200))
        et_client_desc.addTextChangedListener(object : TextWatcher{
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // The counter limit of 200 matches the filter on et_client_desc; a null text
                // counts as 0.
                tv_desc_max_length?.text = "已输入 ${s?.length ?: 0}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        et_client_note.filters = arrayOf<InputFilter>(InputFilterUtils.lengthFilter(100))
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
        et_house_verify_code.filters = arrayOf(InputFilterUtils.lengthFilter(50))
        tv_house_status.setOnClickListener(clickListener)
        tv_client_status.setOnClickListener(clickListener)
        tv_client_intent.setOnClickListener(clickListener)
        tv_client_from.setOnClickListener(clickListener)
        tv_client_tag.setOnClickListener(clickListener)
        tv_next.setOnClickListener(clickListener)
    }

    @SuppressLint("SetTextI18n")
    override fun onHousePhasesLoaded(bean: BaseListBean<HousePhase>?) {

        // Stored even in add mode, where houseDetail is null and no phase is preselected.
        this.housePhases = bean?.list

        houseDetail?.apply {
            // The project is matched by house_project_id, then the phase within that project's
            // phase_list by phase name.
            this@ClientHouseInputActivity.buildingPhase = housePhases?.firstOrNull {
                it.house_project_id == houseDetail?.house_project_id
            }
            this@ClientHouseInputActivity.buildingPhase?.also { houseWrapper ->
                this@ClientHouseInputActivity.selectedPhase = houseWrapper.phase_list?.firstOrNull {
                    it.phase == houseDetail?.phase
                }
            }
            tv_house_name.text = "${StringUtils.orDefault(buildingPhase?.house_name)} ${StringUtils.orDefault(selectedPhase?.phase)}"

            // Builds are requested for the matched phase's project, else the detail's own project
            // id, else "0".
            mPresenter?.getHouseBuildList(selectedPhase?.house_project_id ?: house_project_id ?: "0")
        }
        // Content is shown here, which ends the loading view shown for edit mode in
        // loadClientInfo.
        state_layout.showContentView()
    }

    // Replaces the whole form with the error view; retrying goes through clickListener.
    override fun showError(msg: String) {
        state_layout.showErrorView()
        c0.o(msg)
    }

    override fun loadClientInfo() {
        // Nothing loads while mPresenter is null.
        mPresenter?.let {
            //地区列表
            areaItems = EasyApplication.instance().getAreaList()
            //编辑客户直接从接口拿数据
            if (userId.isNotBlank()) {
                state_layout.showLoadingView()
                it.getClientDetail(userId)
            } else {
                dialing?.apply {
                    et_client_name.setText(name)
                    // Puts the cursor after the prefilled name.
                    et_client_name.setSelection(et_client_name.text.length)
                    et_client_phone.setText(tel)
                    // With an empty company_tel_id the general project list is loaded; otherwise
                    // the list for that phone id, with "0" as the second argument.
                    if (StringUtils.isEmptyId(company_tel_id)) {
                        it.getHouseProjectList()
                    } else {
                        it.getTelHouseProjectList(company_tel_id ?: "", "0")
                    }
                }

                // Without dialing data the project list would never be requested, because the
                // branch above is skipped.
                if (dialing == null) {
                    it.getHouseProjectList()
                }
                // Add mode shows the default choices before the user picks any.
                tv_client_sex.text = sex.name
                tv_client_status.text = clientStatus.name
                tv_client_intent.text = clientIntent.name
                et_client_role.text = clientRole.name
                tv_client_from.text = clientSource.name
            }
        }
    }

    override fun onHouseBuildsLoaded(bean: BaseListBean<HouseBuild>?) {
        // Cleared so the picker is rebuilt from the new build list instead of showing the previous
        // phase's builds.
        buildPicker = null
        // Evaluated once, before the loop, so it applies only to the first build list after a
        // detail is loaded and only if its phase was found. Later lists (after the user picks
        // another phase) never re-select from houseDetail, because dataLoaded is already true.
        val matchesHouse = !dataLoaded && houseDetail != null && (buildingPhase != null || selectedPhase != null)
        houseBuilds = bean?.run {
            list?.apply {
                forEach { build ->
                    build.valueStr = "${build.building_num}栋"
                    if (matchesHouse) {
                        if (build.building_num == houseDetail?.building_num) {
                            selectedBuild = build
                        }
                    }
                    build.unit_list?.apply {
                        forEach { unit ->
                            unit.valueStr = "${unit.unit_num}单元"
                            if (matchesHouse) {
                                if (build.building_num == houseDetail?.building_num) {
                                    // Both the building and unit numbers must match the detail, so
                                    // a unit with the same number in another building is not
                                    // picked.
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
        // Runs once; later build lists leave the position and number texts as the user set them.
        if (!dataLoaded) {
            dataLoaded = true
            updateHousePositionText()
            updateHouseNumberText()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (et_client_name.length() > 0) {
                confirmExit()
                // The back key is consumed so the confirmation replaces the normal finish.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Tag names come first, then color tag names, all comma-joined. E.g. tags "A","B" and
            // color "X" give "A,B,X". The comma between the two parts is added only if the first
            // part is non-blank.
            requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null -> {
                clientTags = data.getParcelableArrayListExtra<ClientTag>("param_list")
                selectedTags = data.getParcelableArrayListExtra<ClientTag>("param_detail")
                val sb = StringBuilder()
                if (!clientTags.isNullOrEmpty()) {
                    sb.append(clientTags?.joinToString(",", transform = {
                        it.tag_name ?: ""
                    }))
                }
                if (!selectedTags.isNullOrEmpty()) {
                    if (sb.isNotBlank()) {
                        sb.append(",")
                    }
                    sb.append(selectedTags?.joinToString(",", transform = {
                        it.tag_color_name ?: ""
                    }))
                }
                tv_client_tag.text = sb.toString()
            }
            // This result is forwarded only when it is OK, and data may be null.
            requestCode == 1111 && resultCode == Activity.RESULT_OK -> {
                ipv_image_main?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // Only these three values survive recreation; picker selections are reloaded from the
    // presenter.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PARAM_USER_ID, userId)
        outState.putParcelable(PARAM_ITEM, dialing)
        outState.putParcelable(PARAM_KEY, industry)
    }

    override fun handleIntentData(savedState: Bundle?) {
        // Saved state wins over intent extras, so a recreated screen keeps its userId, dialing and
        // industry.
        val bundle = savedState ?: intent.extras
        readArguments(bundle)
    }

    override fun setLayout(savedState: Bundle?) { setContentView(R.layout.activity_client_house_input) }

    // Unlike showError, the form stays visible and only the loading dialog is closed.
    override fun onRequestFailed(msg: String) {
        loadingDialog?.dismiss()
        c0.o(msg)
    }

    override fun onSaveFailed(msg: String) {
        loadingDialog?.dismiss()
        c0.o(msg)
    }

}
