/*
 * Shows a paged, pull-to-refresh list of past live plans and opens a plan's detail screen when a
 * row is tapped. loadData(int, boolean) asks the presenter for one page, and showLivePlanList then
 * replaces the rows on a refresh or appends them otherwise, keeping the latest pager in page.
 * showLivePlanResult handles failures. For rows that pass the check in the item click listener, a
 * password dialog runs first, and showLivePlanTitle or showLivePlanMessage closes the loading
 * dialog and either opens the detail screen or shows a toast.
 */
package com.garvolor.esapp.mvp.ui.activity;

import com.blankj.utilcode.util.ActivityUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.LivePlanView3;
import com.garvolor.esapp.contract.LiveHistoryListPresenter;
import com.garvolor.esapp.presenter.LivePlanPresenter;
import com.garvolor.esapp.event.LiveListRefreshEvent;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.garvolor.esapp.mvp.ui.adapter.LiveHistoryListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.LivePswInputDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: LiveHistoryListActivity
 * @Description: 直播->历史列表
 */
public final class LiveHistoryListActivity extends BaseActivity<LiveHistoryListPresenter> implements LivePlanView3 {

    /**
     * Maps view ids (autoboxed Integer keys) to views, so that findViewCached looks each id up at
     * most once while it resolves to a non-null view.
     */
    private HashMap viewCache;

    /**
     * Starts empty. showLivePlanList fills it with setNewData on a refresh and with addData when
     * loading more.
     */
    private LiveHistoryListAdapter adapter = new LiveHistoryListAdapter(new ArrayList<>());

    /**
     * Pager of the last good response. It is null before the first load and after a failed
     * refresh, which makes the next load-more request page 1.
     */
    private BaseListBean.Page page;

    /**
     * Plan whose password is being checked. showLivePlanTitle marks it verified, and both result
     * callbacks clear it.
     */
    private LivePlan selectedPlan;

