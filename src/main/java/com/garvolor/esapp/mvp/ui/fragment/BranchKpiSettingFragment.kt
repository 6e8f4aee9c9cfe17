/*
 * Shows, for one organization, the KPI targets of its branches for a chosen month and KPI
 * category, with an upper total and a department total above the list. initData reads the
 * arguments, and lazyLoad starts a two-step load: the presenter first returns categories to
 * showKpiCategories, which settles selectedCategory and then requests the settings that arrive in
 * showBranchKpiSetting. The month picker, the category picker, pull-to-refresh and any
 * KpiChangeEvent all go back through fetchData, which sends the current selectedDate,
 * selectedCategory and organizationId. Rows with children open this same screen one level down,
 * and a row's setting button opens the editing screen for the selected month.
 */
package com.garvolor.esapp.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.KpiCategoryView2
import com.garvolor.esapp.contract.BranchKpiSettingFragmentPresenter
import com.garvolor.esapp.presenter.KpiPresenterImpl
import com.garvolor.esapp.event.KpiChangeEvent
import com.garvolor.esapp.mvp.model.bean.BranchKpiSetting
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingResult
import com.garvolor.esapp.mvp.model.bean.KpiCategory
import com.garvolor.esapp.mvp.ui.activity.BranchKpiSettingActivity
import com.garvolor.esapp.mvp.ui.activity.KpiSettingActivity
import com.garvolor.esapp.mvp.ui.adapter.BranchKpiSettingAdapter
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.AppUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.fragment.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_branch_kpi_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BranchKpiSettingFragment : BaseFragment<BranchKpiSettingFragmentPresenter>(), KpiCategoryView2 {

    companion object {
        /**
         * JvmOverloads makes the defaults usable from Java. A time of 0 keeps the fragment on the
         * current date, because initData only applies a positive time. These bundle keys must
         * match the ones initData reads.
         */
        @JvmOverloads
        fun newInstance(
            time: Long = 0,
            organizationId: Int = 0,
            kpiCategory: KpiCategory? = null,
            levelOne: Boolean = false
        ): BranchKpiSettingFragment {
            val fragment = BranchKpiSettingFragment()
            fragment.arguments = bundleOf("time" to time, "organization_id" to organizationId,
                "kpi_category" to kpiCategory, "level_one" to levelOne)
            return fragment
        }
    }

    /**
     * Empty until showKpiCategories stores a non-empty list. Both the category picker and
     * findCategoryIndex read it.
     */
    private var categories: List<KpiCategory> = emptyList()
    private var organizationId = 0
    /**
     * Starts from the argument and is replaced in showKpiCategories by the list entry with the
     * same id, or by the first entry. Its id goes with every settings request, and 0 is sent when
     * it is null.
     */
    private var selectedCategory: KpiCategory? = null
    /**
     * Only the year and month are used. getYear counts years since 1900 and getMonth is 0-based,
     * so a Date in the third month is sent as month 3, with 1900 added to the year.
     */
    private var selectedDate = Date()
    private var levelOne = false
    private var adapter = BranchKpiSettingAdapter(ArrayList())
    /**
     * Built on the first category-picker click and reused afterwards.
     */
    private var pickerView: OptionsPickerView<KpiCategory>? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_branch_kpi_setting, null)
    }

    override fun initData() {
        // Registered here and unregistered in onDestroy, so onEventKpiChange can reach the
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this)
        arguments?.let {  bundle ->
            bundle.getLong("time", 0L).takeIf { it > 0L }?.let {
                selectedDate = Date(it)
            }
            organizationId = bundle.getInt("organization_id", 0)
            selectedCategory = bundle.getParcelable<KpiCategory>("kpi_category")
            levelOne = bundle.getBoolean("level_one", false)
        }
    }

    override fun initListeners() {
        // Retry restarts the whole load, beginning with the category request.
        state_layout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reloadContent()
            }
        })
        srl_layout.setColorSchemeResources(R.color.color_main)
        // Pull-to-refresh refetches only the settings. The category list already loaded is kept.
        srl_layout.setOnRefreshListener {
            fetchData(1, true)
        }
        tv_target_time.setOnClickListener(clickListener)
        tv_target_money.setOnClickListener(clickListener)
        val linearLayoutManager = LinearLayoutManager(rv_list.context)
        rv_list.layoutManager = linearLayoutManager
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as? BranchKpiSetting
                item?.let {
                    when (view.id) {
                        R.id.tv_target_setting -> {
                            val calendar = Calendar.getInstance()
                            // Compares the year and month only. For example, if the current month
                            // index is 5, a selected month index 4 in the same year counts as past
                            // and only shows a toast. Index 5 or later opens the editor.
                            if (selectedDate.year + 1900 < calendar[Calendar.YEAR]
                                || (selectedDate.year + 1900 == calendar[Calendar.YEAR]
                                        && selectedDate.month < calendar[Calendar.MONTH])) {//之前的目标月
                                ToastUtils.showShort("目标月已过期")
                            } else {//当前目标月及之后的目标月
                                // The editor receives the calendar year and a 1-based month, not
                                // the Date itself.
                                val bundle = bundleOf("year" to selectedDate.year + 1900,
                                        "month" to selectedDate.month + 1,
                                        "organization_id" to it.organization_id,
                                        "organization_name" to it.name,
                                        "level_one" to levelOne)
                                ActivityUtils.startActivity(bundle, KpiSettingActivity::class.java)
                            }
                        }
                    }
                }
            }
        })
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as? BranchKpiSetting
                item?.let {
                    // Rows without children do nothing on tap. Otherwise this same screen opens
                    // for that organization with the current month and category.
                    if (it.children_num > 0) {//有子级
                        val bundle = bundleOf("time" to selectedDate.time,
                            "organization_id" to it.organization_id,
                            "kpi_category" to selectedCategory,
                            "param_title" to it.name)
                        ActivityUtils.startActivity(bundle, BranchKpiSettingActivity::class.java)
                    }
                }
            }
        })
        rv_list.adapter = adapter
    }

    private val clickListener: DebouncedClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.tv_target_time -> {//选择目标月
                    if (activity == null || activity!!.isFinishing) return
                    KeyboardUtils.hideSoftInput(activity!!)
                    // The selectable range runs from January of this year to December of next
                    // year. Both ends keep today's day and time.
                    val startDate = Calendar.getInstance()
                    startDate.set(Calendar.MONTH, 0)
                    val endDate = Calendar.getInstance()
                    endDate.set(Calendar.MONTH, 11)
                    endDate.add(Calendar.YEAR, 1)
                    val toolbarColor = resources.getColor(R.color.color_ff0f0909)
                    // Refetches only when the year or month actually changed, so picking the month
                    // already shown sends no request.
                    val pvTime = TimePickerBuilder(activity, OnTimeSelectListener { date, _ ->
                        if (selectedDate.year != date.year || selectedDate.month != date.month) {//选择了新的时间
                            selectedDate = date
                            tv_target_time.text = TimeUtils.date2String(selectedDate, SimpleDateFormat("yyyy年MM月", Locale.getDefault()))
                            fetchData(1, true)
                        }
                    })
                        .setType(booleanArrayOf(true, true, false, false, false, false))
                        .setContentTextSize(19)
                        .setRangDate(startDate, endDate)
                        .setSubmitColor(toolbarColor)
                        .setCancelColor(toolbarColor)
                        .setTextColorCenter(resources.getColor(R.color.color_ff666666))
                        .setTitleText("目标年月")
                        .apply {
                            // When a navigation bar is present, the picker is attached to the
                            // activity's content view.
                            if (ImmersionBar.hasNavigationBar(activity!!)) {
                                setDecorView((activity!!.window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                            }
                        }
                        .build()
                    // startDate is reused after build to hold the current selection, so the picker
                    // opens on the month being shown.
                    startDate.timeInMillis = selectedDate.time
                    pvTime.setDate(startDate)
                    pvTime.show()
                }
                R.id.tv_target_money -> {//选择目标类别
                    // The picker is built once, on first use, and is given the current categories
                    // list each time it is shown.
                    if (pickerView == null) {
                        val toolbarColor = resources.getColor(R.color.color_ff0f0909)
                        val pickBuilder = OptionsPickerBuilder(activity,
                            OnOptionsSelectListener { options1, option2, options3, v ->
                                selectedCategory = categories.getOrNull(options1) ?: return@OnOptionsSelectListener
                                tv_target_money?.text = selectedCategory?.name
                                fetchData(1, true)
                            })
                        pickBuilder.setContentTextSize(19)
                        pickBuilder.setSubmitColor(toolbarColor)
                        pickBuilder.setCancelColor(toolbarColor)
                        pickBuilder.setTextColorCenter(resources.getColor(R.color.color_ff666666))
                        pickBuilder.setTitleText("目标类别")
                        if (ImmersionBar.hasNavigationBar(activity!!)) {
                            pickBuilder.setDecorView((activity!!.window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                        }
                        pickerView = pickBuilder.build()
                    }
                    pickerView!!.setPicker(categories)
                    // Preselects the entry matching selectedCategory, or the first entry when
                    // there is no match.
                    pickerView!!.setSelectOptions(findCategoryIndex(selectedCategory?.id ?: 0))
                    pickerView!!.show()
                }
            }
        }
    }

    /**
     * Returns the index of the first category with this id. An unknown id or an empty list gives
     * 0, the first wheel position.
     */
    private fun findCategoryIndex(id: Int): Int {
        categories.forEachIndexed { index, item ->
            if (id == item.id) return index
        }
        return 0
    }

    override fun createPresenter() = KpiPresenterImpl(this)

    /**
     * Runs the first load. The month label is set from selectedDate before reloadContent requests
     * the categories.
     */
    override fun lazyLoad() {
        tv_target_time.text = TimeUtils.date2String(selectedDate, SimpleDateFormat("yyyy年MM月", Locale.getDefault()))
        reloadContent()
    }

    private fun reloadContent() {
        // The loading state covers the list until showBranchKpiSetting or an error callback
        // replaces it.
        state_layout.showLoading()
        adapter.setEnableLoadMore(false)
        presenter?.listKpiCategories()
    }

    /**
     * The safe call makes a callback that arrives after the view is gone do nothing.
     */
    override fun showKpiCategoryError(msg: String) {
        state_layout?.let {
            it.showError()
            ToastUtils.showShort(msg)
        }
    }

    /**
     * Same as showKpiCategoryError, but it also stops the pull-to-refresh spinner.
     */
    override fun showKpiCategoryTip(msg: String) {
        state_layout?.let {
            it.showError()
            srl_layout.isRefreshing = false
            ToastUtils.showShort(msg)
        }
    }

    override fun showKpiCategories(categories: List<KpiCategory>?) {
        // A null or empty list ends in the error state, and no settings are requested.
        if (categories.isNullOrEmpty()) {
            showKpiCategoryError("数据异常")
            return
        }
        this.categories = categories
        // Keeps the earlier choice by id across reloads. If the new list still holds that id, its
        // entry is used; otherwise the first entry is.
        this.selectedCategory = categories.firstOrNull { it.id == selectedCategory?.id } ?: categories.first()
        tv_target_money?.text = selectedCategory?.name
        // Passes false because the full-screen loading state is already showing, so no refresh
        // spinner is needed.
        fetchData(1, false)
    }

    private fun fetchData(scrollPosition: Int, refreshing: Boolean) {
        // The spinner turned on here is turned off again in showBranchKpiSetting.
        srl_layout.isRefreshing = refreshing
        presenter?.run {
            // Converts the Date fields to a calendar year and a 1-based month. A null category is
            // sent as id 0.
            getBranchKpiSetting(selectedDate.year + 1900, selectedDate.month + 1,
                selectedCategory?.id ?: 0, organizationId)
        }
    }

    override fun showBranchKpiSetting(branchKpiSetting: BranchKpiSettingResult?) {
        // Returns early when the view is already gone.
        if (state_layout == null) return
        state_layout.hideAll()
        srl_layout.isRefreshing = false
        // A null result shows both totals as 0 and an empty list.
        val builder = StringBuilder()
        // levelOne picks the wording of the upper total. Each formatted total sits between two '%'
        // characters in the string passed to setSpanText.
        builder.append(if (levelOne) "公司" else "上级").append("目标汇总：%")
            .append(AppUtils.Companion.formatCount(branchKpiSetting?.total_target_num ?: 0, 2))
            .append('%')
        tv_company_target_total.setSpanText(builder.toString())
        // The builder is cleared and reused for the department total.
        builder.clear()
        tv_branch_target_total.setSpanText(builder.append("部门目标汇总：%")
            .append(AppUtils.Companion.formatCount(branchKpiSetting?.total_assigned_num ?: 0, 2))
            .append('%').toString())
        // The empty view is inflated once and reused on later loads.
        if (adapter.emptyView == null) {
            adapter.emptyView = LayoutInflater.from(rv_list.context)
                .inflate(R.layout.layout_list_empty, rv_list, false)
        }
        adapter.emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无目标信息"
        adapter.replaceData(branchKpiSetting?.org_list ?: listOf())
        srl_layout.isRefreshing = false
        // Every load shows the list from its top.
        rv_list.scrollToPosition(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventKpiChange(event: KpiChangeEvent) {
        fetchData(1, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Unregistering before super stops events from arriving while the fragment is being
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
