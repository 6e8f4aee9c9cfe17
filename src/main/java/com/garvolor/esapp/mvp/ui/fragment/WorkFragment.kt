/*
 * Drives the work dashboard screen. Whenever the fragment becomes visible, refreshData asks the
 * presenter for statistics over the chosen period, the monthly KPI list, the data overview, the
 * company status and the permission routes. The presenter answers through the show* callbacks,
 * which fill the views. showPermission re-registers routes in EasyApplication and then rebuilds
 * the grouped shortcut grid, whose item clicks map power codes to activities. statisticsInfo,
 * selectedFilter and selectedTabId are shared between the callbacks and the click handlers.
 * EventBus registration and the coroutine scope are both released in onDestroy.
 */
package com.garvolor.esapp.mvp.ui.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.contract.WorkStatisticsPresenter
import com.garvolor.esapp.contract.WorkStatisticsView
import com.garvolor.esapp.event.UserInfoHolder
import com.garvolor.esapp.api.ServerUrls
import com.garvolor.esapp.mvp.model.bean.CompanyStatus
import com.garvolor.esapp.mvp.model.bean.EmployeeKpi
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.Permission
import com.garvolor.esapp.mvp.model.bean.PermissionResult
import com.garvolor.esapp.mvp.model.bean.WorkDataOverviewResult
import com.garvolor.esapp.mvp.model.bean.WorkOptGroup
import com.garvolor.esapp.mvp.model.bean.WorkOptItem
import com.garvolor.esapp.mvp.model.bean.WorkStatisticsInfo
import com.garvolor.esapp.mvp.model.bean.WorkTaskInfo
import com.garvolor.esapp.mvp.ui.activity.ArticleInputActivity
import com.garvolor.esapp.mvp.ui.activity.ArticleTabActivity
import com.garvolor.esapp.mvp.ui.activity.ChargeListActivity
import com.garvolor.esapp.mvp.ui.activity.ClientDataStatisticsActivity
import com.garvolor.esapp.mvp.ui.activity.ClientTabActivity
import com.garvolor.esapp.mvp.ui.activity.ClientVisitActivity
import com.garvolor.esapp.mvp.ui.activity.DialingCallStatisticsActivity
import com.garvolor.esapp.mvp.ui.activity.DialingSeatStatisticsActivity
import com.garvolor.esapp.mvp.ui.activity.DialingSellStatisticsActivity
import com.garvolor.esapp.mvp.ui.activity.DialingTabActivity
import com.garvolor.esapp.mvp.ui.activity.GoodsLogisticsInputActivity
import com.garvolor.esapp.mvp.ui.activity.GoodsManageActivity
import com.garvolor.esapp.mvp.ui.activity.GoodsPromoActivity
import com.garvolor.esapp.mvp.ui.activity.GoodsShopCategoryActivity
import com.garvolor.esapp.mvp.ui.activity.KpiRankTabActivity
import com.garvolor.esapp.mvp.ui.activity.KpiSettingTabActivity
import com.garvolor.esapp.mvp.ui.activity.LiveManageActivity
import com.garvolor.esapp.mvp.ui.activity.LivePromoActivity
import com.garvolor.esapp.mvp.ui.activity.LiveSchoolListActivity
import com.garvolor.esapp.mvp.ui.activity.PosterTabActivity
import com.garvolor.esapp.mvp.ui.activity.PromoBookListActivity
import com.garvolor.esapp.mvp.ui.activity.PromoManageListActivity
import com.garvolor.esapp.mvp.ui.activity.PromoStatisticsActivity
import com.garvolor.esapp.mvp.ui.activity.ScoreRankTabActivity
import com.garvolor.esapp.mvp.ui.activity.ScoreShopActivity
import com.garvolor.esapp.mvp.ui.activity.ScoreTaskActivity
import com.garvolor.esapp.mvp.ui.activity.ShortVideoListActivity
import com.garvolor.esapp.mvp.ui.activity.ShortVideoPromoActivity
import com.garvolor.esapp.mvp.ui.activity.WebActivity
import com.garvolor.esapp.mvp.ui.adapter.WorkOptGroupListAdapter
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import com.garvolor.esapp.presenter.WorkStatisticsPresenterImpl
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.analytics.Analytics
import com.gyf.barlibrary.ImmersionBar
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.alsabex.base.view.fragment.BaseFragment
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements CoroutineScope by delegating to scope, so every launch here runs on the main
 * dispatcher. Everything launched here is cancelled by the cancel() call in onDestroy.
 */
class WorkFragment : BaseFragment<WorkStatisticsPresenter>(), WorkStatisticsView, CoroutineScope {
    /**
     * Assigned in initViews. refreshUserOpt writes to it, so no grid rebuild may run before
     * initViews has completed.
     */
    private lateinit var mAdapter: WorkOptGroupListAdapter
    /**
     * Set by the first UserInfoHolder event so that later events do not rebuild the grid again.
     */
    private var hasRefreshedUser: Boolean = false
    /**
     * Latest non-null result passed to showStatistics. It is read by the task tab clicks, the task
     * action button, the dialing shortcut (user_oio_task_id) and refreshUserOpt
     * (receivable_points). Each of these reads whatever arrived last, or null before the first
     * result.
     */
    private var statisticsInfo: WorkStatisticsInfo? = null
    /**
     * Period bounds in milliseconds, computed in refreshPeriod; the presenter receives them
     * divided by 1000.
     */
    private var startMillis: Long = 0L
    private var endMillis: Long = 0L
    /**
     * Set in refreshData from the current Calendar. month is 1-based, and both values are passed
     * to the KPI list request and to each KpiViewHolder.
     */
    private var year: Int = 0
    private var month: Int = 0
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * SupervisorJob keeps a failed child coroutine from cancelling its siblings. The getter above
     * reads this property only when called, after construction, so the declaration order is
     * harmless.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Each id is the day offset passed to AppUtils in refreshPeriod, and the name is what the
     * picker and overview labels show. The order of this list is the picker's option order, which
     * findFilterIndex relies on.
     */
    private val filterStatuses =  listOf(
        GoodsFilterStatus(0, "今天"),
        GoodsFilterStatus(1, "昨天"),
        GoodsFilterStatus(6, "近7天"),
        GoodsFilterStatus(29, "近30天")
    )

