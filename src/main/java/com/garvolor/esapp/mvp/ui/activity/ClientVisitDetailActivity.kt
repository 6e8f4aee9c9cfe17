/*
 * Shows one client or visitor with three record tabs, and lets an owned client be edited, followed
 * up, planned for, or moved back to the pool. initParams reads the id and type, and loadData asks
 * the presenter for either the client record or the visitor detail. showClientInfo then fills the
 * header, starts the two certificate requests and builds the tabs from the loaded info. Each
 * certificate callback sets one line, and updateCertText joins whichever lines are set. The screen
 * registers on EventBus in initParams, unregisters in onDestroy, and reloads whenever a
 * ClientEditedEvent arrives.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ClientPresenterContract
import com.garvolor.esapp.contract.ClientView
import com.garvolor.esapp.event.ClientEditedEvent
import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult
import com.garvolor.esapp.mvp.model.bean.ClientInfo
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult
import com.garvolor.esapp.mvp.ui.dialog.ClientOptPopWindow
import com.garvolor.esapp.mvp.ui.dialog.ClientPublishReasonDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.fragment.ClientFollowFragment
import com.garvolor.esapp.mvp.ui.fragment.ClientVisitTrackFragment
import com.garvolor.esapp.mvp.ui.fragment.DialingRecordFragment
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout
import com.garvolor.esapp.presenter.ClientPresenter
import com.gyf.barlibrary.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 客户详情：the client's contact and certificates above three tabs, the AI leads (visit tracks),
 * the call records and the follow-up records. "user_id" is the customer id, or the visitor id when
 * "param_type" is 0; "tab_index" picks the opening tab, and an index past the last tab opens the
 * last one, the follow-ups.
 */
class ClientVisitDetailActivity : BaseActivity<ClientPresenterContract>(), ClientView {

    /**
     * The id the detail is loaded by. It is also the fallback customer id for the follow-up tab
     * and the status update.
     */
    private var userId = ""
    /**
     * 1 loads the client record; any other value loads the visitor detail. Defaults to 1 when the
     * key is absent.
     */
    private var paramType = 1
    /**
     * Only read when the tabs are built. Out-of-range values are clamped there, so 5 opens tab 2
     * and -1 opens tab 0.
     */
    private var tabIndex = 0
    /**
     * Null until the first successful load. The right-hand menu does nothing until this holds a
     * customer_id.
     */
    private var clientInfo: ClientInfo? = null
    /**
     * The two certificate lines are kept apart because their requests answer independently and in
     * any order.
     */
    private var companyCertText = ""
    private var talentCertText = ""
    private var popWindow: ClientOptPopWindow? = null
    private var loadingDialog: LoadingDialog? = null

    override fun createPresenter(): ClientPresenterContract = ClientPresenter(this)

