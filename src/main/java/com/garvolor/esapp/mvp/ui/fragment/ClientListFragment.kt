/*
 * Shows a paged, searchable list of clients for one industry and turns user input into list
 * requests to a presenter, which answers through the ClientInfoView callbacks below. Every request
 * goes through fetchClients, which reads the keyword, sort option, filter drawer state,
 * certificate picks and industry held in fields. Any change to those is therefore followed by a
 * page-1 fetch. showClientList and showClientActionResult keep page in step with the last result,
 * and onResume reloads when page is null or when an EventBus event has set needsRefresh. Expanding
 * a row sends a certificate request remembered through currentClient and currentPosition, which
 * the matching show callback or a failure callback clears.
 */
package com.garvolor.esapp.mvp.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ClientListFragmentPresenter
import com.garvolor.esapp.contract.ClientInfoView
import com.garvolor.esapp.presenter.ClientListPresenter
import com.garvolor.esapp.event.ClientCreatedEvent
import com.garvolor.esapp.event.ClientFollowAddEvent
import com.garvolor.esapp.event.ClientEditedEvent
import com.garvolor.esapp.event.IndustryHolder
import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult
import com.garvolor.esapp.mvp.model.bean.ClientInfo
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.ClientTagResult2
import com.garvolor.esapp.mvp.model.bean.ClientTalentCert
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfo
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult
import com.garvolor.esapp.mvp.model.bean.ClientTalentMajorInfoResult
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.activity.ClientCertCategoryListActivity
import com.garvolor.esapp.mvp.ui.activity.ClientFollowInputActivity
import com.garvolor.esapp.mvp.ui.activity.ClientPlanInputActivity
import com.garvolor.esapp.mvp.ui.activity.ClientVisitDetailActivity
import com.garvolor.esapp.mvp.ui.adapter.ClientListAdapter
import com.garvolor.esapp.mvp.ui.dialog.ClientTagFilterPopWindow2
import com.garvolor.esapp.mvp.ui.dialog.GoodsStatusFilterPopup
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.utils.DialingUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.alsabex.base.view.fragment.BaseFragment
import com.alsabex.base.mvp.model.api.base.BaseListBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.coroutines.CoroutineContext

/**
 * Registered with EventBus in readArguments and unregistered in onDestroy; launch calls here run
 * in mScope on the main dispatcher through coroutineContext.
 */
class ClientListFragment : BaseFragment<ClientListFragmentPresenter>(), ClientInfoView, CoroutineScope {
    /**
     * The industry switch drops the certificate picks, the stored tags and the drawer view. The next filter tap
     * then rebuilds the drawer for the new industry, and the next onResume refetches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClientTabIndustrySwitch(industryHolder: IndustryHolder) {
        this.industry = industryHolder.industry
        talentCerts = null
        tagResult = null
        filterPopupView = null
        needsRefresh = true
    }

    /**
     * Creation, follow-up and edit events only mark the list stale; the fetch waits for the next
     * onResume, so several events in a row produce one refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClientAdd(event: ClientCreatedEvent) {
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClientFollowAdd(event: ClientFollowAddEvent) {
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClientModify(event: ClientEditedEvent) {
        needsRefresh = true
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the others; the whole scope is
     * cancelled in onDestroy, which is what the isActive checks in the certificate callbacks
     * observe.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    override val coroutineContext: CoroutineContext
        get() = mScope.coroutineContext

    /**
     * Set by the event handlers and cleared in onResume just before the refresh it triggers.
     */
    private var needsRefresh = false
    /**
     * Tag data for the filter drawer; null means not loaded yet, and both onResume and a tap on
     * the filter-more entry then request it again.
     */
    private var tagResult: ClientTagResult2? = null
    private var statusPopup: GoodsStatusFilterPopup? = null
    /**
     * filterPopupView is the XPopup wrapper that gets shown; filterPopWindow is its content and
     * holds the picked filters that fetchClients reads. Both stay alive across shows, so picks
     * persist until an industry switch drops the wrapper.
     */
    private var filterPopupView: BasePopupView? = null
    private var filterPopWindow: ClientTagFilterPopWindow2? = null

