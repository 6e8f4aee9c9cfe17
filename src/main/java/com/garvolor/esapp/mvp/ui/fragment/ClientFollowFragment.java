/*
 * Shows one user's client follow-up records as a paged list with a loading, error and empty state,
 * and opens the record editor for a new or tapped entry. onResume drives loading: the first page
 * loads while pager is null, and page 1 is reloaded after an add event has set needsReload.
 * loadPage passes the page number to the presenter, and the isRefresh flag on the view callbacks
 * picks between replacing the list and appending to it. Views are looked up through a per-id cache
 * that is cleared when the view is destroyed.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.ClientFollowPresenter;
import com.garvolor.esapp.contract.ClientFollowView;
import com.garvolor.esapp.presenter.ClientFollowPresenterImpl;
import com.garvolor.esapp.event.ClientFollowAddEvent;
import com.garvolor.esapp.event.ClientPickEvent;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.ui.activity.ClientFollowInputActivity;
import com.garvolor.esapp.mvp.ui.adapter.ClientFollowListAdapter;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.view.fragment.BaseFragment;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.TuplesKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List screen that keeps the last received page info in pager and uses it both as the "already
 * loaded" marker and as the base for the next page number.
 */
public class ClientFollowFragment extends BaseFragment<ClientFollowPresenter> implements ClientFollowView {

    /**
     * Holds newInstance, the factory that stores the arguments initData reads back.
     */
    public static final Companion Companion = new Companion();

    /**
     * Read from the "user_id" argument and sent both to the presenter and to the input screen.
     */
    private String userId;

    /**
     * Read from "param_id" with a default of "", and only compared in onEventClientPick.
     */
    private String paramId;

    private final ClientFollowListAdapter adapter = new ClientFollowListAdapter(new ArrayList<>());

    /**
     * Null until a page with pager info arrives, and set back to null by a refresh error so the
     * next onResume starts over.
     */
    private BaseListBean.Page pager;

    /**
     * Set by ClientFollowAddEvent and consumed once by onResume.
     */
    private boolean needsReload;

    /**
     * Created lazily by _$_findCachedViewById and emptied in onDestroyView.
     */
    private HashMap<Integer, View> findViewCache;

