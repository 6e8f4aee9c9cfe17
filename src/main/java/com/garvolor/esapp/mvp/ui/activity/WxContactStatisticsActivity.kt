/*
 * Shows contact statistics figures and a paged ranking list for a chosen date range, a chosen set
 * of seats and a chosen index. The selected date option, index option, seats and the
 * startTime/endTime pair together make up the query, and every change to any of them ends in
 * loadStatistics. loadStatistics sends the times in seconds to the presenter, which answers
 * through showStatistics, showRankList and showRankError. The header is inflated in initView and
 * reached through headerView, so label updates are skipped while it is still null. Clicks from the
 * action bar, the retry button and the header fields all go to one ActivityClickHandler.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.WxContactStatisticsPresenter
import com.garvolor.esapp.contract.WxContactStatisticsView
import com.garvolor.esapp.presenter.WxContactStatisticsPresenterImpl
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.WxContactRank
import com.garvolor.esapp.mvp.model.bean.WxContactStatisticsInfo
import com.garvolor.esapp.mvp.ui.adapter.WxContactRankListAdapter
import com.garvolor.esapp.mvp.ui.dialog.CalendarPickRangeDialog
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.StringUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_contact_statistics.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WxContactStatisticsActivity : BaseActivity<WxContactStatisticsPresenter>(),
    WxContactStatisticsView {

    /**
     * Each id is a day count passed to AppUtils.getStartOfDayDaysAgo; -1 is the all-time entry,
     * which applyDateRange handles on its own branch.
     */
    private val dateOptions = listOf(
        GoodsFilterStatus(1, "昨天"),
        GoodsFilterStatus(7, "近7天"),
        GoodsFilterStatus(30, "近30天"),
        GoodsFilterStatus(-1, "全部"),
    )

    /**
     * The id is sent as the last argument of both presenter requests. The list order does not
     * follow the ids (2 comes before 1), so a picker position is turned back into a selection by
     * indexing this list, and findIndexOptionIndex does the reverse.
     */
    private val indexOptions = listOf(
        GoodsFilterStatus(2, "新增客户数"),
        GoodsFilterStatus(1, "发起申请客户数"),
        GoodsFilterStatus(3, "与客户聊天总数"),
        GoodsFilterStatus(4, "发消息数"),
        GoodsFilterStatus(5, "已回复聊天占比"),
        GoodsFilterStatus(6, "平均首次回复时长"),
        GoodsFilterStatus(7, "删除/拉黑成员人数"),
    )

    /**
     * The starting query is the first date option (id 1) with the last index option (id 7).
     */
    private var selectedDateOption = dateOptions[0]
    private var selectedIndexOption = indexOptions.last()
    /**
     * Set from the seat list screen's result. When it is empty, the uid string sent to the
     * presenter is "". A seat whose c_center_uid is null adds an empty entry between commas.
     */
    private var selectedSeats = emptyList<EmployeeSeat>()

    /**
     * This same value is passed to startActivityForResult and checked in onActivityResult. It is
     * read there as this.requestCode because the parameter has the same name.
     */
    private val requestCode = 1001

    /**
     * Both values are in milliseconds and are divided by 1000 before each request. A startTime of
     * exactly 1L is the all-time marker read by updateTimeLabel.
     */
    private var startTime = 0L
    private var endTime = 0L

    private var loadingDialog: LoadingDialog? = null

    private var headerView: View? = null
    /**
     * Starts with an empty list. The header is attached in initView, and the rows are replaced or
     * appended in showRankList.
     */
    private var rankAdapter = WxContactRankListAdapter(ArrayList())
    /**
     * The pager from the last successful response. Load-more asks for pageno + 1, so after a
     * failed refresh sets this to null, the next load-more asks for page 1.
     */
    private var pageInfo: BaseListBean.Page? = null

    /**
     * Built on the first click of the matching header field and reused after that. Only the
     * preselected row is updated on each later open.
     */
    private var dateOptionsPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var indexOptionsPicker: OptionsPickerView<GoodsFilterStatus>? = null

    /**
     * One debounced listener instance serves every clickable view and dispatches on view id.
     */
    private val clickHandler: ActivityClickHandler by lazy { ActivityClickHandler() }

    override fun createPresenter() = WxContactStatisticsPresenterImpl(this)

    /**
     * Linear search over dateOptions by id. An id that is not found falls back to position 0, so
     * the picker then opens on the first option.
     */
    private fun findDateOptionIndex(id: Int): Int {
        for ((index, option) in dateOptions.withIndex()) {
            if (id == option.id) {
                return index
            }
        }
        return 0
    }

    /**
     * For example, id 6 maps to position 5 and id 2 maps to position 0, because the list order is
     * not the id order.
     */
    private fun findIndexOptionIndex(id: Int): Int {
        for ((index, option) in indexOptions.withIndex()) {
            if (id == option.id) {
                return index
            }
        }
        return 0
    }

    /**
     * Sets startTime and endTime from selectedDateOption, then updates the header label, then
     * reloads page 1 with the refresh spinner shown. For example, id 7 takes its start from
     * getStartOfDayDaysAgo(7) and its end from getEndOfDayDaysAgo(1).
     */
    fun applyDateRange() {
        // Every current option except "全部" ends at getEndOfDayDaysAgo(1): ids 7 and 30 are mapped to 1,
        // and the only other id is 1 itself. So only the start date changes between them.
        val end = if (selectedDateOption.id != -1) {
            startTime = AppUtils.Companion.getStartOfDayDaysAgo(selectedDateOption.id).time
            AppUtils.Companion
                .getEndOfDayDaysAgo(if (selectedDateOption.id > 1) 1 else selectedDateOption.id)
        } else {
            // 1 marks "all time" in the time label
            startTime = 1L
            AppUtils.Companion.getEndOfDayDaysAgo(1)
        }

        endTime = end.time
        updateTimeLabel()
        loadStatistics(1, true)
    }

    @SuppressLint("SetTextI18n")
    fun updateTimeLabel() {
        // Shows "全部" only when startTime is exactly 1L. Otherwise it shows two yyyy-MM-dd dates in
        // the default locale, joined by "~".
        headerView?.findViewById<TextView>(R.id.tv_statistics_time)?.text = if (startTime == 1L) {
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

    /**
     * refresh only sets the spinner state. For page 1 there are two presenter calls:
     * requestRankList and then requestRankPage. Later pages make only the requestRankPage call.
     */
    private fun loadStatistics(page: Int, refresh: Boolean = false) {
        srl_layout.isRefreshing = refresh
        if (page == 1) {
            presenter?.requestRankList(
                startTime / 1000,
                endTime / 1000,
                selectedSeats.joinToString(",") { e -> e.c_center_uid ?: "" },
                selectedIndexOption.id
            )
        }

        // Integer division drops the milliseconds, so 5999 ms is sent as 5.
        presenter?.requestRankPage(
            page,
            startTime / 1000,
            endTime / 1000,
            selectedSeats.joinToString(",") { e -> e.c_center_uid ?: "" },
            selectedIndexOption.id
        )
    }

    override fun showMessage(msg: String) {
        ToastUtils.showShort(msg)
    }

    @SuppressLint("SetTextI18n")
    override fun showStatistics(bean: WxContactStatisticsInfo?) {
        // A null response shows a toast with an empty message and leaves the header values as they
        // were.
        if (bean == null) {
            showMessage("")
            return
        }

        // Each SpanTextView text wraps the value in marker characters, followed by a newline and
        // the caption. formatCount is called with 2 for every count cell.
        headerView?.let { itemView ->
            itemView.findViewById<TextView>(R.id.tv_dial_refresh_time).text =
                "数据更新时间：${bean.event_time?.takeIf { it.isNotBlank() } ?: "-"}"

            // One third of what is left after subtracting SizeUtils.dp2px(46f) from ScreenUtils.getAppScreenWidth(), used as the minimum
            // width of the two cells set up below.
            val itemWidth = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(46f)) / 3

            itemView.findViewById<SpanTextView>(R.id.tv_call_out_count).setSpanText(
                "%${AppUtils.Companion
                    .formatCount(bean.new_contact_cnt, 2)}%\n新增客户数"
            )

            itemView.findViewById<SpanTextView>(R.id.tv_connect_count).setSpanText(
                "%${AppUtils.Companion
                    .formatCount(bean.new_apply_cnt, 2)}%\n发起申请客户数"
            )

            itemView.findViewById<SpanTextView>(R.id.tv_connect_rate).setSpanText(
                "%${AppUtils.Companion
                    .formatCount(bean.chat_cnt, 2)}%\n与客户聊天总数"
            )

            itemView.findViewById<SpanTextView>(R.id.tv_client_add).setSpanText(
                "%${AppUtils.Companion
                    .formatCount(bean.message_cnt, 2)}%\n发消息数"
            )

            // This cell switches its marker to '#'. That way the '%' after the number sits between
            // the markers as ordinary text.
            itemView.findViewById<SpanTextView>(R.id.tv_clue_count).run {
                setMinWidth(itemWidth)
                setSeparator("#")
                setSpanText(
                    "#${StringUtils.formatNumber(bean.reply_percentage)}%#\n已回复聊天占比"
                )
            }

            itemView.findViewById<SpanTextView>(R.id.tv_task_follow).run {
                setMinWidth(itemWidth)

                // A null or unparsable value becomes 0. Values strictly between 0 and 1 show
                // "小于一分钟". Any other value is truncated, so 2.7 shows as 2 and 0 shows as 0.
                val value = bean.avg_reply_time?.toFloatOrNull() ?: 0f

                setSpanText(
                    if (value > 0f && value < 1f) {
                        "%%%小于一分钟%\n平均首次回复时长"
                    } else {
                        "%${value.toInt()}%%分钟%\n平均首次回复时长"
                    }
                )
            }

            itemView.findViewById<SpanTextView>(R.id.tv_client_del).setSpanText(
                "%${AppUtils.Companion
                    .formatCount(bean.negative_feedback_cnt, 2)}%\n删除/拉黑人数"
            )
        }
    }

    override fun showRankList(isRefresh: Boolean, bean: BaseListBean<WxContactRank>?) {
        // hideAll runs before the null check, so the loading overlay clears even when the response
        // is null.
        state_layout.hideAll()
        if (bean == null) {
            showRankError(isRefresh, "")
            return
        }

        pageInfo = bean.pager
        // With no pager in the response, it is handled as a failure.
        pageInfo?.let { info ->

            val list = bean.list ?: ArrayList()

            if (isRefresh) {
                // The empty view is inflated once, on the first successful refresh, and kept for
                // later refreshes.
                if (rankAdapter.emptyView == null) {
                    rankAdapter.emptyView = LayoutInflater.from(rv_list.context)
                        .inflate(R.layout.layout_list_empty, rv_list, false).apply {
                            findViewById<TextView>(R.id.tv_empty).text = "暂无联系统计"
                        }
                }
                rankAdapter.setNewData(list)
                srl_layout.isRefreshing = false
                // Load-more stays off from initData until this first successful refresh turns it
                // on.
                rankAdapter.setEnableLoadMore(true)
                rv_list.scrollToPosition(0)
            } else {
                rankAdapter.addData(list)
            }

            // Paging ends once pageno reaches pageCount. The flag passed to loadMoreEnd is true
            // only when the adapter reports fewer than 10 items.
            if (info.pageno >= info.pageCount) {
                rankAdapter.loadMoreEnd(rankAdapter.itemCount < 10)
            } else {
                rankAdapter.loadMoreComplete()
            }
        } ?: showRankError(isRefresh, "")
    }

    /**
     * When a refresh fails, pageInfo is cleared and the error layout is shown. When a later page
     * fails, the adapter is marked so that loading more can be tried again. Both paths show msg as
     * a toast.
     */
    override fun showRankError(isRefresh: Boolean, msg: String) {
        if (isRefresh) {
            pageInfo = null
            state_layout.showError()
            srl_layout.isRefreshing = false
        } else {
            rankAdapter.loadMoreFail()
        }

        ToastUtils.showShort(msg)
    }

    /**
     * Shows the loading layout and blocks load-more. applyDateRange then computes the default
     * range and makes the first request.
     */
    override fun initData() {
        state_layout.showLoading()
        rankAdapter.setEnableLoadMore(false)
        applyDateRange()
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
     * The refresh gesture always reloads page 1 with the current selections. It does not recompute
     * the date range.
     */
    override fun initView() {
        cab_actionbar.setLeftBtn(clickHandler)
        srl_layout.run {
            setColorSchemeResources(R.color.primaryColor)
            setOnRefreshListener { loadStatistics(1, true) }
        }
        state_layout.setOnRetryClickListener(clickHandler)

        rv_list.run {
            layoutManager = LinearLayoutManager(this@WxContactStatisticsActivity)
            addItemDecoration(ItemOffsetDecoration())
            adapter = rankAdapter
            rankAdapter.setOnLoadMoreListener({
                // Asks for the page after the last one received, or page 1 when there is no pager
                // yet.
                loadStatistics((pageInfo?.pageno ?: 0) + 1)
            }, rv_list)
        }

        // The header is inflated against rv_list for its layout params but is not attached to it;
        // it becomes the adapter's header below. The two labels start from the default selections.
        headerView = LayoutInflater.from(rv_list.context)
            .inflate(R.layout.view_wx_contact_statistics_header, rv_list, false)
            ?.apply {
                findViewById<TextView>(R.id.tv_data_date).text = selectedDateOption.name
                findViewById<TextView>(R.id.tv_data_index).text = selectedIndexOption.name

                findViewById<TextView>(R.id.tv_data_date).setOnClickListener(clickHandler)

                findViewById<TextView>(R.id.tv_statistics_time).setOnClickListener(clickHandler)

                findViewById<TextView>(R.id.tv_seat_list).setOnClickListener(clickHandler)

                findViewById<TextView>(R.id.tv_data_index).setOnClickListener(clickHandler)

                findViewById<TextView>(R.id.tv_data_info_notify).setOnClickListener(clickHandler)
            }

        // Clearing the headers first means the adapter holds only this header.
        // setHeaderAndEmpty(true) keeps the header shown alongside the empty view.
        rankAdapter.removeAllHeaderView()
        rankAdapter.addHeaderView(headerView)
        rankAdapter.setHeaderAndEmpty(true)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        handleArguments(savedInstanceState ?: intent.extras)
    }

    private fun handleArguments(arguments: Bundle?) {
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_contact_statistics)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Applies the seat selection whenever the returned Intent is non-null for this request
        // code.
        if (requestCode == this.requestCode && data != null) {
            selectedSeats =
                data.getParcelableArrayListExtra("param_list") ?: emptyList<EmployeeSeat>()

            // The label lists at most the first three names and then the total count. For example,
            // five seats show three names followed by "(共5名)".
            val list = if (selectedSeats.size > 3) {
                selectedSeats.subList(0, 3)
            } else {
                selectedSeats
            }

            headerView?.findViewById<TextView>(R.id.tv_seat_list)?.text = if (selectedSeats.isEmpty()) {
                "请选择"
            } else {
                list.joinToString(",") { it.user_name ?: "" } +
                        "(共${selectedSeats.size}名)"
            }

            loadStatistics(1, true)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Adds a 7dp gap below every row the RecyclerView lays out, the header included.
     */
    private class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, 0, 0, SizeUtils.dp2px(7f))
        }
    }

    private inner class ActivityClickHandler : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onViewClick(view: View?) {
            when (view?.id) {
                R.id.ib_left -> finish()

                R.id.btn_retry -> {
                    state_layout.showLoading()
                    // Retry shows the full loading layout instead of the spinner, then reloads
                    // page 1.
                    loadStatistics(1, false)
                }

                R.id.tv_data_date -> {
                    if (dateOptionsPicker == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        // options1 is a position in dateOptions. Picking an option updates the
                        // label and then recomputes the range, which also reloads the data.
                        dateOptionsPicker = OptionsPickerBuilder(
                            this@WxContactStatisticsActivity, { options1, _, _, _ ->
                                selectedDateOption = dateOptions[options1]
                                headerView?.findViewById<TextView>(R.id.tv_data_date)?.text =
                                    selectedDateOption.name

                                applyDateRange()
                            }).apply {
                            setContentTextSize(19)
                            setCancelColor(color)
                            setSubmitColor(color)
                            setTitleColor(resources.getColor(R.color.color_ff666666))
                            setTitleText("数据概览")
                            // When a navigation bar is present, the picker is attached to the
                            // content view instead of its default decor view.
                            if (ImmersionBar.hasNavigationBar(this@WxContactStatisticsActivity))
                                setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                        }.build<GoodsFilterStatus>()
                        dateOptionsPicker?.setPicker(dateOptions)
                    }
                    // The picker opens on the current selection each time it is shown.
                    dateOptionsPicker?.setSelectOptions(
                        findDateOptionIndex(
                            selectedDateOption.id
                        )
                    )
                    dateOptionsPicker?.show()
                }

                R.id.tv_data_index -> {
                    if (indexOptionsPicker == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        indexOptionsPicker = OptionsPickerBuilder(
                            this@WxContactStatisticsActivity, { options1, _, _, _ ->
                                selectedIndexOption = indexOptions[options1]
                                headerView?.findViewById<TextView>(R.id.tv_data_index)?.text =
                                    selectedIndexOption.name

                                // Changing the index keeps the current time range and reloads page
                                // 1.
                                loadStatistics(1, true)
                            }).apply {
                            setContentTextSize(19)
                            setCancelColor(color)
                            setSubmitColor(color)
                            setTitleColor(resources.getColor(R.color.color_ff666666))
                            setTitleText("数据指标")
                            if (ImmersionBar.hasNavigationBar(this@WxContactStatisticsActivity))
                                setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                        }.build<GoodsFilterStatus>()
                        indexOptionsPicker?.setPicker(indexOptions)
                    }
                    indexOptionsPicker?.setSelectOptions(
                        findIndexOptionIndex(
                            selectedIndexOption.id
                        )
                    )
                    indexOptionsPicker?.show()
                }

                R.id.tv_data_info_notify -> {
                    CommonAlertDialog(this@WxContactStatisticsActivity).apply {
                        setMessage(
                            "发起申请客户数：成员通过「搜索手机号」、「扫一扫」、「从微信好友中添加」、「从群聊中添加」、「添加共享、分配给我的客户」、「添加单向、双向删除好友关系的好友」、「从新的联系人推荐中添加」等渠道主动向客户发起的好友申请数量。\n\n" +
                                    "新增客户：成员新添加的客户数量。\n\n" +
                                    "与客户聊天总数：聊天总数， 成员有主动发送过消息的单聊总数。\n\n" +
                                    "发送消息数：成员在单聊中发送的消息总数。\n\n" +
                                    "已回复聊天占比：客户主动发起聊天后，成员在一个自然日内有回复过消息的聊天数/客户主动发起的聊天数比例，不包括群聊，仅在确有聊天时记录。\n\n" +
                                    "平均首次回复时长：单位为分钟，即客户主动发起聊天后，成员在一个自然日内首次回复的时长间隔为首次回复时长，所有聊天的首次回复总时长/已回复的聊天总数即为平均首次回复时长，不包括群聊，仅在确有聊天时记录。",
                            14f, "#FA6400",
                            14f, Gravity.START
                        )
                        setLeftButton(View.OnClickListener {
                            dismiss()
                        }, "确定")
                    }.show()
                }

                R.id.tv_statistics_time -> {
                    // The selectable range ends yesterday and starts five years before yesterday.
                    // Calendar.MONTH is zero-based, hence the + 1.
                    CalendarPickRangeDialog(this@WxContactStatisticsActivity).apply {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_MONTH, -1)
                        val endYear = calendar[Calendar.YEAR]
                        val endMonth = calendar[Calendar.MONTH] + 1
                        val endDayOfMonth = calendar[Calendar.DAY_OF_MONTH]
                        calendar.add(Calendar.YEAR, -5)
                        selectRange(
                            calendar[Calendar.YEAR],
                            calendar[Calendar.MONTH] + 1,
                            calendar[Calendar.DAY_OF_MONTH],
                            endYear,
                            endMonth,
                            endDayOfMonth
                        )
                        setButtonListeners(View.OnClickListener {
                            when (it.id) {
                                R.id.tv_left -> {
                                    dismiss()
                                }
                                R.id.tv_right -> {
                                    dismiss()
                                    // A custom range is applied only when both dates are non-zero.
                                    // It replaces startTime and endTime but leaves
                                    // selectedDateOption and its label unchanged.
                                    if (startDate != 0L && endDate != 0L) {
                                        startTime = startDate
                                        endTime = endDate
                                        updateTimeLabel()
                                        loadStatistics(1, true)
                                    }
                                }
                            }
                        })
                    }.show()
                }

                R.id.tv_seat_list -> {
                    // The current seats are passed under "param_list", the same key that
                    // onActivityResult reads back.
                    val args = bundleOf("param_list" to ArrayList(selectedSeats))

                    ActivityUtils.startActivityForResult(
                        args,
                        this@WxContactStatisticsActivity,
                        DialingSeatListActivity::class.java,
                        requestCode
                    )
                }
            }
        }
    }

}
