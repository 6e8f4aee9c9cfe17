/*
 * Lets the user view and assign KPI targets for one organization in a given year and month. The
 * year, month, organization id, name and level-one flag come from the saved state or the intent
 * extras, and two presenter requests fill in the screen. The presenter answers through the view
 * callbacks: the detail supplies the organization's own KPIs and its sub-departments, and the list
 * supplies member entries. Both answers are merged into allItems, which backs the list below a
 * header. The header shows the parent or own targets and a per-KPI sum of member targets, computed
 * on a background coroutine. Edits go through KpiSettingDialog, and saves go back to the presenter
 * as JSON strings.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.BranchKpiSettingView
import com.garvolor.esapp.contract.KpiSettingPresenter
import com.garvolor.esapp.presenter.BranchKpiSettingPresenter
import com.garvolor.esapp.event.KpiChangeEvent
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingDetailResult
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingInfo
import com.garvolor.esapp.mvp.model.bean.KpiSettingInfo
import com.garvolor.esapp.mvp.model.bean.KpiSettingJson1
import com.garvolor.esapp.mvp.model.bean.KpiSettingJson2
import com.garvolor.esapp.mvp.model.bean.KpiSettingJson3
import com.garvolor.esapp.mvp.ui.adapter.KpiSettingListAdapter
import com.garvolor.esapp.mvp.ui.dialog.KpiSettingDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import com.garvolor.esapp.utils.AppUtils
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.mvp.model.api.base.BaseListBean
import java.math.BigDecimal
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.activity_kpi_setting.*
import kotlinx.android.synthetic.main.layout_kpi_setting_header.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KpiSettingActivity : BaseActivity<KpiSettingPresenter>(), BranchKpiSettingView, CoroutineScope {
    /**
     * Filled by initArguments; each of these defaults to 0 or false when the bundle lacks the key.
     */
    private var year = 0
    private var month = 0
    private var organizationId = 0
    private var levelOne = false

    private var headerView: View? = null

    /**
     * Latest detail answer; null until it arrives and reset by initData, and its sub_dep feeds the
     * department part of the tv_do submission.
     */
    private var detailResult: BranchKpiSettingDetailResult? = null
    /**
     * Latest member list; its entries feed the user part of the tv_do submission.
     */
    private var branchList: List<BranchKpiSettingInfo>? = null
    private var organizationName = ""

    private var loadingDialog: LoadingDialog? = null

    /**
     * Main-thread scope under a SupervisorJob, so one failed child job does not cancel later
     * member-sum jobs; onDestroy cancels it.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Starts with its own empty list; showBranchKpiSettingList later hands it allItems.
     */
    private val adapter = KpiSettingListAdapter(arrayListOf())

    private val clickListener = OnClickHandler()

    /**
     * Shared row data for the list: member entries are inserted at the front and sub-departments
     * appended at the end, so that order holds whichever answer arrives first.
     */
    private val allItems = arrayListOf<BranchKpiSettingInfo>()

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 51)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun createPresenter(): KpiSettingPresenter {
        return BranchKpiSettingPresenter(this)
    }

    /**
     * A saved bundle takes precedence over the intent extras, so a recreated activity reuses the
     * values written in onSaveInstanceState.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        initArguments(savedInstanceState ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_kpi_setting)
    }

    /**
     * Runs after setBranchKpi succeeds: it posts KpiChangeEvent so other listeners can reload,
     * closes the loading dialog, shows a success toast and redraws the header summary from the
     * current detailResult.
     */
    override fun onBranchKpiSet() {
        org.greenrobot.eventbus.EventBus.getDefault().post(KpiChangeEvent())

        loadingDialog?.dismiss()
        ToastUtils.showShort("设置成功")
        showKpiSummary(detailResult?.kpi_info)
    }

    /**
     * Success path after assignKpi: it posts the same event, closes the dialog and shows a toast,
     * but leaves the header unchanged.
     */
    override fun refreshKpiSettingList() {
        org.greenrobot.eventbus.EventBus.getDefault().post(KpiChangeEvent())

        loadingDialog?.dismiss()
        ToastUtils.showShort("设置成功")
    }

    /**
     * Load failures switch the state layout to its error view, where the retry button calls
     * initData.
     */
    override fun showKpiSettingResult(refresh: Boolean, result: String) {
        state_layout.showError()

        ToastUtils.showShort(result)
    }

    /**
     * Submission failures only close the loading dialog and toast, so the screen keeps its edits.
     */
    override fun showKpiSettingError(msg: String) {
        loadingDialog?.dismiss()

        ToastUtils.showShort(msg)
    }

    override fun showKpiSettingMessage(msg: String) {
        state_layout.showError()

        ToastUtils.showShort(msg)
    }

    override fun showKpiSettingTip(msg: String) {
        loadingDialog?.dismiss()

        ToastUtils.showShort(msg)
    }

    /**
     * Receives the detail request's answer. The state layout is hidden only once both the detail
     * and the list have arrived non-null.
     */
    @SuppressLint("SetTextI18n")
    override fun showBranchKpiSettingDetail(result: BranchKpiSettingDetailResult?) {
        detailResult = result

        if (result != null && branchList != null) {
            state_layout.hideAll()
        }

        if (result != null) {
            // headerView is created in initView; without it there is nowhere to show the summary,
            // so the rows are skipped as well.
            if (headerView == null) {
                return
            }

            showKpiSummary(result.kpi_info)

            val list = result.sub_dep

            // With no sub-departments, the member sum is left as it was and is not recomputed
            // here.
            if (list.isNullOrEmpty()) {
                return
            }

            allItems.addAll(list)

            adapter.notifyDataSetChanged()

            refreshMemberTarget()
        } else {
            // A null detail counts as a load failure and shows the error view.
            showKpiSettingMessage("")
        }
    }

    override fun showBranchKpiSettingList(
        refresh: Boolean,
        result: BaseListBean<BranchKpiSettingInfo>?
    ) {
        // Stored before the state check so that whichever of the two answers arrives last can hide
        // the loading state.
        branchList = if (result == null) {
            null
        } else {
            result.list
        }

        if (detailResult != null && branchList != null) {
            state_layout.hideAll()
        }

        if (result == null) {
            showKpiSettingResult(refresh, "")

            return
        }

        // Index 0 keeps members ahead of any sub-departments already appended by the detail
        // answer.
        allItems.addAll(0, branchList!!)

        adapter.setNewData(allItems)
        adapter.setEnableLoadMore(true)

        rv_list.scrollToPosition(0)

        // Recomputes the header sum over every row, including any sub-departments already present.
        refreshMemberTarget()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // One OnClickHandler serves every clickable view and branches on the view id.
        cab_actionbar.setLeftBtn(clickListener)
        state_layout.setOnRetryClickListener(clickListener)
        tv_do.setOnClickListener(clickListener)

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter

        // Inflated against rv_list without attaching, so the parent's layout params apply when the
        // adapter adds it as a header.
        headerView = LayoutInflater.from(rv_list.context)
            .inflate(R.layout.layout_kpi_setting_header, rv_list, false)

        headerView?.apply {
            tv_header_name.text = organizationName

            tv_header_time.text = "目标财年：${year}年${month}月"

            // Only a level-one organization may edit its own targets through the header button.
            tv_header_setting.visibility = if (levelOne) View.VISIBLE else View.GONE

            tv_header_setting.setOnClickListener(clickListener)
        }

        // The empty view is built only once; its text reads "no records".
        if (adapter.emptyView == null) {
            adapter.emptyView = LayoutInflater.from(rv_list.context)
                .inflate(R.layout.layout_live_space_history_empty, rv_list, false).apply {
                    findViewById<TextView>(R.id.tv_empty).text = "暂无记录"
                }
        }

        adapter.onItemClickListener = ItemClickListener()
        // Clearing first keeps repeated initView calls from stacking duplicate headers;
        // setHeaderAndEmpty then keeps the header visible next to the empty view.
        adapter.removeAllHeaderView()
        adapter.addHeaderView(headerView)
        adapter.setHeaderAndEmpty(true)
    }

    private fun initArguments(arguments: Bundle?) {
        // With neither a saved bundle nor extras, the screen has no context and closes.
        if (arguments == null) {
            finish()

            return
        }

        year = arguments.getInt("year", 0)
        month = arguments.getInt("month", 0)
        organizationId = arguments.getInt("organization_id", 0)
        organizationName = arguments.getString("organization_name", "")
        levelOne = arguments.getBoolean("level_one", false)
    }

    private fun showKpiSummary(list: List<KpiSettingInfo>?) {
        val view = headerView ?: return

        // The title reads "this department's target" for a level-one organization and "parent
        // target" otherwise. One line per KPI follows, with blank targets shown as "not
        // configured".
        val summary = StringBuilder("%${if (levelOne) "本部门目标值" else "上级目标值"}%")

        list?.forEach {
            summary.append("\n${it.name}：" + if (!it.target_num.isNullOrBlank()) {
                AppUtils.Companion.roundMoney(it.target_num ?: "0", 2)
            } else {
                "未配置"
            })
        }

        view.findViewById<SpanTextView>(R.id.tv_header_super).setSpanText(summary.toString())
    }

    private fun refreshMemberTarget() {
        // Runs on the main dispatcher, so reading allItems and updating the header both happen on
        // the UI thread. Only the summing moves to IO.
        launch {
            val memberTarget = StringBuilder("%成员填写目标值%")

            // Snapshot taken on the main thread, so the IO loop never iterates allItems while a
            // callback changes it.
            val items = allItems.toList()

            // Sums the targets of every listed entry per KPI id
            withContext(Dispatchers.IO) {
                // Kept in first-seen KPI order; each lookup is a linear scan over the entries so
                // far.
                val memberSummary = arrayListOf<KpiSettingInfo>()

                items.forEach {
                    it.kpi_list?.forEach { kpi ->
                        val exist = memberSummary.firstOrNull { summary ->
                            summary.id == kpi.id
                        }

                        if (exist == null) {
                            // Creates a new object, so the later additions change only this
                            // summary and never the row's own KpiSettingInfo. If the first-seen
                            // target is null, the next numeric one replaces it: null plus "4"
                            // gives "4".
                            memberSummary.add(KpiSettingInfo(kpi.id, kpi.name, kpi.target_num))

                            // Returns from the inner lambda only, which skips to the next KPI of
                            // the same row.
                            return@forEach
                        }

                        // Targets are parsed as decimal numbers; null or non-numeric text counts
                        // as 0, so "3" plus "5" gives "8" and "3" plus "2.5" gives "5.5".
                        exist.target_num = ((exist.target_num?.toBigDecimalOrNull()
                            ?: BigDecimal.ZERO) + (kpi.target_num?.toBigDecimalOrNull() ?: BigDecimal.ZERO)).toPlainString()
                    }
                }

                // A KPI whose target stayed null on every row is passed to roundMoney as "0".
                memberSummary.forEach {
                    memberTarget.append("\n${it.name}：" + AppUtils.Companion.roundMoney(it.target_num ?: "0", 2))
                }
            }

            // Runs after withContext returns, back on the main thread. The header is looked up
            // again in case it is gone.
            headerView?.findViewById<SpanTextView>(R.id.tv_header_member)
                ?.setSpanText(memberTarget.toString())
        }
    }

    /**
     * Also serves as the retry handler. It resets the merged rows and both answers before
     * reloading, so the state-layout check waits for fresh data.
     */
    override fun initData() {
        state_layout.showLoading()
        adapter.setEnableLoadMore(false)

        allItems.clear()
        detailResult = null
        branchList = null
        adapter.notifyDataSetChanged()

        loadKpiData()
    }

    /**
     * The two requests run independently; the order of their callbacks does not change the row
     * order, because members go to the front.
     */
    private fun loadKpiData() {
        presenter?.let {
            it.getBranchKpiSettingDetail(year, month, organizationId)
            it.listBranchKpiSettings(year, month, organizationId, 1)
        }
    }

    fun showLoadingDialog(msg: String) {
        // One LoadingDialog is created lazily and reused, with only its message changed.
        val view = loadingDialog ?: run {
            val dialog = LoadingDialog(this)

            loadingDialog = dialog

            dialog
        }

        view.setMessage(msg)
        view.show()
    }

    /**
     * Writes the same keys that initArguments reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("year", year)
        outState.putInt("month", month)
        outState.putInt("organization_id", organizationId)
        outState.putString("organization_name", organizationName)
        outState.putBoolean("level_one", levelOne)
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()

        // Cancels the scope before the base teardown, so a pending member-sum job cannot write
        // into the header afterward.
        cancel()

        super.onDestroy()
    }

    private inner class ItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
            // BaseQuickAdapter passes a data index, so non-setting rows such as a header are
            // ignored by the safe cast.
            val item = adapter.getItem(position) as? BranchKpiSettingInfo ?: return
            val dialog = KpiSettingDialog(this@KpiSettingActivity).apply {
                showInputs("${item.name}-目标设置", item.kpi_list ?: emptyList(), ItemDialogCallback(this, position))
            }

            dialog.show()
        }

        /**
         * Save callback for one row's dialog; it holds the dialog and the row index so it can
         * close the dialog and redraw that row.
         */
        private inner class ItemDialogCallback(private val dialog: KpiSettingDialog, private val position: Int) : Function1<List<KpiSettingInfo>, Unit> {
            override fun invoke(data: List<KpiSettingInfo>) {
                onKpiSaved(data)
            }

            private fun onKpiSaved(data: List<KpiSettingInfo>) {
                dialog.dismiss()

                // Adapter positions count the header rows, so the data index is offset by
                // headerLayoutCount.
                adapter.notifyItemChanged(adapter.headerLayoutCount + position)

                // The edit may change any KPI, so the whole header sum is recomputed.
                refreshMemberTarget()
            }
        }
    }

    /**
     * Shared listener for the action-bar button, the retry button, tv_do and the header setting
     * button.
     */
    private inner class OnClickHandler : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(view: View?) {
            when (view?.id) {
                R.id.tv_header_setting -> {
                    val dialog = KpiSettingDialog(this@KpiSettingActivity)

                    // Edits the organization's own kpi_info from the detail, or an empty list if
                    // no detail has arrived.
                    dialog.showInputs("${organizationName}-目标设置", detailResult?.kpi_info
                        ?: emptyList(), DialogSubmitCallback(dialog))

                    dialog.show()
                }

                R.id.tv_do -> {
                    val depKpiData = arrayListOf<KpiSettingJson2>()

                    // Department targets are keyed by organization_id; KPIs with a blank target
                    // are left out.
                    detailResult?.sub_dep?.forEach { item ->
                        item.kpi_list?.forEach { kpi ->
                            if (!kpi.target_num.isNullOrBlank()) {
                                depKpiData.add(KpiSettingJson2(item.organization_id, kpi.id, kpi.target_num))
                            }
                        }
                    }

                    val userKpiData = arrayListOf<KpiSettingJson3>()

                    // Member targets are keyed by user_id, with blanks also left out.
                    this@KpiSettingActivity.branchList?.forEach { item ->
                        item.kpi_list?.forEach { kpi ->
                            if (!kpi.target_num.isNullOrBlank()) {
                                userKpiData.add(KpiSettingJson3(item.user_id, kpi.id, kpi.target_num))
                            }
                        }
                    }

                    // The request is sent only if at least one department or member target is
                    // filled; otherwise a "please fill in a target" toast appears.
                    if (depKpiData.isEmpty() && userKpiData.isEmpty()) {
                        ToastUtils.showShort("请填写目标值")

                        return
                    }

                    showLoadingDialog("处理中")

                    // Each list is sent as a JSON array string; the result arrives through
                    // refreshKpiSettingList or showKpiSettingError.
                    presenter?.assignKpi(year, month, organizationId, Gson().toJson(depKpiData), Gson().toJson(userKpiData))
                }

                R.id.btn_retry -> initData()

                R.id.ib_left -> finish()
            }
        }

        /**
         * Submit callback for the header dialog; it returns an empty string on both paths.
         */
        private inner class DialogSubmitCallback(private val dialog: KpiSettingDialog) : Function1<List<KpiSettingInfo>, Any> {
            override fun invoke(kpiList: List<KpiSettingInfo>): Any {
                return submitSettings(kpiList)
            }

            private fun submitSettings(kpiList: List<KpiSettingInfo>): Any {
                val data = arrayListOf<KpiSettingJson1>()

                kpiList.forEach {
                    if (!it.target_num.isNullOrBlank()) {
                        data.add(KpiSettingJson1(it.id, it.target_num))
                    }
                }

                // When every target is blank, the dialog stays open so the user can keep editing.
                if (data.isEmpty()) {
                    ToastUtils.showShort("请填写目标值")

                    return ""
                }

                dialog.dismiss()

                showLoadingDialog("处理中")

                // Success arrives in onBranchKpiSet; failure arrives in showKpiSettingError.
                presenter?.setBranchKpi(year, month, organizationId, Gson().toJson(data))

                return ""
            }
        }
    }
}
