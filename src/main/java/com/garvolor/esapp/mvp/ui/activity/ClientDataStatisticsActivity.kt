/*
 * Shows client statistics as a header of summary figures and filter controls over a paged,
 * pull-to-refresh client list. Every filter change (search keyword, time range, selected seats,
 * status, intent) writes one of the activity's fields and then calls requestList. For page 1,
 * requestList asks the presenter for both the summary and the page. The presenter answers through
 * showStatisticsInfo, showStatisticsList or showListError. The header view is created in initView,
 * and every later write to it goes through a null-safe headerView, so header updates made before
 * it exists are skipped.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ClientDataStatisticsPresenter
import com.garvolor.esapp.contract.ClientDataStatisticsView
import com.garvolor.esapp.presenter.DataStatisticsPresenter
import com.garvolor.esapp.mvp.model.bean.ClientDataStatistics
import com.garvolor.esapp.mvp.model.bean.ClientDataStatisticsInfo
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.ui.adapter.ClientDataStatisticsListAdapter
import com.garvolor.esapp.mvp.ui.dialog.CalendarPickRangeDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import com.garvolor.esapp.utils.AppUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_client_data_statistics.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ClientDataStatisticsActivity :
    BaseActivity<ClientDataStatisticsPresenter>(),
    ClientDataStatisticsView {

    /**
     * Starts empty. A refresh replaces its data with setNewData, and load-more appends with
     * addData.
     */
    private var adapter = ClientDataStatisticsListAdapter(ArrayList())

    /**
     * A single debounced handler is shared by the back button, the retry button and the four
     * header filter labels; it dispatches on the view id.
     */
    private val clickListener = ClickHandler(this)

    /**
     * Built lazily on the first tap of the intent label, then reused with only its selection
     * updated.
     */
    private var intentPicker: OptionsPickerView<GoodsFilterStatus>? = null

    /**
     * Intent filter choices. The id is what is sent to the presenter, and the first entry (id 0)
     * is both the default and the value the intent is reset to.
     */
    private var intentOptions = mutableListOf(
        GoodsFilterStatus(0, "全部"),
        GoodsFilterStatus(1, "高"),
        GoodsFilterStatus(2, "中"),
        GoodsFilterStatus(3, "低")
    )

    private var statusPicker: OptionsPickerView<GoodsFilterStatus>? = null

    /**
     * Status choices. updateStatusView reads the id: 1 shows the intent group, 2 or 3 shows the
     * time group, and any other id hides both.
     */
    private var statusOptions = mutableListOf(
        GoodsFilterStatus(0, "全部"),
        GoodsFilterStatus(1, "未成交"),
        GoodsFilterStatus(2, "已成交"),
        GoodsFilterStatus(3, "续签")
    )

    /**
     * Pager from the last successful response. Null makes the next load-more ask for page 1, and a
     * failed refresh resets it to null.
     */
    private var page: BaseListBean.Page? = null

    /**
     * Milliseconds. A startTime of 1 means no start bound and is shown as the all-time label. Both
     * times are divided by 1000 when sent, so the sentinel goes out as 0 and an end of 86399999
     * goes out as 86399.
     */
    private var endTime: Long = 0L
    private var startTime: Long = 0L

    private var headerView: View? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Request code used when opening the seat picker; onActivityResult only handles results that
     * carry this code.
     */
    private var requestCode = 1001

    /**
     * Filters start at the first (id 0) option of each list.
     */
    private var selectedIntent: GoodsFilterStatus = intentOptions.first()

    private var selectedStatus: GoodsFilterStatus = statusOptions.first()

    /**
     * Last submitted search text, not the live field text. Comparing against it skips a reload
     * when the same text is submitted again.
     */
    private var keyword = ""
    /**
     * Seats returned by the seat picker. Their c_center_uid values are sent as the seat filter.
     */
    private var selectedSeats: List<EmployeeSeat> = listOf()

    /**
     * Shows the loading state and keeps load-more off until the first page arrives, then resets
     * the time range and requests page 1.
     */
    override fun loadData() {
        state_layout.showLoading()
        adapter.setEnableLoadMore(false)
        initListData()
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 35)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    /**
     * Wires the search box, the refresh and retry actions, the list and its header. The header
     * must exist before any of the update methods can show anything.
     */
    override fun initView() {
        cab_actionbar.setLeftBtn(clickListener)
        et_search.hint = "请搜索客户姓名/电话号码"

        // The keyboard action key submits the search, following the same rule as the search button
        // below.
        et_search.setOnEditorActionListener(SearchEditorActionListener(et_search, this))

        // The clear button is shown only while the field holds text.
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                ib_search_clear.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Clearing the field reloads only if a keyword had been applied; clearing typed but
        // unsubmitted text makes no request.
        ib_search_clear.setOnClickListener {
            et_search.setText("")
            if (!StringUtils.isEmpty(keyword)) {
                keyword = ""
                requestList(1, true)
            }
        }

        tv_search.setOnClickListener {
            KeyboardUtils.hideSoftInput(et_search)
            // Resubmitting the same text only hides the keyboard.
            if (keyword != et_search.text.toString()) {
                keyword = et_search.text.toString()
                requestList(1, true)
            }
        }

        srl_layout.setColorSchemeResources(R.color.color_main)
        // Pull-to-refresh reloads page 1 together with the summary.
        srl_layout.setOnRefreshListener { requestList(1, true) }

        state_layout.setOnRetryClickListener(clickListener)

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.addItemDecoration(ResultItemDecoration())
        rv_list.adapter = adapter

        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Asks for the page after the last one received: a pager with pageno 2 leads to a
            // request for page 3, and no pager yet leads to page 1.
            requestList(if (page == null) 1 else page!!.pageno + 1)
        }, rv_list)
        adapter.onItemClickListener = ClientItemClickListener

        // Inflated without attaching, then handed to the adapter as its header. It holds the
        // summary cells and the filter labels, which all route clicks to clickListener.
        headerView = LayoutInflater.from(rv_list.context)
            .inflate(R.layout.layout_client_data_statistics_header, rv_list, false)
            ?.apply {
                findViewById<TextView>(R.id.tv_intent)!!.text = selectedIntent.name
                findViewById<TextView>(R.id.tv_status)!!.text = selectedStatus.name

                findViewById<TextView>(R.id.tv_intent)!!.setOnClickListener(clickListener)
                findViewById<TextView>(R.id.tv_time)!!.setOnClickListener(clickListener)
                findViewById<TextView>(R.id.tv_own)!!.setOnClickListener(clickListener)
                findViewById<TextView>(R.id.tv_status)!!.setOnClickListener(clickListener)
            }

        // Clearing first keeps exactly one header. setHeaderAndEmpty(true) keeps the header, and
        // with it the filters, visible while the empty view is shown.
        adapter.removeAllHeaderView()
        adapter.addHeaderView(headerView)
        adapter.setHeaderAndEmpty(true)

    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state takes priority over the launching intent's extras.
        handleExtras(savedInstanceState ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_client_data_statistics)
    }

    /**
     * Fills the header's summary cells from the response. A null response falls through to
     * showDetailError with an empty message.
     */
    @SuppressLint("SetTextI18n")
    override fun showStatisticsInfo(dataStatistics: ClientDataStatisticsInfo?) {
        dataStatistics?.apply {
            // The two rate cells wrap their value in # instead of %, because their text ends with
            // its own percent sign. Rates are fractions scaled to whole percents and truncated, so
            // 0.456 shows as 45%. The average deal time is divided by 86400 to get days: 172800
            // shows as 2.0, any value at or below 0.1 day is shown as 0.1, and a non-positive
            // value shows a dash.
            headerView?.apply {
                findViewById<SpanTextView>(R.id.tv_client_count)
                    .setSpanText("%${AppUtils.Companion.formatCount(customer_num,2)}%\n客户总数")
                findViewById<SpanTextView>(R.id.tv_not_deal_rate).apply {
                    setSeparator("#")
                    setSpanText("#${(100 * undeal_rate).toInt()}%#\n未成交客户占比")
                }
                findViewById<SpanTextView>(R.id.tv_deal_rate).apply {
                    setSeparator("#")
                    setSpanText("#${(100 * deal_rate).toInt()}%#\n成交客户占比")
                }

                findViewById<SpanTextView>(R.id.tv_call_out_count)
                    .setSpanText("%${AppUtils.Companion.formatCount(deal_customer_num,2)}%\n成交客户数")
                findViewById<SpanTextView>(R.id.tv_connect_count)
                    .setSpanText("%${AppUtils.Companion.formatCount(deal_amounts,2)}%\n成交金额")

                findViewById<SpanTextView>(R.id.tv_connect_rate)
                    .setSpanText("%${AppUtils.Companion.formatCount(customer_interviews,2)}%\n合计跟进次数")
                findViewById<SpanTextView>(R.id.tv_client_add)
                    .setSpanText("%${AppUtils.Companion.formatCount(deal_interviews,2)}%\n成交次数")
                // Average deal time is stored in seconds and shown in days
                findViewById<SpanTextView>(R.id.tv_clue_count)
                    .setSpanText("%${if (avg_deal_times <= 0) {"-"} else {
                        val dealDay = avg_deal_times / 3600f / 24f
                        AppUtils.Companion.roundMoney(
                            if (dealDay <= 0.1) {
                                "0.1"
                            } else {
                                "$dealDay"
                            }, 1)
                    }}%\n平均成交时长(天)")
            }
        } ?: showDetailError("")
    }

    override fun showDetailError(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * A failed refresh drops the pager, shows the error state with its retry button and stops the
     * spinner. A failed load-more only marks the footer as failed, so the rows already loaded stay
     * on screen.
     */
    override fun showListError(refresh: Boolean, msg: String) {
        if (refresh) {
            page = null
            state_layout.showError()
            srl_layout.isRefreshing = false
        } else {
            adapter.loadMoreFail()
        }
        ToastUtils.showShort(msg)
    }

    /**
     * Applies one page of results. A null result is treated as a list error. On refresh, the empty
     * view is created once, the data is replaced, the spinner stops, load-more is enabled and the
     * list scrolls to the top; otherwise the rows are appended.
     */
    override fun showStatisticsList(refresh: Boolean, result: BaseListBean<ClientDataStatistics>?) {
        state_layout.hideAll()
        result?.apply {
            page = pager
            pager?.apply {
                // A missing list is treated as an empty page, so a refresh still clears old rows.
                var list = result.list ?: ArrayList()
                if (refresh) {
                    if (adapter.emptyView == null) {
                        adapter.emptyView = LayoutInflater.from(rv_list.context)
                            .inflate(R.layout.layout_live_space_history_empty, rv_list, false)
                            .apply {
                                findViewById<TextView>(R.id.tv_empty).text = "暂无客户数据"
                            }
                    }

                    adapter.setNewData(list)
                    srl_layout.isRefreshing = false
                    // Load-more stays off from loadData until a first page has loaded, so the
                    // scroll listener cannot ask for page 2 early.
                    adapter.setEnableLoadMore(true)
                    rv_list.scrollToPosition(0)
                } else {
                    adapter.addData(list)
                }
                // On the last page, the end footer is shown only once the adapter count, which
                // includes the header row, reaches 10. For example, 5 rows plus the header gives
                // 6, which is under 10, so the footer is hidden.
                if (pageno >= result.pager!!.pageCount) {
                    adapter.loadMoreEnd(adapter.itemCount < 10)
                } else {
                    adapter.loadMoreComplete()
                }
            }
        } ?: showListError(refresh, "")
    }

    override fun createPresenter(): ClientDataStatisticsPresenter {
        return DataStatisticsPresenter(this)
    }

    /**
     * Handles only results with our request code that carry data; resultCode itself is not
     * checked. The owner label lists at most three names followed by the total, so five seats
     * named A to E read A,B,C(共5名). An empty selection restores the prompt text. Page 1 is then
     * reloaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && data != null) {
            selectedSeats = data.getParcelableArrayListExtra<EmployeeSeat>("param_list") ?: emptyList()
            var seats = if (selectedSeats.size > 3) {
                selectedSeats.subList(0, 3)
            } else {
                selectedSeats
            }
            headerView?.findViewById<TextView>(R.id.tv_own)?.text =
                if (selectedSeats.isEmpty())
                    "请选择"
                else "${seats.joinToString(",") { it.user_name ?: "" }}(共${selectedSeats.size}名)"
            requestList(1, true)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Dismisses the loading dialog, if one exists, before the activity goes away.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    private fun handleExtras(bundle: Bundle?) {

    }

    /**
     * Resets the range to the all-time sentinel ending at the end of today, updates the label and
     * reloads page 1. Because every status change calls it, changing the status also drops any
     * picked date range.
     */
    private fun initListData() {
        startTime = 1
        endTime = AppUtils.Companion.getTodayEnd().time
        updateTimeView()

        requestList(1, true)
    }

    @SuppressLint("SetTextI18n")
    fun updateTimeView() {
        headerView?.findViewById<TextView>(R.id.tv_time)?.apply {
            text = if (startTime == 1L) "全部" else
                "${
                    TimeUtils.millis2String(
                        startTime,
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    )
                }~${
                    TimeUtils.millis2String(
                        endTime,
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    )
                }"
        }
    }

    /**
     * Updates the status label and the filter groups that depend on the status. Only status 1
     * keeps the chosen intent; every other status resets it to the first option and updates its
     * label before the list is reloaded.
     */
    fun updateStatusView() {
        headerView?.apply {
            findViewById<TextView>(R.id.tv_status)?.text = selectedStatus.name
            if (selectedStatus.id == 1) {
                findViewById<View>(R.id.v_status_line).visibility = View.VISIBLE

                findViewById<Group>(R.id.g_intent).visibility = View.VISIBLE
                findViewById<Group>(R.id.g_time).visibility = View.GONE
            } else if (selectedStatus.id == 2 || selectedStatus.id == 3) {
                findViewById<View>(R.id.v_status_line).visibility = View.VISIBLE

                findViewById<Group>(R.id.g_intent).visibility = View.GONE
                findViewById<Group>(R.id.g_time).visibility = View.VISIBLE

                selectedIntent = intentOptions.first()

                findViewById<TextView>(R.id.tv_intent).text = selectedIntent.name
            } else {
                findViewById<View>(R.id.v_status_line).visibility = View.GONE

                findViewById<Group>(R.id.g_intent).visibility = View.GONE
                findViewById<Group>(R.id.g_time).visibility = View.GONE

                selectedIntent = intentOptions.first()

                findViewById<TextView>(R.id.tv_intent).text = selectedIntent.name
            }

            // Runs after the visibility changes and also resets the time range, so the request
            // uses the new status with default time and intent.
            initListData()
        }
    }

    /**
     * Returns the position of the option with this id, or 0 if none matches. With the current
     * lists, ids 0 to 3 sit at positions 0 to 3.
     */
    private fun findIntentIndex(intent: Int): Int {
        intentOptions.forEachIndexed { index, goodsFilterStatus ->
            if (intent == goodsFilterStatus.id) {
                return index
            }
        }
        return 0
    }

    private fun findStatusIndex(status: Int): Int {
        statusOptions.forEachIndexed { index, goodsFilterStatus ->
            if (status == goodsFilterStatus.id) {
                return index
            }
        }
        return 0
    }

    /**
     * Page 1 also refreshes the summary, so both calls use the same filters. Times are sent in
     * seconds. Seats are sent as a bracketed comma list, for example [u1,u2], or [] when none are
     * selected, and a null uid becomes an empty entry. The refresh flag also drives the spinner,
     * so a load-more call turns it off.
     */
    private fun requestList(page: Int, refresh: Boolean = false) {
        srl_layout.isRefreshing = refresh
        if (page == 1) {
            presenter?.loadDataStatistics(
                keyword,
                startTime / 1000,
                endTime / 1000,
                "[${selectedSeats.joinToString(",") { it.c_center_uid ?: "" }}]",
                selectedStatus.id,
                selectedIntent.id
            )
        }
        presenter?.loadDataStatisticsPage(
            keyword,
            page,
            startTime / 1000,
            endTime / 1000,
            "[${selectedSeats.joinToString(",") { it.c_center_uid ?: "" }}]",
            selectedStatus.id,
            selectedIntent.id
        )
    }

    /**
     * A stateless singleton holding no activity reference. It opens the visit detail screen with
     * the tapped row's customer_id under the key user_id; rows that are not ClientDataStatistics
     * are ignored.
     */
    private object ClientItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View?,
            position: Int
        ) {
            (adapter.getItem(position) as? ClientDataStatistics)?.apply {
                ActivityUtils.startActivity(
                    bundleOf(
                        Pair(
                            "user_id",
                            customer_id
                        )
                    ),
                    ClientVisitDetailActivity::class.java
                )
            }
        }
    }

    /**
     * Adds a 7dp gap below every child the list lays out, the header included.
     */
    private class ResultItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, SizeUtils.dp2px(7f))
        }
    }

    /**
     * Consumes every editor action, whatever the action id, and applies the same submit-if-changed
     * rule as the search button.
     */
    private class SearchEditorActionListener(private val text: EditText, private val activity: ClientDataStatisticsActivity) : TextView.OnEditorActionListener {

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            KeyboardUtils.hideSoftInput(activity.et_search)
            if (activity.keyword != text.text.toString()) {
                activity.keyword = text.text.toString()
                activity.requestList(1, true)
            }
            return true
        }
    }

    /**
     * The click ids it handles come from the action bar, the state layout and the header labels.
     */
    class ClickHandler(private val activity: ClientDataStatisticsActivity) : DebouncedClickListener() {

        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.ib_left -> activity.finish()
                // Passes refresh as false so the pull spinner stays hidden while the state layout
                // shows the loading state.
                R.id.btn_retry -> {
                    activity.state_layout.showLoading()
                    activity.requestList(1, false)
                }
                R.id.tv_time -> {
                    // Gives the range dialog today as its end and the same day five years earlier
                    // as its start. The calendar months are 0-based, so 1 is added to each.
                    var dialog = CalendarPickRangeDialog(activity)
                    val calendar = Calendar.getInstance()
                    val endY = calendar[Calendar.YEAR]// 年
                    val endM = calendar[Calendar.MONTH] + 1// 月，因为calendar获取月份的时候是0-11，所以需要加1
                    val endD = calendar[Calendar.DAY_OF_MONTH]// 日

                    calendar.add(Calendar.YEAR, -5)
                    val startY = calendar[Calendar.YEAR]// 年
                    val startM = calendar[Calendar.MONTH] + 1// 月，因为calendar获取月份的时候是0-11，所以需要加1
                    val startD = calendar[Calendar.DAY_OF_MONTH]// 日

                    dialog.selectRange(startY, startM, startD, endY, endM, endD)
                    // -0x10000 as an Int is the ARGB value 0xFFFF0000.
                    dialog.setRangeColor(-0x10000)
                    dialog.setButtonListeners(DateRangeDialogClickListener(dialog, this))
                    dialog.show()
                }
                R.id.tv_own -> {
                    // Passes a copy of the current selection under param_list, the same key that
                    // onActivityResult reads back.
                    ActivityUtils.startActivityForResult(
                        bundleOf(
                            Pair(
                                "param_list",
                                ArrayList<EmployeeSeat>(activity.selectedSeats)
                            )
                        ),
                        activity,
                        DialingSeatListActivity::class.java,
                        activity.requestCode
                    )
                }
                R.id.tv_status -> {
                    // The status picker is built on first use. When a navigation bar is detected,
                    // it is attached to the content view instead of its default decor view.
                    if (activity.statusPicker == null) {
                        val color = activity.resources.getColor(R.color.color_ff0f0909)
                        activity.statusPicker = OptionsPickerBuilder(
                            activity,
                            StatusOptionSelectListener(this)
                        )
                            .setContentTextSize(19)
                            .setCancelColor(color)
                            .setSubmitColor(color)
                            .setTitleColor(activity.resources.getColor(R.color.color_ff666666))
                            .setTitleText("客户状态")
                            .apply {
                                if (ImmersionBar.hasNavigationBar(activity)) {
                                    setDecorView((activity.window.decorView as ViewGroup).findViewById(android.R.id.content))
                                }
                            }
                            .build()

                        activity.statusPicker!!.setPicker(activity.statusOptions)
                    }
                    // Preselects the currently applied status each time the picker opens.
                    activity.statusPicker!!.setSelectOptions(activity.findStatusIndex(activity.selectedStatus.id))
                    activity.statusPicker!!.show()
                }
                R.id.tv_intent -> {
                    if (activity.intentPicker == null) {
                        val color = activity.resources.getColor(R.color.color_ff0f0909)
                        activity.intentPicker = OptionsPickerBuilder(
                            activity,
                            IntentOptionSelectListener(this)
                        )
                            .setContentTextSize(19)
                            .setCancelColor(color)
                            .setSubmitColor(color)
                            .setTitleColor(activity.resources.getColor(R.color.color_ff666666))
                            .setTitleText("客户意向度")
                            .apply {
                                if (ImmersionBar.hasNavigationBar(activity)) {
                                    setDecorView((activity.window.decorView as ViewGroup).findViewById(android.R.id.content))
                                }
                            }
                            .build()

                        activity.intentPicker!!.setPicker(activity.intentOptions)
                    }

                    // Preselects the currently applied intent each time the picker opens.
                    activity.intentPicker!!.setSelectOptions(activity.findIntentIndex(activity.selectedIntent.id))
                    activity.intentPicker!!.show()
                }
            }
        }

        /**
         * Applies the chosen intent and reloads page 1 even if the same intent was picked again.
         */
        private class IntentOptionSelectListener(private val clickHandler: ClickHandler) : OnOptionsSelectListener {

            override fun onOptionsSelect(
                options1: Int,
                options2: Int,
                options3: Int,
                v: View?
            ) {

                clickHandler.activity.apply {
                    selectedIntent = intentOptions[options1]
                    headerView?.findViewById<TextView>(R.id.tv_intent)?.text =
                        selectedIntent.name
                    requestList(1, true)
                }
            }
        }

        /**
         * Acts only on a real status change, and updateStatusView then resets the dependent
         * filters and reloads.
         */
        private class StatusOptionSelectListener(private val clickHandler: ClickHandler) : OnOptionsSelectListener {

            override fun onOptionsSelect(
                options1: Int,
                options2: Int,
                options3: Int,
                v: View?
            ) {
                clickHandler.activity.apply {
                    if (selectedStatus.id != statusOptions[options1].id) {
                        selectedStatus = statusOptions[options1]
                        updateStatusView()
                    }
                }
            }
        }

        /**
         * The confirm button copies the dialog's start and end values into the time fields,
         * updates the label and reloads page 1. The cancel button only dismisses the dialog.
         */
        private class DateRangeDialogClickListener(
            private val dialog: CalendarPickRangeDialog,
            private val clickHandler: ClickHandler
        ) : View.OnClickListener {

            override fun onClick(v: View?) {
                val id = v!!.id
                when (id) {
                    R.id.tv_right -> {
                        dialog.dismiss()
                        clickHandler.activity.apply {
                            startTime = dialog.startDate
                            endTime = dialog.endDate
                            updateTimeView()
                            requestList(1, true)
                        }
                    }
                    R.id.tv_left -> dialog.dismiss()
                }
            }

        }
    }
}
