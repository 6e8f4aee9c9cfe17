/*
 * Shows a company's KPI targets for a chosen year and KPI category in a refreshable list. Startup
 * runs in this order: readArguments sets the starting time and category, initData writes the month
 * label and asks the presenter for categories, and showKpiList stores them, selects the first one
 * and requests the settings. The settings result reaches showKpiSetting, which fills the adapter.
 * Two header text views open a year picker and a category picker; each changes the shared nowTime
 * or nowKpiCategory and reloads. Failures go to showKpiError or showKpiMessage, which switch the
 * StateLayout to its error state and show a toast.
 */
package com.garvolor.esapp.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.KpiSettingView
import com.garvolor.esapp.contract.CompanyKpiSettingPresenter
import com.garvolor.esapp.presenter.KpiCategoryPresenterImpl
import com.garvolor.esapp.mvp.model.bean.CompanyKpiSetting
import com.garvolor.esapp.mvp.model.bean.CompanyKpiSettingResult
import com.garvolor.esapp.mvp.model.bean.KpiCategory
import com.garvolor.esapp.mvp.ui.adapter.CompanyKpiSettingAdapter
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.fragment.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CompanyKpiSettingFragment : BaseFragment<CompanyKpiSettingPresenter>(), KpiSettingView {

    companion object {
        /**
         * A time of 0 keeps the fragment's current date, because readArguments only applies values
         * above 0. The category may be null.
         */
        fun newInstance(time:Long = 0L, category:KpiCategory? = null):CompanyKpiSettingFragment{
            val fragment = CompanyKpiSettingFragment()
            val bundle = Bundle()
            bundle.putLong("time", time)
            bundle.putParcelable("kpi_category", category)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Cleared and refilled only by showKpiList. It supplies the category picker's options, the
     * index lookup and the item chosen in the picker.
     */
    private val categories: MutableList<KpiCategory>? = mutableListOf()
    private val adapter = CompanyKpiSettingAdapter(arrayListOf())
    /**
     * Only its year is sent to the presenter. Its year and month drive the header label and the
     * check for whether a selection changed.
     */
    private var nowTime: Date = Date()//时间日历默认显示日期
    /**
     * Its id is sent with every settings request, or 0 when it is null.
     */
    private var nowKpiCategory: KpiCategory? = null//默认展示第一个
    /**
     * Built lazily on the first open and reset to null whenever categories are reloaded, so the
     * next open rebuilds it with the new options.
     */
    private var categoryPicker: OptionsPickerView<KpiCategory>? = null
    override fun initViews() {
        val stateLayout = requireView().findViewById<StateLayout>(R.id.state_layout)
        // Retry reruns the whole chain from the category fetch, not just the settings request.
        stateLayout.setOnRetryClickListener { requestData() }
        //刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout)
            .setColorSchemeResources(R.color.color_main)
        // Pull-to-refresh reloads only the settings for the current year and category; it does not
        // fetch categories again.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).setOnRefreshListener { loadKpiSettings(1, true) }

        requireView().findViewById<TextView>(R.id.tv_target_time).setOnClickListener (clickListener)
        requireView().findViewById<TextView>(R.id.tv_target_money).setOnClickListener (clickListener)

        var recyclerView: RecyclerView = requireView().findViewById(R.id.rv_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)


        adapter.setOnItemClickListener(NoOpItemClickListener.INSTANCE)
        recyclerView.adapter = adapter
    }

    /**
     * One debounced listener serves both header views and branches on the clicked view's id.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            when (view?.id) {
                R.id.tv_target_time -> {//时间选择
                    activity?.also { activity ->
                        if (!activity.isFinishing) {
                            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity)

                            // The range starts in January of the current year. Day and time of day
                            // stay at their current values.
                            val startDate = Calendar.getInstance().apply {
                                set(Calendar.MONTH,Calendar.JANUARY);
                            }

                            // The range ends in December of the next year, so from year Y the
                            // picker offers Y and Y+1.
                            val endDate = Calendar.getInstance().apply {
                                set(Calendar.MONTH,Calendar.DECEMBER);
                                add(Calendar.YEAR, 1)
                            }
                            val monthPickerColor = resources.getColor(R.color.color_ff0f0909)

                            val timePicker =
                                    TimePickerBuilder(
                                            activity,
                                            OnTimeSelectListener { date, _ ->
                                                if (nowTime.year != date.year || nowTime.month != date.month) {
                                                    nowTime = date
                                                    requireView().findViewById<TextView>(R.id.tv_target_time).text = com.blankj.utilcode.util.TimeUtils.date2String(nowTime, SimpleDateFormat("yyyy年MM月", Locale.getDefault()))

                                                    loadKpiSettings(1, true)
                                                }}
                                    )
                                            .setType(booleanArrayOf(true, false, false, false, false, false))
                                            .setContentTextSize(19)
                                            .setRangDate(startDate, endDate)
                                            .setCancelColor(monthPickerColor)
                                            .setSubmitColor(monthPickerColor)
                                            .setTitleColor(resources.getColor(R.color.color_ff666666))
                                            .setTitleText("目标年份")
                                            .apply {
                                                // On devices with a navigation bar, the picker is
                                                // attached to the activity's content view.
                                                if (ImmersionBar.hasNavigationBar(activity)) setDecorView((activity.window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                                            }
                                            .build()

                            // the start calendar is reused to carry the currently selected date
                            startDate.timeInMillis = nowTime.time
                            timePicker.setDate(startDate)
                            timePicker.show()
                        }
                    }
                }
                R.id.tv_target_money -> {//类别选择

                    // The picker is built on the first open and again after each category load;
                    // its options are a copy of categories taken at that moment.
                    if (categoryPicker == null) {
                        // The options are a snapshot of categories. The select callback reads the
                        // live list by the same index, and the two stay aligned because
                        // showKpiList drops the picker on every reload.
                        val optionArrays = mutableListOf<KpiCategory>()
                        categories?.also{list -> optionArrays.addAll(list) }

                        val pickerColor = resources.getColor(R.color.color_ff0f0909)

                        categoryPicker = OptionsPickerBuilder(
                            activity,
                            OnOptionsSelectListener {options1, _, _, _ ->
                                val  category = categories?.get(options1)
                                nowKpiCategory = category
                                this@CompanyKpiSettingFragment.view?.findViewById<TextView>(R.id.tv_target_money)?.text = category?.name
                                loadKpiSettings(1, true)
                            })
                            .setContentTextSize(19)
                            .setCancelColor(pickerColor)
                            .setSubmitColor(pickerColor)
                            .setTitleColor( resources.getColor(R.color.color_ff666666) )
                            .setTitleText("目标类别")
                            .apply {
                                // Uses activity!!, so this branch expects the fragment to still be
                                // attached when the picker is first built.
                                if (ImmersionBar.hasNavigationBar(activity!!)) setDecorView((activity!!.window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                            }
                            .build()

                        categoryPicker!!.setPicker(optionArrays)
                    }

                    // Preselects the current category; an unknown or null id falls back to the
                    // first row.
                    categoryPicker!!.setSelectOptions(findCategoryIndex(nowKpiCategory?.id?:0))
                    categoryPicker!!.show()
                }
            }
        }
    }

    /**
     * Returns the position of the category with this id, or 0 when there is no match or the list
     * is empty. For example, ids [3, 7, 9] give 1 for id 7 and 0 for id 5.
     */
    private fun findCategoryIndex(id: Int):Int {
        categories?.apply {
            if (isNotEmpty()) {
                var  index = indexOfFirst { category -> category.id == id }
                index = if (index < 0 ) 0 else index
                return index
            }
        }
        return 0
    }

    /**
     * Starts the full load: shows the loading state, turns off load-more and asks for categories.
     * The settings request follows in showKpiList once categories arrive.
     */
    private fun requestData() {
        requireView().findViewById<StateLayout>(R.id.state_layout).showLoading()
        adapter.setEnableLoadMore(false)
        //调用接口获取类别
        presenter?.listKpiCategories()
    }

    /**
     * swipeRefresh is true on the refresh and picker paths so the spinner shows, and false on the
     * first load, where the StateLayout loading view is already visible. Date.getYear counts years
     * from 1900, so adding 1900 gives the calendar year.
     */
    private fun loadKpiSettings(tag: Int, swipeRefresh: Boolean) {

        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = swipeRefresh
        presenter?.getCompanyKpiSetting(nowTime.year + 1900, nowKpiCategory?.id?:0)
    }

    /**
     * Reads the fragment's own arguments rather than the bundle parameter. A missing key gives
     * time 0 and a null category.
     */
    override fun readArguments(bundle: Bundle?) {
        arguments?.also {
            var time = it.getLong("time", 0L)
            if (time > 0L) {
                nowTime = Date(time)
            }
            nowKpiCategory = it.getParcelable<KpiCategory>("kpi_category")
        }


    }

    override fun initData() {
        // The label uses the yyyy年MM月 pattern, the same one the year picker applies after a
        // change.
        requireView().findViewById<TextView>(R.id.tv_target_time).text = com.blankj.utilcode.util.TimeUtils.date2String(nowTime, SimpleDateFormat("yyyy年MM月", Locale.getDefault()))
        requestData()
    }

    /**
     * Null or empty data goes to the error path and no settings request is made. Otherwise the
     * list is replaced, the picker is dropped, the first category is selected and shown, and
     * settings load without the swipe spinner.
     */
    override fun showKpiList(data: List<KpiCategory>?) {
        if (data.isNullOrEmpty()) {
            showKpiError("数据异常")
        }else {
            categories?.also {list ->

                list.clear()
                list.addAll(data)
                categoryPicker = null
                //默认选中第一个
                nowKpiCategory = list.first()

                view?.findViewById<TextView>(R.id.tv_target_money)?.text = nowKpiCategory?.name
                loadKpiSettings(1, false)
            }

        }
    }

    /**
     * Does nothing if the view is already gone. Unlike showKpiMessage, it leaves the refresh
     * spinner as it is.
     */
    override fun showKpiError(msg: String) {
        val stateLayout = view?.findViewById<StateLayout>(R.id.state_layout) ?: return
        stateLayout.showError()
        com.blankj.utilcode.util.ToastUtils.showShort(msg)
    }

    /**
     * Shows the error state and stops the refresh spinner. Used when settings fail or come back
     * without a list.
     */
    override fun showKpiMessage(msg: String) {
        val stateLayout = view?.findViewById<StateLayout>(R.id.state_layout) ?: return
        stateLayout.showError()
        val srlLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout)
        srlLayout.isRefreshing = false
        com.blankj.utilcode.util.ToastUtils.showShort(msg)
    }

    /**
     * Hides every StateLayout overlay and stops the spinner first. A null result or a null
     * kpi_list is passed on to showKpiMessage.
     */
    override fun showKpiSetting(result: CompanyKpiSettingResult?) {
        val stateLayout = view?.findViewById<StateLayout>(R.id.state_layout) ?: return
        stateLayout.hideAll()
        val srlLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout)
        srlLayout.isRefreshing = false


        if (result?.kpi_list != null) {
            // The empty view is inflated only once per adapter; its text is set again on every
            // result.
            if (adapter.emptyView == null) {
                val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_list)
                //初始化空页面
                adapter.setEmptyView(
                    LayoutInflater.from(recyclerView.context).inflate(
                        R.layout.layout_list_empty,
                        requireView().findViewById<RecyclerView>(R.id.rv_list),
                        false
                    )
                )
            }

            (adapter.getEmptyView().findViewById<TextView>(R.id.tv_empty)).text = "暂无目标信息"
            
            // A non-empty list is copied and gets a yearly summary row in front, built from
            // set_rate and total_target_num with 0L as its second value. For example, 12 monthly
            // entries become 13 rows with the annual row at index 0.
            if(!result.kpi_list.isNullOrEmpty()) {
                //加上年度目标
                val kpiSettings = arrayListOf<CompanyKpiSetting>()
                kpiSettings.addAll(result.kpi_list ?: emptyList())
                kpiSettings.add(0,CompanyKpiSetting("年度目标", 0L, result.set_rate, result.total_target_num))

                adapter.replaceData(kpiSettings)

            }else {
                // An empty list clears the adapter, so its empty view with the text set above is
                // shown.
                adapter.replaceData(result.kpi_list!!)
            }


            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = false
            // Jumps back to the top so the summary row is visible after every reload.
            requireView().findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
        } else {
            showKpiMessage("数据异常")
        }


    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var rootView = inflater.inflate(R.layout.fragment_company_kpi_setting, null)
        return rootView
    }

    override fun createPresenter(): CompanyKpiSettingPresenter {
        // The presenter receives this fragment as the KpiSettingView its results are delivered to.
        return KpiCategoryPresenterImpl(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
