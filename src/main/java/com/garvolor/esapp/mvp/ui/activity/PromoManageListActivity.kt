/*
 * Shows a list of team promotion records that the user can narrow by a time range and a team
 * metric, and can flip between two sort orders. Each change of selection goes through
 * requestPromoList, which sends the current time id, filter id and sortOrder to the presenter. The
 * presenter answers through showPromoManageList or showPromoManageMessage. Both of these clear the
 * state overlay and the swipe spinner. loadData drives the first load and retries with a
 * full-screen loading state, while the pickers, the sort toggle and pull-to-refresh use the swipe
 * spinner instead.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.PromoManageListPresenter
import com.garvolor.esapp.contract.PromoManageView
import com.garvolor.esapp.presenter.PromoManagePresenter
import com.garvolor.esapp.mvp.model.bean.LiveDefinition
import com.garvolor.esapp.mvp.model.bean.PromoManageItem
import com.garvolor.esapp.mvp.ui.adapter.PromoManageListAdapter
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_promo_manage_list.*

class PromoManageListActivity : BaseActivity<PromoManageListPresenter>(), PromoManageView {
    // Starts empty. Each response replaces its whole contents, since load-more is turned off in
    // initView.
    private var adapter = PromoManageListAdapter(arrayListOf())
    // Both pickers are built the first time their label is tapped and reused after that, so their
    // listener and option list are set only once.
    private var filterPicker: OptionsPickerView<LiveDefinition>? = null
    private var timePicker: OptionsPickerView<LiveDefinition>? = null

    // The id of the chosen entry is sent as the time argument. The first entry, id 0, is the
    // default and also the fallback in requestPromoList.
    private var timeOptions: List<LiveDefinition>? = listOf(
        LiveDefinition(0, "全部"),
        LiveDefinition(2, "昨天"),
        LiveDefinition(3, "近7天"),
        LiveDefinition(4, "近30天")
    )

    // The first entry has id 1, which matches the fallback filter id in requestPromoList.
    private var filterOptions: List<LiveDefinition>? = listOf(
        LiveDefinition(1, "团队人数"),
        LiveDefinition(2, "团队积分"),
        LiveDefinition(3, "团队销售额"),
        LiveDefinition(4, "团队获客量"),
        LiveDefinition(5, "团队浏览量"),
        LiveDefinition(6, "团队转发量")
    )

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_promo_manage_list)
    }

    // Position of the option with the given id, or 0 if there is none
    private fun findFilterIndex(id: Int): Int {
        return filterOptions?.indexOfFirst { it.id == id }?.takeIf { it >= 0 } ?: 0
    }

    // Works the same way over timeOptions. For example, id 3 gives index 2, and an id not in the
    // list gives 0.
    private fun findTimeIndex(id: Int): Int {
        return timeOptions?.indexOfFirst { it.id == id }?.takeIf { it >= 0 } ?: 0
    }

    override fun initData() {
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 35)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun initView() {
        cab_actionbar.setLeftBtn(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Retry goes back through loadData, so the full-screen loading state shows again before
        // the request.
        state_layout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadData()
            }
        })

        srl_layout.setColorSchemeResources(R.color.color_main)
        srl_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Passing true keeps the spinner showing until a response or an error clears it.
                requestPromoList(true)
            }
        })

        // All three labels share one debounced listener, which tells them apart by view id.
        tv_filter.setOnClickListener(clickListener)
        tv_filter_time.setOnClickListener(clickListener)
        tv_sort.setOnClickListener(clickListener)

        val layoutManager = LinearLayoutManager(this)
        rv_list.layoutManager = layoutManager

        // There is no paging; every response replaces the full list.
        adapter.setEnableLoadMore(false)
        rv_list.adapter = adapter
    }

    override fun createPresenter(): PromoManageListPresenter {
        return PromoManagePresenter(this)
    }

    override fun loadData() {
        state_layout.showLoading()
        requestPromoList()
    }

    // Success and failure both hide the overlay and stop the spinner.
    override fun showPromoManageList(result: BaseListBean<PromoManageItem>?) {
        state_layout.hideAll()
        srl_layout.isRefreshing = false
        if (result != null) {
            // The empty view is inflated and styled only on the first non-null result; later
            // responses reuse it.
            if (adapter.emptyView == null) {
                adapter.setEmptyView(R.layout.layout_list_empty, rv_list)
                adapter.emptyView.apply {
                    val params = layoutParams
                    // Height, padding and the empty text are applied only when the params are
                    // RecyclerView.LayoutParams; otherwise the empty view stays as inflated.
                    if (params is RecyclerView.LayoutParams) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        val padding = SizeUtils.dp2px(50.0f)
                        adapter.emptyView.setPadding(0, padding, 0, padding)
                        findViewById<TextView>(R.id.tv_empty).apply {
                            text = "暂无推广信息记录"
                        }
                    }
                }
            }

            // A null list becomes an empty one, so the adapter falls back to the empty view.
            adapter.replaceData(result.list ?: arrayListOf())
            // Returns to the top, because a new filter or sort order gives a different list.
            rv_list.scrollToPosition(0)
        } else {
            // A null result is handled as an error: the error overlay shows and the toast message
            // is empty.
            showPromoManageMessage("")
        }
    }

    private fun requestPromoList(isRefresh: Boolean = false) {
        // Pickers, sort and pull-to-refresh pass true to show the spinner. loadData passes false
        // because its loading overlay already covers the screen.
        srl_layout.isRefreshing = isRefresh
        presenter?.listPromoManageItems(
            selectedTime?.id ?: 0,
            selectedFilter?.id ?: 1,
            sortOrder
        )
    }

    // These initializers run in declaration order, after the option lists above. That means they
    // pick each list's first entry (filter id 1, time id 0).
    private var selectedFilter: LiveDefinition? = filterOptions?.firstOrNull()
    private var selectedTime: LiveDefinition? = timeOptions?.firstOrNull()
    // Alternates between 1 and 2 on each sort tap, starting at 1.
    private var sortOrder: Int = 1

    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            // Stays null on the sort branch, so the show call at the end only opens a picker for
            // the two picker branches.
            var pickerView: OptionsPickerView<LiveDefinition>? = null
            when (v?.id) {
                R.id.tv_filter -> {
                    if (filterPicker == null) {
                        val textColorRes = resources.getColor(R.color.color_ff0f0909)
                        val filterBuilder = OptionsPickerBuilder(this@PromoManageListActivity, object :
                            OnOptionsSelectListener {
                            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                                // options1 indexes the same list handed to setPicker, so the
                                // lookup stays in range.
                                selectedFilter = filterOptions?.get(options1)
                                tv_filter.text = selectedFilter?.name ?: ""
                                requestPromoList(true)
                            }
                        }).run {
                            setContentTextSize(19)
                            setCancelColor(textColorRes)
                            setSubmitColor(textColorRes)
                            setTitleColor(resources.getColor(R.color.color_ff666666))
                            setTitleText("团队信息")

                            // When a navigation bar is present, the picker is attached to the
                            // activity content view instead of its default parent.
                            if (ImmersionBar.hasNavigationBar(this@PromoManageListActivity)) {
                                val decorView = window.decorView as ViewGroup
                                setDecorView(decorView.findViewById<View>(android.R.id.content) as ViewGroup)
                            }

                            build<LiveDefinition>()
                        }
                        filterPicker = filterBuilder
                        // The option list is set after build, on the built picker instance.
                        filterBuilder.setPicker(filterOptions)
                    }
                    pickerView = filterPicker
                    // Each time the picker opens, it preselects the current choice. For example, a
                    // selected filter with id 3 opens at index 2.
                    pickerView?.setSelectOptions(findFilterIndex(selectedFilter?.id ?: 0))
                }
                R.id.tv_filter_time -> {
                    if (timePicker == null) {
                        val textColorRes = resources.getColor(R.color.color_ff0f0909)
                        val filterBuilder = OptionsPickerBuilder(this@PromoManageListActivity, object :
                            OnOptionsSelectListener {
                            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                                selectedTime = timeOptions?.get(options1)
                                tv_filter_time.text = selectedTime?.name ?: ""
                                requestPromoList(true)
                            }

                        }).run {
                            setContentTextSize(19)
                            setCancelColor(textColorRes)
                            setSubmitColor(textColorRes)
                            setTitleColor(resources.getColor(R.color.color_ff666666))
                            setTitleText("选择时间")

                            if (ImmersionBar.hasNavigationBar(this@PromoManageListActivity)) {
                                val decorView = window.decorView as ViewGroup
                                setDecorView(decorView.findViewById<View>(android.R.id.content) as ViewGroup)
                            }

                            build<LiveDefinition>()
                        }

                        timePicker = filterBuilder
                        filterBuilder.setPicker(timeOptions)
                    }
                    pickerView = timePicker
                    // The fallback id 0 maps to index 0, the first time option.
                    pickerView?.setSelectOptions(findTimeIndex(selectedTime?.id ?: 0))
                }
                R.id.tv_sort -> {
                    // Going from 1 sets 2 and going from 2 sets 1; the label text changes with
                    // each flip.
                    sortOrder = if (sortOrder == 1) {
                        tv_sort.text = "正序"
                        2
                    } else {
                        tv_sort.text = "倒序"
                        1
                    }

                    // Sorting requests at once without opening any picker.
                    requestPromoList(true)
                }
            }
            // Opens whichever picker the branch assigned; it does nothing for the sort label.
            pickerView?.show()
        }
    }

    override fun showPromoManageMessage(message: String) {
        // The error overlay's retry button is wired to loadData in initView.
        state_layout.showError()
        srl_layout.isRefreshing = false
        ToastUtils.showShort(message)
    }
}
