/*
 * Shows a paged two-column list of the user's collected posters. onResume and the retry button go
 * through loadFirstPage, which shows the full-page loading state and asks for page 1.
 * Pull-to-refresh also asks for page 1, and load-more asks for the page after the one held in
 * page. The presenter answers through showPosters or showPosterMessage, and their firstPage flag
 * decides two things: whether rows replace or extend the list, and whether a failure shows the
 * error state or only fails the load-more footer. Views come from a per-id cache that
 * onDestroyView clears, so a lookup after the view is gone returns null and the callbacks return
 * early.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.PosterListView;
import com.garvolor.esapp.contract.PosterCollectionPresenter;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.garvolor.esapp.mvp.ui.activity.PosterDetailActivity;
import com.garvolor.esapp.mvp.ui.adapter.PosterCategoryListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.WxAuthDialog;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.presenter.PosterListPresenterImpl;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.TuplesKt;

/**
 * 我的收藏 page of PosterCollectTabActivity: the posters the user collected, two per row, loaded
 * page by page through the presenter. A row opens the poster detail.
 */
public final class MyCollectFragment extends BaseFragment<PosterCollectionPresenter> implements PosterListView {

    /**
     * Pager of the last response; null until one arrives and again after a failed first page, so
     * onResume loads the list from the start.
     */
    private BaseListBean.Page page;

    /**
     * Kept as a fragment field, so its rows and listeners stay across view rebuilds; initViews
     * attaches it to each newly inflated list with bindToRecyclerView.
     */
    private final PosterCategoryListAdapter adapter = new PosterCategoryListAdapter(new ArrayList<>());

    /**
     * Maps view ids to views found in the current root; entries are valid only until onDestroyView
     * clears them.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_collect, null);
    }

    @Override
    protected PosterCollectionPresenter createPresenter() {
        // The presenter is given this fragment as its PosterListView and replies through
        // showPosters and showPosterMessage.
        return new PosterListPresenterImpl(this);
    }

    @Override
    protected void initViews() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> loadFirstPage());
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        refreshLayout.setColorSchemeResources(R.color.color_main);
        // Pull-to-refresh asks for page 1 with the spinner kept on; showPosters or
        // showPosterMessage turns it off when the reply comes.
        refreshLayout.setOnRefreshListener(() -> loadPage(1, true));
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        adapter.bindToRecyclerView(recyclerView);
        // The adapter outlives the view, so its listeners are set only before the first page.
        if (page == null) {
            // Load-more starts off and is turned on by showPosters only when the first page
            // reports more pages.
            adapter.setEnableLoadMore(false);
            // Asks for the page after the last stored one, e.g. pageno 2 gives 3, and falls back
            // to 1 when no pager is held.
            adapter.setOnLoadMoreListener(() -> loadPage(page == null ? 1 : page.getPageno() + 1, false), recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Object item = baseQuickAdapter.getItem(position);
                    // A null item or one that is not a Poster opens nothing.
                    Poster poster = item instanceof Poster ? (Poster) item : null;
                    // The detail opens only when the mini program is authorized.
                    if (poster != null && WxAuthDialog.Companion.showIfNeeded(Objects.requireNonNull(getContext()))) {
                        // The detail activity receives the manager flag, poster id and manager
                        // poster id under param_type, param_id and param_item.
                        ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_type", poster.getIsmanager()),
                                TuplesKt.to("param_id", poster.getPoster_id()),
                                TuplesKt.to("param_item", poster.getManager_poster_id())), PosterDetailActivity.class);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while no pager is held, so coming back to the page keeps the rows; after a
        // failed first page, page is null again and the load is retried.
        if (page == null) {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // No request is sent while the view does not exist.
        if (stateLayout == null) {
            return;
        }
        stateLayout.showLoading();
        // Load-more is switched off so no next-page request runs while page 1 is loading.
        adapter.setEnableLoadMore(false);
        loadPage(1, false);
    }

    private void loadPage(int pageNo, boolean refreshing) {
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(refreshing);
        PosterCollectionPresenter presenter = getPresenter();
        // Without a presenter nothing is requested and the loading state stays.
        if (presenter != null) {
            presenter.loadPosters(pageNo);
        }
    }

    @Override
    public void showPosters(boolean firstPage, BaseListBean<Poster> result) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // Dropped when the view is already gone.
        if (stateLayout == null) {
            return;
        }
        // The full-page state and the spinner are both cleared before any outcome, including the
        // error branches below.
        stateLayout.hideAll();
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        if (result == null) {
            // A missing result counts as a failed request, so on a first page it resets page and
            // shows the error state.
            showPosterMessage(firstPage, "数据异常");
            return;
        }
        // Stored before the null check, so a reply without a pager leaves page null and the next
        // load starts again at page 1.
        page = result.getPager();
        if (page == null) {
            showPosterMessage(firstPage, "数据异常");
            return;
        }
        List<Poster> list = result.getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (firstPage) {
            // The empty view is inflated once and reused for later first pages.
            if (adapter.getEmptyView() == null) {
                RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
                View emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, recyclerView, false);
                ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无收藏海报");
                adapter.setEmptyView(emptyView);
            }
            // A first page replaces all rows, which also covers pull-to-refresh.
            adapter.setNewData(list);
            ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
            // Load-more stays on only while pages remain, e.g. page 1 of 3.
            adapter.setEnableLoadMore(page.getPageno() < page.getPageCount());
        } else {
            // Later pages are appended; loadMoreEnd stops further requests once pageno reaches
            // pageCount, e.g. 3 of 3, otherwise loadMoreComplete lets the next scroll ask for the
            // following page.
            adapter.addData(list);
            if (page.getPageno() >= page.getPageCount()) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showPosterMessage(boolean firstPage, String msg) {
        if (firstPage) {
            // Clearing page makes the next onResume reload from page 1.
            page = null;
            StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
            if (stateLayout == null) {
                return;
            }
            stateLayout.showError();
            ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        } else {
            // Only the load-more footer is marked failed, so the rows already shown stay.
            adapter.loadMoreFail();
        }
        ToastUtils.showShort(msg);
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * A miss asks the root view and stores the result; a null result is looked up again next time,
     * and with no root it returns null without caching, which callers use to detect a destroyed
     * view.
     */
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed, so later lookups go to the new root or return null.
        _$_clearFindViewByIdCache();
    }
}
