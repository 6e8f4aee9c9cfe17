/*
 * Shows the certificates of all categories as one flat, selectable list and hands the chosen ones
 * back to the caller. The starting selection comes from "param_list" in the saved state or the
 * launch extras. The presenter is then asked for the categories, and showCategories flattens them,
 * links the earlier selection to the freshly loaded objects and fills the adapter. Row clicks and
 * the select-all button keep selectedCerts and each item's isSelected flag in step, and
 * updateBottomBar must follow every change so the count and the select-all icon stay correct.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.CertCategoryListPresenter
import com.garvolor.esapp.contract.CertCategoryView
import com.garvolor.esapp.presenter.CertCategoryPresenter
import com.garvolor.esapp.mvp.model.bean.ClientTalentCert
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertCategory
import com.garvolor.esapp.mvp.ui.adapter.ClientCertCategoryListAdapter
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.mvp.ui.widget.StickyHeaderDecoration
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 选择证书界面
 */
class ClientCertCategoryListActivity : BaseActivity<CertCategoryListPresenter>(), CertCategoryView, CoroutineScope {

    /**
     * Main-dispatched scope with a SupervisorJob that backs coroutineContext, so the launch in
     * showCategories runs here and the cancel() in onDestroy stops any pending UI update.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val mAdapter = ClientCertCategoryListAdapter(arrayListOf())

    /**
     * 选择的证书列表
     */
    private var selectedCerts: MutableList<ClientTalentCert> = arrayListOf()

    /**
     * 是否全部选中
     */
    private var allSelected: Boolean = false

    override fun createPresenter(): CertCategoryListPresenter = CertCategoryPresenter(this)

