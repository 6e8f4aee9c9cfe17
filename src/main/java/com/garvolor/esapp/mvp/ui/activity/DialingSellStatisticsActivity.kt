/*
 * Shows a calling and sales statistics screen: a header of summary figures and filters above a
 * paged ranking list of employees. initData calls reloadWithDateRange, which turns selectedDate
 * into startTime/endTime and calls requestStatistics. requestStatistics asks the presenter for the
 * summary, on page 1 only, and for one rank page; the presenter answers through showStatistics,
 * showRankList and showRankError. The filter state is shared by every request: the time range in
 * milliseconds, selectedIndex, selectedSeats and pager. Each picker, the calendar dialog and the
 * seat-list result change that state and then trigger a page-1 refresh. Header updates write into
 * headerView and are skipped while it is null.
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
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.DialingSellPresenterContract
import com.garvolor.esapp.contract.DialingSellStatisticsView
import com.garvolor.esapp.presenter.DialingSellPresenter
import com.garvolor.esapp.mvp.model.bean.DialingSellRank
import com.garvolor.esapp.mvp.model.bean.DialingSellStatisticsInfo
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.ui.adapter.DialingSellRankListAdapter
import com.garvolor.esapp.mvp.ui.dialog.CalendarPickRangeDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.api.ServerUrls
import com.garvolor.esapp.utils.AppUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_dialing_sell_statistics.*
import java.text.DecimalFormat
import java.net.URLEncoder

/**
 * Every click on the toolbar, the header and the retry button goes through the one
 * ToolbarClickListener instance, which dispatches by view id.
 */