    /**
     * Remembers the chosen task tab across refreshes so showStatistics can re-select the same tab
     * after new data arrives.
     */
    private var selectedTabId: Int = R.id.tv_task_today
    private var loadingDialog: LoadingDialog? = null
    /**
     * Built lazily on the first tap of the date label and reused afterwards.
     */
    private var pickerView: OptionsPickerView<GoodsFilterStatus>? = null

    /**
     * Starts at the first entry (id 0). It changes only through the picker's select listener.
     */
    private var selectedFilter: GoodsFilterStatus = filterStatuses[0]

    /**
     * Debounced listener shared by the date label, the three task tabs and the two action buttons;
     * it dispatches on the clicked view's id.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            when (view?.id) {
                R.id.tv_message_do -> {
                    // Action button of the company-status banner: opens WebActivity with a web_url
                    // built from the "online" H5 base plus a fixed path.
                    com.blankj.utilcode.util.ActivityUtils.startActivity(bundleOf("web_url" to ServerUrls.Companion.getH5Url("online") + "/OneStep"), WebActivity::class.java)
                }
                R.id.tv_data_date -> {
                    // The builder runs only once; later taps reuse pickerView and merely reselect
                    // and show it.
                    if (pickerView == null) {
                        val color: Int = getResources().getColor(R.color.color_ff0f0909)
                        // options1 indexes filterStatuses directly, because the same list is
                        // handed to setPicker below.
                        val builder = OptionsPickerBuilder(getActivity(), OnOptionsSelectListener { options1, _, _, _ ->
                            selectedFilter = filterStatuses[options1]
                            this@WorkFragment.view?.findViewById<TextView>(R.id.tv_data_date)?.text = selectedFilter.name
                            // Only the statistics request is repeated here. The overview numbers
                            // are reloaded only by refreshData, although showOverview labels them
                            // with the current filter name.
                            refreshPeriod()
                        })
                        builder.setContentTextSize(19)
                        builder.setCancelColor(color)
                        builder.setSubmitColor(color)
                        builder.setTitleColor(getResources().getColor(R.color.color_ff666666))
                        builder.setTitleText("数据概览")
                        // When the device has a navigation bar, the picker is attached to the
                        // activity's content view instead of the builder's default parent.
                        if (ImmersionBar.hasNavigationBar(activity!!)) {
                            builder.setDecorView((activity!!.window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                        }
                        pickerView = builder.build()
                        pickerView!!.setPicker(filterStatuses)
                    }
                    // Opens the picker on the current filter. An unknown id falls back to the
                    // first option through findFilterIndex.
                    pickerView!!.setSelectOptions(findFilterIndex(selectedFilter.id))
                    pickerView!!.show()
                }
                R.id.tv_task_today -> {
                    // Each tab passes the task at its index (0, 1 or 2), or null when the list is
                    // shorter. A null task makes updateTaskTabs show the not-configured state.
                    updateTaskTabs(statisticsInfo?.task_data!![0], R.id.tv_task_today)
                }
                R.id.tv_task_weekday -> {
                    val size: Int = statisticsInfo?.task_data?.size ?: 0
                    updateTaskTabs(if (size > 1) statisticsInfo?.task_data!![1] else null, R.id.tv_task_weekday)
                }
                R.id.tv_task_month -> {
                    val size: Int = statisticsInfo?.task_data?.size ?: 0
                    updateTaskTabs(if (size > 2) statisticsInfo?.task_data!![2] else null, R.id.tv_task_month)
                }
                R.id.tv_task_do -> {
                    // Role 2 when powers_level is "3", otherwise role 1. The "jfsc" and "rwb"
                    // shortcuts derive role_type by the same rule.
                    val roleType: Int = if (EasyApplication.getInstance().user.powers_level == "3") 2 else 1
                    // rank type of the currently selected task tab, 1 when it has no task
                    val paramType: Int = when (selectedTabId) {
                        R.id.tv_task_month -> if ((statisticsInfo?.task_data?.size ?: 0) > 2) statisticsInfo?.task_data!![2].rank_type else 1
                        R.id.tv_task_weekday -> if ((statisticsInfo?.task_data?.size ?: 0) > 1) statisticsInfo?.task_data!![1].rank_type else 1
                        else -> if ((statisticsInfo?.task_data?.size ?: 0) > 0) statisticsInfo?.task_data!![0].rank_type else 1
                    }
                    // Opens the score task screen with the role and the rank type of the task tab
                    // currently shown.
                    com.blankj.utilcode.util.ActivityUtils.startActivity(bundleOf("role_type" to roleType, "param_type" to paramType), ScoreTaskActivity::class.java)
                }
            }
        }
    }

    /**
     * Walks the permission tree depth-first and registers every non-empty route_url in
     * EasyApplication, parents before their subs. A null or empty list registers nothing. It runs
     * on Dispatchers.Default, after resetRoutes, from showPermission.
     */
    private fun registerRoutes(routes: List<Permission>?) {
        if (!routes.isNullOrEmpty()) {
            for (route in routes) {
                if (!route.route_url.isNullOrEmpty()) {
                    EasyApplication.getInstance().addRoute(route.route_url!!)
                }
                if (!route.subs.isNullOrEmpty()) {
                    registerRoutes(route.subs)
                }
            }
        }
    }