    /**
     * A null bundle leaves the default empty list. A bundle without "param_list" also gives an
     * empty list. initParams passes the saved state in preference to the launch extras, so a
     * recreated screen keeps the user's edits.
     */
    private fun readParams(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            selectedCerts = getParcelableArrayList<ClientTalentCert>("param_list") ?: arrayListOf()
        }
    }

    /**
     * The refresh spinner shows only for pull-to-refresh. The result arrives later through
     * showCategories or showError, and both of them stop the spinner.
     */
    private fun loadData(page: Int, fromSwipeRefreshLayout: Boolean = false) {
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.srl_layout)
        refreshLayout.isRefreshing = fromSwipeRefreshLayout
        presenter?.loadCertCategories()
    }

    /**
     * Joins the certificates of every category into one list in category order and stamps each
     * with its category name. A null or empty certificate list adds nothing.
     */
    private fun flattenCertificates(list: List<ClientTalentCertCategory>): List<ClientTalentCert> {
        val flattenCerts = arrayListOf<ClientTalentCert>()
        list.forEach { category ->
            category.certificate?.forEach {
                it.category = category.name
            }
            category.certificate?.takeIf { it.isNotEmpty() }?.let {
                flattenCerts.addAll(it)
            }
        }
        // 已选中的证书替换为新列表中的同一证书对象
        val replaceMap = hashMapOf<Int, ClientTalentCert>()
        // Each earlier selection is matched by certificate_id to the new object, which is then
        // marked selected and recorded by index. If several certificates share an id, the last one
        // in the flat list wins. Example: selectedCerts [A(id 7)] and a new list holding A'(id 7)
        // give replaceMap {0: A'}.
        selectedCerts.forEachIndexed { index, it ->
            flattenCerts.forEach { flattenCert ->
                if (it.certificate_id == flattenCert.certificate_id) {
                    flattenCert.isSelected = true
                    replaceMap[index] = flattenCert
                }
            }
        }
        // Replacing at the same index keeps order and size, so later remove, removeAll and
        // containsAll calls compare against the objects the adapter shows. Selections with no
        // match in the new list stay as they were.
        replaceMap.entries.forEach {
            selectedCerts.removeAt(it.key)
            selectedCerts.add(it.key, it.value)
        }
        return flattenCerts
    }

    /**
     * The bar is hidden while the list is empty. allSelected is true when every shown certificate
     * is in selectedCerts, which also holds for an empty list. The button text carries the
     * selection count.
     */
    @SuppressLint("SetTextI18n")
    fun updateBottomBar() {
        val tvNext = findViewById<TextView>(R.id.tv_next)
        findViewById<ConstraintLayout>(R.id.ctl_bottom).visibility = if (mAdapter.data.isNullOrEmpty()) View.GONE else View.VISIBLE
        allSelected = selectedCerts.containsAll(mAdapter.data)
        findViewById<TextView>(R.id.tv_check_all).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if (allSelected) R.mipmap.ic_article_input_goods_selected else R.mipmap.ic_article_input_goods_normal, 0)
        tvNext.text = "确认选择 (${selectedCerts.size})"
    }

    /**
     * One listener serves both the select-all and the confirm views, and it routes each click by
     * view id.
     */
    private val checkClickListener: View.OnClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            when (view?.id) {
                R.id.tv_check_all -> {
                    // When everything is selected, this clears the whole selection, including
                    // earlier picks that are not in the current list.
                    if (allSelected) {
                        selectedCerts.clear()
                        mAdapter.data.forEach {
                            it.isSelected = false
                        }
                    } else {
                        // Removing the shown items first keeps addAll from adding duplicates.
                        // Example: with 2 of 5 shown items selected, the list drops to 0 and then
                        // holds 5.
                        selectedCerts.removeAll(mAdapter.data)
                        mAdapter.data.forEach {
                            it.isSelected = true
                        }
                        selectedCerts.addAll(mAdapter.data)
                    }

                    // A full redraw is needed because the flag of every row may have changed.
                    mAdapter.notifyDataSetChanged()

                    updateBottomBar()
                }
                R.id.tv_next -> {
                    confirmSelection()
                }
            }
        }
    }

    /**
     * Copies the selection into a new ArrayList for the parcelable extra, returns it with
     * RESULT_OK under the key readParams uses, and closes the screen.
     */
    fun confirmSelection() {
        val intent = Intent()
        intent.putParcelableArrayListExtra("param_list", ArrayList(selectedCerts))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Also serves as the retry action: it shows the loading state and requests the full list
     * again.
     */
    override fun initData() {
        findViewById<StateLayout>(R.id.state_layout).showLoading()

        mAdapter.setEnableLoadMore(false)
        loadData(1)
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
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn {
            finish()
        }

        findViewById<StateLayout>(R.id.state_layout).setOnRetryClickListener {
            initData()
        }

        findViewById<SwipeRefreshLayout>(R.id.srl_layout).apply {
            setColorSchemeResources(R.color.color_main)
            setOnRefreshListener {
                loadData(1, true)
            }
        }

        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@ClientCertCategoryListActivity)
            addItemDecoration(StickyHeaderDecoration(mAdapter.data))
            with(mAdapter) {
                setOnLoadMoreListener({
                    loadData(1)
                }, this@apply)
                // A tap toggles the row's flag and its presence in selectedCerts together, then
                // redraws only that row and refreshes the bar.
                setOnItemClickListener { adapter, _, position ->
                    (adapter.getItem(position) as? ClientTalentCert)?.let {
                        if (it.isSelected) {
                            it.isSelected = false
                            selectedCerts.remove(it)
                        } else {
                            it.isSelected = true
                            selectedCerts.add(it)
                        }
                        adapter.notifyItemChanged(position)
                        updateBottomBar()
                    }
                }
            }
            adapter = mAdapter
        }

        findViewById<TextView>(R.id.tv_check_all).setOnClickListener(checkClickListener)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(checkClickListener)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        readParams(savedInstanceState ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_client_cert_category_list)

        // Runs before any data exists, so the bottom bar starts hidden.
        updateBottomBar()
    }

    override fun showCategories(bean: BaseListBean<ClientTalentCertCategory>?) {
        // Everything in this block runs on the main thread, including the flattening.
        launch {
            val list = withContext(Dispatchers.Main) {
                flattenCertificates(bean?.list ?: listOf())
            }

            // Skips all view work once the scope has been cancelled, as onDestroy does.
            if (!isActive) return@launch

            findViewById<StateLayout>(R.id.state_layout).hideAll()

            val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.srl_layout)
            refreshLayout.isRefreshing = false

            if (bean != null) {
                // The empty view is inflated once and reused on later refreshes.
                if (mAdapter.emptyView == null) {
                    val rvList = findViewById<RecyclerView>(R.id.rv_list)
                    val listEmptyView = LayoutInflater.from(rvList.context)
                        .inflate(R.layout.layout_list_empty, rvList, false)
                    listEmptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无信息"

                    mAdapter.emptyView = listEmptyView
                }

                mAdapter.replaceData(list)

                // Jumps back to the top so a refreshed list starts at its first certificate.
                findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)

                updateBottomBar()
            } else {
                // A null result counts as a failure and goes through showError with an empty
                // message.
                showError("")
            }
        }
    }

    override fun showError(msg: String) {
        findViewById<StateLayout>(R.id.state_layout).showError()
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.srl_layout)
        refreshLayout.isRefreshing = false
        ToastUtils.showShort(msg)
    }

    override fun onDestroy() {
        // Cancels the scope before teardown so that a queued showCategories block does not touch
        // destroyed views.
        cancel()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key that readParams reads, so the selection survives recreation.
        // selectedCerts is only ever assigned an ArrayList, so the cast succeeds.
        outState.putParcelableArrayList("param_list", selectedCerts as? ArrayList<ClientTalentCert>)
    }
}