    /**
     * Pager of the last successful list response; null means no first page is on screen, which
     * makes onResume do a full reload instead of a refresh.
     */
    private var page: BaseListBean.Page? = null
    /**
     * Created once in readArguments, so it outlives view rebuilds and keeps its rows and
     * listeners.
     */
    private lateinit var mAdapter: ClientListAdapter

    private var loadingDialog: LoadingDialog? = null
    private var industry: Industry? = null
    /**
     * The row waiting for a certificate request and its adapter position; set on an expand tap and
     * reset after the answer or a failure.
     */
    private var currentClient: ClientInfo? = null
    private var currentPosition: Int = 0
    /**
     * Certificate picks returned by the category activity under request code 1001; sent as a comma
     * list of certificate_id.
     */
    private var talentCerts: List<ClientTalentCert>? = null

    /**
     * Sort choices; the id is what fetchClients sends and what the popup receives as its selected
     * position.
     */
    private val statusOptions = listOf(
        GoodsFilterStatus(1, "最后访问时间"),
        GoodsFilterStatus(2, "意向度"),
        GoodsFilterStatus(3, "最后跟进时间"),
        GoodsFilterStatus(4, "掉库倒计时"),
    )
    /**
     * Last submitted search text, not the live EditText content; compared against the field so
     * unchanged text does not trigger a fetch.
     */
    private var keyword: String = ""
    /**
     * Starts on the last option, id 4.
     */
    private var selectedStatus = statusOptions.last()

