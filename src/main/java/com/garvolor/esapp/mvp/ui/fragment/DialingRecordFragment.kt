/*
 * Shows one client's call records as a paged list that can be filtered by call status. The
 * fragment asks the presenter for a page using the stored phone key and the selected status id.
 * The presenter answers through showRecordList or showRecordError. The `page` field records the
 * last page received and drives three things: the first load in onResume, the next page number for
 * load-more, and whether list listeners get registered. Choosing a new status rebuilds the list
 * from page 1.
 */
package com.garvolor.esapp.mvp.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.DialingRecordPresenter
import com.garvolor.esapp.contract.DialingRecordView
import com.garvolor.esapp.presenter.DialingRecordPresenter as DialingRecordPresenterImpl
import com.garvolor.esapp.mvp.model.bean.DialingRecord
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.ui.adapter.DialingRecordListAdapter
import com.garvolor.esapp.mvp.ui.dialog.AudioPlayDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.fragment.BaseFragment

/**
 * 通话记录
 */
open class DialingRecordFragment : BaseFragment<DialingRecordPresenter>(), DialingRecordView {

    /**
     * Phone key taken from the arguments. Every page request sends it, and it falls back to an
     * empty string when absent.
     */
    private var paramKey: String? = null

    /**
     * Pager of the last successful response. It stays null until the first one arrives and is
     * reset to null by a refresh error, so the next onResume loads again.
     */
    private var page: BaseListBean.Page? = null

    private var pickerView: OptionsPickerView<GoodsFilterStatus>? = null

    private var adapter: DialingRecordListAdapter = DialingRecordListAdapter(ArrayList())

    /**
     * Filter choices shown in the picker, in picker order. Each id is sent to the presenter as the
     * status filter.
     */
    private var statusList: List<GoodsFilterStatus> = listOf(
        GoodsFilterStatus(0, "全部记录"),
        GoodsFilterStatus(3,"已接通"),
        GoodsFilterStatus(4,"未接通")
    )

    /**
     * Starts on the first entry, so the initial load uses status id 0.
     */
    private var selectedStatus: GoodsFilterStatus = statusList.first()