class DialingSellStatisticsActivity : BaseActivity<DialingSellPresenterContract>(),
    DialingSellStatisticsView {

    /**
     * showStatistics also calls this with an empty message when the presenter delivers null info.
     */
    override fun showError(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Paging state from the last rank response. Load-more asks for pageno + 1, or page 1 while
     * this is null, and a failed refresh resets it to null.
     */
    private var pager: BaseListBean.Page? = null

    //数据概览
    private val dateOptions = listOf(
        GoodsFilterStatus(0, "今天"),
        GoodsFilterStatus(1, "昨天"),
        GoodsFilterStatus(7, "近7天"),
        GoodsFilterStatus(30, "近30天"),
        GoodsFilterStatus(-1, "全部")
    )
    //数据指标
    private val indexOptions = listOf(
        GoodsFilterStatus(1, "呼出次数"),
        GoodsFilterStatus(2, "接通次数"),
        GoodsFilterStatus(3, "接通率"),
        GoodsFilterStatus(4, "新增客户(人)"),
        GoodsFilterStatus(9, "成交客户(笔)"),
        GoodsFilterStatus(7, "添加跟进(次)"),
        GoodsFilterStatus(12, "平均跟进·成交"),
        GoodsFilterStatus(11, "成交金额(合计)")
    )

    /**
     * Both pickers are built on their first tap and reused afterwards, so their titles, colours
     * and option lists are set only once.
     */
    private var datePicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var indexPicker: OptionsPickerView<GoodsFilterStatus>? = null
    /**
     * Defaults to dateOptions[3], whose id 30 is the number of days back. An id of -1 means the
     * whole history.
     */
    private var selectedDate = dateOptions[3]
    /**
     * Defaults to the last entry, whose id is 11. The id of this entry is sent with both the
     * summary request and the rank request.
     */
    private var selectedIndex = indexOptions.last()
    /**
     * Held in milliseconds and sent to the server divided by 1000. The value 1L marks the
     * whole-history range, and updateTimeRangeText checks for it; 1L / 1000 sends 0.
     */
    private var startTime = 0L
    private var endTime = 0L

    private var loadingDialog: LoadingDialog? = null
    /**
     * Filled from the seat-list result. It is sent as a bracketed id list, so two seats with ids a
     * and b become "[a,b]", and an empty list becomes "[]".
     */
    private var selectedSeats: List<EmployeeSeat> = emptyList()

    private val clickListener = ToolbarClickListener()

    /**
     * The activity passes itself as the view, so the presenter's results come back to the show*
     * callbacks below.
     */
    override fun createPresenter(): DialingSellPresenterContract {
        return DialingSellPresenter(this)
    }

    /**
     * Falls back to the intent extras when no bundle is supplied.
     */
    override fun initParams(bundle: Bundle?) {
        handleArguments(bundle ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dialing_sell_statistics)
    }

    /**
     * Load-more stays off until the first refresh page arrives, because showRankList turns it back
     * on only after setNewData.
     */
    override fun initData() {
        state_layout.showLoading()
        adapter.setEnableLoadMore(false)
        reloadWithDateRange()
    }

    /**
     * Gives a white status bar with dark text.
     */
    override fun initStatusBar() {
        //状态栏
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 35)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun initView() {
        cab_actionbar.setLeftBtn(clickListener)
        srl_layout.setColorSchemeResources(R.color.color_main)
        // A pull-to-refresh asks for page 1 with the refresh flag, so the response replaces the
        // list instead of appending to it.
        srl_layout.setOnRefreshListener { requestStatistics(1, true) }
        state_layout.setOnRetryClickListener(clickListener)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.addItemDecoration(SpaceItemDecoration())
        rv_list.adapter = adapter
        // The next page number comes from the last pager. With no pager yet, (0) + 1 gives page 1.
        adapter.setOnLoadMoreListener({ requestStatistics((pager?.pageno ?: 0) + 1) }, rv_list)
        // Only DialingSellRank rows react. The current range is passed in seconds, with startTime
        // under param_list and endTime under param_list_selected.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is DialingSellRank) {
                ActivityUtils.startActivity(
                    bundleOf(
                        "param_id" to item.user_id,
                        "center_id" to item.c_center_uid,
                        "param_title" to "${item.user_name}-${item.user_department}",
                        "param_list" to (startTime / 1000),
                        "param_list_selected" to (endTime / 1000)
                    ), EmployeeDetailTabActivity::class.java
                )
            }
        }

        // 头部
        headerView = LayoutInflater.from(rv_list.context)
            .inflate(
                R.layout.layout_dialing_sell_statistics_header,
                rv_list,
                false
            )?.apply {
                // The header labels start from the default selections. The pickers update the same
                // TextViews later.
                findViewById<TextView>(R.id.tv_data_date).text = selectedDate.name
                findViewById<TextView>(R.id.tv_data_index).text = selectedIndex.name
                //头部点击事件
                findViewById<TextView>(R.id.tv_dial_current_data).setOnClickListener(clickListener)
                findViewById<TextView>(R.id.tv_data_date).setOnClickListener(clickListener)
                findViewById<TextView>(R.id.tv_statistics_time).setOnClickListener(clickListener)
                findViewById<TextView>(R.id.tv_seat_list).setOnClickListener(clickListener)
                findViewById<TextView>(R.id.tv_data_index).setOnClickListener(clickListener)
            }

        // Clearing the headers first keeps a repeated initView from stacking a second header.
        // setHeaderAndEmpty(true) keeps the header visible when the empty view is shown.
        adapter.removeAllHeaderView()
        adapter.addHeaderView(headerView)
        adapter.setHeaderAndEmpty(true)
    }

    /**
     * Starts with an empty list. Rows arrive only through setNewData and addData in showRankList.
     */
    private val adapter = DialingSellRankListAdapter(arrayListOf())


    private var headerView: View? = null

    /**
     * Identifies the seat-list screen's result in onActivityResult.
     */
    private var requestCode = 1001

    /**
     * A failed refresh drops the pager, shows the error state and stops the spinner. A failed
     * load-more only marks the adapter footer as failed, so rows already loaded stay on screen.
     */
    override fun showRankError(refresh: Boolean, content: String) {
        if (refresh) {
            pager = null
            state_layout.showError()
            srl_layout.isRefreshing = false
        } else {
            adapter.loadMoreFail()
        }
        ToastUtils.showShort(content)
    }

    /**
     * Numbers sit between % delimiters so SpanTextView can style them. The connect rate uses #
     * instead, because its text contains a literal % sign.
     */
    @SuppressLint("SetTextI18n")
    override fun showStatistics(info: DialingSellStatisticsInfo?) {
        info?.also {
            // Every value is written into the header views, so nothing here appears while
            // headerView is null.
            headerView?.let { header ->
                // 数据更新时间处理
                header.findViewById<TextView>(R.id.tv_dial_refresh_time).text =
                    "数据更新时间：${it.event_time?.takeIf { time -> time.isNotBlank() } ?: "-"}"

                // 使用SpanTextView设置数据统计内容
                header.findViewById<com.garvolor.esapp.mvp.ui.widget.SpanTextView>(R.id.tv_call_out_count).setSpanText("%${
                    AppUtils.Companion.formatCount(
                        it.total_call,
                        2
                    )
                }%\n呼出次数")
                header.findViewById<com.garvolor.esapp.mvp.ui.widget.SpanTextView>(R.id.tv_connect_count).setSpanText("%${
                    AppUtils.Companion.formatCount(
                        it.total_connect_num,
                        2
                    )
                }%\n接通次数")
                // The rate is scaled and truncated by toInt, so a connect_rate of 0.456 is shown
                // as 45%.
                header.findViewById<com.garvolor.esapp.mvp.ui.widget.SpanTextView>(R.id.tv_connect_rate).run {
                    setSeparator("#")//用#分割字符串
                    setSpanText("#${(it.connect_rate * 100).toInt()}%#\n接通率")
                }
                header.findViewById<com.garvolor.esapp.mvp.ui.widget.SpanTextView>(R.id.tv_client_add)
                    .setSpanText("%${
                        AppUtils.Companion.formatCount(
                            it.total_customer,
                            2
                        )
                    }%\n新增客户(人)")
                header.findViewById<com.garvolor.esapp.mvp.ui.widget.SpanTextView>(R.id.tv_clue_count)
                    .setSpanText("%${
                        AppUtils.Companion.formatCount(
                            it.customer_deal_num,
                            2
                        )
                    }%\n成交客户数(笔)")
                header.findViewById<com.garvolor.esapp.mvp.ui.widget.SpanTextView>(R.id.tv_task_follow)
                    .setSpanText("%${
                        AppUtils.Companion.formatCount(
                            it.customer_follow_num,
                            2
                        )
                    }%\n添加跟进(次)")
                header.findViewById<com.garvolor.esapp.mvp.ui.widget.SpanTextView>(R.id.tv_task_rate)
                    .setSpanText("%${
                        AppUtils.Companion.formatCount(
                            it.customer_deal_follow_avg,
                            2
                        )
                    }%\n平均跟进·成交")
                // A null deal amount is formatted as "0" rather than skipped.
                header.findViewById<com.garvolor.esapp.mvp.ui.widget.SpanTextView>(R.id.tv_done_money)
                    .setSpanText("%${
                        AppUtils.Companion.roundMoney(
                            it.customer_deal_money ?: "0",
                            2
                        )
                    }%\n成交金额(合计)")
                header.findViewById<com.garvolor.esapp.mvp.ui.widget.SpanTextView>(R.id.tv_follow_meet)
                    .setSpanText("%${
                        AppUtils.Companion.formatCount(
                            it.customer_face_follow_num,
                            2
                        )
                    }%\n跟进·面谈(次)")

                header.findViewById<TextView>(R.id.tv_dialing_one).text =
                    "接通次数：${it.total_connect_num}"

                // The call conversion is total_customer / total_connect_num × 100 in float,
                // formatted "###.#". For example, 3 customers from 8 connections gives 37.5%. The
                // line is omitted when there are no connections, which would otherwise produce
                // Infinity or NaN.
                header.findViewById<TextView>(R.id.tv_dialing_two).text =
                    "新增客户(人)：${it.total_customer}" +
                            if (it.total_connect_num > 0)
                                "\n通话转化：${
                                    DecimalFormat("###.#").format(
                                        it.total_customer.toFloat() / it.total_connect_num * 100
                                    )
                                }%" else ""

                header.findViewById<TextView>(R.id.tv_dialing_three).text =
                    "跟进次数：${it.customer_follow_num}"

                // The follow conversion is customer_deal_num / customer_follow_num × 100, so 2
                // deals from 5 follow-ups gives 40%. It is omitted when the follow count is 0.
                header.findViewById<TextView>(R.id.tv_dialing_four).text =
                    "成交客户(笔)：${it.customer_deal_num}" + if (it.customer_follow_num > 0)
                        "\n跟进转化：${
                            DecimalFormat("###.#").format(
                                it.customer_deal_num.toFloat() / it.customer_follow_num * 100
                            )
                        }%"
                    else ""
            }
        } ?: run {
            // A null summary only shows an empty toast, and the header keeps its previous values.
            showError("")
        }
    }

    override fun showRankList(refresh: Boolean, bean: BaseListBean<DialingSellRank>?) {
        // Hides the loading and error states before handling either the success case or the
        // null-bean case.
        state_layout.hideAll()
        /*没数据*/
        if (bean == null) {
            // A null response is handled as a failed load of the same kind, refresh or load-more.
            showRankError(refresh, "")
            return
        }
        // The pager is stored even when it is null. In that case nothing below runs and the list
        // is left as it is.
        pager = bean.pager
        bean.pager?.let {
            //新增数据
            val addData = bean.list ?: ArrayList()
            //重置数据
            if (refresh) {
                //空数据界面
                if (adapter.emptyView == null) {
                    // The empty view is inflated only once, on the first refresh that finds none,
                    // and then reused.
                    val noData =
                        LayoutInflater.from(rv_list.context).inflate(
                            R.layout.layout_live_space_history_empty,
                            rv_list,
                            false
                        )
                    val textView = noData.findViewById<TextView>(R.id.tv_empty)
                    textView.text = "暂无销售排名记录"
                    adapter.setEmptyView(noData)
                }
                // A refresh replaces every row, stops the spinner, re-enables load-more and
                // scrolls back to the top.
                adapter.setNewData(addData)
                srl_layout.isRefreshing = false
                adapter.setEnableLoadMore(true)
                rv_list.scrollToPosition(0)
            } else {
                // A load-more page is appended after the existing rows.
                adapter.addData(addData)
            }
            // At or past the last page the footer is ended. The flag is true only when
            // adapter.itemCount is under 10, so short lists get a different end state than long
            // ones.
            if (it.pageno >= it.pageCount) {
                adapter.loadMoreEnd(adapter.itemCount < 10)
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    /*处理传入的附加参数*/
    private fun handleArguments(bundle: Bundle?) {

    }

    /**
     * Any result carrying data for this request code is accepted; resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && data != null) {
            // 获取所有选中的员工位置
            selectedSeats = data.getParcelableArrayListExtra<EmployeeSeat>("param_list") ?: emptyList()

            // At most three names are shown. For example, five seats A to E give "A,B,C(共5名)", an
            // empty selection shows 请选择, and a null user_name adds an empty name.
            val avatarsToShow =
                if (selectedSeats.size > 3) selectedSeats.subList(0, 3) else selectedSeats

            //有值处理
            val v1 = headerView
            if (v1 != null) {
                v1.findViewById<TextView>(R.id.tv_seat_list)?.text =
                    if (selectedSeats.isEmpty()) "请选择" else "${avatarsToShow.joinToString(",") { it.user_name ?: "" }}(共${selectedSeats.size}名)"
            }

            // A new seat selection reloads both the summary and the ranking from page 1.
            requestStatistics(1, true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Dismisses the loading dialog, if one was ever created, before the activity is destroyed.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * 数据处理
     */
    //加载数据
    private fun requestStatistics(pageNo: Int, isRefresh: Boolean = false) {
        // The spinner follows the refresh flag, so the retry button, which passes false, relies on
        // the state layout's loading view instead.
        srl_layout.isRefreshing = isRefresh
        // The summary is fetched only for page 1, so load-more pages request rank rows alone. A
        // seat with a null user_id adds an empty entry to the list.
        if (pageNo == 1) {
            presenter?.loadDialingSellStatistics(startTime / 1000, endTime / 1000, "[${selectedSeats.joinToString(",") { it.user_id ?: "" }}]", selectedIndex.id)
        }
        presenter?.loadDialingSellRank(
            pageNo,
            startTime / 1000,
            endTime / 1000,
            "[${selectedSeats.joinToString(",") { it.user_id ?: "" }}]",
            selectedIndex.id
        )
    }

    /**
     * Linear search for the option with this id. When no id matches it falls back to position 0,
     * the first option.
     */
    private fun findDatePosition(id: Int): Int {
        for (i in dateOptions.indices) {
            if (id == dateOptions[i].id) {
                return i
            }
        }
        return 0
    }

    /**
     * Same search over the index options, also falling back to position 0.
     */
    private fun findIndexPosition(id: Int): Int {
        for (i in indexOptions.indices) {
            if (id == indexOptions[i].id) {
                return i
            }
        }
        return 0
    }

    /**
     * Shows 全部 for the 1L whole-history marker. Otherwise it shows both ends as yyyy-MM-dd joined
     * by ~.
     */
    @SuppressLint("SetTextI18n")
    fun updateTimeRangeText() {
        headerView?.let { header ->
            header.findViewById<TextView>(R.id.tv_statistics_time).let { item ->
                item?.text = if (startTime == 1L) "全部" else "${
                    TimeUtils.millis2String(
                        startTime,
                        java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                    )
                }~${
                    TimeUtils.millis2String(
                        endTime,
                        java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                    )
                }"
            }
        }
    }

    /**
     * The option id is the days-back argument for the start. The end uses 1 for ids above 1 and
     * the id itself otherwise. So 7 gives 7 days ago through day 1, while 0 and 1 each cover a
     * single day.
     */
    fun reloadWithDateRange() {
        if (selectedDate.id != -1) {
            startTime = AppUtils.Companion.getStartOfDayDaysAgo(selectedDate.id).time
            endTime = AppUtils.Companion.getEndOfDayDaysAgo(if (selectedDate.id > 1) 1 else selectedDate.id).time
        } else {
            // The whole-history range still ends at day 1, the same end as the multi-day presets.
            startTime = 1L // 1 表示全部
            endTime = AppUtils.Companion.getEndOfDayDaysAgo(1).time
        }

        updateTimeRangeText()
        requestStatistics(1, true)
    }

    /**
     * 点击事件
     */
    inner class ToolbarClickListener : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                // Opens a web page at the API base plus the data board path. The company name is
                // URL-encoded as UTF-8, and an empty string is sent when the user has none.
                R.id.tv_dial_current_data -> {
                    ActivityUtils.startActivity(
                        bundleOf(
                            "web_url" to (ServerUrls.Companion.getApiUrl(null) + "/article/dataBoard?c_company_name=" + URLEncoder.encode(EasyApplication.getInstance().user.info?.getValidCompanyName() ?: "", "UTF-8"))
                        ),
                        WebActivity::class.java
                    )
                }
                // Picking a preset updates the label and recomputes the time range through
                // reloadWithDateRange.
                R.id.tv_data_date -> {
                    if (datePicker == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        val builder = OptionsPickerBuilder(
                            this@DialingSellStatisticsActivity,
                            OnOptionsSelectListener { options1, option2, options3, v ->
                                selectedDate = dateOptions[options1]
                                headerView?.let { header ->
                                    header.findViewById<TextView>(R.id.tv_data_date)?.let {
                                        it.text = selectedDate.name
                                    }
                                }
                                reloadWithDateRange()
                            }).apply {
                            setContentTextSize(19)
                            setCancelColor(color)
                            setSubmitColor(color)
                            setTitleColor(resources.getColor(R.color.color_ff666666))
                            setTitleText("数据概览")
                            // On devices with a navigation bar, the picker is attached to the
                            // content view instead of the default decor.
                            if (ImmersionBar.hasNavigationBar(this@DialingSellStatisticsActivity)) {
                                setDecorView(
                                    (window.decorView as ViewGroup).findViewById<View>(android.R.id.content) as ViewGroup?
                                )
                            }
                        }
                        datePicker = builder.build()
                        datePicker!!.setPicker(dateOptions)
                    }
                    // Reopens with the current selection highlighted. An unknown id falls back to
                    // the first option.
                    datePicker!!.setSelectOptions(findDatePosition(selectedDate.id))
                    datePicker!!.show()
                }
                // Picking an index refreshes from page 1 but keeps the current time range.
                R.id.tv_data_index -> {
                    if (indexPicker == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        val builder = OptionsPickerBuilder(
                            this@DialingSellStatisticsActivity,
                            OnOptionsSelectListener { options1, option2, options3, v ->
                                selectedIndex =
                                    indexOptions[options1]
                                headerView?.let { header ->
                                    header.findViewById<TextView>(R.id.tv_data_index)
                                        ?.let {
                                            it.text = selectedIndex.name
                                        }
                                }
                                requestStatistics(1, true)
                            }).apply {
                            setContentTextSize(19)
                            setCancelColor(color)
                            setSubmitColor(color)
                            setTitleColor(resources.getColor(R.color.color_ff666666))
                            setTitleText("数据指标")
                            if (ImmersionBar.hasNavigationBar(this@DialingSellStatisticsActivity)) {
                                setDecorView(
                                    (window.decorView as ViewGroup).findViewById<View>(android.R.id.content) as ViewGroup?
                                )
                            }
                        }
                        indexPicker = builder.build()
                        indexPicker!!.setPicker(indexOptions)
                    }
                    indexPicker!!.setSelectOptions(findIndexPosition(selectedIndex.id))
                    indexPicker!!.show()
                }
                R.id.tv_statistics_time -> {
                    // A new dialog is created on every tap, so it has no memory of the previous
                    // range beyond what selectRange sets.
                    var alert = CalendarPickRangeDialog(this@DialingSellStatisticsActivity)
                    val instance = java.util.Calendar.getInstance()
                    // The latest selectable day is one day before today. Calendar.MONTH is
                    // zero-based, hence + 1, so January (0) becomes 1.
                    instance.add(java.util.Calendar.DATE, -1)
                    val maxEndYear = instance.get(java.util.Calendar.YEAR)
                    val maxEndObStart = instance.get(java.util.Calendar.MONTH) + 1
                    val maxEndDay = instance.get(java.util.Calendar.DATE)

                    // The earliest selectable day is five years before that latest day.
                    instance.add(java.util.Calendar.YEAR, -5)
                    val minY = instance.get(java.util.Calendar.YEAR)
                    val minM = instance.get(java.util.Calendar.MONTH) + 1
                    val minD = instance.get(java.util.Calendar.DATE)
                    alert.selectRange(
                        minY, minM, minD, maxEndYear, maxEndObStart, maxEndDay
                    )
                    alert.setButtonListeners { v ->
                        when (v.id) {
                            R.id.tv_left -> {
                                alert.dismiss()
                            }
                            // Confirming takes both ends from the dialog. The preset label in
                            // tv_data_date is left unchanged.
                            R.id.tv_right -> {
                                alert.dismiss()
                                startTime = alert.getStartDate()
                                endTime = alert.getEndDate()
                                updateTimeRangeText()
                                requestStatistics(1, true)
                            }
                        }
                    }
                    alert.show()
                }
                // Passes the current selection as an ArrayList under param_list. The choice comes
                // back through onActivityResult with requestCode.
                R.id.tv_seat_list -> {
                    ActivityUtils.startActivityForResult(            // 启动目标 Activity
                        bundleOf(
                            "param_list" to ArrayList(
                                selectedSeats
                            ),
                        ),
                        this@DialingSellStatisticsActivity,
                        DialingSeatListActivity::class.java,
                        requestCode
                    )
                }
                // Retry shows the full-screen loading state and reloads page 1 with the current
                // filters.
                R.id.btn_retry -> {
                    state_layout.showLoading()
                    requestStatistics(1, false)
                }
                // The toolbar's back button closes the screen.
                R.id.ib_left -> this@DialingSellStatisticsActivity.finish()

            }
        }
    }

    /*********************************
     *                                  内部类
     * *********************************/
    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Adds 7dp of bottom spacing under every child view, including the header.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, 0, 0, SizeUtils.dp2px(7f))
        }
    }
}