    companion object {
        // The industry goes in under "param_type" and is read back in readArguments before the
        // adapter is built.
        fun newInstance(industry: Industry?): ClientListFragment {
            return ClientListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("param_type", industry)
                }
            }
        }
    }

    /**
     * Shows the full-screen loading state, then asks for page 1 without the swipe indicator, since
     * isRefresh defaults to false.
     */
    private fun reloadFirstPage() {
        requireView().findViewById<StateLayout>(R.id.state_layout).showLoading()
        fetchClients(1)
    }

    /**
     * Builds every filter argument from current fields on each call, so callers only change state
     * and pass a page index. Page 1 with isRefresh true is the refresh used after each filter
     * change; load-more passes the next page index with the indicator off.
     */
    private fun fetchClients(requestListIndex: Int, isRefresh: Boolean = false) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = isRefresh
        // With no presenter nothing is requested, though the swipe indicator has already been set.
        presenter ?: return
        // The kstatus picks are split: tag_id "100" is removed from the kstatus list and instead
        // turns a later argument into "2", so picks "1" and "100" send "1" and "2"; without "100"
        // that argument is empty. The two times are divided by 1000 with integer division, so
        // 1_700_000_123_456 becomes 1_700_000_123, and an unset time sends 0.
        presenter?.searchClients(
            requestListIndex,
            keyword,
            selectedStatus.id,
            ArrayList<ClientTag>().apply {
                // "ustatus" and "UnionTags" picks are merged into one comma list; ids "3", "7" and
                // "12" become "3,7,12", and a null tag_id adds an empty segment.
                addAll(filterPopWindow?.filterData?.get("ustatus") ?: emptyList())
                addAll(filterPopWindow?.filterData?.get("UnionTags") ?: emptyList())
            }.joinToString(",") { it.tag_id.orEmpty() },
            filterPopWindow?.filterData?.get("kp")?.joinToString(",") { it.tag_id.orEmpty() }.orEmpty(),
            filterPopWindow?.filterData?.get("kstatus")?.filter { it.tag_id != "100" }?.joinToString(",") { it.tag_id.orEmpty() }.orEmpty(),
            filterPopWindow?.filterData?.get("intentstatus")?.joinToString(",") { it.tag_id.orEmpty() }.orEmpty(),
            if (filterPopWindow?.filterData?.get("kstatus")?.firstOrNull { it.tag_id == "100" } != null) "2" else "",
            filterPopWindow?.filterData?.get("lose_day")?.joinToString(",") { it.tag_id.orEmpty() }.orEmpty(),
            industry?.industry_id.orEmpty(),
            industry?.template_type ?: 0,
            filterPopWindow?.mMajorCategory?.major_class_id.orEmpty(),
            filterPopWindow?.mMajor?.major_id.orEmpty(),
            (filterPopWindow?.mStartTime ?: 0L) / 1000,
            (filterPopWindow?.mEndTime ?: 0L) / 1000,
            filterPopWindow?.mProvince?.Name.orEmpty(),
            filterPopWindow?.mCity?.Name.orEmpty(),
            filterPopWindow?.mArea?.Name.orEmpty(),
            talentCerts?.joinToString(",") { it.certificate_id.orEmpty() }.orEmpty(),
        )
    }

    /**
     * Wires search, filters, retry and swipe refresh; it runs on every view creation while
     * mAdapter persists, which is why item listeners are guarded by the page check below.
     */
    override fun initViews() {
        requireView().findViewById<EditText>(R.id.et_search).run {
            hint = "请搜索客户姓名/电话号码"
            // The IME action submits the text and returning true consumes it whatever action key
            // was used; a fetch happens only when the text differs from keyword.
            setOnEditorActionListener { _, _, _ ->
                KeyboardUtils.hideSoftInput(requireView().findViewById<EditText>(R.id.et_search))
                if (keyword != text.toString()) {
                    keyword = text.toString()
                    fetchClients(1, true)
                }
                true
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The clear button is visible only while the field holds at least one character.
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<ImageButton>(R.id.ib_search_clear).visibility = if ((s?.length
                            ?: 0) > 0
                    ) {
                        View.VISIBLE
                    } else View.GONE
                }

            })
        }
        // Clearing always empties the field but refetches only when a keyword was in effect, so
        // clearing unsubmitted text makes no request.
        requireView().findViewById<ImageButton>(R.id.ib_search_clear).setOnClickListener {
            requireView().findViewById<EditText>(R.id.et_search).setText("")
            if (!StringUtils.isEmpty(keyword)) {
                keyword = ""
                fetchClients(1, true)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            KeyboardUtils.hideSoftInput(requireView().findViewById<EditText>(R.id.et_search))
            if (keyword != requireView().findViewById<EditText>(R.id.et_search).text.toString()) {
                keyword = requireView().findViewById<EditText>(R.id.et_search).text.toString()
                fetchClients(1, true)
            }
        }

        // All three filter entries share one listener, which tells them apart by view id.
        requireView().findViewById<TextView>(R.id.tv_visit_filter).setOnClickListener(filterClickListener)
        requireView().findViewById<TextView>(R.id.tv_visit_cert_category).run {
            // The certificate category entry appears only when template_type is 3, decided from
            // the industry held at view creation.
            visibility = if (industry?.template_type == 3) View.VISIBLE else View.GONE
            setOnClickListener(filterClickListener)
        }
        requireView().findViewById<TextView>(R.id.tv_visit_filter_more).setOnClickListener(filterClickListener)

        // After showClientActionResult shows the error state, retry returns to the loading state
        // and page 1.
        requireView().findViewById<StateLayout>(R.id.state_layout).setOnRetryClickListener {
            reloadFirstPage()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).setColorSchemeResources(R.color.color_main)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).setOnRefreshListener {
            fetchClients(1, true)
        }

        // A view rebuilt by the pager shows the count of the page the fragment keeps.
        page?.let { requireView().findViewById<TextView>(R.id.tv_visit_num).text = "共有${it.total}个客户" }
        requireView().findViewById<RecyclerView>(R.id.rv_list).run {
            layoutManager = LinearLayoutManager(context)
            // Rebinding the same adapter to the new RecyclerView keeps loaded rows across view
            // rebuilds.
            mAdapter.bindToRecyclerView(this)
            // Listeners are set only while no page is held, which covers the first view; a rebuilt
            // view with a held page reuses the ones already on the adapter.
            if (page == null) {
                // The next page is pageno + 1 of the held pager, so after page 2 it asks for page
                // 3; with no pager it asks for page 1.
                mAdapter.setOnLoadMoreListener(
                    BaseQuickAdapter.RequestLoadMoreListener {
                        // 请求加载更多数据
                        fetchClients((page?.pageno ?: 0) + 1)
                    },
                    requireView().findViewById(R.id.rv_list)
                )
                // Opens the visit detail screen with the row's customer_id under "user_id".
                mAdapter.setOnItemClickListener { adapter, _, position ->
                    (adapter.getItem(position) as? ClientInfo)?.let {
                        ActivityUtils.startActivity(
                            bundleOf("user_id" to it.customer_id),
                            ClientVisitDetailActivity::class.java
                        )
                    }
                }
                mAdapter.setOnItemChildClickListener { adapter, view, position ->
                    (adapter.getItem(position) as? ClientInfo)?.let {
                        // 点击了客户
                        when (view.id) {
                            // The shared loadingDialog is shown and then passed into
                            // requestSecretPhone with the row's phone, union_id and customer_id,
                            // using empty strings for missing values.
                            R.id.tv_dial_call -> {
                                // 拨打电话
                                showLoading("处理中")
                                DialingUtils.companion.requestSecretPhone(
                                    requireContext(),
                                    it.contacts_phone ?: "",
                                    3,
                                    it.union_id ?: "",
                                    "0", "", it.customer_id ?: "", null,
                                    loadingDialog,
                                )
                            }

                            // Passes customer_contacts_id under the key "user_id".
                            R.id.tv_client_message -> {
                                ActivityUtils.startActivity(
                                    bundleOf("user_id" to it.customer_contacts_id),
                                    ClientPlanInputActivity::class.java
                                )
                            }

                            // Opens the follow input screen with customer_id and an empty
                            // "param_detail".
                            R.id.tv_talent_detail -> {
                                ActivityUtils.startActivity(
                                    bundleOf(
                                        "user_id" to it.customer_id,
                                        "param_detail" to ""
                                    ),
                                    ClientFollowInputActivity::class.java
                                )
                            }

                            // Rows whose certificates were already fetched only toggle isExpand
                            // locally; otherwise the row is remembered and a request is sent, and
                            // showTalentCertInfo or showCompanyCertInfo completes the expansion.
                            R.id.tv_visit_expand -> {
                                if (it.hasGetMoreTrack) {
                                    it.isExpand = !it.isExpand
                                    mAdapter.notifyItemChanged(position)
                                    // Offset 0 puts the expanded row at the top of the list.
                                    if (it.isExpand) {
                                        // 如果进行了展开操作 需要把点击的项滚动到顶部
                                        (this@ClientListFragment.view?.findViewById<RecyclerView>(R.id.rv_list)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                            position,
                                            0
                                        )
                                    }
                                } else {
                                    showLoading("获取中")
                                    currentClient = it
                                    currentPosition = position
                                    // template_type 2 requests talent certificates by
                                    // customer_personnel_id and 3 requests company certificates by
                                    // customer_enterprise_id; missing ids are sent as "0".
                                    if (industry != null) {
                                        if (industry!!.template_type == 2) {
                                            // 获取人才证书详情
                                            presenter?.getTalentCertInfo(
                                                it.customer_personnel_id ?: "0",
                                                it.customer_id ?: "0"
                                            )
                                        } else if (industry!!.template_type == 3) {
                                            // 获取企业证书详情
                                            presenter?.getCompanyCertInfo(
                                                it.customer_enterprise_id ?: "0",
                                                it.customer_id ?: "0"
                                            )
                                        }
                                    }
                                }
                            }

                            // Only shows a toast; nothing is requested.
                            R.id.tv_client_ignore -> {
                                ToastUtils.showShort("该功能暂未开通")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_client_visit_list, null)
    }

    /**
     * Loading is driven by onResume instead.
     */
    override fun lazyLoad() {
        // do nothing
    }

    override fun readArguments(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy, so events that arrive while another screen is
        // on top still set needsRefresh.
        EventBus.getDefault().register(this)
        arguments?.let {
            industry = it.getParcelable("param_type")
        }
        // The adapter starts with the industry from the arguments; later industry changes reach it
        // through updateData in showClientList.
        mAdapter = ClientListAdapter(industry, arrayListOf())
    }

    /**
     * Only stored; the drawer picks it up on the next filter-more tap.
     */
    override fun showClientTags(clientTag2Info: ClientTagResult2?) {
        tagResult = clientTag2Info
    }

    /**
     * Handles both refresh (page 1) and load-more answers; a null bean is passed on as a failure
     * with an empty message.
     */
    @SuppressLint("SetTextI18n")
    override fun showClientList(isRefresh: Boolean, baseListBean: BaseListBean<ClientInfo>?) {
        view?.findViewById<StateLayout>(R.id.state_layout)?.run {
            hideAll()
            baseListBean?.run {
                val p = pager
                // page is stored before the null check, so a response without a pager leaves page
                // null and the next onResume does a full reload.
                page = p
                p ?: return@run

                if (isRefresh) {
                    requireView().findViewById<TextView>(R.id.tv_visit_num).text = "共有${p.total}个客户"

                    // 刷新
                    if (mAdapter.emptyView == null) {
                        // The empty view is inflated once and reused by later empty refreshes.
                        mAdapter.emptyView =
                            LayoutInflater.from(requireView().findViewById<RecyclerView>(R.id.rv_list).context)
                                .inflate(
                                    R.layout.layout_list_empty,
                                    requireView().findViewById(R.id.rv_list),
                                    false
                                ).apply {
                                    findViewById<TextView>(R.id.tv_empty).text = "暂无客户信息"
                                }
                    }
                    // Replaces all rows and passes the current industry, so after an industry
                    // switch the rows render for the new one.
                    mAdapter.updateData(industry, list ?: arrayListOf())
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = false
                    requireView().findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
                    // Load-more stays on while pages remain: pageno 1 of pageCount 3 enables it,
                    // pageno 3 of 3 disables it.
                    mAdapter.setEnableLoadMore(p.pageno < pager!!.pageCount)
                } else {
                    mAdapter.addData(list ?: arrayListOf())
                    // The same check for later pages: pageno 3 of 3 calls loadMoreEnd, while
                    // pageno 2 of 3 calls loadMoreComplete so the next scroll asks for page 3.
                    if (p.pageno >= pager!!.pageCount) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }
            } ?: showClientActionResult(isRefresh, "")
        }
    }

    override fun showTalentMajorInfo(talentMajorInfoResult: ClientTalentMajorInfoResult?) {
        // Major data requested when the drawer is first built is handed to it; with no drawer the
        // call does nothing.
        filterPopWindow?.setClientMajorInfo(talentMajorInfoResult)
    }

    override fun showTalentCertInfo(i: ClientTalentCertInfoResult?) {
        // Flattens the response on Dispatchers.Default and returns to the main thread to update
        // the row; the list is read only after withContext has returned.
        launch {
            val talentMajorCertInfoWives = arrayListOf<ClientTalentCertInfo>()
            withContext(Dispatchers.Default) {
                // One entry per certificate of each company, carrying that company's join times
                // and name; certificate names are joined with " / ", so "A" and "B" become "A /
                // B". Null company or certificate lists add nothing.
                i?.companys?.forEach { com ->
                    com.certificates?.forEach { cert ->
                        talentMajorCertInfoWives.add(
                            ClientTalentCertInfo(
                                cert.start_time,
                                cert.end_time,
                                com.join_start_time,
                                com.join_end_time,
                                com.less_time_str,
                                cert.certificates!!.joinToString(" / ") { it.name.orEmpty() },
                                com.join_company_name,
                            )
                        )
                    }
                }
            }
            loadingDialog?.dismiss()
            // isActive is false once onDestroy has cancelled mScope, and then the row is left
            // untouched.
            if (isActive) {
                // With a null or empty response the row is still marked fetched and expanded with
                // an empty certificate list, so later taps only toggle it.
                currentClient?.let {
                    // 展开该项
                    it.isExpand = true
                    // 标识一下是否拉取过数据了
                    it.hasGetMoreTrack = true
                    // 赋值证书信息
                    it.talentCertInfo = talentMajorCertInfoWives
                    mAdapter.notifyItemChanged(currentPosition)
                    (view?.findViewById<RecyclerView>(R.id.rv_list)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                        currentPosition, 0
                    )
                }
            }
            // Cleared after every answer, whether or not a row was updated.
            currentClient = null
            currentPosition = 0
        }
    }

    /**
     * Same flow as showTalentCertInfo, but the response has no company level, so join times are 0
     * and the company name is empty.
     */
    override fun showCompanyCertInfo(i: ClientCompanyCertInfoResult?) {
        launch {
            val talentMajorCertInfoWives = arrayListOf<ClientTalentCertInfo>()
            withContext(Dispatchers.Default) {
                i?.certificates?.forEach { cert ->
                    talentMajorCertInfoWives.add(
                        ClientTalentCertInfo(
                            cert.start_time,
                            cert.end_time,
                            0L,
                            0L,
                            cert.less_time_str,
                            cert.certificates!!.joinToString(" / ") { it.name.orEmpty() },
                            "",
                        )
                    )
                }
            }
            loadingDialog?.dismiss()
            if (isActive) {
                currentClient?.let {
                    // 展开该项
                    it.isExpand = true
                    // 标识一下是否拉取过数据了
                    it.hasGetMoreTrack = true
                    // 赋值证书信息
                    it.talentCertInfo = talentMajorCertInfoWives
                    mAdapter.notifyItemChanged(currentPosition)
                    (view?.findViewById<RecyclerView>(R.id.rv_list)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                        currentPosition, 0
                    )
                }
            }
            currentClient = null
            currentPosition = 0
        }
    }

    /**
     * Refresh failures drop page and show the error state with retry, so the next onResume also
     * reloads; load-more failures call loadMoreFail and keep the loaded rows. Without a view the
     * toast is skipped.
     */
    override fun showClientActionResult(isRefresh: Boolean, s: String) {
        if (isRefresh) {
            page = null
            view?.findViewById<StateLayout>(R.id.state_layout)?.run {
                showError()
                requireView().findViewById<SwipeRefreshLayout>(R.id.srl_layout).isRefreshing = false
            } ?: return
        } else {
            mAdapter.loadMoreFail()
        }
        // Receives an empty message when showClientList gets a null bean.
        ToastUtils.showShort(s)
    }

    override fun showClientDetail(result: String) {
        ToastUtils.showShort(result)
    }

    override fun createPresenter(): ClientListFragmentPresenter {
        return ClientListPresenter(this)
    }

    /**
     * Creates the dialog on first use and reuses it; the callbacks that end a request dismiss this
     * same instance.
     */
    fun showLoading(message: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context!!)
        }
        loadingDialog!!.setMessage(message)
        loadingDialog!!.show()
    }

    override fun showClientTip(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun showClientNotice(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
        // Both notice and failure clear the pending expand row, so a later certificate answer
        // finds no row to expand.
        currentClient = null
        currentPosition = 0
    }

    override fun showClientFailure(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
        currentClient = null
        currentPosition = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // 1001 is the code used by the certificate category tap; only an OK result with data
        // replaces talentCerts, and a missing "param_list" extra sets it to null, which sends no
        // certificate filter.
        if (requestCode == 1001 &&
            resultCode == Activity.RESULT_OK &&
            intent != null
        ) {
            talentCerts = intent.getParcelableArrayListExtra("param_list")
            fetchClients(1, true)
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cancelling the scope stops certificate formatting coroutines that have not finished.
        mScope.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // No held page means a first load or a failed refresh, so the loading state is shown;
        // otherwise a pending event triggers a swipe-style refresh that keeps the rows visible.
        if (page == null) {
            reloadFirstPage()
        } else {
            if (needsRefresh) {
                // Cleared before the fetch, so events arriving during the request mark the list
                // stale again.
                needsRefresh = false
                fetchClients(1, true)
            }
        }
        // Tags are requested again on each resume until a result is stored.
        if (tagResult == null) {
            presenter?.getClientTags(industry?.industry_id.orEmpty())
        }
    }

    private val filterClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.tv_visit_filter -> {
                    // The sort popup and its listener are built once and reused for later taps.
                    if (statusPopup == null) {
                        statusPopup = GoodsStatusFilterPopup(
                            context!!,
                            statusOptions
                        )
                        statusPopup!!.setListener(object :
                            GoodsStatusFilterPopup.OnStatusSelectedListener {
                            override fun onStatusSelected(status: GoodsFilterStatus) {
                                statusPopup!!.dismiss()
                                // Picking the current option only closes the popup; a different
                                // one updates the label and refetches page 1.
                                if (selectedStatus.id != status.id) {
                                    selectedStatus = status
                                    requireView().findViewById<TextView>(R.id.tv_visit_filter).text =
                                        selectedStatus.name
                                    fetchClients(1, true)
                                }
                            }
                        })
                        statusPopup!!.setOnDismissListener {
                            requireView().findViewById<TextView>(R.id.tv_visit_filter)
                                .setTextColor(resources.getColor(R.color.color_ff666666))
                        }
                    }
                    // The label takes the main color while the popup is open and goes back to gray
                    // in the dismiss listener.
                    requireView().findViewById<TextView>(R.id.tv_visit_filter)
                        .setTextColor(resources.getColor(R.color.color_main))
                    statusPopup!!.setSelectedPosition(selectedStatus.id)
                    statusPopup!!.showAsDropDown(requireView().findViewById<View>(R.id.v_top_line))
                }

                R.id.tv_visit_filter_more -> {
                    // Without tags the tap only requests them, and the drawer opens on a later tap
                    // after showClientTags has stored them.
                    if (tagResult != null) {
                        // An existing drawer is refreshed with the stored tags and shown again,
                        // keeping earlier picks.
                        if (filterPopupView != null) {
                            filterPopWindow?.refreshItems(tagResult!!)
                            filterPopupView!!.show()
                        } else {
                            filterPopWindow = ClientTagFilterPopWindow2(
                                context!!,
                                tagResult!!,
                                object : DebouncedClickListener() {
                                    // The confirm action copies the drawer picks into filterData
                                    // before fetchClients reads them.
                                    override fun onDebouncedClick(v: View?) {
                                        filterPopWindow?.collectFilterData()
                                        fetchClients(1, true)
                                    }
                                },
                                industry = industry,
                            )
                            filterPopupView = XPopup.Builder(context)
                                .popupPosition(PopupPosition.Right)
                                .hasStatusBarShadow(true)
                                .asCustom(filterPopWindow)
                                .apply {
                                    show()
                                }
                            // Major data is requested only when a drawer is built; the answer goes
                            // to showTalentMajorInfo.
                            presenter?.getClientTalentMajorInfo()
                        }
                    } else {
                        presenter?.getClientTags(industry?.industry_id.orEmpty())
                    }
                }

                R.id.tv_visit_cert_category -> {
                    // Current picks go along under "param_list", and the result returns to
                    // onActivityResult with code 1001.
                    ActivityUtils.startActivityForResult(
                        bundleOf("param_list" to talentCerts),
                        this@ClientListFragment,
                        ClientCertCategoryListActivity::class.java,
                        1001
                    )
                }

            }
        }
    }
}