    /**
     * Linear search over filterStatuses that returns the position of the matching id. For example,
     * id 29 gives 3, while an unlisted id such as 5 gives 0.
     */
    private fun findFilterIndex(id: Int): Int {
        for (i in filterStatuses.indices) {
            if (id == filterStatuses[i].id) {
                return i
            }
        }
        return 0
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1 (March gives 3). When the presenter is null,
     * nothing is requested, not even the period statistics. Called from onResume while visible and
     * from onHiddenChanged when shown again.
     */
    private fun refreshData() {
        val calendar: Calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        presenter?.let {
            // Reuses selectedFilter, so the period the user picked stays in effect across
            // refreshes.
            refreshPeriod()
            it.loadKpiList(year, month)
            it.loadWorkDataOverview()
            it.loadCompanyStatus()
            // Its result reaches showPermission, which re-registers routes and then rebuilds the
            // shortcut grid.
            it.loadPermissionInfo()
        }
    }

    /**
     * Builds up to three shortcut groups on Dispatchers.Default, then replaces the adapter data on
     * the main thread. A group is added only when it ended up with at least one item, and the
     * order of the add calls is the order shown on screen.
     */
    private fun refreshUserOpt(user: com.garvolor.esapp.mvp.model.bean.User?) {
        launch {
            val adapterList: List<WorkOptGroup> = withContext(Dispatchers.Default) {
                val result: ArrayList<WorkOptGroup> = ArrayList<WorkOptGroup>()
                val app: EasyApplication? = EasyApplication.getInstance()

                val items: ArrayList<WorkOptItem> = ArrayList<WorkOptItem>()
                // Every power-gated item is added only when hasPermission returns true for its
                // code. A null application instance therefore yields none of them.
                if (app?.hasPermission("wdkh") == true) {
                    items.add(WorkOptItem("wdkh", "客户管理", R.mipmap.ic_work_customer))
                    items.add(WorkOptItem("aixf", "AI线索", R.mipmap.ic_work_visit))
                }
                // A null, blank or "0" plat_id counts as unset. Dialing is offered only while it
                // is unset (and powers_level is not "3"), whereas scan verification and the
                // freight setting need it set.
                val planId: String? = user?.info?.plat_id
                if ((planId.isNullOrBlank() || (planId == "0")) && user?.powers_level != "3") {
                    // The click handler in initViews matches on this same code, so the two must
                    // stay identical.
                    items.add(WorkOptItem("DSSDSDSD", "一键拨号", R.mipmap.ic_work_dialing))
                }
                // The same set-plat_id test guards the freight item further down.
                if (!planId.isNullOrBlank() && planId != "0" && app?.hasPermission("kqhx") == true) {
                    items.add(WorkOptItem("kqhx", "扫码核销", R.mipmap.ic_work_charge_scan))
                }
                if (app?.hasPermission("spgl") == true) {
                    items.add(WorkOptItem("spgl", "商品管理", R.mipmap.ic_work_goods_manage))
                }
                if (app?.hasPermission("spfl") == true) {
                    items.add(WorkOptItem("spfl", "店铺分类", R.mipmap.ic_work_shop_category))
                }
                if (app?.hasPermission("dspgl") == true) {
                    items.add(WorkOptItem("dspgl", "短视频", R.mipmap.ic_work_short_video))
                }
                if (app?.hasPermission("zb") == true) {
                    items.add(WorkOptItem("zb", "直播", R.mipmap.ic_work_live))
                }
                // This is a second item with power "spgl". The click handler tells it apart from
                // goods management by its name, so both names must match the strings checked
                // there.
                if (!planId.isNullOrBlank() && planId != "0" && app?.hasPermission("spgl") == true) {
                    items.add(WorkOptItem("spgl", "运费设置", R.mipmap.ic_work_logistics_setting))
                }
                if (app?.hasPermission("zbxt") == true) {
                    items.add(WorkOptItem("zbxt", "直播课堂", R.mipmap.ic_work_live_school))
                }
                if (app?.hasPermission("thzxtj") == true) {
                    items.add(WorkOptItem("thzxtj", "坐席统计", R.mipmap.ic_work_dialing_seat_statistics))
                }
                if (app?.hasPermission("thsjtj") == true) {
                    items.add(WorkOptItem("thsjtj", "通话数据", R.mipmap.ic_work_dialing_call_statistics))
                }
                if (app?.hasPermission("xssjfx") == true) {
                    items.add(WorkOptItem("xssjfx", "销售数据", R.mipmap.ic_work_dialing_sell_statistics))
                }
                if (app?.hasPermission("hksjfx") == true) {
                    items.add(WorkOptItem("hksjfx", "获客分析", R.mipmap.ic_work_promo_statistics))
                }
                if (app?.hasPermission("khsjfx") == true) {
                    items.add(WorkOptItem("khsjfx", "客户分析", R.mipmap.ic_work_client_data))
                }
                if (app?.hasPermission("mbpm") == true) {
                    items.add(WorkOptItem("mbpm", "目标排名", R.mipmap.ic_work_kpi_rank))
                }
                if (app?.hasPermission("mbgl") == true) {
                    items.add(WorkOptItem("mbgl", "目标管理", R.mipmap.ic_work_kpi_manage))
                }
                if (items.isNotEmpty()) {
                    result.add(WorkOptGroup("工作台", items))
                }

                val optActions: ArrayList<WorkOptItem> = ArrayList<WorkOptItem>()
                // Both open_recruit and recruit_rights must equal "1"; a null user fails every
                // check in this group.
                if (user?.open_recruit == "1" && user?.recruit_rights == "1") {
                    optActions.add(WorkOptItem("tgtd", "推广团队", R.mipmap.ic_work_promo_group))
                }
                if (user?.open_recruit == "1" && app?.hasPermission("tggl") == true) {
                    optActions.add(WorkOptItem("tggl", "推广管理", R.mipmap.ic_work_promo_manage))
                }
                if (optActions.isNotEmpty()) {
                    result.add(WorkOptGroup("推广", optActions))
                }

                val items2: ArrayList<WorkOptItem> = ArrayList<WorkOptItem>()
                if (planId.isNullOrBlank() || planId == "0") {
                    // Comes from whichever statistics result was stored before this build; it is 0
                    // when none has arrived yet.
                    val receivablePoints: Int = statisticsInfo?.receivable_points ?: 0
                    items2.add(WorkOptItem("rwb", "任务榜", R.mipmap.ic_work_score_task, receivablePoints))
                    items2.add(WorkOptItem("jfpm", "积分排名", R.mipmap.ic_work_score_rank))
                    items2.add(WorkOptItem("jfsc", "积分商城", R.mipmap.ic_work_score_shop))
                }
                if (items2.isNotEmpty()) {
                    result.add(WorkOptGroup("积分", items2))
                }
                result
            }
            // Stops before touching the adapter or views when the scope was cancelled while the
            // list was being built.
            if (!isActive) {
                return@launch
            }
            mAdapter.replaceData(adapterList)
            // The list is hidden when every group came out empty.
            val rv_list_opt: RecyclerView = view?.findViewById<RecyclerView>(R.id.rv_list_opt)!!
            rv_list_opt.visibility = if (mAdapter.getItemCount() > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Inflates fragment_work2 without a parent; attaching it is left to the caller of createView.
     */
    protected override fun createView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.fragment_work2, null)
    }

    /**
     * The presenter gets this fragment as its view, and its results come back through the show*
     * methods.
     */
    protected override fun createPresenter(): WorkStatisticsPresenter? {
        return WorkStatisticsPresenterImpl(this)
    }

    /**
     * Wires click listeners and the shortcut adapter; the data itself arrives later through
     * refreshData.
     */
    protected override fun initViews() {
        getActivity()?.let {
            val padding: Int = com.blankj.utilcode.util.SizeUtils.dp2px(15.0f)
            // cab_actionbar is looked up in the activity, not in the fragment view. Top padding is
            // the status bar height plus 15dp, and bottom padding is 15dp. For example, a 63px
            // status bar at 3x density gives 108px at the top and 45px at the bottom.
            it.findViewById<TextView>(R.id.cab_actionbar).setPadding(0, ImmersionBar.getStatusBarHeight(it) + padding, 0, padding)
        }
        view!!.let {
            it.findViewById<TextView>(R.id.tv_data_date).setOnClickListener(clickListener)
            it.findViewById<SpanTextView>(R.id.tv_task_today).setOnClickListener(clickListener)
            it.findViewById<SpanTextView>(R.id.tv_task_weekday).setOnClickListener(clickListener)
            it.findViewById<SpanTextView>(R.id.tv_task_month).setOnClickListener(clickListener)
            it.findViewById<TextView>(R.id.tv_message_do).setOnClickListener(clickListener)
            it.findViewById<TextView>(R.id.tv_task_do).setOnClickListener(clickListener)
        }

        // Starts with an empty list; refreshUserOpt fills it later.
        mAdapter = WorkOptGroupListAdapter(ArrayList<WorkOptGroup>(),
            BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
                val workOptItem = adapter.data[i]?.let { it as? WorkOptItem } ?: return@OnItemClickListener
                // Maps the power code to a target activity. Branches that need extras start the
                // activity themselves and return early. Branches that yield a class fall through
                // to the plain start at the end. Unknown codes do nothing.
                val aClass = when (workOptItem.power) {
                    "wdkh" -> {
                        Analytics.tracker.trackEvent("001001", null)
                        ClientTabActivity::class.java
                    }
                    "aixf" -> ClientVisitActivity::class.java
                    "zb" -> {
                        Analytics.tracker.trackEvent("001006", null)
                        LiveManageActivity::class.java
                    }
                    "dspgl" -> {
                        Analytics.tracker.trackEvent("001005", null)
                        ShortVideoListActivity::class.java
                    }
                    "sd lskjd" -> return@OnItemClickListener
                    "spgl" -> {
                        // Two shortcuts share "spgl", so the displayed name decides the target;
                        // any other name does nothing.
                        if (workOptItem.name == "商品管理") {
                            Analytics.tracker.trackEvent("001003", null)
                            GoodsManageActivity::class.java
                        } else if (workOptItem.name == "运费设置") {
                            GoodsLogisticsInputActivity::class.java
                        } else {
                            return@OnItemClickListener
                        }
                    }
                    "kqhx" -> ChargeListActivity::class.java
                    "hkwzgl" -> {
                        Analytics.tracker.trackEvent("001008", null)
                        ArticleTabActivity::class.java
                    }
                    "spfl" -> {
                        Analytics.tracker.trackEvent("001004", null)
                        GoodsShopCategoryActivity::class.java
                    }
                    "jfsc" -> {
                        Analytics.tracker.trackEvent("001018", null)
                        // role_type is 1 unless powers_level is "3", in which case it is 2 — the
                        // same rule as the task button.
                        com.blankj.utilcode.util.ActivityUtils.startActivity(bundleOf("role_type" to if (EasyApplication.getInstance().user.powers_level != "3") 1 else 2), ScoreShopActivity::class.java)
                        return@OnItemClickListener
                    }
                    "jfpm" -> {
                        Analytics.tracker.trackEvent("001017", null)
                        ScoreRankTabActivity::class.java
                    }
                    "rwb" -> {
                        Analytics.tracker.trackEvent("001016", null)
                        com.blankj.utilcode.util.ActivityUtils.startActivity(bundleOf("role_type" to if (EasyApplication.getInstance().user.powers_level != "3") 1 else 2), ScoreTaskActivity::class.java)
                        return@OnItemClickListener
                    }
                    "zbxt" -> {
                        Analytics.tracker.trackEvent("001007", null)
                        LiveSchoolListActivity::class.java
                    }
                    "wzyr" -> ArticleInputActivity::class.java
                    "tgtd" -> {
                        Analytics.tracker.trackEvent("001014", null)
                        // Opens the same rank screen as "jfpm", but with kpi_type 1 as an extra.
                        com.blankj.utilcode.util.ActivityUtils.startActivity(bundleOf("kpi_type" to 1), ScoreRankTabActivity::class.java)
                        return@OnItemClickListener
                    }
                    "tggl" -> {
                        Analytics.tracker.trackEvent("001015", null)
                        PromoManageListActivity::class.java
                    }
                    "hkhbgl" -> {
                        Analytics.tracker.trackEvent("001009", null)
                        PosterTabActivity::class.java
                    }
                    "DSSDSDSD" -> {
                        // Only is_oio "2" opens the dialing screen, passing user_oio_task_id from
                        // the last statistics (null when none has arrived yet). "1" shows a
                        // no-seat toast, and null or any other value shows the contact-admin
                        // toast.
                        when (EasyApplication.getInstance().user.is_oio) {
                            null -> {
                                ToastUtils.showShort("如需开通一键拨号功能，请联系管理员")
                                return@OnItemClickListener
                            }
                            "1" -> {
                                ToastUtils.showShort("未分配坐席")
                                return@OnItemClickListener
                            }
                            "2" -> {
                                Analytics.tracker.trackEvent("001002", null)
                                com.blankj.utilcode.util.ActivityUtils.startActivity(bundleOf("param_id" to statisticsInfo?.user_oio_task_id), DialingTabActivity::class.java)
                                return@OnItemClickListener
                            }
                            else -> {
                                ToastUtils.showShort("如需开通一键拨号功能，请联系管理员")
                                return@OnItemClickListener
                            }
                        }
                    }
                    "hkspgl" -> {
                        Analytics.tracker.trackEvent("001010", null)
                        GoodsPromoActivity::class.java
                    }
                    "hkdspgl" -> {
                        Analytics.tracker.trackEvent("001011", null)
                        ShortVideoPromoActivity::class.java
                    }
                    "hkzbgl" -> {
                        Analytics.tracker.trackEvent("001012", null)
                        LivePromoActivity::class.java
                    }
                    "thzxtj" -> {
                        DialingSeatStatisticsActivity::class.java
                    }
                    "thsjtj" -> {
                        DialingCallStatisticsActivity::class.java
                    }
                    "xssjfx" -> {
                        DialingSellStatisticsActivity::class.java
                    }
                    "hkxccgl" -> {
                        Analytics.tracker.trackEvent("001013", null)
                        PromoBookListActivity::class.java
                    }
                    "mbpm" -> KpiRankTabActivity::class.java
                    "mbgl" -> KpiSettingTabActivity::class.java
                    "hksjfx" -> PromoStatisticsActivity::class.java
                    "khsjfx" -> ClientDataStatisticsActivity::class.java
                    else -> return@OnItemClickListener
                }
                // Starts the resolved class with no extras.
                com.blankj.utilcode.util.ActivityUtils.startActivity(aClass)
            })
        val rv_list_opt: RecyclerView? = view?.findViewById(R.id.rv_list_opt)
        // A vertical LinearLayoutManager stacks the groups; each group's own layout is left to
        // WorkOptGroupListAdapter.
        rv_list_opt!!.layoutManager = LinearLayoutManager(this.context)
        rv_list_opt!!.adapter = mAdapter
    }

    /**
     * Registers for UserInfoHolder events; the matching unregister is in onDestroy.
     */
    protected override fun readArguments(bundle: Bundle?) {
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    /**
     * Shows the presenter's message as a short toast; the overview views keep their previous
     * content.
     */
    public override fun showOverviewError(s: String?) {
        ToastUtils.showShort(s)
    }

    /**
     * Same toast-only handling for statistics failures.
     */
    public override fun showWorkError(s: String?) {
        ToastUtils.showShort(s)
    }

    /**
     * The start is the start of the day selectedFilter.id days ago. The end is the end of today,
     * except for id 1, where it is the end of that same day, so that period covers a single day.
     * The presenter receives both bounds in seconds.
     */
    fun refreshPeriod() {
        startMillis = AppUtils.Companion.getStartOfDayDaysAgo(selectedFilter!!.id).time
        endMillis = (if (selectedFilter!!.id != 1) AppUtils.Companion.getTodayEnd() else AppUtils.Companion.getEndOfDayDaysAgo(selectedFilter!!.id)).time
        presenter?.loadWorkStatistics(startMillis / 1000, endMillis / 1000)
    }

    @SuppressLint("SetTextI18n")
    fun updateTaskTabs(taskInfo: WorkTaskInfo?, h: Int) {
        this.selectedTabId = h
        view!!.let {
            val main: Int = getResources().getColor(R.color.color_main)
            val common: Int = getResources().getColor(R.color.color_ff666666)

            val tv_task_today: SpanTextView = it.findViewById<SpanTextView>(R.id.tv_task_today)
            if (h == tv_task_today.id) {
                tv_task_today.setTextColor(main)
                tv_task_today.setSpanColor("#3b7bfe")
            } else {
                tv_task_today.setTextColor(common)
                tv_task_today.setSpanColor("#ff262626")
            }

            val tv_task_weekday: SpanTextView = it.findViewById<SpanTextView>(R.id.tv_task_weekday)
            if (h == tv_task_weekday.id) {
                tv_task_weekday.setTextColor(main)
                tv_task_weekday.setSpanColor("#3b7bfe")
            } else {
                tv_task_weekday.setTextColor(common)
                tv_task_weekday.setSpanColor("#ff262626")
            }

            val tv_task_month: SpanTextView = it.findViewById<SpanTextView>(R.id.tv_task_month)
            if (h == tv_task_month.id) {
                tv_task_month.setTextColor(main)
                tv_task_month.setSpanColor("#3b7bfe")
            } else {
                tv_task_month.setTextColor(common)
                tv_task_month.setSpanColor("#ff262626")
            }

            // A null task or a total of 0 skips to the not-configured state at the end: bar
            // emptied, button hidden.
            if (taskInfo != null && taskInfo.total > 0) {
                val pb_progress: ProgressBar = it.findViewById<ProgressBar>(R.id.pb_progress)
                pb_progress.max = taskInfo.total
                // The animated setProgress overload exists only from API 24; older devices set the
                // progress directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    it.findViewById<ProgressBar>(R.id.pb_progress).setProgress(taskInfo.done, true)
                } else {
                    it.findViewById<ProgressBar>(R.id.pb_progress).progress = taskInfo.done
                }
                if (taskInfo.total <= 0 || taskInfo.done < taskInfo.total) {
                    // The percentage is truncated, not rounded. For example, done 2 of 3 gives
                    // 66.66 and prints 66%, and the task button stays visible.
                    it.findViewById<TextView>(R.id.tv_task_progress).text = "完成进度：" + (taskInfo.done.toFloat() / taskInfo.total * 100).toInt() + "%"
                    it.findViewById<TextView>(R.id.tv_task_do).visibility = View.VISIBLE
                    return
                }
                // Reached when done is at or above total, for example 4 of 4 or 5 of 4. Both print
                // 100% and hide the task button.
                it.findViewById<TextView>(R.id.tv_task_progress).text = "完成进度：100%"
                it.findViewById<TextView>(R.id.tv_task_do).visibility = View.GONE
                return
            }
            it.findViewById<ProgressBar>(R.id.pb_progress).max = 0
            it.findViewById<ProgressBar>(R.id.pb_progress).progress = 0
            it.findViewById<TextView>(R.id.tv_task_progress).text = "任务未配置"
            it.findViewById<TextView>(R.id.tv_task_do).visibility = View.GONE
        }
    }

    /**
     * Stores the result, then fills up to three tabs in order (today, weekday, month); entries
     * beyond the third are ignored. A null result leaves everything unchanged, including
     * statisticsInfo.
     */
    @SuppressLint("SetTextI18n")
    public override fun showStatistics(workStatisticsInfo: WorkStatisticsInfo?) {
        if (workStatisticsInfo == null) {
            return
        }
        this.statisticsInfo = workStatisticsInfo
        val taskDatas: List<WorkTaskInfo>? = workStatisticsInfo.task_data
        view!!.let {
            var taskDone: Boolean = false
            if (taskDatas.isNullOrEmpty()) {
                it.findViewById<ConstraintLayout>(R.id.ll_task_info).visibility = View.GONE
                return@let
            }
            it.findViewById<ConstraintLayout>(R.id.ll_task_info).visibility = View.VISIBLE
            for ((index, taskData) in taskDatas.withIndex()) {
                var spanTextView: SpanTextView?
                when (index) {
                    0 -> spanTextView = it.findViewById<SpanTextView>(R.id.tv_task_today)
                    1 -> spanTextView = it.findViewById<SpanTextView>(R.id.tv_task_weekday)
                    2 -> spanTextView = it.findViewById<SpanTextView>(R.id.tv_task_month)
                    else -> spanTextView = null
                }
                if (spanTextView != null) {
                    // A task with total 0 gets "-/-" text and does not count toward showing the
                    // card.
                    if (taskData.total > 0) {
                        val sb: StringBuilder = StringBuilder()
                        sb.append(taskData.done)
                        sb.append("/")
                        sb.append(taskData.total)
                        sb.append("\n")
                        // The task name is wrapped in % markers, the same format passed to
                        // setSpanText elsewhere in this file.
                        sb.append("%")
                        sb.append(taskData.name)
                        sb.append("%")
                        spanTextView.setSpanText(sb.toString())
                        taskDone = true
                    } else {
                        spanTextView.setSpanText("-/-\n%" + taskData.name + "%")
                    }
                }
            }
            // The card stays visible only when at least one task has a positive total, even though
            // every tab has already received text.
            if (!taskDone) {
                it.findViewById<ConstraintLayout>(R.id.ll_task_info).visibility = View.GONE
            }
            // Clicking the remembered tab re-runs clickListener, which calls updateTaskTabs with
            // the new task data. This runs even when the card was just hidden.
            when (selectedTabId) {
                R.id.tv_task_month -> it.findViewById<SpanTextView>(R.id.tv_task_month).performClick()
                R.id.tv_task_weekday -> it.findViewById<SpanTextView>(R.id.tv_task_weekday).performClick()
                else -> {
                    it.findViewById<SpanTextView>(R.id.tv_task_today).performClick()
                }
            }
            return
        }
    }

    protected override fun initImmersionBar() {
        // Transparent status bar with dark icons; keyboardEnable adjusts the layout for the soft
        // keyboard.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).fitsSystemWindows(false).keyboardEnable(true, 51).init()
    }

    /**
     * Besides the toast, the company-status banner is hidden so that no stale status stays on
     * screen.
     */
    public override fun showStatusError(s: String?) {
        ToastUtils.showShort(s)
        view?.findViewById<ConstraintLayout>(R.id.ctl_message)!!.visibility = View.GONE
    }

    /**
     * A null or empty list hides both the target section and the banner. Otherwise target_layout
     * becomes INVISIBLE, so it keeps its space, and the banner shows one page per KPI.
     */
    public override fun showKpiList(list: MutableList<EmployeeKpi?>?) {
        if (list.isNullOrEmpty()) {
            view?.findViewById<View>(R.id.target_layout)!!.visibility = View.GONE
            view?.findViewById<ConvenientBanner<*>>(R.id.ctl_target_layout)!!.visibility = View.GONE
            return
        }
        view?.findViewById<View>(R.id.target_layout)!!.visibility = View.INVISIBLE
        val convenientBanner: ConvenientBanner<EmployeeKpi?>? = view?.findViewById(R.id.ctl_target_layout)
        if (convenientBanner != null) {
            convenientBanner.visibility = View.VISIBLE
            convenientBanner.setPages(object : com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
                override fun createHolder(view: View): com.bigkoo.convenientbanner.holder.Holder<EmployeeKpi?> {
                    // Each holder captures year and month as they are when the holder is created.
                    return WorkFragment.KpiViewHolder(view, this@WorkFragment.year, this@WorkFragment.month)
                }

                override fun getLayoutId(): Int {
                    return R.layout.layout_work_kpi_item
                }
            }, list as MutableList<EmployeeKpi?>)
            convenientBanner.setPageIndicator(intArrayOf(R.mipmap.ic_dot_blur, R.mipmap.ic_dot_focus))
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            // Auto-turning starts here, and onPause stops it.
            convenientBanner.startTurning()
        }
    }