    /**
     * Created on first use in the password confirm handler and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initParams, so the bus no longer holds this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_live_school_list);
    }

    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A miss falls through to findViewById. A null result is cached too, but get still returns
        // null for it, so that id is looked up again next time.
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE).statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initView() {
        CommonActionBar commonActionBar = (CommonActionBar) this.findViewCached(R.id.cab_actionbar);
        commonActionBar.setTitle("历史直播");

        commonActionBar.setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LiveHistoryListActivity.this.finish();
            }
        });
        StateLayout stateLayout = (StateLayout) this.findViewCached(R.id.state_layout);
        stateLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The retry button on the error state reruns the full initial load, with the
                // loading state shown and load-more disabled.
                LiveHistoryListActivity.this.loadData();
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewCached(R.id.srl_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // The swipe gesture reloads page 1 with the refresh spinner kept on.
                LiveHistoryListActivity.refreshData(LiveHistoryListActivity.this, 1, true);
            }
        });
        RecyclerView recyclerView = (RecyclerView) this.findViewCached(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                // Requests the page after the one last received, for example pageno 3 leads to
                // page 4. It falls back to page 1 when no pager is stored.
                LiveHistoryListActivity.this.loadData(page != null ? page.getPageno() + 1 : 1, false);
            }
        }, (RecyclerView) this.findViewCached(R.id.rv_list));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(final BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Object item = baseQuickAdapter.getItem(position);
                // Rows whose item is not a LivePlan are ignored.
                final LivePlan livePlanDate = item instanceof LivePlan ? (LivePlan) item : null;
                if (null != livePlanDate) {
                    // 私密直播：非管理员、非主播且未验证过密码时需先输入密码
                    if (livePlanDate.getLive_type() == 2) {
                        Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
                        // The dialog is skipped when the current user id equals the plan's
                        // admin_user_id or user_id, or when is_pwd is already "1".
                        // Intrinsics.areEqual treats two nulls as equal.
                        if (!Intrinsics.areEqual(info != null ? info.getUser_id() : null, livePlanDate.getAdmin_user_id())) {
                            Company currentInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                            if (!Intrinsics.areEqual(currentInfo != null ? currentInfo.getUser_id() : null, livePlanDate.getUser_id())
                                    && !Intrinsics.areEqual(livePlanDate.is_pwd(), "1")) {
                                final LivePswInputDialog pswDialog = new LivePswInputDialog(LiveHistoryListActivity.this);
                                pswDialog.setConfirmListener(new DebouncedClickListener() {
                                    @Override
                                    public void onDebouncedClick(View clickedView) {
                                        String password = pswDialog.getPassword();
                                        // Rejects any input shorter than 4 characters, and the
                                        // dialog stays open.
                                        if (password.length() == 0 || password.length() < 4) {
                                            ToastUtils.showShort("请输入4位直播密码");
                                            return;
                                        }
                                        pswDialog.dismiss();
                                        // Stored before the request so that the success callback
                                        // can mark this plan as verified.
                                        selectedPlan = livePlanDate;
                                        if (null == loadingDialog) {
                                            loadingDialog = new LoadingDialog(LiveHistoryListActivity.this);
                                            loadingDialog.setMessage("处理中");
                                        }

                                        loadingDialog.show();

                                        LiveHistoryListPresenter presenter = getPresenter();
                                        if (presenter != null) {
                                            String liveId = livePlanDate.getLive_id();
                                            // A null live id is sent as an empty string rather
                                            // than passed on as null.
                                            if (null == liveId) {
                                                liveId = "";
                                            }

                                            // If there is no presenter, the loading dialog stays
                                            // visible with nothing to close it.
                                            presenter.checkLivePassword(liveId, password);
                                        }
                                    }
                                });
                                pswDialog.show();
                                // Returns so that the detail screen opens only through
                                // showLivePlanTitle after the password is accepted.
                                return;
                            }
                        }
                    }
                    // 跳转直播详情页面
                    ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", livePlanDate.getLive_id())),
                            LivePlanDetailActivity.class);
                }
            }
        });
        RecyclerView listView = (RecyclerView) this.findViewCached(R.id.rv_list);
        listView.setAdapter(this.adapter);
    }

    @Override
    protected void loadData() {
        StateLayout stateLayout = (StateLayout) this.findViewCached(R.id.state_layout);
        // Uses the full-screen loading state instead of the swipe spinner, because refresh is
        // false below.
        stateLayout.showLoading();
        // Disabled so the load-more footer cannot fire while page 1 is still loading.
        // showLivePlanList turns it back on after a refresh succeeds.
        adapter.setEnableLoadMore(false);
        this.loadData(1, false);

    }

    @Override
    protected void initParams(Bundle bundle) {
        // Registered here and unregistered in onDestroy, so refresh events reach this screen only
        // while it is alive.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventLiveListRefresh(LiveListRefreshEvent event) {
        // Any LiveListRefreshEvent reloads page 1 and shows the swipe spinner, whatever the event
        // holds.
        loadData(1, true);
    }

    /**
     * Static accessors that read or write the private fields and methods of a given activity
     * instance.
     */
    static LoadingDialog getLoadingDialog(LiveHistoryListActivity activity) {
        return activity.loadingDialog;
    }

    static void setLoadingDialog(LiveHistoryListActivity activity, LoadingDialog dialog) {
        activity.loadingDialog = dialog;
    }

    static LiveHistoryListPresenter getPresenter(LiveHistoryListActivity activity) {
        return activity.getPresenter();
    }

    static BaseListBean.Page getPage(LiveHistoryListActivity activity) {
        return activity.page;
    }

    /**
     * Used by the swipe refresh listener to call the private loadData(int, boolean).
     */
    static void refreshData(LiveHistoryListActivity activity, int page, boolean refresh) {
        activity.loadData(page, refresh);
    }

    /**
     * Shared by the first load, swipe refresh, event refresh and load-more. refresh only controls
     * the swipe spinner here.
     */
    private void loadData(int page, boolean refresh) {
        SwipeRefreshLayout srlLayout = (SwipeRefreshLayout) this.findViewCached(R.id.srl_layout);
        srlLayout.setRefreshing(refresh);


        LiveHistoryListPresenter presenter = this.getPresenter();
        if (null != presenter) {
            presenter.listLivePlans(page);
        }
    }

    @Override
    protected LiveHistoryListPresenter createPresenter() {
        return new LivePlanPresenter(this);
    }

