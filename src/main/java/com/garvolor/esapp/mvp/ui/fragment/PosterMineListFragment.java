/*
 * Shows posters from the presenter's listPosterForward as a single-column, paged list. loadData,
 * retry and pull-to-refresh request page 1, and scrolling to the end requests the page after the
 * stored pager; every request goes through loadPage. The presenter answers on showPosterManage,
 * whose boolean decides whether the adapter's data is replaced or appended to, or on
 * showPosterManageError. There is no category or sort state. View lookups go through an id cache
 * that onDestroyView empties.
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
import com.garvolor.esapp.contract.PosterManageView;
import com.garvolor.esapp.contract.PosterMineListPresenter;
import com.garvolor.esapp.presenter.PosterPresenter;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.garvolor.esapp.mvp.ui.activity.PosterDetailActivity;
import com.garvolor.esapp.mvp.ui.adapter.PosterMineListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.WxAuthDialog;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 海报列表.
 */
public final class PosterMineListFragment extends BaseFragment<PosterMineListPresenter> implements PosterManageView {
    /**
     * Pager from the latest response. loadNextPage requests its page number plus one, and a
     * non-null value makes initViews skip the loading state.
     */
    private BaseListBean.Page page;
    /**
     * Maps view ids to found views; _$_findCachedViewById fills it lazily and onDestroyView
     * empties it.
     */
    private HashMap viewCache;
    /**
     * Created with the fragment rather than with its view, so its rows survive a view rebuild and
     * initViews attaches it again.
     */
    private PosterMineListAdapter adapter = new PosterMineListAdapter(new ArrayList());

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected void initViews() {
        // Skips the loading state when a page has already arrived, as when the view is rebuilt
        // over data the adapter still holds.
        if (this.page == null) {
            ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        }
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                retryLoading(PosterMineListFragment.this, view);
            }
        });
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
            public final void onRefresh() {
                refreshList(PosterMineListFragment.this);
            }
        });
        RecyclerView rv_list = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override // com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
            public final void onLoadMoreRequested() {
                loadNextPage(PosterMineListFragment.this);
            }
        }, (RecyclerView) _$_findCachedViewById(R.id.rv_list));
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                openPosterDetail(PosterMineListFragment.this, baseQuickAdapter, view, i);
            }
        });
        RecyclerView rv_list2 = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        rv_list2.setAdapter(this.adapter);
    }

    /**
     * Called by the error state's retry button. It shows loading, turns load-more off until a
     * first-page result turns it back on, and requests page 1 without the spinner.
     */
    private static void retryLoading(PosterMineListFragment posterMineListFragment, View view) {
        ((StateLayout) posterMineListFragment._$_findCachedViewById(R.id.state_layout)).showLoading();
        posterMineListFragment.adapter.setEnableLoadMore(false);
        posterMineListFragment.loadPage(1, false);
    }

    private static void refreshList(PosterMineListFragment posterMineListFragment) {
        posterMineListFragment.loadPage(1, true);
    }

    private static void loadNextPage(PosterMineListFragment posterMineListFragment) {
        int i;
        // With no stored pager the request starts at page 1; otherwise, a stored pageno of 4
        // requests page 5.
        if (posterMineListFragment.page == null) {
            i = 1;
        } else {
            BaseListBean.Page page = posterMineListFragment.page;
            Objects.requireNonNull(page);
            i = 1 + page.getPageno();
        }
        posterMineListFragment.loadPage(i, false);
    }

    private static void openPosterDetail(PosterMineListFragment posterMineListFragment, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Opens the detail screen only when showIfNeeded returns true; otherwise the tap does
        // nothing.
        if (WxAuthDialog.Companion.showIfNeeded(Objects.requireNonNull(posterMineListFragment.getContext()))) {
            Object item = baseQuickAdapter.getItem(i);
            Poster poster = item instanceof Poster ? (Poster) item : null;
            if (poster == null) {
                return;
            }
            // Passes ismanager, poster_id and manager_poster_id to PosterDetailActivity under the
            // keys "param_type", "param_id" and "param_item".
            com.blankj.utilcode.util.ActivityUtils.startActivity(androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("param_type", poster.getIsmanager()), kotlin.TuplesKt.to("param_id", poster.getPoster_id()), kotlin.TuplesKt.to("param_item", poster.getManager_poster_id())), PosterDetailActivity.class);
        }
    }

    /**
     * i is the page number and z decides whether the refresh indicator is shown. The indicator is
     * set even when no presenter exists and no request follows.
     */
    private final void loadPage(int i, boolean z) {
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(z);
        PosterMineListPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.listPosterForward(i);
    }

    /**
     * Renders a page result. z true replaces the list and resets paging, and z false appends to
     * it; after that, the pager decides whether more pages remain.
     */
    @Override // com.garvolor.esapp.contract.PosterManageView
    public void showPosterManage(boolean z, BaseListBean<Poster> baseListBean) {
        List<Poster> list;
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // A null layout means the fragment's view is gone, so the result is dropped.
        if (stateLayout == null) {
            return;
        }
        stateLayout.hideAll();
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        if (baseListBean == null) {
            showPosterManageError(z, "数据异常");
            return;
        }
        BaseListBean.Page pager = baseListBean.getPager();
        this.page = pager;
        // A null pager is handled like a failure, and page becomes null so the next load-more asks
        // for page 1.
        if (pager == null) {
            showPosterManageError(z, "数据异常");
            return;
        }
        List<Poster> list2 = baseListBean.getList();
        // A missing list is treated as an empty page rather than as an error.
        if (list2 == null) {
            list = null;
        } else {
            list = list2;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        if (z) {
            // The empty view is inflated once and reused; its text is set again on every replace.
            if (this.adapter.getEmptyView() == null) {
                BaseQuickAdapter baseQuickAdapter = this.adapter;
                View inflate = LayoutInflater.from(((RecyclerView) _$_findCachedViewById(R.id.rv_list)).getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) _$_findCachedViewById(R.id.rv_list), false);
                baseQuickAdapter.setEmptyView(inflate);
            }
            View findViewById = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
            ((TextView) findViewById).setText("暂无海报信息");
            this.adapter.setNewData(list);
            ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
            // Turns back on the load-more that reloadFirstPage or retryLoading turned off.
            this.adapter.setEnableLoadMore(true);
            ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
        } else {
            this.adapter.addData(list);
        }
        int pageno = pager.getPageno();
        BaseListBean.Page page = baseListBean.getPager();
        Objects.requireNonNull(page);
        // For example, pageno 2 with pageCount 2 ends paging; otherwise loadMoreComplete lets the
        // next scroll to the end call loadNextPage.
        if (pageno >= page.getPageCount()) {
            BaseQuickAdapter baseQuickAdapter2 = this.adapter;
            int itemCount = baseQuickAdapter2.getItemCount();
            boolean z2 = false;
            // When fewer than 10 items are shown, loadMoreEnd(true) hides BaseQuickAdapter's
            // end-of-list footer.
            if (itemCount < 10) {
                z2 = true;
            }
            baseQuickAdapter2.loadMoreEnd(z2);
            return;
        }
        this.adapter.loadMoreComplete();
    }

    /**
     * Failure path. z true switches the whole screen to the error state, and z false marks only
     * the load-more footer as failed. Both paths stop the spinner and toast str.
     */
    @Override // com.garvolor.esapp.contract.PosterManageView
    public void showPosterManageError(boolean z, String str) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout == null) {
            return;
        }
        if (z) {
            stateLayout.showError();
        } else {
            this.adapter.loadMoreFail();
        }
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        com.blankj.utilcode.util.ToastUtils.showShort(str);
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected PosterMineListPresenter createPresenter() {
        return new PosterPresenter(this);
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_poster_mine_list, null);
        return inflate;
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected void readArguments(Bundle bundle) {
        getArguments();
    }

    /**
     * Shows the full-screen loading state, turns load-more off, and requests page 1 without the
     * refresh indicator.
     */
    private final void reloadFirstPage() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        this.adapter.setEnableLoadMore(false);
        loadPage(1, false);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Finds a view by id under the current root and caches the result. It returns null when the
     * fragment has no view, and a miss is stored as null and looked up again next time.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops the next view hierarchy from receiving views of the
        // destroyed one.
        _$_clearFindViewByIdCache();
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected void loadData() {
        reloadFirstPage();
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }
}