    /**
     * Route reset and registration run off the main thread and finish before the grid is rebuilt,
     * so hasPermission in refreshUserOpt sees the new routes. A null result leaves both the routes
     * and the grid as they were.
     */
    public override fun showPermission(permissionResult: PermissionResult?) {
        if (permissionResult == null) {
            return
        }
        // refreshUserOpt launches its own coroutine, so this one finishes right after starting it.
        launch {
            withContext(Dispatchers.Default) {
                EasyApplication.getInstance().resetRoutes()
                registerRoutes(permissionResult.routes)
            }
            if (!isActive) {
                return@launch
            }
            refreshUserOpt(EasyApplication.getInstance().user)
        }
    }

    /**
     * Each listed step sets the banner's title, text and action button. Steps 21 and 51 hide the
     * button, any unlisted step hides the whole banner, and a null status leaves the banner
     * unchanged.
     */
    public override fun showCompanyStatus(status: CompanyStatus?) {
        if (status == null) {
            return
        }
        view!!.let {
            val ctl_message: ConstraintLayout = it.findViewById(R.id.ctl_message) as ConstraintLayout
            val tv_message_title: TextView = it.findViewById(R.id.tv_message_title) as TextView
            val tv_message_text: TextView = it.findViewById(R.id.tv_message_text) as TextView
            val tv_message_do: TextView = it.findViewById(R.id.tv_message_do) as TextView
            when (status.step) {
                10 -> {
                    ctl_message.visibility = View.VISIBLE
                    tv_message_title.text = "未完善基本信息"
                    tv_message_text.text = "创建的所有内容均无法显示"
                    tv_message_do.visibility = View.VISIBLE
                    tv_message_do.text = "前往完善"
                }
                20 -> {
                    ctl_message.visibility = View.VISIBLE
                    tv_message_title.text = "未绑定结算账户"
                    tv_message_text.text = "创建的商品无法显示"
                    tv_message_do.visibility = View.VISIBLE
                    tv_message_do.text = "前往绑定"
                }
                21 -> {
                    ctl_message.visibility = View.VISIBLE
                    tv_message_title.text = "结算账户审核中"
                    tv_message_text.text = "创建的商品无法显示"
                    tv_message_do.visibility = View.GONE
                }
                30 -> {
                    ctl_message.visibility = View.VISIBLE
                    tv_message_title.text = "结算账户审核失败"
                    tv_message_text.text = "创建的商品无法显示"
                    tv_message_do.visibility = View.VISIBLE
                    tv_message_do.text = "重新提交"
                }
                40 -> {
                    ctl_message.visibility = View.VISIBLE
                    tv_message_title.text = "未绑定小程序"
                    tv_message_text.text = "创建的所有内容均无法显示"
                    tv_message_do.visibility = View.VISIBLE
                    tv_message_do.text = "前往绑定"
                }
                50 -> {
                    ctl_message.visibility = View.VISIBLE
                    tv_message_title.text = "未完善小程序信息"
                    tv_message_text.text = "创建的所有内容均无法显示"
                    tv_message_do.visibility = View.VISIBLE
                    tv_message_do.text = "前往完善"
                }
                51 -> {
                    ctl_message.visibility = View.VISIBLE
                    tv_message_title.text = "绑定小程序审核中"
                    tv_message_text.text = "创建的所有内容均无法显示"
                    tv_message_do.visibility = View.GONE
                }
                60 -> {
                    ctl_message.visibility = View.VISIBLE
                    tv_message_title.text = "小程序审核通过"
                    tv_message_text.text = "创建的所有内容均无法显示"
                    tv_message_do.visibility = View.VISIBLE
                    tv_message_do.text = "前往发布"
                }
                70 -> {
                    ctl_message.visibility = View.VISIBLE
                    tv_message_title.text = "小程序审核失败"
                    tv_message_text.text = "创建的所有内容均无法显示"
                    tv_message_do.visibility = View.VISIBLE
                    tv_message_do.text = "重新提交"
                }
                else -> ctl_message.visibility = View.GONE
            }
            return
        }
    }

