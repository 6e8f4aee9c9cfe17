/*
 * Shows the dialing tasks page by page, with pull-to-refresh, load-more and a retry state.
 * loadPage asks the presenter for a page, and the presenter answers through showTaskList or
 * showTaskError. Their refresh flag decides between replacing the rows and appending to them. page
 * holds the pager of the last reply and drives both the next load-more request and the end-of-list
 * check.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.DialingTaskPresenter
import com.garvolor.esapp.contract.DialingTaskView
import com.garvolor.esapp.mvp.model.bean.DialingTask
import com.garvolor.esapp.mvp.ui.adapter.DialingTaskListAdapter
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.presenter.DialingTaskPresenterImpl
import com.gyf.barlibrary.ImmersionBar

/**
 * 外呼任务：the paged list of dialing tasks and their progress.
 */
class DialingTaskActivity : BaseActivity<DialingTaskPresenter>(), DialingTaskView {

    /**
     * The last pager received. While it is null, load-more asks for page 1.
     */
    private var page: BaseListBean.Page? = null
    private val adapter = DialingTaskListAdapter(ArrayList())

    override fun createPresenter(): DialingTaskPresenter = DialingTaskPresenterImpl(this)

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dialing_task)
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
        val actionBar = findViewById<CommonActionBar>(R.id.cab_actionbar)
        actionBar.setTitle("外呼任务")
        actionBar.setLeftBtn { finish() }
        findViewById<StateLayout>(R.id.state_layout).setOnRetryClickListener { loadData() }
        findViewById<SwipeRefreshLayout>(R.id.srl_layout).apply {
            setColorSchemeResources(R.color.color_main)
            // A pull always restarts from page 1 with the spinner on.
            setOnRefreshListener { loadPage(1, true) }
        }
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(this)
        // Asks for the page after the last one received: pageno 2 gives 3, and before any pager
        // exists, 0 + 1 asks for page 1.
        adapter.setOnLoadMoreListener({ loadPage((page?.pageno ?: 0) + 1, false) }, rvList)
        rvList.adapter = adapter
    }

    override fun loadData() {
        findViewById<StateLayout>(R.id.state_layout).showLoading()
        // Load-more stays off until the first page arrives.
        adapter.setEnableLoadMore(false)
        loadPage(1, false)
    }

    private fun loadPage(pageNo: Int, refreshing: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = refreshing
        presenter?.loadTaskList(pageNo)
    }

    override fun showTaskList(refresh: Boolean, tasks: BaseListBean<DialingTask>?) {
        findViewById<StateLayout>(R.id.state_layout).hideAll()
        if (tasks == null) {
            // A null response takes the failure path with an empty message.
            showTaskError(refresh, "")
            return
        }
        // Stored before the null check, so a reply without a pager clears page and the next
        // load-more asks for page 1.
        page = tasks.pager
        val pager = page ?: return showTaskError(refresh, "")
        val list = tasks.list ?: ArrayList()
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        // A refreshed reply replaces the rows and turns load-more back on, which loadData switched
        // off.
        if (refresh) {
            if (adapter.emptyView == null) {
                val emptyView = LayoutInflater.from(rvList.context).inflate(R.layout.layout_list_empty, rvList, false)
                emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无任务"
                adapter.emptyView = emptyView
            }
            adapter.setNewData(list)
            findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = false
            adapter.setEnableLoadMore(true)
            rvList.scrollToPosition(0)
        } else {
            adapter.addData(list)
        }
        // On the last page the flag is true when itemCount is under 10; for example, 6 gives true
        // and 25 gives false, and the adapter uses it to hide its end footer.
        if (pager.pageno >= pager.pageCount) {
            adapter.loadMoreEnd(adapter.itemCount < 10)
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun showTaskError(refresh: Boolean, msg: String) {
        if (refresh) {
            // A failed refresh forgets the pager so load-more restarts from page 1; a failed later
            // page only marks load-more as failed and keeps the rows.
            page = null
            findViewById<StateLayout>(R.id.state_layout).showError()
            findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = false
        } else {
            adapter.loadMoreFail()
        }
        // The toast is shown even when msg is empty, as on a null reply.
        ToastUtils.showShort(msg)
    }
}
