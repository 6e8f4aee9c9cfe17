/*
 * Shows one client's house record in a collapsing header with an image banner, action buttons and
 * a tab pager. From here the user can call the client, copy the number, claim, edit or abandon the
 * client. At startup user_id is read from saved state or the intent, then loadData asks the
 * presenter for the detail. showClientInfo fills the header and builds or refreshes the pager,
 * while showHouseDetail fills the banner and the title. Fields carry state between these steps:
 * clientHouse feeds the click handlers and the adapter, houseFragment decides whether the pager is
 * rebuilt, and tabIndex keeps the chosen tab; EventBus events reload or close the screen.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import com.bigkoo.convenientbanner.holder.Holder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.event.ClientCreatedEvent
import com.garvolor.esapp.event.ClientEditedEvent
import com.garvolor.esapp.event.ClientPickEvent
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.contract.ClientHouseDetailPresenter
import com.garvolor.esapp.contract.ClientHouseDetailView
import com.garvolor.esapp.presenter.ClientHouseDetailPresenterImpl
import com.garvolor.esapp.mvp.model.bean.ClientHouse
import com.garvolor.esapp.mvp.model.bean.Company
import com.garvolor.esapp.mvp.model.bean.Dialing
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo
import com.garvolor.esapp.mvp.model.bean.ImageBrowse
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garvolor.esapp.mvp.ui.dialog.ClientOptPopWindow
import com.garvolor.esapp.mvp.ui.dialog.ClientPublishReasonDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.fragment.AiLeadFragment
import com.garvolor.esapp.mvp.ui.fragment.CallRecordFragment
import com.garvolor.esapp.mvp.ui.fragment.FollowUpFragment
import com.garvolor.esapp.mvp.ui.fragment.HouseDetailFragment
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.mvp.ui.widget.tablayout.OnTabSelectListener
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout
import com.garvolor.esapp.utils.DialingUtils
import com.garvolor.esapp.utils.ImageOptions
import com.garvolor.esapp.utils.ImageLoader
import com.garvolor.esapp.utils.copyToClipboard
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_client_house_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClientHouseDetailActivity : BaseActivity<ClientHouseDetailPresenter>(), ClientHouseDetailView {

    /**
     * Tab count used for the last built adapter, compared with tabCount() to decide whether the
     * pager must be rebuilt.
     */
    private var currentTabCount = 1
    private var userId: String = ""
    private var tabIndex: Int = 0
    private var clientHouse: ClientHouse? = null
    private var popWindow: ClientOptPopWindow? = null
    private var houseFragment: HouseDetailFragment? = null
    /**
     * Created lazily by showLoading and reused for every later request; readable from outside but
     * only assigned here.
     */
    var loadingDialog: LoadingDialog? = null
        private set
    /**
     * Collapsed toolbar title, already truncated by showHouseDetail; stays null until the house
     * detail arrives.
     */
    private var titleText: String? = null

    /**
     * 读取Bundle参数
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // Registered before anything else so events can arrive while the screen is alive;
        // onDestroy is where it unregisters.
        EventBus.getDefault().register(this)
        // Saved state wins over the launch intent, so after recreation the user_id written by
        // onSaveInstanceState is used.
        readArguments(savedInstanceState ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_client_house_detail)
        //重新刷新状态界面
        state_layout.setOnRetryClickListener { loadClientInfo() }
        //获取状态栏高度
        val statusBarHeight: Int = ImmersionBar.getStatusBarHeight(this)
        //通过更改topMargin避开状态栏
        val headLayoutParam = ctl_option.layoutParams as ConstraintLayout.LayoutParams
        // ctl_option and tv_client_pick both get the status bar height as their top margin.
        headLayoutParam.topMargin = statusBarHeight
        val tvLp = tv_client_pick.layoutParams as ConstraintLayout.LayoutParams
        tvLp.topMargin = statusBarHeight
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .titleBarMarginTop(tb_bar)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            .flymeOSStatusBarFontColor("#ffffff")
            .init()
    }

    override fun initView() {
        // Toolbar初始化
        tb_bar.setNavigationOnClickListener { finish() }
        // AppBarLayout 偏移监听
        ab_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // The title is shown only once the header is at least half scrolled away. For example,
            // with an image and app bar both 600 px tall, an offset of -200 is above -300, so the
            // title is cleared. At -400 the title is set to titleText.
            override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
                val imgHeight = ctl_img_layout.height
                // When the image is shorter than the app bar the first condition fails, so the
                // title is always shown.
                if (imgHeight >= appBar.height && verticalOffset > -(imgHeight / 2)) {
                    tb_bar.title = ""
                    collapsing_toolbar.title = ""
                    return
                }
                collapsing_toolbar.title = titleText
                tb_bar.title = titleText
                collapsing_toolbar.setExpandedTitleColor(Color.TRANSPARENT)
                collapsing_toolbar.setCollapsedTitleTextColor(Color.WHITE)
            }
        })
        // ib_client_detail_call 添加电话点击事件监听
        ib_client_detail_call.setOnClickListener(clickListener)
        // ib_client_detail_message 添加短信点击事件监听
        ib_client_detail_message.setOnClickListener(clickListener)
        // ib_client_detail_more 添加更多点击事件监听
        ib_client_detail_more.setOnClickListener(clickListener)
        // tv_client_pick 添加认领点击事件监听
        tv_client_pick.setOnClickListener(clickListener)
        // tab_layout 添加 tab 点击事件监听
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Remembered so that a rebuilt adapter can reopen the same tab.
                tabIndex = position
            }

            override fun onTabReselect(position: Int) {
                tabIndex = position
            }
        })
        tv_next.setOnClickListener(clickListener)
    }

    /**
     * 获取客户详情失败
     */
    override fun showLoadError(msg: String) {
        // Unlike showLoadFailed, this switches the state layout to its error view, whose retry
        // button calls loadClientInfo.
        state_layout.showError()
        ToastUtils.showShort(msg)
    }

    override fun showLoadFailed(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun createPresenter(): ClientHouseDetailPresenter = ClientHouseDetailPresenterImpl(this)

    override fun loadData() {
        loadClientInfo()
    }

    override fun loadClientInfo() {
        // The loading view covers the content until showClientInfo or showLoadError changes the
        // state layout.
        state_layout.showLoading()
        getPresenter()?.loadDetail(userId)
    }

    /**
     * 显示客户信息
     */
    @SuppressLint("SetTextI18n")
    override fun showClientInfo(houseInfo: ClientHouse?) {
        // Hides the loading or error view, then stores the house where the click handlers and the
        // pager adapter read it.
        state_layout.hideAll()
        clientHouse = houseInfo
        // A null houseInfo skips all of this and falls to showLoadError, leaving the error view
        // shown.
        houseInfo?.apply {
            ib_client_detail_call.isVisible = !contacts_phone.isNullOrBlank()
            tv_next.isVisible = false
            val company: Company? = EasyApplication.getInstance().user.info
            // The full action buttons appear only when the record's user_id equals the logged-in
            // company's center_uid. Otherwise the claim button shows only for an unowned record
            // (user_id blank or "0"), and call, message and more are hidden.
            if (user_id == company?.center_uid) {
                tv_client_pick.isVisible = false
                ib_client_detail_call.isVisible = !contacts_phone.isNullOrBlank()
                ib_client_detail_message.isVisible = true
                ib_client_detail_more.isVisible = true
            } else {
                tv_client_pick.isVisible = user_id.isNullOrBlank() || user_id == "0"
                ib_client_detail_call.isVisible = false
                ib_client_detail_message.isVisible = false
                ib_client_detail_more.isVisible = false
            }
            //重设置最小tab长度
            if (!contacts_phone.isNullOrBlank()) {
                tab_layout.setTabSpaceEqual(true)
                tab_layout.setTabPadding(0f)
            } else {
                tab_layout.setTabSpaceEqual(false)
                tab_layout.setTabPadding(15f)
            }
            // The pager is rebuilt on the first load, after a claim clears houseFragment, or when
            // the phone's presence changes the tab count. Otherwise only the existing detail
            // fragment is refreshed.
            if (houseFragment == null || tabCount() != currentTabCount) {
                // Recorded before the adapter is created, because getCount reads tabCount() at the
                // same moment.
                currentTabCount = tabCount()
                //填充内容，有可能已经存在了，进来前可能已经使用过
                // Inside apply, this is the ClientHouse, so it becomes the adapter's fixed house.
                // The count and the tabs at positions 0 and 1 still read activity.clientHouse.
                vp_pager.adapter = HouseDetailPagerAdapter(this,
                    supportFragmentManager,
                    1,
                    this@ClientHouseDetailActivity
                )
                // Binds the tab strip to the new adapter so its titles come from getPageTitle.
                tab_layout.setViewPager(vp_pager)
                // Restores the remembered tab if it still exists. For example, tabIndex 3 with
                // only 3 tabs falls back to 0.
                tab_layout.currentTab = if (tabIndex < tab_layout.tabCount) {
                    tabIndex
                } else {
                    0
                }
            } else {
                houseFragment?.updateHouse(this)
            }
            // Requests the client status with customer_id, or "0" when that id is null.
            getPresenter()?.loadClientStatus("0", customer_id ?: "0")
        } ?: showLoadError("")
    }

    fun tabCount(): Int {
        // Returns 4 when the loaded house has a non-blank contacts_phone (the extra page is the
        // call record), otherwise 3; before any house is loaded it is 3.
        return if (clientHouse != null && !clientHouse?.contacts_phone.isNullOrBlank()) {
            4
        } else {
            3
        }
    }

    private fun showLoading(msg: String) {
        // Reuses the single dialog instance, so repeated requests only change its message.
        loadingDialog = loadingDialog ?: LoadingDialog(this)
        loadingDialog?.setMessage(msg)
        loadingDialog?.show()
    }

    /**
     * Clearing houseFragment forces the next showClientInfo to rebuild the pager. userId is
     * switched to the id returned by the claim. The ClientEditedEvent posted here also reaches
     * this activity's onEventClientModify, which reloads the detail with the new userId.
     */
    override fun handlePickSuccess(index: Int, user_id: String, msg: String) {
        loadingDialog?.dismiss()
        houseFragment = null
        userId = user_id
        EventBus.getDefault().post(ClientPickEvent())
        EventBus.getDefault().post(ClientEditedEvent())
        ToastUtils.showShort(msg)
    }

    /**
     * A transfer closes the screen after telling other listeners that the client changed.
     */
    override fun onTransferSuccess() {
        loadingDialog?.dismiss()
        EventBus.getDefault().post(ClientEditedEvent())
        ToastUtils.showShort("移入成功")
        finish()
    }

    /**
     * 保存编辑的客户失败
     */
    override fun showSaveFailed(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun showPickFailed(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    /**
     * Reuses the claim success path with index 0 and a fixed message.
     */
    override fun onClientPicked(customerId: String) {
        handlePickSuccess(0, customerId, "拾取成功，请到客户管理，我的客户查看")
    }

    /**
     * 新增客户事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClientAdd(event: ClientCreatedEvent) {
        // Any newly created client closes this screen.
        finish()
    }

    /**
     * 更新客户信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClientModify(event: ClientEditedEvent) {
        // Reloads quietly, without switching the state layout to loading first.
        getPresenter()?.loadDetail(userId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only user_id is saved; readArguments reads it back on recreation.
        outState.putString("user_id", userId)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in initParams.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * One debounced listener serves every header button and dispatches on the clicked view's id.
     */
    private val clickListener = DetailClickListener()

    @SuppressLint("SetTextI18n")
    override fun showHouseDetail(detailInfo: HouseDetailInfo?) {
        // Joins house_name and phase, and keeps at most 9 characters. For example, a 12-character
        // name becomes its first 9 characters plus "...".
        titleText = ((detailInfo?.house_name.orEmpty()) + detailInfo?.phase.orEmpty()).let {
            if (it.length > 9) it.substring(0, 9) + "..." else it
        }
        // ctl_img_layout is the banner here and also the image whose height drives the title logic
        // in initView.
        findViewById<ConvenientBanner<String>>(R.id.ctl_img_layout)?.apply {
            setOnPageChangeListener(object : OnPageChangeListener {
                override fun onScrollStateChanged(view: RecyclerView, position: Int) {

                }

                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    // Keeps the "n/total" indicator in step with the visible page.
                    updateIndicator(detailInfo?.imgs, position)
                }

                override fun onScrolled(view: RecyclerView, i: Int, i1: Int) {

                }
            })
            val holderCreator = BannerHolderCreator()
            // A null image list becomes an empty list, so the banner always gets pages.
            setPages(holderCreator, detailInfo?.imgs ?: listOf())
            setOnItemClickListener(object : com.bigkoo.convenientbanner.listener.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Opens the image browser at the tapped position with one ImageBrowse per URL,
                    // and only when there is at least one image.
                    detailInfo?.imgs?.run {
                        if (isNotEmpty()) {
                            val browses: MutableList<ImageBrowse> = ArrayList()
                            for (url in this) {
                                browses.add(ImageBrowse(url))
                            }
                            ActivityUtils.startActivity(bundleOf("param_index" to position,
                                "param_detail" to browses), ImageBrowseActivity::class.java)
                        }
                    }
                }
            })
            // Resets the indicator to the first page each time new detail arrives.
            updateIndicator(detailInfo?.imgs, 0)
        }
        // Passes the detail to the detail tab only if getItem has already created it.
        houseFragment?.setDetail(detailInfo)
    }

    @SuppressLint("SetTextI18n")
    fun updateIndicator(list: List<String>?, position: Int) {
        // Hidden for a null or empty list. Otherwise position 0 of 5 images reads "1/5".
        tv_indicator.isVisible = !list.isNullOrEmpty()
        tv_indicator.text = "${position + 1}/${list?.size}"
    }

    /**
     * Loads one banner image sized to the screen width, with the default placeholder; a null URL
     * is passed on as an empty string.
     */
    public class BannerImageHolder(itemView: View?) : Holder<String?>(itemView) {

        override fun initView(view: View?) {
        }

        override fun updateUI(data: String?) {
            (itemView as? ImageView)?.let {
                ImageLoader.loadWithView(it,
                    itemView,
                    data ?: "",
                    ImageOptions.Builder().setImageWidth(ScreenUtils.getAppScreenWidth()).setPlaceholderRes(R.mipmap.default_img).build())
            }
        }
    }

    private inner class DetailClickListener : DebouncedClickListener() {
        override fun onViewClick(view: View?) {
            when (view?.id) {
                R.id.ib_client_detail_call -> {
                    showLoading("获取中")
                    // Shows the loading dialog first and hands that same dialog to DialingUtils
                    // along with the client's phone and ids.
                    DialingUtils.companion.requestSecretPhone(this@ClientHouseDetailActivity, clientHouse?.contacts_phone.orEmpty(), 3, clientHouse?.union_id.orEmpty(), "0", "", clientHouse?.customer_id.orEmpty(), null, loadingDialog)
                }
                R.id.tv_next -> {
                    ActivityUtils.startActivity(bundleOf("param_item" to Dialing(name = clientHouse?.name, tel = clientHouse?.phone),
                        "param_id" to clientHouse?.visitor_id,
                        "param_type" to 3), ClientHouseInputActivity::class.java)
                }
                R.id.ib_client_detail_message -> {
                    // With no contact phone it only shows a toast; otherwise the number is copied
                    // to the clipboard.
                    if (clientHouse?.contacts_phone.isNullOrBlank()) {
                        ToastUtils.showShort("该功能暂未开通")
                    } else {
                        clientHouse?.contacts_phone?.copyToClipboard(context = EasyApplication.getInstance(), successMsg = "号码已复制到剪贴板")
                    }
                }
                R.id.ib_client_detail_more -> {
                    // The popup and its option listener are built on the first tap and reused
                    // afterwards.
                    if (popWindow == null) {
                        popWindow = ClientOptPopWindow(this@ClientHouseDetailActivity)
                        popWindow?.setOptionClickListener(object : DebouncedClickListener() {
                            override fun onViewClick(view2: View?) {
                                // 隐藏弹窗
                                popWindow?.dismiss()
                                // Every option dismisses the popup first, then opens the matching
                                // input screen or the abandon dialog.
                                when (view2?.id) {
                                    R.id.tv_plan_add -> {
                                        ActivityUtils.startActivity(bundleOf("user_id" to clientHouse?.customer_contacts_id), ClientPlanInputActivity::class.java)
                                    }
                                    R.id.tv_edit -> {
                                        ActivityUtils.startActivity(bundleOf("user_id" to userId), ClientHouseInputActivity::class.java)
                                    }
                                    R.id.tv_follow_add -> {
                                        ActivityUtils.startActivity(bundleOf("user_id" to clientHouse?.customer_id, "param_detail" to ""), ClientFollowInputActivity::class.java)
                                    }
                                    // After a reason is entered, the dialog closes, the loading
                                    // dialog shows, and the presenter abandons the client
                                    // identified by userId.
                                    R.id.tv_intent_cancel -> ClientPublishReasonDialog(this@ClientHouseDetailActivity).apply {
                                        setReasonCallback { dialog, reason ->
                                            dialog.dismiss()
                                            showLoading("提交中")
                                            getPresenter()?.abandonClient(userId, reason)
                                        }
                                    }.show()
                                }
                            }
                        })
                    }
                    // Drops below the more button, aligned to its end and raised by 15 dp.
                    popWindow?.showAsDropDown(ib_client_detail_more, 0, -SizeUtils.dp2px(15f), Gravity.END)
                }
                R.id.tv_client_pick -> {
                    // When is_discard is 2 the claim is refused with a toast naming
                    // receive_expiration_day; otherwise a claim request is sent for userId.
                    if (clientHouse?.is_discard == 2) {
                        ToastUtils.showShort("自动回公海或移除客户${clientHouse?.receive_expiration_day}天后才可再次拾取客户")
                    } else {
                        showLoading("处理中")
                        getPresenter()?.claimClient(userId)
                    }
                }
            }
        }

    }

    /**
     * 读取Intent参数
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        // A missing bundle or a bundle without user_id ends the screen with a toast. tab_index
        // defaults to 0.
        savedInstanceState?.run {
            if (containsKey("user_id")) {
                userId = getString("user_id") ?: ""
                tabIndex = getInt("tab_index", 0)
            } else {
                ToastUtils.showShort("参数异常")
                finish()
            }
        } ?: run {
            ToastUtils.showShort("参数异常")
            finish()
        }
    }

    /**
     * house is fixed when the adapter is built, while the first two pages read
     * activity.clientHouse with !!. Those pages therefore need clientHouse to be non-null when
     * they are created, which showClientInfo ensures by storing it before assigning the adapter. A
     * behavior of 1 resumes only the current fragment.
     */
    private class HouseDetailPagerAdapter(
        private val house: ClientHouse,
        fm: FragmentManager,
        behavior: Int,
        private val activity: ClientHouseDetailActivity
    ) : FragmentStatePagerAdapter(fm, behavior) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Storing the new fragment lets showClientInfo and showHouseDetail update it later
                // instead of rebuilding the pager.
                0 -> HouseDetailFragment.newInstance(activity.clientHouse!!).also {
                    activity.houseFragment = it
                }
                1 -> AiLeadFragment.newInstance(activity.clientHouse!!.visitor_id.orEmpty())
                // Position 2 is the call record when there is a phone and the follow-up page when
                // there is not, matching the 4- or 3-tab count.
                2 ->
                    if (!house.contacts_phone.isNullOrBlank()) {
                        CallRecordFragment.newInstance(activity.clientHouse!!.union_id.orEmpty(), house.contacts_phone.orEmpty(), "")
                    } else {
                        FollowUpFragment.newInstance(activity.userId, house.user_id)
                    }
                3 -> FollowUpFragment.newInstance(activity.userId, house.user_id)
                else -> Fragment()
            }
        }

        /**
         * Reads the same tabCount() that showClientInfo compares against currentTabCount.
         */
        override fun getCount(): Int = activity.tabCount()

        override fun getPageTitle(position: Int): CharSequence {
            // Titles follow the same position order as getItem, so each tab label matches its
            // page.
            return when (position) {
                0 -> "客户详情"
                1 -> "AI线索"
                2 ->
                    if (!house.contacts_phone.isNullOrBlank()) {
                        "通话记录"
                    } else {
                        "客户跟进"
                    }
                3 -> "客户跟进"
                else -> ""
            }
        }

    }

}