    /**
     * Unregisters from EventBus and cancels the coroutine scope before calling super. Coroutines
     * still pending from refreshUserOpt or showPermission then stop before they touch the views.
     */
    public override fun onDestroy() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, so refreshUserOpt launches from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshUser(event: UserInfoHolder) {
        // Only the first user event rebuilds the grid. Later rebuilds come from
        // showPermission after each refreshData.
        if (!hasRefreshedUser) {
            hasRefreshedUser = true
            refreshUserOpt(EasyApplication.getInstance().user)
        }
    }

    /**
     * z is true when the fragment is hidden. On becoming visible, the status bar style is
     * reapplied and all data is reloaded.
     */
    override fun onHiddenChanged(z: Boolean) {
        super.onHiddenChanged(z)
        if (!z) {
            initImmersionBar()
            refreshData()
        }
    }

    /**
     * Stops the KPI banner's auto-turning while the fragment is paused; showKpiList starts it
     * again on the next KPI result.
     */
    override fun onPause() {
        val ctl_target_layout: ConvenientBanner<*>? = view?.findViewById<ConvenientBanner<*>>(R.id.ctl_target_layout)
        if (ctl_target_layout != null && ctl_target_layout.isTurning()) {
            ctl_target_layout.stopTurning()
        }
        super.onPause()
    }

