/*
 * Shows promotion statistics (three totals and a ranked list) for a chosen time range, set of
 * seats and metric. The filter state lives in the activity fields startTime, endTime,
 * selectedSeats and selectedIndex. Each filter change updates those fields and then calls
 * loadData: the date preset picker, the calendar range dialog, the seat screen result, the metric
 * picker, pull-to-refresh and retry. loadData sends the filters to the presenter, which answers
 * through showStatistics or showError. initData looks up views, so the layout from initContentView
 * must already be set; it also fires the first request through resetDateRange.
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
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.PromoStatisticsPresenter
import com.garvolor.esapp.contract.PromoStatisticsView
import com.garvolor.esapp.presenter.PromoStatisticsPresenterImpl
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.PromoStatisticsInfo
import com.garvolor.esapp.mvp.ui.adapter.PromoStatisticsListAdapter
import com.garvolor.esapp.mvp.ui.dialog.CalendarPickRangeDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.utils.AppUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PromoStatisticsActivity : BaseActivity<PromoStatisticsPresenter>(), PromoStatisticsView {

    /**
     * Each picker is built on its first tap and reused afterwards; each later tap only moves it to
     * the current selection before showing it.
     */
    private var datePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var indexPicker: OptionsPickerView<GoodsFilterStatus>? = null
    /**
     * These hold epoch milliseconds. A startTime of exactly 1 marks the "全部" preset, which
     * updateTimeText checks for; loadData converts both values to seconds.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var loadingDialog: LoadingDialog? = null

    /**
     * Links the seat screen launch in ClickListener to the check in onActivityResult.
     */
    private val seatRequestCode = 1001
    /**
     * Each id is a day offset handed to resetDateRange: 0 is today, 1 is yesterday, 7 and 30 are
     * the last 7 and 30 days, and -1 means no lower bound.
     */
    private val dateOptions = listOf(
        GoodsFilterStatus(0, "今天"),
        GoodsFilterStatus(1, "昨天"),
        GoodsFilterStatus(7, "近7天"),
        GoodsFilterStatus(30, "近30天"),
        GoodsFilterStatus(-1, "全部")
    )

    /**
     * Each id is passed unchanged as the last argument of queryPromoStatistics.
     */
    private val indexOptions = listOf(
        GoodsFilterStatus(1, "获客人数"),
        GoodsFilterStatus(2, "推广次数"),
        GoodsFilterStatus(3, "浏览次数")
    )

    /**
     * The screen starts on "全部" and on "推广次数" (id 2).
     */
    private var selectedDate = dateOptions.last()
    private var selectedIndex = indexOptions[1]
    /**
     * An empty list makes loadData send "[]" for both seat id lists.
     */
    private var selectedSeats: List<EmployeeSeat> = emptyList()

    private val adapter = PromoStatisticsListAdapter(ArrayList())
    /**
     * One debounced listener serves every clickable view and dispatches on the view id.
     */
    private val clickListener = ClickListener(this)

    /**
     * Shows the loading state and the default filter labels, then calls resetDateRange, which
     * computes the range and triggers the first load.
     */
    override fun initData() {
        findViewById<StateLayout>(R.id.state_layout).showLoading()
        findViewById<TextView>(R.id.tv_data_date).text = selectedDate.name
        findViewById<TextView>(R.id.tv_data_index).text = selectedIndex.name
        resetDateRange()
    }

    /**
     * White status bar with dark icons; the keyboard starts hidden and the window pans instead of
     * resizing.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .flymeOSStatusBarFontColor("#000000")
                .init()
    }

    override fun initListener() {
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn(clickListener)
        findViewById<SwipeRefreshLayout>(R.id.srl_layout).setColorSchemeResources(R.color.color_main)
        // Pulling down reloads with the current filters and keeps the spinner visible until a
        // response arrives.
        findViewById<SwipeRefreshLayout>(R.id.srl_layout).setOnRefreshListener { loadData(true) }

        findViewById<StateLayout>(R.id.state_layout).setOnRetryClickListener(clickListener)
        findViewById<TextView>(R.id.tv_data_date).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_statistics_time).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_seat_list).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_data_index).setOnClickListener(clickListener)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_dialing_rank)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(ItemOffsetDecoration())
        recyclerView.adapter = adapter
    }

    override fun initParams(savedInstanceState: Bundle?) {
        handleIntent(savedInstanceState ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_promo_statistics)
    }

    /**
     * Called by the presenter with the query result; it always stops the refresh spinner first.
     */
    @SuppressLint("SetTextI18n")
    override fun showStatistics(statistics: PromoStatisticsInfo?) {
        findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = false
        statistics?.let {
            // A null or blank update time is shown as "-".
            findViewById<TextView>(R.id.tv_dial_refresh_time).text = "数据更新时间：${it.last_event_time.takeIf { it?.isNotBlank() == true } ?: "-"}"
            it.total?.let {
                // Each count is formatted by formatCount with argument 2 and wrapped between %
                // delimiters for SpanTextView, followed by a line-break caption.
                findViewById<SpanTextView>(R.id.tv_call_out_count).setSpanText("%${AppUtils.Companion.formatCount(it.repost_count, 2)}%\n累计推广次数")
                findViewById<SpanTextView>(R.id.tv_connect_count).setSpanText("%${AppUtils.Companion.formatCount(it.union_count, 2)}%\n累计获客人数")
                findViewById<SpanTextView>(R.id.tv_connect_rate).setSpanText("%${AppUtils.Companion.formatCount(it.views_count, 2)}%\n累计浏览次数")
            }
            // The empty view is inflated once, on the first non-null result, and reused for later
            // empty lists.
            if (adapter.emptyView == null) {
                val emptyView = LayoutInflater.from(findViewById<RecyclerView>(R.id.rv_dialing_rank).context).inflate(R.layout.layout_live_space_history_empty, findViewById(R.id.rv_dialing_rank), false)
                emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无排名记录"
                adapter.emptyView = emptyView
            }
            // A null list is replaced by an empty one, so the previous rows are always cleared.
            adapter.replaceData(it.list ?: emptyList())
            findViewById<NestedScrollView>(R.id.sv_layout).scrollTo(0, 0)
        }
        // A null result goes to the error state with an empty toast message.
        if (statistics != null) findViewById<StateLayout>(R.id.state_layout).hideAll() else showError("")
    }

    /**
     * Shows the error page, whose retry tap reaches the state_layout branch of ClickListener, and
     * stops the spinner.
     */
    override fun showError(msg: String) {
        findViewById<StateLayout>(R.id.state_layout).showError()
        findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = false
        ToastUtils.showShort(msg)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs when data comes back for seatRequestCode; a missing "param_list" extra clears the
     * selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == seatRequestCode && data != null) {
            selectedSeats = data.getParcelableArrayListExtra<EmployeeSeat>("param_list") ?: emptyList()
            // 最多展示3个名称+num，后面使用,连接
            val top3Seats = if (selectedSeats.size > 3) selectedSeats.subList(0, 3) else selectedSeats
            // With 5 seats the label reads "A,B,C(共5名)", naming only the first three; a null
            // user_name leaves an empty segment, and an empty selection shows "请选择".
            findViewById<TextView>(R.id.tv_seat_list).text = if (selectedSeats.isEmpty()) "请选择" else "${top3Seats.joinToString(",") { it.user_name ?: "" }}(共${selectedSeats.size}名)"
            loadData(true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun createPresenter(): PromoStatisticsPresenter = PromoStatisticsPresenterImpl(this)

    override fun onDestroy() {
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    private fun handleIntent(bundle: Bundle?) {

    }

    /**
     * Example for 近7天 (id 7): the start uses offset 7 and the end uses offset 1. For 今天 (id 0)
     * both use offset 0, and for 昨天 (id 1) both use offset 1. Any id above 1 caps the end at
     * offset 1.
     */
    private fun resetDateRange() {
        if (selectedDate.id != -1) {
            startTime = AppUtils.Companion.getStartOfDayDaysAgo(selectedDate.id).time
            endTime = AppUtils.Companion.getEndOfDayDaysAgo(if (selectedDate.id > 1) 1 else selectedDate.id).time
        } else {
            // The 1 ms marker doubles as the "all time" lower bound and the flag for the "全部"
            // label.
            startTime = 1
            endTime = AppUtils.Companion.getEndOfDayDaysAgo(1).time
        }
        updateTimeText()
        loadData(true)
    }

    /**
     * An id missing from dateOptions falls back to 0, so the picker opens on its first row.
     */
    private fun findDateOptionIndex(id: Int): Int {
        return dateOptions.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: 0
    }

    /**
     * Same fallback for the metric list: an unknown id selects row 0.
     */
    private fun findIndexOptionIndex(id: Int): Int {
        return indexOptions.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: 0
    }

    /**
     * isRefresh only controls the swipe spinner; the retry path passes false because the state
     * layout already shows its own loading view.
     */
    private fun loadData(isRefresh: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = isRefresh
        // Milliseconds are divided by 1000, so 1700000000123 becomes 1700000000 and the "全部"
        // marker 1 becomes 0. The user_id values and the c_center_uid values go into two separate
        // bracketed lists, such as "[a,b]"; null ids become empty entries and no quoting is added.
        presenter?.queryPromoStatistics(startTime / 1000, endTime / 1000, "[${selectedSeats.joinToString(",") { it.user_id ?: "" }}]", "[${selectedSeats.joinToString(",") { it.c_center_uid ?: "" }}]", selectedIndex.id)
    }

    @SuppressLint("SetTextI18n")
    fun updateTimeText() {
        findViewById<TextView>(R.id.tv_statistics_time).text = if (startTime == 1L) {
            "全部"
        } else {
            "${TimeUtils.millis2String(startTime, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))}~${TimeUtils.millis2String(endTime, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))}"
        }
    }

    /**
     * The nested listeners below reach the activity through this instance's activity reference.
     */
    private class ClickListener(private val activity: PromoStatisticsActivity) : DebouncedClickListener() {

        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.ib_left -> {
                    activity.finish()
                }

                // Retry shows the full-page loading view instead of the swipe spinner.
                R.id.state_layout -> {
                    activity.findViewById<StateLayout>(R.id.state_layout).showLoading()
                    activity.loadData(false)
                }

                R.id.tv_data_index -> {
                    when(activity.indexPicker) {
                        null -> {
                            // Cancel and submit share one text colour; the title uses a lighter
                            // one.
                            val color = activity.resources.getColor(R.color.color_ff0f0909)
                            val builder = OptionsPickerBuilder(activity, IndexOptionListener(this))
                            builder.setContentTextSize(19)
                            builder.setCancelColor(color)
                            builder.setSubmitColor(color)
                            builder.setTitleColor(activity.resources.getColor(R.color.color_ff666666))
                            builder.setTitleText("数据指标") // 标题
                            //底部虚拟按键的适配
                            if (ImmersionBar.hasNavigationBar(activity)) {
                                // When a navigation bar is present, the picker attaches to the
                                // content view rather than the window decor.
                                builder.setDecorView((activity.window.decorView as ViewGroup)
                                        .findViewById(android.R.id.content))
                            }
                            activity.indexPicker = builder.build()
                            activity.indexPicker!!.setPicker(activity.indexOptions)
                        }
                    }
                    // Moves the picker to the currently selected metric every time before it is
                    // shown.
                    activity.indexPicker!!.setSelectOptions(activity.findIndexOptionIndex(activity.selectedIndex.id))
                    activity.indexPicker!!.show()
                }

                R.id.tv_data_date -> {
                    when(activity.datePicker) {
                        null -> {
                            val color = activity.resources.getColor(R.color.color_ff0f0909)
                            val builder = OptionsPickerBuilder(activity, DateOptionListener(this))
                            builder.setContentTextSize(19)
                            builder.setCancelColor(color)
                            builder.setSubmitColor(color)
                            builder.setTitleColor(activity.resources.getColor(R.color.color_ff666666))
                            builder.setTitleText("数据概览") // 标题
                            //底部虚拟按键的适配
                            if (ImmersionBar.hasNavigationBar(activity)) {
                                builder.setDecorView((activity.window.decorView as ViewGroup)
                                        .findViewById(android.R.id.content))
                            }
                            activity.datePicker = builder.build()
                            activity.datePicker!!.setPicker(activity.dateOptions)
                        }
                    }
                    // Moves the picker to the current preset; after a custom calendar range this
                    // is still the last preset chosen.
                    activity.datePicker!!.setSelectOptions(activity.findDateOptionIndex(activity.selectedDate.id))
                    activity.datePicker!!.show()
                }

                R.id.tv_seat_list -> {
                    // The current selection is sent under "param_list", the same key that
                    // onActivityResult reads back.
                    val bundle = bundleOf("param_list" to ArrayList(activity.selectedSeats))
                    ActivityUtils.startActivityForResult(bundle, activity, DialingSeatListActivity::class.java, activity.seatRequestCode)
                }

                // The dialog offers a range from five years before yesterday up to yesterday. If
                // yesterday was day D of month M in year Y, the range starts at D/M/(Y-5).
                R.id.tv_statistics_time -> {
                    val dialog = CalendarPickRangeDialog(activity)
                    val date = Calendar.getInstance()
                    date.add(Calendar.DAY_OF_MONTH, -1)
                    val year = date.get(Calendar.YEAR)
                    // One is added because Calendar months are zero-based, while the dialog
                    // receives months as 1 to 12.
                    val month = date.get(Calendar.MONTH) + 1
                    val day = date.get(Calendar.DAY_OF_MONTH)
                    // Moving the same calendar back five years is done only after yesterday's
                    // fields are read, so both ends come from one instance.
                    date.add(Calendar.YEAR, -5)
                    val yearStart = date.get(Calendar.YEAR)
                    val monthStart = date.get(Calendar.MONTH) + 1
                    val dayStart = date.get(Calendar.DAY_OF_MONTH)
                    dialog.selectRange(yearStart, monthStart, dayStart, year, month, day)
                    dialog.setButtonListeners(PickRangeClickListener(dialog, this))
                    dialog.show()
                }
            }
        }

        /**
         * tv_left only closes the dialog; tv_right also copies the chosen bounds into the activity
         * and reloads.
         */
        private class PickRangeClickListener(private val dialog: CalendarPickRangeDialog, private val clickListener: ClickListener) : View.OnClickListener {

            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.tv_left -> {
                        dialog.dismiss()
                    }
                    R.id.tv_right -> {
                        dialog.dismiss()
                        // The dialog's start and end replace the preset range directly, and the
                        // preset label is left as it was.
                        clickListener.activity.startTime = dialog.getStartDate()
                        clickListener.activity.endTime = dialog.getEndDate()
                        clickListener.activity.updateTimeText()
                        clickListener.activity.loadData(true)
                    }
                }
            }
        }

        /**
         * Only the first picker column is used, so options1 is the row index into indexOptions.
         */
        private class IndexOptionListener(private val clickListener: ClickListener) : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                clickListener.activity.selectedIndex = clickListener.activity.indexOptions[options1]
                clickListener.activity.findViewById<TextView>(R.id.tv_data_index).text = clickListener.activity.selectedIndex.name
                clickListener.activity.loadData(true)
            }
        }

        /**
         * Choosing a preset calls resetDateRange, which recomputes both bounds, replaces any
         * custom calendar range, and reloads.
         */
        private class DateOptionListener(private val clickListener: ClickListener) : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                clickListener.activity.selectedDate = clickListener.activity.dateOptions[options1]
                clickListener.activity.findViewById<TextView>(R.id.tv_data_date)?.text = clickListener.activity.selectedDate.name
                clickListener.activity.resetDateRange()
            }
        }
    }

    /**
     * Adds a 7dp gap below every list row, converted to pixels for the device density.
     */
    class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, SizeUtils.dp2px(7f))
        }
    }
}