    override fun initParams(savedInstanceState: Bundle?) {
        // Registered before the parameter check, so if finish() runs below, onDestroy still
        // unregisters.
        EventBus.getDefault().register(this)
        // Saved state wins over the launch extras; both use the same keys.
        val bundle = savedInstanceState ?: intent.extras
        // Without a user_id there is nothing to load, so the screen closes at once.
        if (bundle == null || !bundle.containsKey("user_id")) {
            ToastUtils.showShort("参数异常")
            finish()
            return
        }
        userId = bundle.getString("user_id") ?: ""
        paramType = bundle.getInt("param_type", 1)
        tabIndex = bundle.getInt("tab_index", 0)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_client_visit_detail)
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
        actionBar.setTitle("客户详情")
        actionBar.setLeftBtn { finish() }
        // clickListener is a property declared further down, but its object is created during
        // construction, so it is already set when initView runs.
        actionBar.setRightBtn(clickListener)
        findViewById<StateLayout>(R.id.state_layout).setOnRetryClickListener { loadData() }
    }

    override fun loadData() {
        findViewById<StateLayout>(R.id.state_layout).showLoading()
        // A customer is read from the client records, a visitor from the visitor records.
        if (paramType == 1) {
            presenter?.loadClientInfo(userId)
        } else {
            presenter?.loadClientDetail(userId)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showClientInfo(clientInfo: ClientInfo?) {
        // A null result is handled like a failed load: the error state is shown with a retry.
        if (clientInfo == null) {
            onClientInfoFail("客户信息异常")
            return
        }
        findViewById<StateLayout>(R.id.state_layout).hideAll()
        this.clientInfo = clientInfo
        // The contact name is shown first, then the client's own name.
        findViewById<TextView>(R.id.tv_client_name).text =
            clientInfo.contacts_name?.takeIf { it.isNotBlank() } ?: clientInfo.name ?: ""
        findViewById<TextView>(R.id.tv_client_phone).text =
            clientInfo.contacts_phone?.takeIf { it.isNotBlank() } ?: clientInfo.phone ?: ""
        findViewById<TextView>(R.id.tv_client_company).text = clientInfo.name ?: ""
        // Cleared before the new requests so that a reload does not show the previous client's
        // certificates.
        companyCertText = ""
        talentCertText = ""
        updateCertText()
        val customerId = clientInfo.customer_id ?: ""
        // Each certificate request goes out only when its id is set. A client with neither id
        // keeps the certificate line hidden.
        if (!clientInfo.customer_enterprise_id.isNullOrBlank()) {
            presenter?.loadClientCompanyCertInfo(clientInfo.customer_enterprise_id, customerId)
        }
        if (!clientInfo.customer_personnel_id.isNullOrBlank()) {
            presenter?.loadClientTalentCertInfo(clientInfo.customer_personnel_id, customerId)
        }
        // A new adapter is set on every load, so after an edit the tabs are rebuilt from the fresh
        // info.
        setupTabs(clientInfo)
    }

    private fun setupTabs(info: ClientInfo) {
        val pager = findViewById<ViewPager>(R.id.vp_pager)
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; the other
        // pages stay started.
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = when (position) {
                // Built here with the keys the fragments' Java factories use ("param_id"; "user_id" + "param_id"):
                // Kotlin reads ClientXxxFragment.Companion as the nested class, not the static field.
                0 -> ClientVisitTrackFragment().apply {
                    arguments = Bundle().apply { putString("param_id", info.visitor_id ?: "") }
                }
                // The call tab gets the union_id and the same number the header shows, with the
                // contact phone taking precedence.
                1 -> DialingRecordFragment.newInstance(info.union_id ?: "", info.contacts_phone?.takeIf { it.isNotBlank() } ?: info.phone ?: "")
                // The owner's uid decides whether a follow-up can be added there.
                else -> ClientFollowFragment().apply {
                    arguments = Bundle().apply {
                        // Falls back to the screen's own id when the info has no customer_id.
                        putString("user_id", info.customer_id ?: userId)
                        putString("param_id", info.user_id ?: "")
                    }
                }
            }

            override fun getCount(): Int = 3

            override fun getPageTitle(position: Int): CharSequence = when (position) {
                0 -> "AI线索"
                1 -> "通话记录"
                else -> "客户跟进"
            }
        }
        val tabLayout = findViewById<SlidingTabLayout>(R.id.tab_layout)
        tabLayout.setViewPager(pager)
        // Clamped to the three pages, so -1 opens the first tab and 7 opens the follow-ups.
        tabLayout.currentTab = tabIndex.coerceIn(0, 2)
    }

    private fun updateCertText() {
        // Blank lines are dropped before joining. With only the talent line set, the text is that
        // line alone, and the view is hidden when both lines are empty.
        val text = listOf(companyCertText, talentCertText).filter { it.isNotBlank() }.joinToString("\n")
        findViewById<TextView>(R.id.tv_client_cert).apply {
            this.text = text
            visibility = if (text.isBlank()) View.GONE else View.VISIBLE
        }
    }

    override fun onClientInfoFail(msg: String) {
        findViewById<StateLayout>(R.id.state_layout).showError()
        ToastUtils.showShort(msg)
    }

    override fun showClientCompanyCertInfo(companyCertInfo: ClientCompanyCertInfoResult?) {
        // Names from every certificate group are flattened into one list. A group without
        // certificates, or a certificate without a name, adds nothing.
        val names = companyCertInfo?.certificates
            ?.flatMap { it.certificates ?: emptyList() }
            ?.mapNotNull { it.name }
            ?: emptyList()
        // For example, the names A and B give "企业证书：A、B".
        companyCertText = if (names.isEmpty()) "" else "企业证书：" + names.joinToString("、")
        updateCertText()
    }

    override fun showClientTalentCertInfo(talentCertInfo: ClientTalentCertInfoResult?) {
        val parts = listOfNotNull(
            talentCertInfo?.customer_personnel_class_name?.takeIf { it.isNotBlank() },
            talentCertInfo?.customer_personnel_major_name?.takeIf { it.isNotBlank() }
        )
        // With class X and major Y this is "人才：X/Y". A blank part is left out together with its
        // slash.
        talentCertText = if (parts.isEmpty()) "" else "人才：" + parts.joinToString("/")
        updateCertText()
    }

    override fun onClientCompanyCertInfoFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onClientTalentCertInfoFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * The screen closes before the event is posted, so this screen's own subscriber skips the
     * reload through its isFinishing check.
     */
    override fun onUpdateClientStatusSuccess() {
        loadingDialog?.dismiss()
        ToastUtils.showShort("移入成功")
        finish()
        EventBus.getDefault().post(ClientEditedEvent())
    }

    override fun onUpdateClientStatusFail(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun onClientDeleted(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
        finish()
        EventBus.getDefault().post(ClientEditedEvent())
    }

    override fun onDeleteClientFail(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    /**
     * One dialog is created on first use and then reused; each call only changes its message.
     */
    private fun showLoading(msg: String) {
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        dialog.setMessage(msg)
        dialog.show()
    }

    private val clickListener = object : DebouncedClickListener() {
        override fun onViewClick(view: View?) {
            when (view?.id) {
                R.id.ib_right -> {
                    // Only a client record has these actions; a visitor has none.
                    if (clientInfo?.customer_id.isNullOrBlank()) {
                        return
                    }
                    // The popup and its option listener are made on the first tap and reused.
                    if (popWindow == null) {
                        popWindow = ClientOptPopWindow(this@ClientVisitDetailActivity)
                        popWindow?.setOptionClickListener(object : DebouncedClickListener() {
                            override fun onViewClick(view2: View?) {
                                popWindow?.dismiss()
                                // The client is read at tap time, so actions after a reload use
                                // the fresh info and not the info present when the menu was
                                // created.
                                val client = clientInfo ?: return
                                when (view2?.id) {
                                    R.id.tv_edit -> ActivityUtils.startActivity(
                                        Bundle().apply { putString("user_id", client.customer_id) }, ClientInputCompanyActivity::class.java
                                    )
                                    R.id.tv_follow_add -> ActivityUtils.startActivity(
                                        Bundle().apply { putString("user_id", client.customer_id); putString("param_detail", "") }, ClientFollowInputActivity::class.java
                                    )
                                    // The plan screen is keyed by the contact id, not by the
                                    // customer id that the edit and follow-up screens use.
                                    R.id.tv_plan_add -> ActivityUtils.startActivity(
                                        Bundle().apply { putString("user_id", client.customer_contacts_id) }, ClientPlanInputActivity::class.java
                                    )
                                    R.id.tv_intent_cancel -> ClientPublishReasonDialog(this@ClientVisitDetailActivity).apply {
                                        // Moves the client back to the public pool with the picked reason.
                                        setReasonCallback { dialog, reason ->
                                            dialog.dismiss()
                                            showLoading("提交中")
                                            // On success this screen closes and notifies the other
                                            // screens through ClientEditedEvent.
                                            presenter?.updateClientStatus(client.customer_id ?: userId, reason)
                                        }
                                    }.show()
                                }
                            }
                        })
                    }
                    // Shown below the right button, shifted up by 15 dp and aligned to the
                    // button's end.
                    popWindow?.showAsDropDown(view, 0, -SizeUtils.dp2px(15f), Gravity.END)
                }
            }
        }
    }

    /**
     * An edited client is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClientModify(event: ClientEditedEvent) {
        // Skips the reload when the screen is already closing, as it is after a status change or a
        // delete.
        if (!isFinishing) {
            loadData()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("user_id", userId)
        outState.putInt("param_type", paramType)
        // The tab shown now is saved, so a recreated screen reopens the same tab.
        outState.putInt("tab_index", findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab)
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity goes, so it is not left attached to a
        // destroyed window.
        loadingDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
