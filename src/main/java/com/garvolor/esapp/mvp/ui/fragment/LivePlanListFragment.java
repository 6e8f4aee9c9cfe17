/*
 * Shows a paged list of live plans with pull-to-refresh, load-more and a state layout for loading
 * and error. Responses reach showPlanList, where flag z true replaces the list and false appends
 * to it, and failures reach showPlanError. The pager field records the last page; while it is
 * null, onResume starts over with the loading view. Two events, list refresh and plan added, only
 * set refreshPending, and the reload runs at the next onResume. Tapping a type-2 plan asks for a
 * password unless the user is its admin or owner; other taps open the detail screen directly.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.LivePlanListPresenter;
import com.garvolor.esapp.contract.LivePlanListView;
import com.garvolor.esapp.presenter.LivePlanListPresenterImpl;
import com.garvolor.esapp.event.LiveListRefreshEvent;
import com.garvolor.esapp.event.LivePlanHolder;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.garvolor.esapp.mvp.ui.activity.LivePlanDetailActivity;
import com.garvolor.esapp.mvp.ui.adapter.LivePlanListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.LivePswInputDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public final class LivePlanListFragment extends BaseFragment<LivePlanListPresenter> implements LivePlanListView {
    /**
     * Created once and held by the fragment instance, so its items and empty view survive view
     * recreation.
     */
    private LivePlanListAdapter adapter = new LivePlanListAdapter(new ArrayList<>());
    /**
     * Paging info from the last response; null before the first page, after a response without
     * paging, and after a failure with flag z true.
     */
    private BaseListBean.Page pager;
    /**
     * Several events before the next resume still cause only one reload, because onResume clears
     * this.
     */
    private boolean refreshPending;
    private HashMap _$_findViewCache;

    @Override
    protected void initViews() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> loadFirstPage());
        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        srl_layout.setColorSchemeResources(R.color.color_main);
        // A swipe always reloads page 1 with the spinner, replacing what is shown.
        srl_layout.setOnRefreshListener(() -> this.requestPage(1, true));
        RecyclerView rv_list = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(rv_list);
        // Listeners are attached only while no page has been received yet.
        if (pager == null) {
            // Requests pageno + 1 of the last pager, e.g. after page 4 it asks for page 5; without
            // a pager it asks for page 1.
            adapter.setOnLoadMoreListener(
                    () -> requestPage(pager != null ? pager.getPageno() + 1 : 1, false),
                    rv_list
            );
            adapter.setOnItemClickListener((adapter, view, position) -> {
                Object item = adapter.getItem(position);
                // A non-LivePlan item yields null and the tap does nothing.
                LivePlan livePlan = item instanceof LivePlan ? (LivePlan) item : null;
                if (livePlan != null) {
                    // Password-protected plans: only the admin or the owner skip the password prompt
                    if (livePlan.getLive_type() == 2) {
                        Company adminCheckInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                        // areEqual treats two nulls as equal, so a user without info is never
                        // matched against a non-null admin id.
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(adminCheckInfo != null ? adminCheckInfo.getUser_id() : null, livePlan.getAdmin_user_id())) {
                            Company userCheckInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(userCheckInfo != null ? userCheckInfo.getUser_id() : null, livePlan.getUser_id())) {
                                // Reached only when the user is neither admin nor owner; after
                                // show the handler returns, so the detail screen is not opened
                                // here.
                                final LivePswInputDialog dialog = new LivePswInputDialog(getActivity());
                                dialog.setConfirmListener(new DebouncedClickListener() {
                                    @Override
                                    public void onDebouncedClick(View v) {
                                        String password = dialog.getPassword();
                                        // Fewer than 4 characters keeps the dialog open with a
                                        // toast, e.g. "12" is refused; "1234" closes it and sends
                                        // the plan's live id and the password to the presenter.
                                        if (password.isEmpty() || password.length() < 4) {
                                            com.blankj.utilcode.util.ToastUtils.showShort("请输入4位直播密码");
                                        } else {
                                            dialog.dismiss();
                                            getPresenter().checkLivePassword(livePlan.getLive_id(), password);
                                        }
                                    }
                                });
                                dialog.show();
                                return;
                            }
                        }
                    }
                    // The detail screen receives the live id under the key "param_detail".
                    com.blankj.utilcode.util.ActivityUtils.startActivity(
                            androidx.core.os.BundleKt.bundleOf(
                                    kotlin.TuplesKt.to("param_detail", livePlan.getLive_id())
                            ),
                            LivePlanDetailActivity.class);
                }
            });
        }
    }


    @Override
    public void showPasswordPassed(String liveId) {
        // Opens the detail screen for liveId with the same extra key as a direct tap.
        com.blankj.utilcode.util.ActivityUtils.startActivity(
                androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("param_detail", liveId)),
                LivePlanDetailActivity.class);
    }

    @Override
    public void showPasswordError(String msg) {
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }

    @Override
    protected LivePlanListPresenter createPresenter() {
        // The presenter is built with this fragment as its view.
        return new LivePlanListPresenterImpl(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so container does not supply the root's layout parameters.
        View view = inflater.inflate(R.layout.fragment_live_plan_list, null);
        return view;
    }

    @Override
    protected void initData() {
        // The subscription lasts until onDestroy, so events still arrive while the fragment is
        // paused.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    private final void loadFirstPage() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        // Turned off so the footer cannot request another page while page 1 is still loading;
        // showPlanList enables it again if more pages exist.
        adapter.setEnableLoadMore(false);
        requestPage(1, false);
    }

    private final void requestPage(int pageNo, boolean isRefresh) {
        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        // The spinner appears only for swipe refresh; first load and load-more use the loading
        // view and footer instead.
        srl_layout.setRefreshing(isRefresh);
        LivePlanListPresenter presenter = getPresenter();
        // No request is made without a presenter.
        if (presenter != null) {
            presenter.loadPlanList(pageNo);
        }
    }

    @Override
    public void showPlanError(boolean z, String str) {
        // With flag z true, the screen switches to the error view with retry and pager resets, so
        // onResume starts over. Otherwise the footer shows a load-more failure and existing items
        // stay.
        if (z) {
            pager = null;
            StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
            if (stateLayout == null) {
                // Returns without a toast when the root view is gone, since the lookup then yields
                // null.
                return;
            }
            stateLayout.showError();
            SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
            srl_layout.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
        // The text is empty when showPlanList reports a missing body or pager.
        com.blankj.utilcode.util.ToastUtils.showShort(str);
    }

    @Override
    public void showPlanList(boolean z, BaseListBean<LivePlan> baseListBean) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // Without a root view the whole response is ignored, including pager.
        if (stateLayout != null) {
            stateLayout.hideAll();
            if (baseListBean != null) {
                BaseListBean.Page page = baseListBean.getPager();
                // Assigned before checking for null, so a body without paging also resets pager.
                pager = page;
                if (page != null) {
                    if (z) {
                        View emptyView = adapter.getEmptyView();
                        // Built only on the first replace and then reused; the adapter shows it
                        // whenever the new list is empty.
                        if (emptyView == null) {
                            BaseQuickAdapter baseQuickAdapter = adapter;
                            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
                            // The list is passed for layout parameters with attach false, leaving
                            // placement to the adapter.
                            View empty = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) _$_findCachedViewById(R.id.rv_list), false);
                            View empty_view = empty.findViewById(R.id.tv_empty);
                            ((TextView)empty_view).setText("暂无直播计划");
                            baseQuickAdapter.setEmptyView(empty);
                        }
                        BaseQuickAdapter baseQuickAdapter2 = adapter;
                        List<LivePlan> list = baseListBean.getList();
                        // A null list becomes empty so the adapter always gets a list.
                        if (list == null) {
                            list = new ArrayList();
                        }
                        baseQuickAdapter2.setNewData(list);
                        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
                        srl_layout.setRefreshing(false);
                        ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                        BaseQuickAdapter baseQuickAdapter3 = adapter;
                        int pageno = page.getPageno();
                        BaseListBean.Page page2 = baseListBean.getPager();
                        // Load-more is enabled only if pageno is below pageCount, e.g. page 2 of 5
                        // enables it and page 5 of 5 disables it.
                        baseQuickAdapter3.setEnableLoadMore(pageno < page2.getPageCount());
                    } else {
                        BaseQuickAdapter baseQuickAdapter4 = adapter;
                        List<LivePlan> list2 = baseListBean.getList();
                        if (list2 == null) {
                            list2 = new ArrayList<>();
                        }
                        baseQuickAdapter4.addData(list2);
                        int pageno2 = page.getPageno();
                        BaseListBean.Page page3 = baseListBean.getPager();
                        // The last page, e.g. 5 of 5, ends loading for good; earlier pages reset
                        // the footer for the next scroll.
                        if (pageno2 >= page3.getPageCount()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                } else {
                    // A body without paging info is reported as a failure with an empty message.
                    showPlanError(z, "");
                }
            } else {
                showPlanError(z, "");
            }
        }
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so a recreated hierarchy is searched afresh instead of returning old
        // views.
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void lazyLoad() {
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventLiveListRefresh(LiveListRefreshEvent event) {
        // The reload is deferred to onResume so it runs while the list is visible.
        refreshPending = true;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventLivePlanAdd(LivePlanHolder event) {
        // Adding a plan marks the list for reload in the same way as a refresh event.
        refreshPending = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no pager a full load runs with the loading view; with a pager and a pending flag,
        // page 1 reloads with the spinner and the flag clears.
        if (pager == null) {
            loadFirstPage();
        } else if (refreshPending) {
            refreshPending = false;
            requestPage(1, true);
        }
    }


    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Finds a view by id under the root view and caches it. It gives null when there is no root
     * view. A stored null is treated as a miss, so the lookup repeats on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
