/*
 * Shows a promotion home screen made of a quick-option grid, an article list, a horizontal poster
 * strip and a ranking list, each fed by its own adapter. Lazy loading, pull-to-refresh and the
 * retry button all go through loadPromoData, which asks the presenter for a PromoResultInfo. The
 * result arrives through the PromoResultView callbacks: showPromoResult fills the three content
 * lists and starts a coroutine that rebuilds the option grid from permission checks, while
 * showPromoMessage shows the error state. Click handlers check a permission code before opening a
 * screen, and article and poster taps also need WxAuthDialog.showIfNeeded to return true. The
 * coroutine scope lives until onDestroy cancels it.
 */
package com.garvolor.esapp.mvp.ui.fragment

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.api.ServerUrls
import com.garvolor.esapp.contract.PromoResultView
import com.garvolor.esapp.contract.PromoTabPresenter
import com.garvolor.esapp.presenter.PromoResultPresenter
import com.garvolor.esapp.mvp.model.bean.Article
import com.garvolor.esapp.mvp.model.bean.Poster
import com.garvolor.esapp.mvp.model.bean.PromoResultInfo
import com.garvolor.esapp.mvp.model.bean.User
import com.garvolor.esapp.mvp.model.bean.WorkOptItem
import com.garvolor.esapp.mvp.ui.activity.ArticleTabActivity
import com.garvolor.esapp.mvp.ui.activity.GoodsPromoActivity
import com.garvolor.esapp.mvp.ui.activity.LivePromoActivity
import com.garvolor.esapp.mvp.ui.activity.PosterDetailActivity
import com.garvolor.esapp.mvp.ui.activity.PosterTabActivity
import com.garvolor.esapp.mvp.ui.activity.PromoBookListActivity
import com.garvolor.esapp.mvp.ui.activity.PromoStatisticsActivity
import com.garvolor.esapp.mvp.ui.activity.ShortVideoPromoActivity
import com.garvolor.esapp.mvp.ui.activity.WebActivity
import com.garvolor.esapp.mvp.ui.adapter.PromoArticleListAdapter
import com.garvolor.esapp.mvp.ui.adapter.PromoOptListAdapter
import com.garvolor.esapp.mvp.ui.adapter.PromoPosterListAdapter
import com.garvolor.esapp.mvp.ui.adapter.PromoRankListAdapter
import com.garvolor.esapp.mvp.ui.dialog.WxAuthDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.analytics.Analytics
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_promo.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * 推广首页
 */
class PromoFragment : BaseFragment<PromoTabPresenter>(), PromoResultView, CoroutineScope {

    /**
     * The last result from the presenter; null means nothing usable has loaded yet, which is what
     * lazyLoad and loadPromoData test.
     */
    private var promoResultInfo: PromoResultInfo? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, and the Main
     * dispatcher lets launch bodies touch views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Delegating to scope makes the bare launch in refreshPromoOpt and cancel() in onDestroy both
     * act on that one scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * The loading state is shown only while nothing has loaded yet; a refresh over existing data
     * keeps that data visible.
     */
    private fun loadPromoData() {
        if (promoResultInfo == null) {
            state_layout_tab.showLoading()
        }
        presenter?.getPromoResult()
    }

    /**
     * The adapters are created with the fragment and start empty; each load swaps their whole
     * contents with replaceData rather than appending.
     */
    private val optAdapter = PromoOptListAdapter(mutableListOf())
    private val articleAdapter = PromoArticleListAdapter(mutableListOf())
    private val posterAdapter = PromoPosterListAdapter(mutableListOf())
    private val rankAdapter = PromoRankListAdapter(mutableListOf())

    private fun refreshPromoOpt(user: User?) {
        // The lists are built on Dispatchers.Default, and the adapter is updated back on Main once
        // withContext returns.
        launch {
            // optItems collects the options the user is permitted to use and items collects the
            // rest; items is appended after optItems, so permitted options come first.
            val optItems = mutableListOf<WorkOptItem>()
            val items = mutableListOf<WorkOptItem>()
            withContext(Dispatchers.Default) {
                // Options are only offered without a platform id or on platform "0"
                if (user?.info?.plat_id.isNullOrBlank() || user?.info?.plat_id == "0") {
                    // Permitted options go first, the rest are appended after them
                    EasyApplication.getInstance().run {
                        // For each code, the reused variable points at the list that should
                        // receive the item, so declaration order is kept within each group. For
                        // example, with only hkhbgl and hkzbgl granted, the order is 海报, 直播, 文章,
                        // 短视频, 宣传册, 商品.
                        var it: MutableList<WorkOptItem>
                        it = if (hasPermission("hkwzgl")) optItems else items
                        it.add(WorkOptItem("hkwzgl", "文章", R.mipmap.ic_promo_guest_article))
                        it = if (hasPermission("hkhbgl")) optItems else items
                        it.add(WorkOptItem("hkhbgl", "海报", R.mipmap.ic_promo_guest_poster))
                        it = if (hasPermission("hkdspgl")) optItems else items
                        it.add(WorkOptItem("hkdspgl", "短视频", R.mipmap.ic_promo_short_video_promo))
                        it = if (hasPermission("hkxccgl")) optItems else items
                        it.add(WorkOptItem("hkxccgl", "宣传册", R.mipmap.ic_promo_propaganda_book))
                        it = if (hasPermission("hkspgl")) optItems else items
                        it.add(WorkOptItem("hkspgl", "商品", R.mipmap.ic_promo_goods_promo))
                        it = if (hasPermission("hkzbgl")) optItems else items
                        it.add(WorkOptItem("hkzbgl", "直播", R.mipmap.ic_promo_live_promo))
                    }
                }
            }
            // Skips touching views if the scope was cancelled while the lists were being built.
            if (isActive) {
                // Both lists stay empty when plat_id is set to anything other than "0", so the
                // grid is hidden by the line below.
                optItems.addAll(items)
                optAdapter.replaceData(optItems)
                rv_list_opt.isVisible = optAdapter.itemCount > 0
            }
        }
    }

