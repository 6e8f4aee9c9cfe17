/*
 * Shows call statistics for a chosen time range, metric and set of seats, plus a ranking list.
 * Each filter control writes shared state: startTime/endTime in milliseconds, selectedIndexStatus
 * and selectedSeats. It then calls loadStatistics, which passes that state to the presenter. The
 * presenter answers through showStatistics or showError, which stop the refresh indicator and
 * switch state_layout. initData starts the first load through updateTimeRange, so the default time
 * option and metric apply before any user input.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.DialingSeatStatisticsPresenter
import com.garvolor.esapp.contract.DialingSeatStatisticsView
import com.garvolor.esapp.presenter.DialingSeatStatisticsPresenter as DialingSeatStatisticsPresenterImpl
import com.garvolor.esapp.mvp.model.bean.DialingSeatStatisticsInfo
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.ui.adapter.DialingSeatRankListAdapter
import com.garvolor.esapp.mvp.ui.dialog.CalendarPickRangeDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import com.garvolor.esapp.utils.AppUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_dialing_seat_statistics.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DialingSeatStatisticsActivity : BaseActivity<DialingSeatStatisticsPresenter>(), DialingSeatStatisticsView {

    /**
     * Epoch milliseconds for the current range; startTime 1L marks the unbounded range and is
     * checked in updateStatisticsTimeText, and both are divided by 1000 before reaching the
     * presenter.
     */
    private var startTime: Long = 0L
    private var endTime: Long = 0L
    private var loadingDialog: LoadingDialog? = null
    /**
     * Request code for the seat list screen; onActivityResult compares against this.requestCode
     * because its own parameter shadows this name.
     */
    private var requestCode: Int = 1001

    /**
     * Each id is the day count handed to AppUtils for that preset, and -1 selects the unbounded
     * branch in updateTimeRange; the picker returns row positions, so list order must match the
     * picker rows.
     */
    private val timeOptions = listOf(
        GoodsFilterStatus(0, "今天"),
        GoodsFilterStatus(1, "昨天"),
        GoodsFilterStatus(7, "近7天"),
        GoodsFilterStatus(30, "近30天"),
        GoodsFilterStatus(-1, "全部")
    )
    /**
     * The id of the chosen entry is sent to the presenter as the metric selector; picker positions
     * index straight into this list.
     */
    private val indexOptions = listOf(
        GoodsFilterStatus(1, "呼出次数"),
        GoodsFilterStatus(2, "接通次数"),
        GoodsFilterStatus(3, "接通率"),
        GoodsFilterStatus(4, "添加客户数"),
        GoodsFilterStatus(5, "线索数量"),
        GoodsFilterStatus(6, "平均任务完成率"),
    )
    /**
     * Both selections start on the first entry, so the first load uses time id 0 and metric id 1.
     */
    private var selectedTimeStatus: GoodsFilterStatus = timeOptions.first()
    private var selectedIndexStatus: GoodsFilterStatus = indexOptions.first()
    private var timePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var indexPicker: OptionsPickerView<GoodsFilterStatus>? = null

    /**
     * An empty selection is sent as "[]".
     */
    private var selectedSeats: List<EmployeeSeat> = emptyList()
    /**
     * Backing list starts empty and is swapped wholesale in showStatistics.
     */
    private val rankAdapter = DialingSeatRankListAdapter(ArrayList())

    /**
     * One debounced listener is shared by the action bar, retry button and filter labels, and
     * dispatches on the clicked view's id.
     */
    inner class ViewClickHandler : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.ib_left, R.id.btn_retry -> {
                    if (v?.id == R.id.ib_left) {
                        finish()
                    } else {
                        // Retry shows the full-page loading state, so the swipe indicator is left
                        // off by passing false.
                        state_layout.showLoading()
                        loadStatistics(false)
                    }
                }
                R.id.tv_data_date -> {
                    // Built once on first tap and reused, so later taps only move the selection
                    // and show it again.
                    if (timePicker == null) {
                        val colorMain = resources.getColor(R.color.color_ff0f0909)
                        timePicker = OptionsPickerBuilder(
                            this@DialingSeatStatisticsActivity,
                            OnOptionsSelectListener { options1, _, _, _ ->
                                selectedTimeStatus = timeOptions[options1]
                                findViewById<TextView>(R.id.tv_data_date)?.text =
                                    selectedTimeStatus.name
                                // Recomputes startTime/endTime from the new preset, which also
                                // refreshes the label and reloads.
                                updateTimeRange()
                            })
                            .setContentTextSize(19)
                            .setCancelColor(colorMain)
                            .setSubmitColor(colorMain)
                            .setTitleColor(resources.getColor(R.color.color_ff666666))
                            .setTitleText("数据概览")
                            .apply {
                                // Only on devices with a navigation bar, the picker gets the
                                // activity's content view as its decor view.
                                if (ImmersionBar.hasNavigationBar(this@DialingSeatStatisticsActivity)) {
                                    setDecorView(
                                        this@DialingSeatStatisticsActivity.window.decorView.findViewById(
                                            android.R.id.content
                                        )
                                    )
                                }
                            }
                            .build<GoodsFilterStatus>()
                            .apply {
                                setPicker(timeOptions)
                            }
                    }
                    // Preselects the current option; an id missing from the list falls back to row
                    // 0.
                    timePicker!!.setSelectOptions(indexOfTimeOptionById(selectedTimeStatus.id))
                    timePicker!!.show()
                }

                R.id.tv_data_index -> {
                    if (indexPicker == null) {
                        val colorMain = resources.getColor(R.color.color_ff0f0909)
                        indexPicker = OptionsPickerBuilder(
                            this@DialingSeatStatisticsActivity,
                            OnOptionsSelectListener { options1, _, _, _ ->
                                selectedIndexStatus = indexOptions[options1]
                                findViewById<TextView>(R.id.tv_data_index).text =
                                    selectedIndexStatus.name
                                // A metric change keeps the current time range and seats and
                                // reloads with the swipe indicator on.
                                loadStatistics(true)
                            })
                            .setContentTextSize(19)
                            .setCancelColor(colorMain)
                            .setSubmitColor(colorMain)
                            .setTitleColor(resources.getColor(R.color.color_ff666666))
                            .setTitleText("数据指标")
                            .apply {
                                if (ImmersionBar.hasNavigationBar(this@DialingSeatStatisticsActivity)) {
                                    setDecorView(
                                        this@DialingSeatStatisticsActivity.window.decorView.findViewById(
                                            android.R.id.content
                                        )
                                    )
                                }
                            }
                            .build<GoodsFilterStatus>()
                            .apply {
                                setPicker(indexOptions)
                            }
                    }
                    indexPicker!!.setSelectOptions(indexOfIndexOptionById(selectedIndexStatus.id))
                    indexPicker!!.show()
                }

                R.id.tv_statistics_time -> {
                    // A fresh dialog is created on every tap, so it keeps no earlier selection.
                    val picker = CalendarPickRangeDialog(this@DialingSeatStatisticsActivity)
                    var calendar = Calendar.getInstance()
                    // The selectable range ends yesterday; MONTH is zero-based in Calendar, hence
                    // the +1 on both ends.
                    calendar.add(Calendar.DATE, -1)
                    val endYear = calendar.get(Calendar.YEAR)
                    val endMonth = calendar.get(Calendar.MONTH) + 1
                    val endDay = calendar.get(Calendar.DAY_OF_MONTH)
                    // Applied to the already shifted calendar, so the start is five years before
                    // yesterday, e.g. yesterday the 9th gives a start on the 9th of the same month
                    // five years earlier.
                    calendar.add(Calendar.YEAR, -5)
                    val startYear = calendar.get(Calendar.YEAR)
                    val startMonth = calendar.get(Calendar.MONTH) + 1
                    val startDay = calendar.get(Calendar.DAY_OF_MONTH)
                    picker.selectRange(
                        startYear,
                        startMonth,
                        startDay,
                        endYear,
                        endMonth,
                        endDay
                    )
                    picker.setButtonListeners(View.OnClickListener { v ->
                        when (v.id) {
                            R.id.tv_left -> {
                                picker.dismiss()
                            }

                            R.id.tv_right -> {
                                picker.dismiss()
                                // A custom range overwrites startTime/endTime directly;
                                // tv_data_date and selectedTimeStatus keep the last preset.
                                startTime = picker.getStartDate()
                                endTime = picker.getEndDate()
                                updateStatisticsTimeText()
                                loadStatistics(true)
                            }
                        }
                    })
                    picker.show()
                }

                R.id.tv_seat_list -> {
                    // The current selection goes out under "param_list", the same key
                    // onActivityResult reads back.
                    ActivityUtils.startActivityForResult(
                        bundleOf("param_list" to ArrayList(selectedSeats)),
                        this@DialingSeatStatisticsActivity,
                        DialingSeatListActivity::class.java,
                        requestCode
                    )
                }
            }
        }
    }

    /**
     * Adds a 7dp gap below every item, the last one included.
     */
    class ItemSpacing : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, 0, 0, SizeUtils.dp2px(7f))
        }
    }

    private fun parseArguments(savedInstanceState: Bundle?) {
    }

    /**
     * White status bar with dark icons.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 35)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    /**
     * Labels are filled from the default selections before updateTimeRange triggers the first
     * request.
     */
    override fun initData() {
        state_layout.showLoading()
        findViewById<TextView>(R.id.tv_data_date).text = selectedTimeStatus.name
        findViewById<TextView>(R.id.tv_data_index).text = selectedIndexStatus.name
        updateTimeRange()
    }

    override fun initView() {
        cab_actionbar.setLeftBtn(clickHandler)
        srl_layout.setColorSchemeResources(R.color.color_main)
        // Pull-to-refresh reloads with the unchanged filters.
        srl_layout.setOnRefreshListener { loadStatistics(true) }
        with(state_layout) { setOnRetryClickListener(clickHandler) }
        findViewById<TextView>(R.id.tv_data_date).setOnClickListener(clickHandler)
        findViewById<TextView>(R.id.tv_statistics_time).setOnClickListener(clickHandler)
        findViewById<TextView>(R.id.tv_seat_list).setOnClickListener(clickHandler)
        findViewById<TextView>(R.id.tv_data_index).setOnClickListener(clickHandler)

        findViewById<RecyclerView>(R.id.rv_dialing_rank).apply {
            layoutManager = LinearLayoutManager(this@DialingSeatStatisticsActivity)
            addItemDecoration(ItemSpacing())
            adapter = rankAdapter
        }
    }

    override fun initParams(bundle: Bundle?) {
        parseArguments(bundle ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dialing_seat_statistics)
    }

    /**
     * The presenter receives this activity as its view and reports back via
     * showStatistics/showError.
     */
    override fun createPresenter(): DialingSeatStatisticsPresenter = DialingSeatStatisticsPresenterImpl(this)


    private val clickHandler = ViewClickHandler()

    /**
     * Also reached from showStatistics with an empty message when the result is null.
     */
    override fun showError(msg: String) {
        state_layout.showError()
        srl_layout.isRefreshing = false
        ToastUtils.showShort(msg)
    }


    @SuppressLint("SetTextI18n")
    private fun updateTimeRange() {
        // A start time of 1L stands for the unbounded "全部" range
        startTime = if (selectedTimeStatus.id != -1) {
            // For a preset id N the start uses N days ago, e.g. id 7 calls
            // getStartOfDayDaysAgo(7).
            AppUtils.Companion.getStartOfDayDaysAgo(selectedTimeStatus.id).time
        } else {
            1L
        }
        endTime = if (selectedTimeStatus.id != -1) {
            // Ids above 1 are clamped to 1, so id 7 or 30 ends with getEndOfDayDaysAgo(1), while
            // ids 0 and 1 end on the same day they start.
            AppUtils.Companion.getEndOfDayDaysAgo(
                if (selectedTimeStatus.id > 1) 1 else selectedTimeStatus.id
            )
        } else {
            // The unbounded range shares the end used by the multi-day presets.
            AppUtils.Companion.getEndOfDayDaysAgo(1)
        }.time
        // Every preset change updates the label and then reloads.
        updateStatisticsTimeText()
        loadStatistics(true)
    }

    private fun indexOfTimeOptionById(id: Int): Int {
        // coerceAtLeast(0) turns indexOfFirst's -1 for an unknown id into row 0.
        return timeOptions.indexOfFirst { it.id == id }.coerceAtLeast(0)
    }

    private fun indexOfIndexOptionById(id: Int): Int {
        return indexOptions.indexOfFirst { it.id == id }.coerceAtLeast(0)
    }

    /**
     * isRefreshing only drives the swipe indicator. Seats are sent as user_ids joined by commas
     * inside brackets without quotes, e.g. ids a and b give "[a,b]"; a null user_id becomes an
     * empty entry.
     */
    private fun loadStatistics(isRefreshing: Boolean) {
        srl_layout.isRefreshing = isRefreshing
        // Times are sent in seconds
        presenter?.loadDialingStatistics(
            startTime / 1000,
            endTime / 1000,
            "[${selectedSeats.joinToString(",") { it.user_id ?: "" }}]",
            selectedIndexStatus.id
        )
    }

    @SuppressLint("SetTextI18n")
    fun updateStatisticsTimeText() {
        // Start 1L shows the unbounded label; otherwise both ends are formatted as yyyy-MM-dd and
        // joined with "~".
        findViewById<TextView>(R.id.tv_statistics_time).text = if (startTime == 1L) {
            "全部"
        } else {
            TimeUtils.millis2String(
                startTime,
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            ) + "~" + TimeUtils.millis2String(
                endTime,
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code and a non-null data are checked, not resultCode; returning without
        // data keeps the previous selection and skips the reload.
        if (requestCode == this.requestCode && data != null) {
            selectedSeats = data.getParcelableArrayListExtra<EmployeeSeat>("param_list") ?: emptyList()
            // Up to three names are shown before the total, e.g. five seats give three names then
            // "(共5名)"; an empty result resets the label.
            findViewById<TextView>(R.id.tv_seat_list).text = if (selectedSeats.isEmpty()) {
                "请选择"
            } else {
                selectedSeats.take(3).joinToString(
                    ","
                ) { it.user_name ?: "" } + "(共" + selectedSeats.size + "名)"
            }
            loadStatistics(true)
        }
        // The base class still sees every result after this handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Dismisses the dialog if one is held before the base teardown.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("SetTextI18n")
    override fun showStatistics(result: DialingSeatStatisticsInfo?) {
        // Stops the swipe indicator whether or not a result arrived.
        srl_layout.isRefreshing = false
        if (result != null) {
            findViewById<TextView>(R.id.tv_dial_refresh_time).text =
                "数据更新时间：${if (result.event_time.isNullOrBlank()) "-" else result.event_time}"

            // The formatted number sits between % marks with its label on the next line, the
            // pattern every count cell here follows.
            findViewById<SpanTextView>(R.id.tv_call_out_count).setSpanText("%${AppUtils.Companion.formatCount(result.total_call, 2)}%\n呼出次数")
            findViewById<SpanTextView>(R.id.tv_connect_count).setSpanText("%${AppUtils.Companion.formatCount(result.total_connect_num, 2)}%\n接通次数")
            findViewById<SpanTextView>(R.id.tv_connect_rate).apply {
                // This cell uses # as separator because the value itself ends in a literal %, e.g.
                // connect_rate 0.4567 becomes (45.67).toInt() = 45 and the text "#45%#".
                separator = "#"
                setSpanText("#${(result.connect_rate * 100).toInt()}%#\n接通率")
            }
            findViewById<SpanTextView>(R.id.tv_clue_count).setSpanText("%${AppUtils.Companion.formatCount(result.total_clue, 2)}%\n线索数量")

            // One shared width for the cells below: a quarter of what remains after the SizeUtils.dp2px(53f)
            // offset.
            val cellWidth = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(53f)) / 4
            // The client and task cells get the fixed cellWidth, while the call-time cell below
            // only gets it as a minimum.
            findViewById<SpanTextView>(R.id.tv_client_add).apply {
                setWidth(cellWidth)
                setSpanText("%${AppUtils.Companion.formatCount(result.total_customer, 2)}%\n添加客户数")
            }
            findViewById<SpanTextView>(R.id.tv_task_rate).apply {
                setWidth(cellWidth)
                // The task rate cell appears only when total_task_day is positive and is GONE
                // otherwise, taking no space.
                if (result.total_task_day > 0) {
                    visibility = View.VISIBLE
                    separator = "#"
                    setSpanText("#${result.task_finished_rate_avg}%#\n任务完成率")
                } else {
                    visibility = View.GONE
                }
            }
            findViewById<SpanTextView>(R.id.tv_total_call_time).apply {
                setMinWidth(cellWidth)
                setSpanText("%${AppUtils.Companion.formatMinutes(result.total_call_time)}%\n通话时长")
            }

            // The empty view is inflated once against the list and reused for later results.
            if (rankAdapter.emptyView == null) {
                rankAdapter.emptyView = LayoutInflater.from(findViewById<RecyclerView>(R.id.rv_dialing_rank).context)
                    .inflate(
                        R.layout.layout_live_space_history_empty,
                        findViewById<RecyclerView>(R.id.rv_dialing_rank),
                        false
                    ).apply {
                        findViewById<TextView>(R.id.tv_empty).text = "暂无排名记录"
                    }
            }
            // A null list is treated as empty, replacing all rows.
            rankAdapter.replaceData(result.list ?: emptyList())
            // Scrolls back to the top so new data is seen from the first card.
            findViewById<NestedScrollView>(R.id.sv_layout).scrollTo(0, 0)
        } else {
            // The return skips hideAll, so the error state set by showError stays visible.
            showError("")
            return
        }
        // Loading and error overlays are cleared only after a non-null result has been drawn.
        state_layout.hideAll()
    }

}
