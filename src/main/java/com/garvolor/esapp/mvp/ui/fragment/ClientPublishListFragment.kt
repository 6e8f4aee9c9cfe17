/*
 * Shows a paged list of public clients with a keyword search, a status dropdown, a
 * certificate-category picker and a side tag-filter popup. `loadPage` turns all of that filter
 * state into one presenter request. The presenter answers through the view callbacks, which either
 * replace the list or append to it. Picking a client and expanding a row's certificate detail both
 * store the row in `pendingPosition` (and `selectedClient`) until the matching callback clears it.
 * EventBus events only set `needsReload`, and `onResume` acts on it; the coroutine scope and the
 * EventBus registration both end in `onDestroy`.
 */
package com.garvolor.esapp.mvp.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ClientDetailView2
import com.garvolor.esapp.contract.ClientPublishListPresenter
import com.garvolor.esapp.event.ClientPickEvent
import com.garvolor.esapp.event.IndustryHolder
import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult
import com.garvolor.esapp.mvp.model.bean.ClientInfo
import com.garvolor.esapp.mvp.model.bean.ClientTagResult2
import com.garvolor.esapp.mvp.model.bean.ClientTalentCert
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfo
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.activity.ClientCertCategoryListActivity
import com.garvolor.esapp.mvp.ui.activity.ClientVisitDetailActivity
import com.garvolor.esapp.mvp.ui.adapter.ClientPublicListAdapter
import com.garvolor.esapp.mvp.ui.dialog.ClientTagFilterPopWindow2
import com.garvolor.esapp.mvp.ui.dialog.GoodsStatusFilterPopup
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.presenter.ClientCertPresenter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_client_visit_list.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.coroutines.CoroutineContext

class ClientPublishListFragment : BaseFragment<ClientPublishListPresenter>(), ClientDetailView2, CoroutineScope {

    /**
     * Tag tree from the presenter, stored by `showClientTagList`. While null, `onResume` and the
     * filter-more tap both request it again, and the side popup cannot be built.
     */
    private var tagResult: ClientTagResult2? = null

    private var statusPopup: GoodsStatusFilterPopup? = null

    /**
     * The side popup is built once and reused. An industry switch sets both fields to null so they
     * are rebuilt from the new tag tree.
     */
    private var filterPopupView: BasePopupView? = null
    private var filterPopWindow: ClientTagFilterPopWindow2? = null

    /**
     * Pager of the last list result. Null means no list has been shown yet, or the last reload
     * failed; `onResume` then does a full reload with the loading state.
     */
    private var page: BaseListBean.Page? = null

    private lateinit var mAdapter: ClientPublicListAdapter

    /**
     * Adapter position of the row waiting for a presenter reply in the pick or expand flow. Each
     * reply handler resets it to 0.
     */
    private var pendingPosition = 0
    private var loadingDialog: LoadingDialog? = null
    private var industry: Industry? = null

    /**
     * Row whose certificate detail is being fetched. The detail handlers fill it and then clear
     * it.
     */
    private var selectedClient: ClientInfo? = null

    /**
     * Selection returned by the certificate category activity. It is sent to the server as
     * comma-joined ids and passed back to that activity as its starting selection.
     */
    private var selectedCerts: MutableList<ClientTalentCert>? = null

    /**
     * Set by EventBus events and consumed only in `onResume`, so the list never reloads while the
     * fragment is in the background.
     */
    private var needsReload: Boolean = false

    /**
     * The scope runs on the main thread with a `SupervisorJob`, so one failed child does not
     * cancel the others. `onDestroy` cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Each option's id is sent as the status parameter of the list request; the first option is
     * the default.
     */
    private var statusOptions = listOf(
        GoodsFilterStatus(0, "全部客户"),
        GoodsFilterStatus(1, "最后访问时间"),
        GoodsFilterStatus(3, "最后跟进时间"),
        GoodsFilterStatus(4, "最近掉库时间")
    )
    private var keyword: String = ""
    /**
     * Starts on the first option, and `initViews` shows its name on the dropdown label.
     */
    private var selectedStatus: GoodsFilterStatus = statusOptions.first()

