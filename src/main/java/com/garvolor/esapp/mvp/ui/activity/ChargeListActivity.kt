/*
 * Shows charge records in pages, grouped by day, and can filter them to a single chosen day.
 * `requestCharges` turns the chosen date into start-of-day and end-of-day seconds and asks the
 * presenter. The presenter answers with `showChargeList`, which replaces the rows when `flag` is
 * true and appends them when it is false, or with `showChargeState` on failure. `toSections`
 * inserts a header row each time the day changes, and the scroll listener keeps the floating date
 * label in step with the rows. Reloads come from pull-to-refresh, picking a date, the retry button
 * and a `ChargeListRefreshEvent` on `EventBus`. The class registers for that event in `initParams`
 * and unregisters in `onDestroy`.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ChargeListView
import com.garvolor.esapp.contract.ChargeListPresenter
import com.garvolor.esapp.presenter.ChargePresenter
import com.garvolor.esapp.event.ChargeListRefreshEvent
import com.garvolor.esapp.mvp.model.bean.Charge
import com.garvolor.esapp.mvp.model.bean.ChargeSection
import com.garvolor.esapp.mvp.ui.adapter.ChargeListAdapter
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.AppUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import com.google.zxing.integration.android.IntentIntegrator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_charge_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des：核销列表
 */
class ChargeListActivity : BaseActivity<ChargeListPresenter>(), ChargeListView {
    /**
     * Holds the last pager received, and load-more asks for its page number plus one. It is reset
     * to null after a failed first page, so the next load-more asks for page 1.
     */
    private var page: BaseListBean.Page? = null
    /**
     * Holds the day picked by the user. When it is null no filter is applied, and `requestCharges`
     * sends 0 for both bounds.
     */
    private var chargeDate: Date? = null
    /**
     * Holds the formatted day of the last header added. It persists across appended pages, so a
     * page that continues the same day adds no second header. It is cleared when a first page
     * arrives.
     */
    private var lastHeaderDate: String? = null
    /**
     * Holds the adapter position that was first visible at the last scroll event. The floating
     * label is updated only when this changes.
     */
    private var firstVisiblePosition: Int = 0

    private var adapter = ChargeListAdapter(arrayListOf())

    /**
     * One listener is shared by both action bar buttons and the date text, and the view id picks
     * the action.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.ib_left -> finish()
                R.id.ib_right -> {

                    // Starts a barcode scan with `ChargeScanActivity` as the capture screen,
                    // locked to one orientation.
                    val integrator = IntentIntegrator(this@ChargeListActivity)
                    integrator.setOrientationLocked(true)
                    integrator.setCaptureActivity(ChargeScanActivity::class.java)
                    integrator.initiateScan()

                }
                R.id.tv_charge_date -> {
                    val calendar = Calendar.getInstance()

                    val color = resources.getColor(R.color.color_ff0f0909)

                    // Picking a `Date` equal to the stored one does nothing. Any other pick clears
                    // its seconds, shows it as yyyy-MM-dd and fetches page 1 with the refresh
                    // spinner.
                    val pv = TimePickerBuilder(
                        this@ChargeListActivity,
                        OnTimeSelectListener { date, v ->
                            if (chargeDate == null || !chargeDate!!.equals(date)) {
                                date.seconds = 0

                                chargeDate = date
                                tv_charge_date.text =
                                    TimeUtils.date2String(
                                        chargeDate,
                                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                    )

                                requestCharges(1, true)
                            }
                        }).apply {
                        // The flags are in the order year, month, day, hour, minute, second, so
                        // only the three date columns appear.
                        setType(booleanArrayOf(true, true, true, false, false, false))

                        setContentTextSize(19)

                        setCancelColor(color)
                        setSubmitColor(color)
                        setTitleColor(resources.getColor(R.color.color_ff666666))

                        setTitleText("核销日期")

                        // On devices with a navigation bar, the picker is placed inside the
                        // activity's content view rather than the default decor.
                        if (ImmersionBar.hasNavigationBar(this@ChargeListActivity)) {
                            setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                        }
                    }.build()

                    // The picker opens on the chosen day, or on the current time when nothing has
                    // been chosen yet.
                    calendar.timeInMillis = chargeDate?.time ?: System.currentTimeMillis()
                    pv.setDate(calendar)
                    pv.show()
                }
            }
        }
    }

    /**
     * Each `use_time` is in seconds, so it is multiplied by 1000 and formatted to a day. A header
     * goes in before the first charge of each new day. For example, charges on days A, A, B give
     * header A, A1, A2, header B, B1. The first header after a reset also sets the floating
     * label's text.
     */
    private fun toSections(list: List<Charge>): MutableList<ChargeSection> {
        val sectionList = mutableListOf<ChargeSection>()
        list.forEach {
            val use_datetime = TimeUtils.millis2String(
                it.use_time * 1000,
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            )
            // Only consecutive changes are compared, so the input must already be ordered by day
            // for each day to get exactly one header.
            if (use_datetime != lastHeaderDate) {
                if (lastHeaderDate == null) {
                    tv_charge_suspension_time.text = use_datetime
                }
                lastHeaderDate = use_datetime
                sectionList.add(ChargeSection(true, use_datetime))
            }
            sectionList.add(ChargeSection(it))
        }

        return sectionList
    }