    @Override
    public void showLivePlanList(boolean isRefresh, BaseListBean<LivePlan> result) {
        StateLayout stateLayout = (StateLayout) this.findViewCached(R.id.state_layout);
        // Clears any loading or error state before the outcome is shown, including the failure
        // paths below.
        stateLayout.hideAll();
        if (result != null) {
            // A response with a null pager is handled like a failed request.
            this.page = result.getPager();
            if (this.page != null) {
                if (isRefresh) {
                    // The empty view is inflated once, on the first successful refresh, and kept
                    // by the adapter after that.
                    if (this.adapter.getEmptyView() == null) {
                        BaseQuickAdapter listAdapter = this.adapter;
                        View emptyView = LayoutInflater.from(((RecyclerView) this.findViewCached(R.id.rv_list)).getContext()).inflate(R.layout.layout_list_empty, (ViewGroup) this.findViewCached(R.id.rv_list), false);
                        TextView emptyText = emptyView.findViewById(R.id.tv_empty);
                        emptyText.setText("暂无历史直播");
                        listAdapter.setEmptyView(emptyView);
                    }

                    BaseQuickAdapter listAdapter = this.adapter;
                    List list = result.getList();
                    if (list == null) {
                        list = new ArrayList();
                    }

                    // Replaces all rows, stops the spinner, re-enables the load-more that
                    // loadData() turned off, and scrolls back to the top.
                    listAdapter.setNewData(list);
                    SwipeRefreshLayout srlLayout = (SwipeRefreshLayout) this.findViewCached(R.id.srl_layout);
                    srlLayout.setRefreshing(false);
                    this.adapter.setEnableLoadMore(true);
                    ((RecyclerView) this.findViewCached(R.id.rv_list)).scrollToPosition(0);
                } else {
                    BaseQuickAdapter listAdapter = this.adapter;
                    List list = result.getList();
                    if (list == null) {
                        list = new ArrayList();
                    }

                    // Appends to the existing rows, with a null list treated as empty.
                    listAdapter.addData(list);
                }

                int pageNo = this.page.getPageno();
                // The last page has been reached when pageno is at least pageCount. For example,
                // pageno 2 with pageCount 2 ends paging, while pageno 1 with pageCount 2 calls
                // loadMoreComplete so the next scroll asks for page 2.
                if (pageNo >= result.getPager().getPageCount()) {
                    BaseQuickAdapter listAdapter = this.adapter;
                    boolean enoughItems = this.adapter.getItemCount() >= 10;
                    // Passes true, which hides the end footer, when the adapter holds fewer than
                    // 10 items. It passes false, which shows the footer, at 10 or more.
                    listAdapter.loadMoreEnd(!enoughItems);
                } else {
                    this.adapter.loadMoreComplete();
                }

            } else {
                this.showLivePlanResult(isRefresh, "");
            }
        } else {
            this.showLivePlanResult(isRefresh, "");
        }
    }

    @Override
    public void showLivePlanResult(boolean isRefresh, String msg) {
        if (isRefresh) {
            // Resetting the pager means a later load-more asks for page 1. showError offers the
            // retry button set up in initView.
            this.page = null;
            StateLayout stateLayout = (StateLayout) this.findViewCached(R.id.state_layout);
            stateLayout.showError();
            SwipeRefreshLayout srlLayout = (SwipeRefreshLayout) this.findViewCached(R.id.srl_layout);
            srlLayout.setRefreshing(false);
        } else {
            // A failed load-more keeps the rows and the pager, and the footer shows a failure
            // state instead of the next page.
            this.adapter.loadMoreFail();
        }

        // The toast also shows for the empty message passed in by showLivePlanList when a response
        // is null or has no pager.
        ToastUtils.showShort(msg);
    }

    @Override
    public void showLivePlanTitle(String livePlanId) {
        if (null != this.loadingDialog) {
            LoadingDialog dialog = this.loadingDialog;
            if (null != dialog) {
                dialog.dismiss();
            }
        }

        if (null != selectedPlan) {
            // Setting is_pwd to "1" makes the click check skip the dialog when this plan is tapped
            // again on this screen.
            selectedPlan.set_pwd("1");
        }
        selectedPlan = null;

        // 进入直播详情页面
        ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", livePlanId)),
                LivePlanDetailActivity.class);
    }

    /**
     * Used when the password is not accepted. is_pwd is left unchanged, so the next tap shows the
     * dialog again.
     */
    @Override
    public void showLivePlanMessage(String msg) {
        if (null != this.loadingDialog) {
            LoadingDialog dialog = this.loadingDialog;
            if (null != dialog) {
                dialog.dismiss();
            }
        }
        selectedPlan = null;
        ToastUtils.showShort(msg);
    }
}