    /**
     * Together with onHiddenChanged, this reloads the data each time the fragment becomes visible,
     * whether by resuming or by being shown again.
     */
    public override fun onResume() {
        super.onResume()
        if (!isHidden) {
            refreshData()
        }
    }

    override fun showKpiError(str: String?) {
    }

    protected override fun loadData() {
    }

    /**
     * Totals and period counts are formatted by AppUtils.formatCount with 2 as its second
     * argument. The period labels take selectedFilter's name as it is when this callback runs. A
     * null result leaves the views unchanged.
     */
    @SuppressLint("SetTextI18n")
    public override fun showOverview(result: WorkDataOverviewResult?) {
        if (result == null) {
            return
        }
        view!!.let {
            it.findViewById<SpanTextView>(R.id.tv_visit_num_total).setSpanText("访客总量" + "\n" + "%" + AppUtils.Companion.formatCount(result.total_card_data?.card_read_num ?: 0, 2) + "%")
            it.findViewById<SpanTextView>(R.id.tv_client_num_total).setSpanText("客户总量" + "\n" + "%" + AppUtils.Companion.formatCount(result.total_card_data?.my_deal_num ?: 0, 2) + "%")
            it.findViewById<TextView>(R.id.tv_visit_num_filter).text = "${selectedFilter!!.name}访客数量：${AppUtils.Companion.formatCount(result.card_data?.card_read_num ?: 0, 2)}"
            it.findViewById<TextView>(R.id.tv_client_num_filter).text = "${selectedFilter!!.name}新增客户：${AppUtils.Companion.formatCount(result.card_data?.my_deal_num ?: 0, 2)}"
            return
        }
    }