    @Override
    protected void initViews() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFirstPage();
            }
        });
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        // Swiping is turned off, so the refresh listener only matters through code that calls
        // setRefreshing or loadPage.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(R.color.color_main);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1, true);
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(recyclerView);
        // pager is still null on first creation, so the load-more and item-click listeners are
        // attached only until a page has been received.
        if (pager == null) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The next page follows the last one received, e.g. pageno 2 requests page 3;
                    // with no pager it falls back to page 1.
                    loadPage(pager != null ? pager.getPageno() + 1 : 1, false);
                }
            }, recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    Object item = quickAdapter.getItem(position);
                    // Only ClientFollow items open the editor, passing that record's interview
                    // notes id as "param_detail".
                    if (item instanceof ClientFollow) {
                        ClientFollow follow = (ClientFollow) item;
                        ActivityUtils.startActivity(
                                BundleKt.bundleOf(TuplesKt.to("user_id", userId),
                                        TuplesKt.to("param_detail", follow.getInterviewNotesID())),
                                ClientFollowInputActivity.class);
                    }
                }
            });
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from a container are not applied to the root.
        return inflater.inflate(R.layout.fragment_live_plan_list, null);
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy, not with onDestroyView.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("user_id");
            paramId = arguments.getString("param_id", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null pager means nothing has loaded yet or the last refresh failed, so the full
        // loading state is shown again.
        if (pager == null) {
            loadFirstPage();
        } else if (needsReload) {
            needsReload = false;
            loadPage(1, true);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected ClientFollowPresenter createPresenter() {
        return new ClientFollowPresenterImpl(this);
    }

    @Override
    public void showFollowError(boolean isRefresh, String msg) {
        if (isRefresh) {
            // Clearing pager makes the next onResume call loadFirstPage instead of keeping a stale
            // page count.
            pager = null;
            StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
            // The lookup returns null once the fragment has no view, so a late response is dropped
            // here before the toast.
            if (stateLayout == null) {
                return;
            }
            stateLayout.showError();
            ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showFollowList(boolean isRefresh, BaseListBean<ClientFollow> list) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout == null) {
            return;
        }
        // Hides the loading or error overlay before the data is applied.
        stateLayout.hideAll();
        if (list != null) {
            BaseListBean.Page page = list.getPager();
            // Assigned before the null check, so a response without pager info also resets pager
            // to null.
            pager = page;
            if (page == null) {
                return;
            }
            if (isRefresh) {
                // The empty view is built only on the first refresh and reused afterwards.
                if (adapter.getEmptyView() == null) {
                    RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
                    View emptyView = LayoutInflater.from(recyclerView.getContext())
                            .inflate(R.layout.layout_promo_recruit_empty, recyclerView, false);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Pushes the empty message 20dp below the top of the list area.
                    params.topMargin = SizeUtils.dp2px(20.0F);
                    emptyView.setLayoutParams(params);
                    ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无客户跟进");
                    adapter.setEmptyView(emptyView);
                    // Runs the pick handler by hand so the new empty view's button gets the right
                    // visibility and click handler straight away.
                    onEventClientPick(new ClientPickEvent());
                }
                List<ClientFollow> data = list.getList();
                adapter.setNewData(data == null ? new ArrayList<>() : data);
                ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
                ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                // Load-more stays on while pages remain, e.g. pageno 1 of pageCount 3 enables it
                // and 3 of 3 disables it.
                adapter.setEnableLoadMore(page.getPageno() < list.getPager().getPageCount());
            } else {
                List<ClientFollow> data = list.getList();
                adapter.addData(data == null ? new ArrayList<>() : data);
                // Reaching the last page, e.g. pageno 3 with pageCount 3, ends load-more,
                // otherwise the adapter is told it may ask again.
                if (page.getPageno() >= list.getPager().getPageCount()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        } else {
            // A null body is treated as a failure of the same kind, with an empty toast message.
            showFollowError(isRefresh, "");
        }
    }

    private void loadFirstPage() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        // Load-more is off while the first request is pending so the list cannot ask for page 2
        // early.
        adapter.setEnableLoadMore(false);
        // isRefresh is false here, so the result is appended with addData and the swipe spinner is
        // turned off.
        loadPage(1, false);
    }

    private void loadPage(int page, boolean isRefresh) {
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(isRefresh);
        ClientFollowPresenter presenter = getPresenter();
        if (presenter != null) {
            // The presenter receives the page, the user id or "" when it is null, an empty string,
            // 0 and the current time in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
            presenter.loadFollowList(page, userId == null ? "" : userId, "", 0L,
                    System.currentTimeMillis() / 1000);
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        // A null result is stored too, but get then returns null again, so a missing id is looked
        // up anew on each call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy, and clearing them stops them being
        // returned for a new view.
        _$_clearFindViewByIdCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventClientFollowAdd(ClientFollowAddEvent event) {
        // Only flags the list; the reload waits for the next onResume so it does not run while the
        // fragment is hidden.
        needsReload = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventClientPick(ClientPickEvent event) {
        View emptyView = adapter.getEmptyView();
        // Nothing to update until showFollowList has created the empty view.
        if (emptyView != null) {
            Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
            // The add button is only offered when paramId matches the company's center uid
            boolean follow = !Objects.equals(paramId, info != null ? info.getCenter_uid() : null);
            TextView goView = emptyView.findViewById(R.id.tv_go);
            if (follow) {
                goView.setVisibility(View.GONE);
            } else {
                goView.setVisibility(View.VISIBLE);
                goView.setText("添加跟进记录");
                goView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Opens the editor with an empty "param_detail", while a tapped row passes
                        // that row's id.
                        ActivityUtils.startActivity(
                                BundleKt.bundleOf(TuplesKt.to("user_id", userId),
                                        TuplesKt.to("param_detail", "")),
                                ClientFollowInputActivity.class);
                    }
                });
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores id under "user_id" and paramId under "param_id", the keys initData reads.
         */
        public final ClientFollowFragment newInstance(String id, String paramId) {
            ClientFollowFragment fragment = new ClientFollowFragment();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", id);
            bundle.putString("param_id", paramId);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
