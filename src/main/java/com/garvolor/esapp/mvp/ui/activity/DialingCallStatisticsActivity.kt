/*
 * Shows a filterable, paged list of dialing call records below a header that holds summary counts
 * and filter controls. Filter state lives in the activity's fields: a date preset or a custom
 * range, a connect status, a duration and the selected seats. Every filter change ends in
 * loadRecords(1, true), which asks the presenter for the statistics and the first page. The
 * presenter answers through showCallStatistics, showDialingRecords and showDialingResult.
 * startTime and endTime must be set before loadRecords runs, which is why initData goes through
 * loadInitialData.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.DialingStatsView
import com.garvolor.esapp.contract.DialingCallStatisticsPresenter
import com.garvolor.esapp.mvp.model.bean.DialingCallStatisticsInfo
import com.garvolor.esapp.mvp.model.bean.DialingRecord
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.ui.adapter.DialingCallRecordListAdapter
import com.garvolor.esapp.mvp.ui.dialog.AudioPlayDialog
import com.garvolor.esapp.mvp.ui.dialog.CalendarPickRangeDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import com.garvolor.esapp.presenter.DialingPresenter
import com.garvolor.esapp.utils.AppUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_dialing_call_statistics.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DialingCallStatisticsActivity : BaseActivity<DialingCallStatisticsPresenter>(), DialingStatsView {
    /**
     * Request code used to start DialingSeatListActivity; onActivityResult only reads seats back
     * when the returned code matches this value.
     */
    private val requestCode: Int = 1001
    /**
     * Date presets. The id is handed to the AppUtils day helpers by loadInitialData, and -1
     * selects the unbounded branch. List position must match picker position, because
     * DataOverviewPickListener indexes this list with the picker's options1.
     */
    private val dateOptions: List<GoodsFilterStatus> =
        mutableListOf(
            GoodsFilterStatus(0, "今天"),
            GoodsFilterStatus(1, "昨天"),
            GoodsFilterStatus(7, "近7天"),
            GoodsFilterStatus(30, "近30天"),
            GoodsFilterStatus(-1, "全部"),
        )
    /**
     * The id is sent unchanged to the presenter as the connect-status filter; the first entry (id
     * 0) is the default.
     */
    private val connectStatusOptions: List<GoodsFilterStatus> =
        mutableListOf(
            GoodsFilterStatus(0, "全部状态"),
            GoodsFilterStatus(3, "已接通"),
            GoodsFilterStatus(4, "未接通"),
        )
    /**
     * The id is sent unchanged to the presenter as the duration filter; the first entry (id 0) is
     * the default.
     */
    private val durationOptions: List<GoodsFilterStatus> =
        mutableListOf(
            GoodsFilterStatus(0, "全部时长"),
            GoodsFilterStatus(1, "15秒以上"),
            GoodsFilterStatus(2, "30秒以上"),
            GoodsFilterStatus(3, "45秒以上"),
            GoodsFilterStatus(4, "60秒以上"),
        )

    /**
     * Each filter starts at the first option of its list, so the first load uses date id 0, status
     * 0 and duration 0.
     */
    private var selectedDate = dateOptions.first()
    private var selectedConnectStatus = connectStatusOptions.first()
    private var selectedDuration = durationOptions.first()
    /**
     * Seats returned by DialingSeatListActivity. An empty list becomes "[]" in the request string
     * built by loadRecords.
     */
    private var selectedSeats: List<EmployeeSeat> = emptyList()
    /**
     * Kept in milliseconds and divided by 1000 before each presenter call; a startTime of 1L is
     * the sentinel that updateTimeRangeText shows as the all-time label.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0

    /**
     * Pager from the last successful response. While it is null, load-more requests page 1.
     */
    private var page: BaseListBean.Page? = null
    private val recordAdapter = DialingCallRecordListAdapter(ArrayList())
    /**
     * One debounced listener serves the action bar, the retry button and the header views, and it
     * dispatches on view id.
     */
    private val clickListener = DialingCallClickListener(this)
    private var loadingDialog: LoadingDialog? = null
    private var headerView: View? = null
    /**
     * Each picker is built lazily on the first tap and then reused, so its options and styling are
     * set only once.
     */
    private var datePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var indexPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var durationPicker: OptionsPickerView<GoodsFilterStatus>? = null

    override fun initData() {
        // The loading state stays until showDialingRecords calls hideAll. Load-more stays off
        // until the first init page arrives and re-enables it.
        state_layout.showLoading()
        recordAdapter.setEnableLoadMore(false)
        loadInitialData()
    }

    override fun initStatusBar() {
        ImmersionBar
            .with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun initView() {
        cab_actionbar.setLeftBtn(clickListener)

        srl_layout.setColorSchemeResources(R.color.color_main)
        // Pull-to-refresh reloads page 1 with the current filters, which also refreshes the header
        // statistics.
        srl_layout.setOnRefreshListener {
            loadRecords(1, true)
        }

        state_layout.setOnRetryClickListener(clickListener)

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.addItemDecoration(ItemSpacingDecoration())
        rv_list.adapter = recordAdapter
        recordAdapter.setOnLoadMoreListener(
            {
                // The next page is the last response's pageno plus one: after page 2 arrives, the
                // next request asks for page 3.
                loadRecords(if (page == null) 1 else (page!!.pageno + 1), false)
            },
            rv_list,
        )
        recordAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // The item is cast safely, so a tap on anything that is not a DialingRecord is
            // ignored.
            val record = item as? DialingRecord ?: return@setOnItemChildClickListener
            // Playback opens only when record_download is 2 and voice_expire_status is 1; any
            // other combination ignores the tap. A null URL is passed as an empty string.
            if (view.id == R.id.ib_dial_play && record.record_download == 2 && record.voice_expire_status == 1) {
                AudioPlayDialog(this, record.record_url ?: "").show()
            }
        }

        // rv_list is passed as the parent only for layout params (attach is false); the adapter
        // attaches the header. The labels start from the currently selected options.
        headerView =
            LayoutInflater
                .from(rv_list.context)
                .inflate(R.layout.layout_dialing_call_statistics_header, rv_list, false)
                ?.apply {
                    findViewById<TextView>(R.id.tv_data_date).text = selectedDate.name
                    findViewById<TextView>(R.id.tv_data_index).text = selectedConnectStatus.name
                    findViewById<TextView>(R.id.tv_dial_time).text = selectedDuration.name
                    findViewById<TextView>(R.id.tv_data_date).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.tv_statistics_time).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.tv_seat_list).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.tv_data_index).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.tv_dial_time).setOnClickListener(clickListener)
                }

        // Removing before adding keeps a repeated initView from stacking headers.
        // setHeaderAndEmpty keeps the header and its filters visible while the empty view shows.
        recordAdapter.removeAllHeaderView()
        recordAdapter.addHeaderView(headerView)
        recordAdapter.setHeaderAndEmpty(true)
    }

    override fun initParams(arguments: Bundle?) {
        // With no arguments passed in, the intent extras are used instead.
        applyArguments(arguments ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dialing_call_statistics)
    }

    @SuppressLint("SetTextI18n")
    override fun showCallStatistics(info: DialingCallStatisticsInfo?) {
        // A null info leaves the header counts as they were and shows a toast with an empty
        // message.
        if (info != null) {
            headerView?.apply {
                findViewById<SpanTextView>(R.id.tv_call_out_count).setSpanText("%" + AppUtils.Companion.formatCount(info.total_call, 2) + "%\n合计")
                findViewById<SpanTextView>(R.id.tv_connect_count).setSpanText("%" + AppUtils.Companion.formatCount(info.connect_call, 2) + "%\n已接通")
                findViewById<SpanTextView>(R.id.tv_connect_rate).setSpanText("%" + AppUtils.Companion.formatCount(info.unconnect_call, 2) + "%\n未接通")
            }
        } else {
            showDialingMessage("")
        }
    }

    override fun showDialingResult(
        isSuccess: Boolean,
        message: String,
    ) {
        // A true flag resets paging, shows the error state and stops the refresh spinner. A false
        // flag marks the load-more as failed so the adapter's footer can retry. showDialingRecords
        // passes its isInit here, so failed first pages take the first branch.
        if (isSuccess) {
            page = null
            state_layout.showError()
            srl_layout.isRefreshing = false
        } else {
            recordAdapter.loadMoreFail()
        }
        ToastUtils.showShort(message)
    }

    override fun showDialingMessage(message: String) {
        ToastUtils.showShort(message)
    }

    override fun showDialingRecords(
        isInit: Boolean,
        dialInfo: BaseListBean<DialingRecord>?,
    ) {
        // Loading and error states are hidden even when dialInfo is null; in that case the elvis
        // fallback at the end routes to showDialingResult.
        state_layout.hideAll()
        dialInfo?.apply {
            page = dialInfo.pager
            // If pager is null this block is skipped and nothing is rendered. The fallback below
            // does not run either, because apply returns the non-null dialInfo.
            page?.run {
                val list = dialInfo.list ?: ArrayList()
                if (isInit) {
                    // The empty view is created once, on the first init page, and reused
                    // afterwards.
                    if (recordAdapter.emptyView == null) {
                        recordAdapter.emptyView =
                            LayoutInflater
                                .from(rv_list.context)
                                .inflate(R.layout.layout_live_space_history_empty, rv_list, false)
                                .apply {
                                    findViewById<TextView>(R.id.tv_empty).text = "暂无通话记录"
                                }
                    }
                    // An init load replaces the data, stops the spinner, turns load-more on and
                    // scrolls back to the header; later pages only append.
                    recordAdapter.setNewData(list)
                    srl_layout.isRefreshing = false
                    recordAdapter.setEnableLoadMore(true)
                    rv_list.scrollToPosition(0)
                } else {
                    recordAdapter.addData(list)
                }

                // Paging ends when pageno reaches pageCount, for example page 3 of 3. loadMoreEnd
                // gets true when the adapter holds fewer than 10 items (itemCount includes the
                // header), which hides the end footer for short lists.
                if (dialInfo.pager!!.pageno >= dialInfo.pager!!.pageCount) {
                    recordAdapter.loadMoreEnd(recordAdapter.itemCount < 10)
                } else {
                    recordAdapter.loadMoreComplete()
                }
            }
        } ?: showDialingResult(isInit, "")
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // resultCode is not checked, so any returned data with the matching request code replaces
        // the seat selection.
        if (requestCode == this.requestCode && data != null) {
            selectedSeats = data.getParcelableArrayListExtra<EmployeeSeat>("param_list") ?: emptyList()
            // The label names at most three seats plus the total: five seats show three names
            // followed by the count 5.
            val displaySeats = if (selectedSeats.size > 3) selectedSeats.subList(0, 3) else selectedSeats
            headerView?.findViewById<TextView>(R.id.tv_seat_list)?.text =
                if (selectedSeats.isEmpty()) {
                    "请选择"
                } else {
                    "${displaySeats.joinToString(",") { it.user_name.orEmpty() }}(共${selectedSeats.size}名)"
                }
            loadRecords(1, true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The loading dialog is dismissed before the activity goes away, so its window is not left
        // attached.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    fun loadInitialData() {
        val endDate: Date
        // startTime comes from getStartOfDayDaysAgo(id). The end uses getEndOfDayDaysAgo with the
        // id capped at 1, so ids 7 and 30 end at the same day as id 1, while id 0 passes 0.
        if (selectedDate.id != -1) {
            startTime = AppUtils.Companion.getStartOfDayDaysAgo(selectedDate.id).time
            endDate = AppUtils.Companion.getEndOfDayDaysAgo(if (selectedDate.id > 1) 1 else selectedDate.id)
        } else {
            // 1L marks the unbounded "all" range
            startTime = 1L
            // The all-time range ends at the same day as the presets above 1.
            endDate = AppUtils.Companion.getEndOfDayDaysAgo(1)
        }
        endTime = endDate.time
        // The label is refreshed before the reload, so it matches the range being requested.
        updateTimeRangeText()
        loadRecords(1, true)
    }

    override fun createPresenter(): DialingCallStatisticsPresenter = DialingPresenter(this)

    @SuppressLint("SetTextI18n")
    fun updateTimeRangeText() {
        // The 1L sentinel shows the all-time label. Any other range shows "start~end", each
        // formatted as yyyy-MM-dd.
        headerView?.findViewById<TextView>(R.id.tv_statistics_time)?.text =
            when {
                startTime == 1L -> "全部"
                else -> "${TimeUtils.millis2String(startTime, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))}~${TimeUtils.millis2String(
                    endTime,
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                )}"
            }
    }

    private fun applyArguments(bundle: Bundle?) {
    }

    /**
     * An unknown id falls back to index 0, so the picker opens on the first option. The two
     * helpers below work the same way for their own lists.
     */
    private fun findDateOptionIndex(id: Int): Int = dateOptions.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: 0

    private fun findConnectStatusOptionIndex(id: Int): Int = connectStatusOptions.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: 0

    private fun findDurationOptionIndex(id: Int): Int = durationOptions.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: 0

    private fun loadRecords(
        pageNo: Int,
        isInit: Boolean,
    ) {
        // The spinner shows for init loads only; load-more and the retry button pass false.
        srl_layout.isRefreshing = isInit
        // the first page also refreshes the summary statistics
        if (pageNo == 1) {
            // Seat ids are joined into a bracketed string: ids a and b give "[a,b]", no seats give
            // "[]", and a null user_id becomes an empty entry. Times go from milliseconds to
            // seconds.
            presenter?.getDialingCallStatistics(
                startTime / 1000,
                endTime / 1000,
                "[${selectedSeats.joinToString(",") { it.user_id.orEmpty() }}]",
                selectedConnectStatus.id,
                selectedDuration.id,
            )
        }
        // The list request uses the same filter arguments as the statistics request, so the header
        // counts and the rows describe the same query.
        presenter?.listDialingRecords(
            pageNo,
            startTime / 1000,
            endTime / 1000,
            "[${selectedSeats.joinToString(",") { it.user_id.orEmpty() }}]",
            selectedConnectStatus.id,
            selectedDuration.id,
        )
    }

    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // Adds a 7dp gap below every adapter view, the header included.
            outRect.set(0, 0, 0, SizeUtils.dp2px(7f))
        }
    }

    /**
     * Holds the activity so that this listener and the pick listeners can read and write its
     * private filter fields. Kotlin lets nested classes reach the private members of the outer
     * class.
     */
    class DialingCallClickListener(
        val activity: DialingCallStatisticsActivity,
    ) : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.ib_left -> activity.finish()
                // Retry shows the loading state and reloads page 1 with isInit false, so the
                // refresh spinner stays off.
                R.id.btn_retry -> {
                    activity.state_layout.showLoading()
                    activity.loadRecords(1, false)
                }

                R.id.tv_statistics_time -> {
                    val dialog = CalendarPickRangeDialog(activity)
                    // The selectable range ends yesterday and starts five years before yesterday.
                    // Calendar months are zero-based, so one is added to each month.
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                    val endYear = calendar.get(Calendar.YEAR)
                    val endMonth = calendar.get(Calendar.MONTH) + 1
                    val endDay = calendar.get(Calendar.DAY_OF_MONTH)
                    calendar.add(Calendar.YEAR, -5)
                    dialog.selectRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), endYear, endMonth, endDay)
                    // DateRangePickListener reads the confirmed range from the dialog and applies
                    // it.
                    dialog.setButtonListeners(DateRangePickListener(dialog, this))
                    dialog.show()
                }

                R.id.tv_seat_list -> {
                    // The current seats are sent as an ArrayList under "param_list", the same key
                    // onActivityResult reads back.
                    ActivityUtils.startActivityForResult(
                        bundleOf(Pair("param_list", ArrayList(activity.selectedSeats))),
                        activity,
                        DialingSeatListActivity::class.java,
                        activity.requestCode,
                    )
                }

                R.id.tv_data_date -> {
                    if (activity.datePicker == null) {
                        val pickerOption =
                            OptionsPickerBuilder(activity, DataOverviewPickListener(this)).apply {
                                setContentTextSize(19)
                                setCancelColor(activity.resources.getColor(R.color.color_ff0f0909))
                                setSubmitColor(activity.resources.getColor(R.color.color_ff0f0909))
                                setTitleColor(activity.resources.getColor(R.color.color_ff666666))
                                setTitleText("数据概览")
                                // When a navigation bar is present, the picker attaches to the
                                // content view rather than its default decor.
                                if (ImmersionBar.hasNavigationBar(activity)) {
                                    setDecorView((activity.window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                                }
                            }
                        activity.datePicker =
                            pickerOption.build<GoodsFilterStatus>().apply {
                                setPicker(activity.dateOptions)
                            }
                    }
                    // The current option is selected again on every open, so the picker reflects
                    // changes made since it was built; the two pickers below do the same.
                    activity.datePicker!!.setSelectOptions(activity.findDateOptionIndex(activity.selectedDate.id))
                    activity.datePicker!!.show()
                }

                R.id.tv_data_index -> {
                    if (activity.indexPicker == null) {
                        val pickerOption =
                            OptionsPickerBuilder(activity, DataIndexPickListener(this)).apply {
                                setContentTextSize(19)
                                setCancelColor(activity.resources.getColor(R.color.color_ff0f0909))
                                setSubmitColor(activity.resources.getColor(R.color.color_ff0f0909))
                                setTitleColor(activity.resources.getColor(R.color.color_ff666666))
                                setTitleText("数据指标")
                                if (ImmersionBar.hasNavigationBar(activity)) {
                                    setDecorView((activity.window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                                }
                            }
                        activity.indexPicker =
                            pickerOption.build<GoodsFilterStatus>().apply {
                                setPicker(activity.connectStatusOptions)
                            }
                    }
                    activity.indexPicker!!.setSelectOptions(activity.findConnectStatusOptionIndex(activity.selectedConnectStatus.id))
                    activity.indexPicker!!.show()
                }

                R.id.tv_dial_time -> {
                    if (activity.durationPicker == null) {
                        val pickerOption =
                            OptionsPickerBuilder(activity, DialTimePickListener(this)).apply {
                                setContentTextSize(19)
                                setCancelColor(activity.resources.getColor(R.color.color_ff0f0909))
                                setSubmitColor(activity.resources.getColor(R.color.color_ff0f0909))
                                setTitleColor(activity.resources.getColor(R.color.color_ff666666))
                                setTitleText("通话时长")
                                if (ImmersionBar.hasNavigationBar(activity)) {
                                    setDecorView((activity.window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                                }
                            }
                        activity.durationPicker =
                            pickerOption.build<GoodsFilterStatus>().apply {
                                setPicker(activity.durationOptions)
                            }
                    }
                    activity.durationPicker!!.setSelectOptions(activity.findDurationOptionIndex(activity.selectedDuration.id))
                    activity.durationPicker!!.show()
                }

                else -> Unit
            }
        }
    }

    class DialTimePickListener(
        private val listener: DialingCallClickListener,
    ) : OnOptionsSelectListener {
        override fun onOptionsSelect(
            options1: Int,
            option2: Int,
            options3: Int,
            v: View?,
        ) {
            // options1 indexes durationOptions, the same list given to setPicker, so it maps
            // straight to an option.
            listener.activity.selectedDuration = listener.activity.durationOptions.get(options1)
            listener.activity.headerView?.findViewById<TextView>(R.id.tv_dial_time)?.apply { text = listener.activity.selectedDuration.name }
            listener.activity.loadRecords(1, true)
        }
    }

    class DataIndexPickListener(
        private val listener: DialingCallClickListener,
    ) : OnOptionsSelectListener {
        override fun onOptionsSelect(
            options1: Int,
            option2: Int,
            options3: Int,
            v: View?,
        ) {
            listener.activity.selectedConnectStatus = listener.activity.connectStatusOptions.get(options1)
            listener.activity.headerView?.findViewById<TextView>(R.id.tv_data_index)?.apply { text = listener.activity.selectedConnectStatus.name }
            // Changing the connect status keeps the current time range and reloads from page 1.
            listener.activity.loadRecords(1, true)
        }
    }

    class DataOverviewPickListener(
        private val listener: DialingCallClickListener,
    ) : OnOptionsSelectListener {
        override fun onOptionsSelect(
            options1: Int,
            option2: Int,
            options3: Int,
            v: View?,
        ) {
            listener.activity.selectedDate = listener.activity.dateOptions.get(options1)
            listener.activity.headerView?.findViewById<TextView>(R.id.tv_data_date)?.apply { text = listener.activity.selectedDate.name }
            // A date change goes through loadInitialData, which recomputes startTime and endTime,
            // so a custom range picked earlier is replaced by the preset.
            listener.activity.loadInitialData()
        }
    }

    class DateRangePickListener(
        private val dialog: CalendarPickRangeDialog,
        private val listener: DialingCallClickListener,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                // Cancel closes the dialog and leaves the current range unchanged.
                R.id.tv_left -> dialog.dismiss()
                R.id.tv_right -> {
                    dialog.dismiss()
                    // The dialog's dates are stored as they are, and loadRecords divides them by
                    // 1000. The date preset and its label are left unchanged.
                    listener.activity.startTime = dialog.startDate
                    listener.activity.endTime = dialog.endDate
                    listener.activity.updateTimeRangeText()
                    listener.activity.loadRecords(1, true)
                }
            }
        }
    }
}