    /**
     * Banner page for one EmployeeKpi. year and month are fixed at construction, so a page created
     * before a month change keeps the old month.
     */
    class KpiViewHolder(view: View, private var year: Int, private var month: Int) : com.bigkoo.convenientbanner.holder.Holder<EmployeeKpi?>(view) {
        protected override fun initView(view: View) {
        }

        @SuppressLint("SetTextI18n")
        override fun updateUI(kpi: EmployeeKpi?) {
            if (kpi == null) {
                return
            }
            // The month prints unpadded; for example, month 3 prints as 3, not 03.
            itemView.findViewById<TextView>(R.id.tv_target_time).text = "目标时间段：" + year + "/" + month
            // A null target_num is passed on as an empty string for AppUtils.roundMoney to handle.
            itemView.findViewById<SpanTextView>(R.id.tv_target_money).setSpanText("目标" + "\n" + "%" + AppUtils.Companion.roundMoney(kpi.target_num ?: "", 2) + "%")
            itemView.findViewById<SpanTextView>(R.id.tv_done_money).setSpanText(kpi.name + "\n" + "%" + AppUtils.Companion.roundMoney(kpi.complet_target_num ?: "", 2) + "%")
            // The rate is scaled to a percentage and truncated; for example, 0.456 becomes 45. The
            // value is wrapped in # markers instead of the % markers used on the other lines.
            itemView.findViewById<SpanTextView>(R.id.tv_done_rate).setSpanText("完成率" + "\n" + "#" + AppUtils.Companion.formatCount((kpi.complet_rate * 100).toInt(), 2) + "%" + "#")
        }
    }
}