    override fun readArguments(savedInstanceState: Bundle?) {
    }

    override fun createPresenter(): PromoTabPresenter {
        // The presenter is handed this fragment as its PromoResultView.
        return PromoResultPresenter(this)
    }

    /**
     * Also reapplied from onHiddenChanged, because a hidden and then shown fragment does not set
     * up the status bar again.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true, 51)
            .init()
    }

    override fun createView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_promo, null)

    override fun initViews() {
        srl_layout.setColorSchemeResources(R.color.color_main)
        // Refresh and retry share loadPromoData, so a refresh over loaded data keeps the content
        // and only shows the spinner.
        srl_layout.setOnRefreshListener { loadPromoData() }

        state_layout_tab.setOnRetryClickListener { loadPromoData() }
        // One debounced listener serves all three "more" links and picks its action by view id.
        tv_article_more.setOnClickListener(moreClickListener)
        tv_poster_more.setOnClickListener(moreClickListener)
        tv_rank_more.setOnClickListener(moreClickListener)

        rv_list_opt.run {
            // The options are laid out as a grid of four columns.
            layoutManager = GridLayoutManager(context, 4)
            optAdapter.setOnItemClickListener(WorkOptItemClickListener)
            adapter = optAdapter
        }

        rv_list_article.run {
            layoutManager = LinearLayoutManager(context)
            // The listener keeps the RecyclerView so it has a Context to pass to WxAuthDialog.
            articleAdapter.setOnItemClickListener(ArticleItemClickListener(this))
            adapter = articleAdapter
        }

        rv_list_poster.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            posterAdapter.setOnItemClickListener(PosterItemClickListener(this))
            adapter = posterAdapter
        }

        rv_list_rank.run {
            layoutManager = LinearLayoutManager(context)
            // Each ranking row gets a 10dp gap below it.
            addItemDecoration(ItemSpacingDecoration())
            adapter = rankAdapter
        }
    }

    /**
     * The error state replaces the content even when earlier data was showing, and the refresh
     * spinner is stopped.
     */
    override fun showPromoMessage(msg: String) {
        state_layout_tab?.showError()
        srl_layout.isRefreshing = false
        ToastUtils.showShort(msg)
    }

    /**
     * The result is stored even when it is null, so lazyLoad will request it again.
     */
    override fun showPromoResult(info: PromoResultInfo?) {
        // Stored before any view check, so a null result leaves lazyLoad free to request again.
        promoResultInfo = info
        // Views are updated only when the layout exists and the fragment is still attached;
        // otherwise the result is stored and nothing else happens.
        state_layout_tab?.takeIf { !isDetached }?.let { layout ->
            layout.hideAll()
            srl_layout.isRefreshing = false

            if (info != null) {
                // The option grid is rebuilt from the current user on every non-null result, so
                // permission changes show up after a refresh.
                refreshPromoOpt(EasyApplication.getInstance().user)

                // A missing list counts as empty, and each section is hidden when its adapter ends
                // up with no items.
                articleAdapter.replaceData(info.article ?: emptyList())
                ctl_article_layout.isVisible = articleAdapter.itemCount > 0

                posterAdapter.replaceData(info.poster ?: emptyList())
                ctl_poster_layout.isVisible = posterAdapter.itemCount > 0

                rankAdapter.replaceData(info.ranking ?: emptyList())
                ctl_rank_layout.isVisible = rankAdapter.itemCount > 0
                // Returning here keeps a good result from falling through to the error path below.
                return
            }
            // A null result is shown as an error state with a toast.
            showPromoMessage("数据异常")
        }
    }

    override fun lazyLoad() {
        // A request is made only while nothing is stored; after a success, reloading happens only
        // through pull-to-refresh or retry.
        if (null == promoResultInfo) {
            loadPromoData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initImmersionBar()
        }
    }