    /**
     * One debounced handler is shared by all three filter views and is dispatched on the view id.
     */
    private val filterClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.tv_visit_filter -> {
                    // The dropdown is created on the first tap only, so its listeners are attached
                    // once.
                    if (statusPopup == null) {
                        statusPopup = GoodsStatusFilterPopup(context!!, statusOptions)
                        statusPopup!!.setListener(object : GoodsStatusFilterPopup.OnStatusSelectedListener {
                            override fun onStatusSelected(status: GoodsFilterStatus) {
                                statusPopup!!.dismiss()
                                // Choosing the status that is already active just closes the popup
                                // and sends no request.
                                if (selectedStatus.id != status.id) {
                                    selectedStatus = status
                                    tv_visit_filter.text = selectedStatus.name
                                    loadPage(1, true)
                                }
                            }
                        })
                        // Resets the label colour that is switched to the main colour just before
                        // the popup is shown.
                        statusPopup!!.setOnDismissListener {
                            tv_visit_filter.setTextColor(resources.getColor(R.color.color_ff666666))
                        }
                    }
                    tv_visit_filter.setTextColor(resources.getColor(R.color.color_main))
                    statusPopup!!.setSelectedPosition(selectedStatus.id)
                    statusPopup!!.showAsDropDown(v_top_line)
                }
                R.id.tv_visit_cert_category -> {
                    // Request code 1001 is matched in `onActivityResult`. The current selection is
                    // passed so the activity can start from it.
                    ActivityUtils.startActivityForResult(
                        bundleOf("param_list" to selectedCerts),
                        this@ClientPublishListFragment,
                        ClientCertCategoryListActivity::class.java,
                        1001
                    )
                }
                R.id.tv_visit_filter_more -> {
                    // When there is no tag tree yet, the tap only requests it. `showClientTagList`
                    // stores the result without opening anything, so the popup opens on a later
                    // tap.
                    if (tagResult == null) {
                        presenter?.getClientTagTree(industry?.industry_id ?: "")
                    } else {
                        if (filterPopupView == null) {
                            // The popup's confirm callback first collects its filter data and then
                            // reloads page 1, because `loadPage` reads `filterData` and the
                            // popup's chosen fields.
                            filterPopWindow =
                                ClientTagFilterPopWindow2(context!!, tagResult!!, object : DebouncedClickListener() {
                                    override fun onDebouncedClick(v: View?) {
                                        filterPopWindow?.collectFilterData()
                                        loadPage(1, true)
                                    }
                                }, 3, industry = industry)
                            filterPopupView = XPopup.Builder(context)
                                .popupPosition(PopupPosition.Right)
                                .hasStatusBarShadow(true)
                                .asCustom(filterPopWindow)
                            filterPopupView!!.show()
                        } else {
                            // The popup is reused but refreshed with the stored tree before it is
                            // shown again.
                            filterPopWindow?.apply {
                                refreshItems(tagResult!!)
                            }
                            filterPopupView!!.show()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * A null industry is allowed; requests then send an empty industry id and template type 0.
         */
        fun newInstance(industry: Industry?): ClientPublishListFragment {
            val fragment = ClientPublishListFragment()
            val args = Bundle()
            // The industry is read back from "param_type" in readArguments.
            args.putParcelable("param_type", industry)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews() {
        tv_visit_filter.text = selectedStatus.name
    }

    /**
     * Shows the full loading state instead of the swipe spinner. Used on the first resume and on
     * retry after an error.
     */
    private fun reloadFirstPage() {
        state_layout.showLoading()
        loadPage(1, false)
    }

    /**
     * Every filter is read from current state on each call. Filters from a popup that was never
     * built fall back to empty strings, or 0 for times. Passing `isRefresh` as true shows the
     * swipe spinner during the request.
     */
    private fun loadPage(pageNo: Int, isRefresh: Boolean) {
        srl_layout.isRefreshing = isRefresh
        presenter?.listPublicClients(
            pageNo,
            keyword,
            selectedStatus.id,
            filterPopWindow?.filterData?.get("kp")?.joinToString(",") {
                it.tag_id ?: ""
            } ?: "",
            filterPopWindow?.filterData?.get("kstatus")?.filter {
                it.tag_id != "100"
            }?.joinToString(",") {
                it.tag_id ?: ""
            } ?: "",
            filterPopWindow?.filterData?.get("intentstatus")?.joinToString(",") {
                it.tag_id ?: ""
            } ?: "",
            // status tag "100" is left out of the list above and sent as its own flag
            if (filterPopWindow?.filterData?.get("kstatus")?.any { it.tag_id == "100" } == true) "2" else "",
            industry?.industry_id ?: "",
            industry?.template_type ?: 0,
            filterPopWindow?.mMajorCategory?.major_class_id ?: "",
            filterPopWindow?.mMajor?.major_id ?: "",
            (filterPopWindow?.mStartTime ?: 0L) / 1000,
            (filterPopWindow?.mEndTime ?: 0L) / 1000,
            filterPopWindow?.mProvince?.Name ?: "",
            filterPopWindow?.mCity?.Name ?: "",
            filterPopWindow?.mArea?.Name ?: "",
            selectedCerts?.joinToString(",") { it.certificate_id ?: "" } ?: ""
        )
    }

    override fun initListeners() {
        et_search.setHint("请搜索客户姓名/电话号码")
        // The listener set further down replaces this one, because a view holds one editor-action
        // listener.
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                KeyboardUtils.hideSoftInput(et_search)
                if (keyword != et_search.text.toString()) {
                    keyword = et_search.text.toString()
                    loadPage(1, true)
                }
                return true
            }
        })
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear button is shown only while the field holds text.
                ib_search_clear.visibility = if ((s?.length ?: 0) <= 0) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }
        })
        // Any editor action routes through `tv_search`'s click handler, so both paths share one
        // comparison with the last keyword.
        et_search.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            tv_search.performClick()
            true
        })
        ib_search_clear.setOnClickListener {
            et_search.setText("")
            // Clearing reloads only when a keyword was actually in use; clearing unsent text makes
            // no request.
            if (!StringUtils.isEmpty(keyword)) {
                keyword = ""
                loadPage(1, true)
            }
        }
        tv_search.setOnClickListener {
            KeyboardUtils.hideSoftInput(et_search)
            // Only text that differs from the last submitted keyword triggers a request, so
            // repeating a search is a no-op.
            if (keyword != et_search.text.toString()) {
                keyword = et_search.text.toString()
                loadPage(1, true)
            }
        }
        tv_visit_filter.setOnClickListener(filterClickListener)
        with (tv_visit_cert_category) {
            // The category filter is shown only for template type 3. An industry switch updates
            // this visibility again.
            isVisible = (industry?.template_type == 3)
            setOnClickListener(filterClickListener)
        }
        tv_visit_filter_more.setOnClickListener(filterClickListener)
        state_layout.setOnRetryClickListener {
            reloadFirstPage()
        }
        srl_layout.setColorSchemeResources(
            R.color.color_main
        )
        srl_layout.setOnRefreshListener {
            loadPage(1, true)
        }
        rv_list.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv_list)
        // `page` is still null on the first binding, so the adapter listeners are attached here.
        if (page == null) {
            // Load-more stays off until the first successful result enables it.
            mAdapter.setEnableLoadMore(false)
            mAdapter.setOnLoadMoreListener({
                // Requests the page after the last one loaded; a pager at page 2 asks for page 3.
                loadPage(if (page == null) 1 else (1 + page!!.pageno), false)
            }, rv_list)
            mAdapter.setOnItemClickListener(VisitItemClickListener)
            mAdapter.setOnItemChildClickListener { adapter, view, pos ->
                (adapter.getItem(pos) as? ClientInfo)?.run {
                    when (view.id) {
                        R.id.tv_jl -> {
                            // A row with `is_discard` equal to 2 cannot be picked yet; a toast
                            // shows the waiting days instead.
                            if (is_discard == 2) {
                                ToastUtils.showShort("自动回公海或移除客户${receive_expiration_day}天后才可再次拾取客户")
                            } else {
                                showLoading("处理中")

                                // The position is remembered so that `showClientWarning` can
                                // remove this row once the pick succeeds.
                                pendingPosition = pos
                                presenter?.pickPublicClient(customer_id ?: "")
                            }
                        }
                        R.id.tv_visit_expand -> {
                            // Once the detail has been fetched, the row toggles locally without a
                            // new request.
                            if (hasGetMoreTrack) {
                                isExpand = !isExpand
                                mAdapter.notifyItemChanged(pos)
                                if (isExpand) (rv_list?.layoutManager as? LinearLayoutManager)?.run {
                                    scrollToPositionWithOffset(pos, 0)
                                }
                            } else {
                                showLoading("获取中")

                                selectedClient = this
                                pendingPosition = pos
                                // The detail request depends on the industry template: type 2
                                // fetches talent certificates and type 3 fetches company
                                // certificates.
                                if (industry?.template_type == 2) {
                                    presenter?.getClientTalentCertInfo(
                                        customer_personnel_id ?: "0",
                                        customer_id ?: "0"
                                    )
                                } else if (industry?.template_type == 3) {
                                    presenter?.getClientCompanyCertInfo(
                                        customer_enterprise_id ?: "0",
                                        customer_id ?: "0"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun createPresenter(): ClientPublishListPresenter {
        return ClientCertPresenter(this)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_client_visit_list, null)
    }

    override fun readArguments(savedInstanceState: Bundle?) {
        // Registration happens here and is undone in `onDestroy`.
        EventBus.getDefault().register(this)
        arguments?.run {
            industry = getParcelable("param_type")
        }
        // `mAdapter` is `lateinit` and first assigned here, with the industry read from the
        // arguments. `initListeners` binds it, so this must run first.
        mAdapter = ClientPublicListAdapter(industry, mutableListOf())
    }

    @SuppressLint("SetTextI18n")
    override fun showClientListResult(success: Boolean, bean: BaseListBean<ClientInfo>?) {
        // The synthetic view is null once the view is gone, so a late reply is ignored.
        if (state_layout != null) {
            state_layout.hideAll()

            if (bean != null) {
                page = bean?.pager
                page?.run {
                    if (success) {
                        tv_visit_num.text = "共有${total}条数据"
                        if (mAdapter.emptyView == null) {
                            mAdapter.emptyView = LayoutInflater.from(rv_list.context).inflate(R.layout.layout_list_empty, rv_list, false).apply {
                                findViewById<TextView>(R.id.tv_empty).text = "暂无客户信息"
                            }
                        }
                        mAdapter.setNewData(bean.list ?: mutableListOf())
                        srl_layout.isRefreshing = false
                        rv_list.scrollToPosition(0)
                        // Load-more stays on only while pages remain: page 1 of 3 enables it, and
                        // page 3 of 3 disables it.
                        mAdapter.setEnableLoadMore(pageno < bean.pager!!.pageCount)
                    } else {
                        mAdapter.addData(bean?.list ?: mutableListOf())
                        // After an appended page, reaching the last page ends load-more. Otherwise
                        // the adapter is ready for the next page.
                        if (pageno >= bean.pager!!.pageCount) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    }
                }
            } else {
                // A null result reuses the error path with the same flag: true shows the error
                // state, and false marks load-more as failed.
                showClientActionResult(success, "")
            }
        }
    }

    override fun showClientTagList(result: ClientTagResult2?) {
        // The tree is only stored here; the popup opens on the next filter-more tap.
        this.tagResult = result
    }

    override fun showClientActionResult(isReload: Boolean, msg: String) {
        if (isReload) {
            // Clearing `page` makes the next `onResume` do a full reload.
            page = null
            state_layout ?: return
            state_layout.showError()
            srl_layout.isRefreshing = false
        } else {
            mAdapter.loadMoreFail()
        }
        ToastUtils.showShort(msg)
    }

    override fun showCompanyCertDetail(result: ClientCompanyCertInfoResult?) {
        // Rows are built on the default dispatcher and applied back on the main thread.
        launch {
            val talentCertList = mutableListOf<ClientTalentCertInfo>()
            withContext(Dispatchers.Default) {
                // Each certificate group becomes one row whose names are joined with " / ". Join
                // times are 0 and the company name is empty.
                result?.certificates?.forEach { cert ->
                    talentCertList.add(
                        ClientTalentCertInfo(
                            cert.start_time,
                            cert.end_time,
                            0,
                            0,
                            cert.less_time_str,
                            cert.certificates!!.joinToString(" / ") { it.name ?: "" },
                            ""
                        )
                    )
                }
            }
            loadingDialog?.dismiss()
            // After cancellation `isActive` is false and the row is left unchanged. The pending
            // state is still cleared below.
            if (isActive) {
                selectedClient?.apply {
                    isExpand = true
                    hasGetMoreTrack = true
                    this.talentCertInfo = talentCertList
                    mAdapter.notifyItemChanged(pendingPosition)
                    (rv_list?.layoutManager as? LinearLayoutManager)?.run {
                        scrollToPositionWithOffset(pendingPosition, 0)
                    }
                }
            }
            // Cleared on every path, so the next expand or pick starts fresh.
            selectedClient = null
            pendingPosition = 0
        }
    }

    override fun showTalentCertDetail(result: ClientTalentCertInfoResult?) {
        launch {
            val talentCertList = mutableListOf<ClientTalentCertInfo>()
            withContext(Dispatchers.Default) {
                // Produces one row per certificate group inside each company, carrying that
                // company's join times, remaining-time text and name.
                result?.companys?.forEach { company ->
                    company.certificates?.forEach { group ->
                        talentCertList.add(
                            ClientTalentCertInfo(
                                group.start_time,
                                group.end_time,
                                company.join_start_time,
                                company.join_end_time,
                                company.less_time_str,
                                group.certificates!!.joinToString(" / ") { it.name ?: "" },
                                company.join_company_name
                            )
                        )
                    }
                }
            }
            loadingDialog?.dismiss()
            if (isActive) {
                selectedClient?.apply {
                    isExpand = true
                    hasGetMoreTrack = true
                    this.talentCertInfo = talentCertList
                    mAdapter.notifyItemChanged(pendingPosition)
                    (rv_list?.layoutManager as? LinearLayoutManager)?.run {
                        scrollToPositionWithOffset(pendingPosition, 0)
                    }
                }
            }
            selectedClient = null
            pendingPosition = 0
        }
    }

    override fun showClientStatus(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
        selectedClient = null
        pendingPosition = 0
    }

    override fun showClientHint(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun showClientWarning(id: String) {
        loadingDialog?.dismiss()
        // Removes the picked row. The event posted below also reaches this fragment's own
        // subscriber and sets `needsReload`.
        mAdapter.remove(pendingPosition)
        ToastUtils.showShort("拾取成功，请到客户管理，我的客户查看")
        EventBus.getDefault().post(ClientPickEvent())
        pendingPosition = 0
    }

    /**
     * One dialog is created and reused; each call only replaces its message.
     */
    fun showLoading(msg: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context!!)
        }
        loadingDialog!!.setMessage(msg)
        loadingDialog!!.show()
    }

    override fun showClientStatusText(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
        selectedClient = null
        pendingPosition = 0
    }

    override fun showClientMessageText(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the certificate category result with data is handled. The new selection replaces
        // the old one and page 1 reloads.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                selectedCerts = data.getParcelableArrayListExtra("param_list")
                loadPage(1, true)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // `cancel()` cancels the fragment's scope, because `coroutineContext` comes from `scope`.
        // This stops pending certificate-detail jobs.
        cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClientPick(event: ClientPickEvent) {
        // Only sets the flag; the reload happens in `onResume`.
        needsReload = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClientTabIndustrySwitch(event: IndustryHolder) {
        // Clears every filter that depends on the industry. With `tagResult` null, `onResume`
        // fetches the new tree and the popup is rebuilt on the next tap.
        industry = event.industry
        selectedCerts = null
        filterPopupView = null
        filterPopWindow = null
        tagResult = null
        tv_visit_cert_category?.isVisible = (industry?.template_type == 3)
        needsReload = true
    }

    override fun onResume() {
        super.onResume()
        // A null `page` forces the full reload. Otherwise a pending flag triggers a refresh of
        // page 1 and is cleared first.
        if (page == null) {
            reloadFirstPage()
        } else if (needsReload) {
            needsReload = false
            loadPage(1, true)
        }
        // The tag tree is requested again on each resume until one has been stored.
        if (tagResult == null) {
            presenter?.getClientTagTree(industry?.industry_id ?: "")
        }
    }
}

/**
 * Opens the visit detail for a tapped row, passing its `customer_id` under "user_id". Items that
 * are not `ClientInfo` are ignored.
 */
private object VisitItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val client = adapter.getItem(position) as? ClientInfo ?: return
        ActivityUtils.startActivity(
            bundleOf("user_id" to client.customer_id),
            ClientVisitDetailActivity::class.java
        )
    }
}
