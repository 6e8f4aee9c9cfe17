/*
 * Runs the points shop screen. It asks the presenter for tab data for the current role type. On
 * the first result it builds one list fragment per tab and attaches them to a ViewPager and
 * sliding tab bar. Later results only update the points and banner. Pull-to-refresh, the retry
 * button and onRestart all go back through loadData. Views are looked up once and cached by id,
 * and the role type comes from saved state or intent extras and is written back on save.
 */
package com.garvolor.esapp.mvp.ui.activity;

import androidx.core.os.BundleKt;
import com.blankj.utilcode.util.ActivityUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ScoreShopView;
import com.garvolor.esapp.contract.ScoreShopTabPresenter;
import com.garvolor.esapp.mvp.model.bean.ScoreShopTabInfo;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.fragment.ScoreShopListFragment;
import com.garvolor.esapp.mvp.ui.widget.CompatMoveSwipeRefreshLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.garvolor.esapp.presenter.ScoreShopPresenter;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.TuplesKt;
import java.util.HashMap;

/**
 * <pre>
 *     desc   : 积分商城
 * </pre>
 */
public final class ScoreShopActivity extends BaseActivity<ScoreShopTabPresenter>
        implements ScoreShopView {

    /**
     * Falls back to 1 when no bundle or no "role_type" key is present, and is passed as-is to the
     * presenter on every load.
     */
    private int roleType = 1;

    private LoadingDialog loadingDialog;
    /**
     * Null until the first non-null tab result; once set, it switches showScoreShopTab from
     * building pages to updating them in place.
     */
    private ScoreShopTabInfo tabInfo;

    /**
     * Holds one fragment per entry of the first result's type list, in the same index order the
     * adapter uses for titles.
     */
    private ScoreShopListFragment[] mFragmentList;

    private HashMap<Integer, View> viewCache;

    /**
     * Static accessors through which TabPagerAdapter reads the fragment array and tab info at each
     * call, so it always sees the current fields.
     */
    public static final ScoreShopListFragment[] getFragmentList(ScoreShopActivity activity) {
        return activity.mFragmentList;
    }

    public static final ScoreShopTabInfo getTabInfo(ScoreShopActivity activity) {
        return activity.tabInfo;
    }

    private void initRoleType(Bundle bundle) {
        if (bundle != null) {
            roleType = bundle.getInt("role_type", 1);
        }
    }

    @Override
    protected void loadData() {
        // Until the first tab data arrives, the tab area shows the loading state so its retry can
        // call loadData again; showScoreShopTab hides it.
        if (tabInfo == null) {
            ((StateLayout) findCachedViewById(R.id.state_layout_tab)).showLoading();
        }
        ScoreShopTabPresenter presenter = getPresenter();
        if (presenter != null) presenter.getScoreShopTabs(roleType);
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(-1)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, 51)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    public void showScoreShopMessage(@NonNull String msg) {
        ((StateLayout) findCachedViewById(R.id.state_layout_tab)).showError();
        SwipeRefreshLayout swipeLayout = (CompatMoveSwipeRefreshLayout) findCachedViewById(R.id.srl_layout);
        if (swipeLayout != null) swipeLayout.setRefreshing(false);
        ToastUtils.showShort(msg);
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) findCachedViewById(R.id.cab_actionbar)).setLeftBtn(clickListener);
        ((StateLayout) findCachedViewById(R.id.state_layout_tab)).setOnRetryClickListener(v -> loadData());
        ((CompatMoveSwipeRefreshLayout) findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main); //设置刷新进度条颜色
        ((CompatMoveSwipeRefreshLayout) findCachedViewById(R.id.srl_layout)).setOnRefreshListener(() -> {
            // loadData refreshes the header and points, while the visible page refreshes its own
            // list; the length check keeps an empty array (length 0, current item 0) from being
            // indexed.
            loadData();
            ViewPager vpPager = (ViewPager) findCachedViewById(R.id.vp_pager);
            if (mFragmentList != null && (mFragmentList.length > vpPager.getCurrentItem())) {
                mFragmentList[vpPager.getCurrentItem()].refresh(false);
            }
        });
        ((AppBarLayout) findCachedViewById(R.id.al_layout)).addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            SwipeRefreshLayout srlLayout = (CompatMoveSwipeRefreshLayout) findCachedViewById(R.id.srl_layout);
            // The enabled state is left alone while a refresh is running; otherwise an offset of 0
            // (fully expanded) enables pull-to-refresh and any negative offset, such as -10 after
            // a slight collapse, disables it.
            if (!srlLayout.isRefreshing()) {
                //只有当AppBarLayout完全展开时启用下拉刷新
                if (verticalOffset >= 0 && !srlLayout.isEnabled()) {
                    srlLayout.setEnabled(true);
                } else if (verticalOffset < 0 && srlLayout.isEnabled()) {
                    srlLayout.setEnabled(false);
                }
            }
        });
        ((TextView) findCachedViewById(R.id.tv_score_exchange)).setOnClickListener(clickListener);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // On first launch savedInstanceState is null, so the intent extras supply role_type; after
        // recreation the value written in onSaveInstanceState is used instead.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();
        initRoleType(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_score_shop);
    }

    /**
     * 按id查找视图并缓存
     */
    public View findCachedViewById(int id) {
        // The map is created lazily; a null lookup is stored but looked up again next call, since
        // get then returns null.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected ScoreShopTabPresenter createPresenter() {
        return new ScoreShopPresenter(this);
    }

    /**
     * 刷新布局
     */
    public final void refresh() {
        SwipeRefreshLayout swipeLayout = (CompatMoveSwipeRefreshLayout) findCachedViewById(R.id.srl_layout);
        if (swipeLayout != null) swipeLayout.setRefreshing(true);
        loadData();
    }

    public final void showLoading(@NonNull String msg) {
        // The dialog is built once, so its message is set only on the first call and later calls
        // show that first message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(msg);
        }
        loadingDialog.show();
    }

    public final LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads the tab data, so the points shown are refetched.
        loadData();
    }

    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // A null view gives a null id, and neither branch runs.
            Integer viewId = v != null ? v.getId() : null;
            //返回
            if (viewId != null && viewId == R.id.cab_actionbar) {
                finish();
            }
            //积分兑换历史
            else if (viewId != null && viewId == R.id.tv_score_exchange) {
                // Passes the current points under "score", or null if no tab data has arrived yet.
                ActivityUtils.startActivity(BundleKt.bundleOf(
                        TuplesKt.to("score", tabInfo != null ? tabInfo.getPoints() : null)
                ), ScoreExchangeHistoryActivity.class);
            }
        }
    };

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with initParams so the same role type is reloaded after recreation.
        outState.putInt("role_type", roleType);
    }

    //======TAB

    @Override
    public void showScoreShopTab(@Nullable ScoreShopTabInfo tabData) {
        ((StateLayout) findCachedViewById(R.id.state_layout_tab)).hideAll();
        // Null data is handled like an error: the error state is shown, refreshing stops and a
        // toast appears.
        if (tabData == null) {
            showScoreShopMessage("数据异常");
            return;
        }
        SwipeRefreshLayout swipeLayout = (CompatMoveSwipeRefreshLayout) findCachedViewById(R.id.srl_layout);
        if (swipeLayout != null) swipeLayout.setRefreshing(false);
        // Only the first result creates fragments and the adapter; later results reuse them, so
        // changes to the tab list after the first load are not applied.
        if (tabInfo == null) {
            tabInfo = tabData;
            //创建Fragment
            mFragmentList = new ScoreShopListFragment[tabData.getType_list() != null ?
                    tabData.getType_list().size() : 0];
            for (int i = 0; i < mFragmentList.length; i++) {
                mFragmentList[i] = ScoreShopListFragment.factory.newInstance(tabInfo.getType_list().get(i).getConfig_id(),
                        tabData.getPoints());
            }
            ViewPager vpPager = (ViewPager) findCachedViewById(R.id.vp_pager);
            // A limit of length-1 keeps every page alive; with 4 tabs the limit is 3, so no
            // fragment is destroyed while swiping.
            vpPager.setOffscreenPageLimit(mFragmentList.length - 1);
            // Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
            // the visible page reaches the resumed state.
            vpPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                    1,
                    this, tabData
            ));
            ((SlidingTabLayout) findCachedViewById(R.id.tab_layout)).setViewPager(vpPager);
        } else {
            tabInfo.setPoints(tabData.getPoints());
            tabInfo.setBanner_image(tabData.getBanner_image());
            for (ScoreShopListFragment fragment : mFragmentList) {
                fragment.setScore(tabData.getPoints());
            }
        }
        // The banner is reloaded from the newest result in both branches, sized to the screen
        // width.
        ImageLoader.loadWithActivity((ImageView) findCachedViewById(R.id.iv_shop_img), this, tabData.getBanner_image(),
                ImageOptions.Companion.ofSize$default(
                        ImageOptions.Companion, ScreenUtils.getAppScreenWidth(), 0, 2, null
                )
        );
        ((SpanTextView) findCachedViewById(R.id.tv_score)).setSpanText("%" + tabData.getPoints() + "%\n我的积分");
    }
}
