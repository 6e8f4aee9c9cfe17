/*
 * Shows a company's branch tree in a pull-to-refresh list and returns the branch the user picks to
 * the calling activity. The presenter is asked for branches of the list type passed in. Its
 * callback rolls each branch's member count up from its descendants on a background dispatcher and
 * marks the previously selected branch. It then fills the adapter on the main thread. Tapping a
 * row returns that branch and tapping the company name returns no branch, both with RESULT_OK
 * under the same key the selection arrived in. Coroutines run in a private supervisor scope that
 * is cancelled when the activity is destroyed.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.contract.CompanyBranchPresenter
import com.garvolor.esapp.contract.CompanyBranchView
import com.garvolor.esapp.presenter.CompanyBranchPresenterImpl
import com.garvolor.esapp.mvp.model.bean.CompanyBranch
import com.garvolor.esapp.mvp.ui.adapter.CompanyBranchAdapter
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.mvp.model.api.base.BaseListBean
import kotlinx.android.synthetic.main.activity_company_branch.*
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompanyBranchActivity : BaseActivity<CompanyBranchPresenter>(), CompanyBranchView, CoroutineScope {


    private var listType = 0
    private var selectedBranch: CompanyBranch? = null
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others, and the Main dispatcher
     * means code after withContext touches views on the UI thread.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var adapter = CompanyBranchAdapter(ArrayList())

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_company_branch)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state wins over intent extras, so after recreation the selection made in this
        // session is kept; the keys match those written in onSaveInstanceState.
        val bundle = savedInstanceState ?: intent.extras
        if (null != bundle) {
            listType = bundle.getInt("param_type")
            selectedBranch = bundle.getParcelable("param_item")
        }
    }

    override fun initView() {
        cab_actionbar.setLeftBtn(
            View.OnClickListener {
                finish()
            }
        )
        tv_company_name.setOnClickListener(clickListener)
        state_layout.setOnRetryClickListener(View.OnClickListener {
            loadData()
        })
        srl_layout.setColorSchemeResources(R.color.color_main)
        srl_layout.setOnRefreshListener {
            // Pull-to-refresh shows only the swipe spinner, not the full-screen loading state used
            // by loadData and retry.
            requestBranches(1, true)
        }
        rv_list.layoutManager = LinearLayoutManager(this)
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View?, position: Int ->
                val item = adapter1.getItem(position)
                if (item is CompanyBranch) {
                    selectedBranch = item
                    finishWithResult()
                }
            }
        rv_list.adapter = adapter
    }

    override fun createPresenter() = CompanyBranchPresenterImpl(this)

    override fun loadData() {
        state_layout.showLoading()
        adapter.setEnableLoadMore(false)
        requestBranches(1)
    }

    private fun requestBranches(page: Int, showLoading: Boolean = false) {
        srl_layout.isRefreshing = showLoading
        presenter?.loadCompanyBranches(listType)
    }

    override fun showCompanyBranches(data: BaseListBean<CompanyBranch>?) {
        launch {
            // Counting walks the whole tree, so it runs off the main thread; it changes the beans
            // in place before they reach the adapter.
            withContext(Dispatchers.Default) {
                accumulateUserNum(data?.list ?: emptyList())
            }
            // If onDestroy has cancelled the scope, the views are left untouched.
            if (isActive) {
                state_layout.hideAll()
                srl_layout.isRefreshing = false
                if (null != data) {
                    tv_company_name.text =
                        EasyApplication.getInstance().user.info?.getValidCompanyName()
                    // The empty view is inflated only on the first successful load, so later
                    // refreshes reuse it.
                    if (adapter.emptyView == null) {
                        adapter.emptyView =
                            LayoutInflater.from(rv_list.context).inflate(R.layout.layout_list_empty, rv_list, false)
                                .also {
                                    it.findViewById<TextView>(R.id.tv_empty).text = "暂无部门信息"
                                }
                    }
                    adapter.replaceData(data.list ?: emptyList())
                    // Every group is expanded so the full tree is visible without tapping.
                    adapter.expandAll()
                } else {
                    showCompanyBranchError("")
                }
            }
        }
    }

    override fun showCompanyBranchError(msg: String) {
        state_layout.showError()
        srl_layout.isRefreshing = false
        ToastUtils.showShort(msg)
    }

    // Adds the member count of all descendants to each branch's own count.
    private fun accumulateUserNum(list: List<CompanyBranch>?) {
        if (null == list) {
            return
        }
        for (item in list) {
            if (selectedBranch?.id == item.id) {
                item.isSelected = true
                // Pointing selectedBranch at the fresh item means the branch returned later
                // carries the updated count and selection flag.
                selectedBranch = item
            } else {
                item.isSelected = false
            }
            // Children are summed before the recursive call below changes their own counts, so
            // each parent gets the raw descendant total. Example: parent 2 with children A=3 (one
            // grandchild of 1) and B=4: countUserNum gives 3+1+4=8, so the parent becomes 10. The
            // recursion then makes A 4 and leaves B at 4.
            item.user_num = (item.user_num + countUserNum(item.son))
            if (!item.son.isNullOrEmpty()) {
                accumulateUserNum(item.son)
            }
        }
    }

    // Sums the members of the given branches and their descendants, marking the selected branch on the way.
    private fun countUserNum(list: List<CompanyBranch>?): Int {
        var num = 0
        if (null == list) {
            return 0
        }
        for (item in list) {
            if (selectedBranch?.id == item.id) {
                item.isSelected = true
                selectedBranch = item
            } else {
                item.isSelected = false
            }
            // Reads the count before any recursion on this item has changed it, so descendants are
            // not counted twice.
            num += item.user_num
            if (item.son.isNullOrEmpty()) {
                continue
            }
            num += countUserNum(item.son)
        }
        return num
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    fun finishWithResult() {
        val intent = Intent()
        // A null selection is sent when the company name was tapped.
        intent.putExtra("param_item", selectedBranch)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        // Cancels every coroutine launched from this activity, so no callback updates destroyed
        // views.
        cancel()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt( "param_type", listType)
        outState.putParcelable("param_item", selectedBranch)
    }

    /**
     * Debounced to ignore rapid repeat taps on the company name.
     */
    private val clickListener: DebouncedClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.tv_company_name -> {
                    // Clearing the selection before finishing returns the company itself rather
                    // than any branch.
                    selectedBranch = null
                    finishWithResult()
                }
            }
        }
    }
}