    override fun initData() {
        state_layout.showLoading()
        // Load-more stays off until a first page has been shown, where `showChargeList` turns it
        // back on.
        adapter.setEnableLoadMore(false)
        requestCharges(1, false)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun initListener() {
        cab_actionbar.setLeftBtn(clickListener)
        cab_actionbar.setRightBtn(clickListener)

        state_layout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry runs the same path as the first load: the loading state, then page 1
                // without the spinner.
                initData()
            }
        })

        srl_layout.setColorSchemeResources(R.color.color_main)
        srl_layout.setOnRefreshListener {
            requestCharges(1, true)
        }

        tv_charge_date.setOnClickListener(clickListener)

        val layoutManager = LinearLayoutManager(this@ChargeListActivity)
        rv_list.layoutManager = layoutManager
        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Creates the push-up effect. When the row after the first visible one is a header
                // whose top is within the label's height, the label is moved up by the overlap.
                // For example, with a label 40 px high and a header top at 25 px, y becomes -15.
                adapter.getItem(firstVisiblePosition + 1)?.let { chargeSection ->
                    if (chargeSection.isHeader) {
                        val nextAnchorView = layoutManager.findViewByPosition(firstVisiblePosition + 1)
                        nextAnchorView?.let { view ->
                            if (view.top <= tv_charge_suspension_time.height) {
                                tv_charge_suspension_time.y =
                                    -(tv_charge_suspension_time.height - view.top).toFloat()
                            } else {
                                tv_charge_suspension_time.y = 0f
                            }
                        }
                    }
                }

                // When a different row becomes first, the label goes back to y 0 and shows that
                // row's day. That is the header text for a header row, or the charge's formatted
                // `use_time` otherwise.
                if (firstVisiblePosition != layoutManager.findFirstVisibleItemPosition()) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    tv_charge_suspension_time.y = 0f
                    adapter.getItem(firstVisiblePosition)?.let { chargeSection ->
                        tv_charge_suspension_time.text = if (chargeSection.isHeader) chargeSection.header else TimeUtils.millis2String(
                            (chargeSection.t?.use_time ?: 0L) * 1000,
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        )
                    }
                }
            }
        })

        adapter.setOnLoadMoreListener(
            {
                // When no pager is held, the next page requested is 1.
                requestCharges((page?.getPageno() ?: 0) + 1, false)
            }, rv_list
        )

        // Header rows ignore taps. A charge row opens the detail screen by coupon code with type
        // 1.
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? ChargeSection)?.let {
                if (!it.isHeader) {
                    ActivityUtils.startActivity(
                        bundleOf(
                            Pair("param_id", it.t.coupon_code),
                            Pair("param_type", 1)
                        ),
                        this@ChargeListActivity,
                        ChargeDetailActivity::class.java
                    )
                }
            }
        }

        rv_list.adapter = adapter
    }

    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun initContentView(bundle: Bundle?) {
        setContentView(R.layout.activity_charge_list)
    }

    override fun createPresenter(): ChargeListPresenter? =
        ChargePresenter(this)

    private fun requestCharges(pageNo: Int, refresh: Boolean) {
        // The spinner is shown only for refresh requests, so first loads and load-more do not show
        // it.
        srl_layout.isRefreshing = refresh

        var startTimeStamp = 0L
        var endTimeStamp = 0L
        if (chargeDate != null) {
            // Both bounds are computed from the same chosen `Date` and converted from milliseconds
            // to seconds to match `use_time`.
            startTimeStamp = AppUtils.Companion
                .getStartOfDay(chargeDate as Date)
                .time / 1000
            endTimeStamp = AppUtils.Companion
                .getEndOfDay(chargeDate as Date)
                .time / 1000
        }

        presenter?.listCharges(pageNo, startTimeStamp, endTimeStamp)
    }

    /**
     * When `flag` is true, the first page failed: the error view is shown, the pager is dropped
     * and the spinner stops. Otherwise only the load-more footer is marked as failed. The toast is
     * shown in both cases, even when the message is empty.
     */
    override fun showChargeState(flag: Boolean, msg: String) {
        if (flag) {
            page = null

            state_layout.showError()

            srl_layout.isRefreshing = false
        } else {
            adapter.loadMoreFail()
        }
        ToastUtils.showShort(msg)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChargeListRefresh(event: ChargeListRefreshEvent) {
        requestCharges(1, true)
    }

    @SuppressLint("SetTextI18n")
    override fun showChargeList(flag: Boolean, data: BaseListBean<Charge>?) {
        // Hides the loading or error view before showing data, including when the page is empty.
        state_layout.hideAll()

        if (data != null) {
            page = data.pager
            page?.let { pageN ->

                if (flag) {
                    // Clearing the header tracking lets the new list start with its own header and
                    // set the floating label again.
                    lastHeaderDate = null

                    tv_charge_num.text = "共计核销${pageN.getTotal()}笔"

                    // The empty view is inflated only once and then reused by later refreshes.
                    if (adapter.emptyView == null) {
                        val emptyView = LayoutInflater.from(rv_list.context)
                            .inflate(R.layout.layout_list_empty, rv_list, false)
                        emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无核销记录"
                        adapter.emptyView = emptyView
                    }

                    adapter.setNewData(toSections(data.list ?: arrayListOf()))

                    srl_layout.isRefreshing = false

                    adapter.setEnableLoadMore(true)

                    // Jumps back to the top after a refresh so the floating label matches the new
                    // first row.
                    rv_list.scrollToPosition(0)
                } else {
                    adapter.addData(toSections(data.list ?: arrayListOf()))
                }
                // On the last page, load-more is ended. The end footer is hidden when fewer than
                // 10 rows are shown, and header rows count toward that number.
                if (pageN.getPageno() >= data.pager!!.getPageCount()) {
                    adapter.loadMoreEnd(adapter.itemCount < 10)
                } else {

                    adapter.loadMoreComplete()
                }

            } ?: showChargeState(flag, "")
        } else {
            // A null response is handled like a failure with an empty message.
            showChargeState(flag, "")
        }
    }

}