    private val statusClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            when (view?.id) {
                R.id.tv_dial_record -> {
                    // The picker is built once and reused. Its callback keeps the chosen entry,
                    // relabels the trigger text and reloads page 1 with the spinner on.
                    if (pickerView == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        val pickerBuilder =
                            OptionsPickerBuilder(context) { options1: Int, _: Int, _: Int, _: View? ->
                                selectedStatus = statusList[options1]
                                requireView().findViewById<TextView>(R.id.tv_dial_record).text = selectedStatus.name
                                loadPage(1, true)
                            }
                        pickerBuilder.setContentTextSize(19)
                        pickerBuilder.setCancelColor(color)
                        pickerBuilder.setSubmitColor(color)
                        pickerBuilder.setTitleColor(resources.getColor(R.color.color_ff666666))
                        pickerBuilder.setTitleText("通话记录")

                        val activity = this@DialingRecordFragment.activity!!

                        // 适配导航栏
                        if (ImmersionBar.hasNavigationBar(activity)) {
                            // On devices with a navigation bar, the picker attaches to the
                            // activity's content view instead of its default parent.
                            pickerBuilder.setDecorView((activity.window.decorView as ViewGroup).findViewById(android.R.id.content))
                        }
                        val build : OptionsPickerView<GoodsFilterStatus> = pickerBuilder.build()
                        pickerView = build
                        pickerView?.setPicker(statusList)
                    }
                    // Reopens the picker on the current choice rather than the first row.
                    pickerView?.setSelectOptions(findStatusPosition(selectedStatus.id)) // 当前选中的位置
                    pickerView?.show()
                }
            }
        }
    }

    /**
     * Returns the index of the first status whose id matches, or 0 when none does. For example, id
     * 4 gives 2 and an unknown id gives 0.
     */
    private fun findStatusPosition(id: Int): Int {
        var position = 0
        for ((index, value) in statusList.withIndex()) {
            if (id == value.id) {
                position = index
                break
            }
        }
        return position
    }

    companion object Factory {
        /**
         * Stores both values in the arguments bundle; readArguments later keeps only "param_key".
         */
        fun newInstance(id: String, tel: String): DialingRecordFragment {
            val fragment = DialingRecordFragment()
            val args = Bundle()
            args.putString("param_id", id)
            args.putString("param_key", tel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_client_dialing_record_list, null)
    }

    /**
     * Wires retry, refresh, filter and list views. Retry goes through reloadData, which shows the
     * loading state before requesting page 1.
     */
    override fun initViews() {
        requireView().findViewById<StateLayout>(R.id.state_layout).setOnRetryClickListener{
            reloadData()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).apply {
            // The pull gesture is disabled, so the spinner only appears when loadPage is called
            // with refresh set to true.
            isEnabled = false
            setColorSchemeResources(R.color.color_main)
            setOnRefreshListener {
                // 刷新
                loadPage(1, true)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_dial_record).setOnClickListener(statusClickListener)

        requireView().findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@DialingRecordFragment.context)
        }
        adapter.apply {
            bindToRecyclerView(requireView().findViewById(R.id.rv_list))
            // Load-more and item-click listeners are registered only while no page has been
            // received.
            if (page == null) {
                setOnLoadMoreListener({
                    // Requests the page after the last received one, or page 1 if none is known.
                    loadPage((page?.pageno ?: 0) + 1, false)
                }, requireView().findViewById(R.id.rv_list))
                setOnItemChildClickListener { adapter, view, position ->
                    val item = adapter.getItem(position) as? DialingRecord

                    if (item != null) {
                        when (view.id) {
                            R.id.ib_dial_play -> {
                                // Playback opens only when both record fields hold these exact
                                // values. A missing URL is passed on as an empty string.
                                if (item.record_download == 2 && item.voice_expire_status == 1) {
                                    AudioPlayDialog(activity!!, item.record_url ?: "").show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun readArguments(savedInstanceState: Bundle?) {
        arguments?.let {
            it.getString("param_id")
            paramKey = it.getString("param_key")
        }
    }

    override fun createPresenter(): DialingRecordPresenter {
        return DialingRecordPresenterImpl(this)
    }

    /**
     * Loads only when nothing has been received yet, so returning to the fragment keeps the
     * current list.
     */
    override fun onResume() {
        super.onResume()
        if (page == null) {
            reloadData()
        }
    }

    private fun reloadData() {
        requireView().findViewById<StateLayout>(R.id.state_layout).showLoading()
        // Load-more is turned off during a full reload so a scroll cannot request a later page at
        // the same time.
        adapter.setEnableLoadMore(false)
        loadPage(1, false)
    }

    /**
     * Sets the spinner from the flag and forwards the page number, phone key and status id to the
     * presenter.
     */
    private fun loadPage(pageNo: Int, refresh: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = refresh
        presenter?.loadDialingRecords(pageNo, paramKey ?: "", selectedStatus.id)
    }

    override fun showRecordError(refresh: Boolean, message: String) {
        if (refresh) {
            page = null
            // With no view left, the method returns before the toast. Otherwise the error state
            // replaces the list and the spinner stops.
            view?.findViewById<StateLayout>(R.id.state_layout)?.showError() ?: return
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = false
        } else {
            // A failed later page only marks load-more as failed, so the current rows stay on
            // screen.
            adapter.loadMoreFail()
        }

        ToastUtils.showShort(message)
    }

    @SuppressLint("SetTextI18n")
    override fun showRecordList(refresh: Boolean, bean: BaseListBean<DialingRecord>?) {
        // Ignores results that arrive after the view is gone.
        view?.findViewById<StateLayout>(R.id.state_layout)?.hideAll() ?: return
        if (bean != null) {
            page = bean.pager
            // A missing body or missing pager is reported as an error with an empty message.
            page?.let { pager ->
                if (refresh) {
                    requireView().findViewById<TextView>(R.id.tv_dial_record_tag).text = "${pager.total}次通话记录"
                    // The empty view is inflated once, when the first refreshed page arrives, and
                    // then reused.
                    if (adapter.emptyView == null) {
                        adapter.emptyView = LayoutInflater.from(requireView().findViewById<RecyclerView>(R.id.rv_list).context).inflate(R.layout.layout_live_space_history_empty, requireView().findViewById(R.id.rv_list), false).apply {
                            findViewById<TextView>(R.id.tv_empty).text = "暂无通话记录"
                        }
                    }
                    adapter.setNewData(bean.list ?: ArrayList())
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = false
                    requireView().findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)

                    // Allows more pages while the current page is below the total. For example,
                    // page 1 of 3 enables load-more, while page 1 of 1 leaves it off.
                    adapter.setEnableLoadMore(pager.pageno < bean.pager!!.pageCount)
                } else {
                    adapter.addData(bean.list ?: ArrayList())
                    // Appended pages end load-more once the last page is reached. For example,
                    // page 3 of 3 calls loadMoreEnd, while page 2 of 3 calls loadMoreComplete.
                    if (pager.pageno >= bean.pager!!.pageCount) {
                        // 没有数据啦
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                }
            } ?: showRecordError(refresh, "")
        } else {
            showRecordError(refresh, "")
        }
    }

    override fun initData() {}
}