    override fun onDestroy() {
        // Cancels the scope, so a pending refreshPromoOpt stops before it touches views that are
        // being torn down.
        cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Articles need hkwzgl, posters need hkhbgl and the ranking needs hksjfx; without the matching
     * permission only a toast is shown.
     */
    private val moreClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.tv_article_more -> {
                    if (EasyApplication.getInstance().hasPermission("hkwzgl")) {
                        ActivityUtils.startActivity(ArticleTabActivity::class.java)
                    } else {
                        ToastUtils.showShort("暂无权限，请联系管理员开通")
                    }
                }
                R.id.tv_poster_more -> {
                    if (EasyApplication.getInstance().hasPermission("hkhbgl")) {
                        ActivityUtils.startActivity(PosterTabActivity::class.java)
                    } else {
                        ToastUtils.showShort("暂无权限，请联系管理员开通")
                    }
                }
                R.id.tv_rank_more -> {
                    if (EasyApplication.getInstance().hasPermission("hksjfx")) {
                        ActivityUtils.startActivity(PromoStatisticsActivity::class.java)
                    } else {
                        ToastUtils.showShort("暂无权限，请联系管理员开通")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * The grid can show options without permission (they are listed after the permitted ones), so
     * the code is checked again on tap, and a denied tap shows a toast.
     */
    private object WorkOptItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
            // Positions whose data is not a WorkOptItem are ignored.
            val opt = adapter.data[position] as? WorkOptItem ?: return
            if (EasyApplication.getInstance().hasPermission(opt.power ?: "")) {
                // Each code sends its own analytics event and opens its own screen; a code with no
                // branch here does nothing.
                when (opt.power) {
                    "hkwzgl" -> {
                        Analytics.tracker.trackEvent("003001", null)
                        ActivityUtils.startActivity(ArticleTabActivity::class.java)
                    }
                    "hkhbgl" -> {
                        Analytics.tracker.trackEvent("003002", null)
                        ActivityUtils.startActivity(PosterTabActivity::class.java)
                    }
                    "hkdspgl" -> {
                        Analytics.tracker.trackEvent("003003", null)
                        ActivityUtils.startActivity(ShortVideoPromoActivity::class.java)
                    }
                    "hkspgl" -> {
                        Analytics.tracker.trackEvent("003004", null)
                        ActivityUtils.startActivity(GoodsPromoActivity::class.java)
                    }
                    "hkzbgl" -> {
                        Analytics.tracker.trackEvent("003005", null)
                        ActivityUtils.startActivity(LivePromoActivity::class.java)
                    }
                    "hkxccgl" -> {
                        Analytics.tracker.trackEvent("003006", null)
                        ActivityUtils.startActivity(PromoBookListActivity::class.java)
                    }
                    else -> Unit
                }
            } else {
                ToastUtils.showShort("暂无权限，请联系管理员开通")
            }
        }
    }

    /**
     * Opens the tapped article in WebActivity only when the user has hkwzgl and
     * WxAuthDialog.showIfNeeded returns true; when it returns false, nothing is opened.
     */
    private class ArticleItemClickListener(private val recyclerView: RecyclerView) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
            if (EasyApplication.getInstance().hasPermission("hkwzgl")) {
                // The non-null assertion throws if the RecyclerView has no context at tap time.
                if (WxAuthDialog.Companion.showIfNeeded(recyclerView.context!!)) {
                    (adapter.getItem(position) as? Article)?.run {
                        Analytics.tracker.trackEvent("003007", null)
                        // The page URL is the H5 base for "online" followed by the article path
                        // and the tapped item's article_id.
                        ActivityUtils.startActivity(bundleOf(
                            "web_url" to ServerUrls.Companion.getH5Url("online") + "/article/appArticle?article_id=$article_id",
                            "web_title" to "推广详情"
                        ), WebActivity::class.java)
                    }
                }
            } else {
                ToastUtils.showShort("暂无权限，请联系管理员开通")
            }
        }
    }

    /**
     * Opens PosterDetailActivity under the same permission and WxAuthDialog conditions, passing
     * ismanager, poster_id and manager_poster_id as extras.
     */
    private class PosterItemClickListener(private val recyclerView: RecyclerView) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
            if (EasyApplication.getInstance().hasPermission("hkhbgl")) {
                if (WxAuthDialog.Companion.showIfNeeded(recyclerView.context!!)) {
                    (adapter.getItem(position) as? Poster)?.run {
                        Analytics.tracker.trackEvent("003008", null)
                        ActivityUtils.startActivity(bundleOf(
                            "param_type" to ismanager,
                            "param_id" to poster_id,
                            "param_item" to manager_poster_id
                        ), PosterDetailActivity::class.java)
                    }
                }
            } else {
                ToastUtils.showShort("暂无权限，请联系管理员开通")
            }
        }
    }

    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item, the last one included, gets the same 10dp bottom offset and no offset on
            // the other sides.
            outRect.set(0, 0, 0, SizeUtils.dp2px(10.0f))
        }
    }
}
