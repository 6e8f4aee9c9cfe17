/*
 * Shows one poster category as a two-column, paged grid with a three-way sort, requesting pages
 * from the presenter and rendering its callbacks. loadData, retry, pull-to-refresh and a sort
 * change all request page 1, while scrolling to the end requests the page after the stored pager;
 * every request goes through loadPage to listPosterByCategory. The presenter answers on
 * showPosterShares, whose boolean decides whether the adapter's data is replaced or appended to,
 * or on showPosterShareMessage. The category arrives through newInstance's arguments, and sortType
 * is written to saved state and read back in readArguments. Every view lookup goes through a
 * per-fragment id cache that onDestroyView empties.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.PosterShareView;
import com.garvolor.esapp.contract.PosterByCategoryPresenter;
import com.garvolor.esapp.presenter.PosterListPresenter;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.garvolor.esapp.mvp.model.bean.PosterCategory;
import com.garvolor.esapp.mvp.ui.activity.PosterDetailActivity;
import com.garvolor.esapp.mvp.ui.adapter.PosterCategoryListAdapter;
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
public final class PosterListFragment extends BaseFragment<PosterByCategoryPresenter> implements PosterShareView {
    /**
     * Holds newInstance, the one shown way to attach a category to this fragment.
     */
    public static final Companion Companion = new Companion();
    /**
     * Set only from the "param_type" argument; while it is null, loadPage sends no request.
     */
    private PosterCategory category;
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
     * Created with the fragment rather than with its view, so its data survives a view rebuild and
     * initViews attaches it to the new RecyclerView.
     */
    private PosterCategoryListAdapter adapter = new PosterCategoryListAdapter(new ArrayList());
    /**
     * One of 1, 2 or 3, matching rb_new_publish, rb_person_count and rb_share_count. It is sent
     * unchanged to the presenter and restored from saved state.
     */
    private int sortType = 1;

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
                retryLoading(PosterListFragment.this, view);
            }
        });
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
            public final void onRefresh() {
                refreshList(PosterListFragment.this);
            }
        });
        // Runs before the checked-change listener is attached, so checking the restored button
        // here only restyles it and does not call changeSortType or send an extra request.
        updateSortButtons(true);
        ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override // android.widget.RadioGroup.OnCheckedChangeListener
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                changeSortType(PosterListFragment.this, radioGroup, i);
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override // com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
            public final void onLoadMoreRequested() {
                loadNextPage(PosterListFragment.this);
            }
        }, (RecyclerView) _$_findCachedViewById(R.id.rv_list));
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                openPosterDetail(PosterListFragment.this, baseQuickAdapter, view, i);
            }
        });
        RecyclerView rv_list = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        rv_list.setAdapter(this.adapter);
    }

    /**
     * Called by the error state's retry button. It shows loading, turns load-more off until a
     * first-page result turns it back on, and requests page 1 without the refresh spinner.
     */
    private static void retryLoading(PosterListFragment posterListFragment, View view) {
        ((StateLayout) posterListFragment._$_findCachedViewById(R.id.state_layout)).showLoading();
        posterListFragment.adapter.setEnableLoadMore(false);
        posterListFragment.loadPage(1, false);
    }

    private static void refreshList(PosterListFragment posterListFragment) {
        posterListFragment.loadPage(1, true);
    }

    private static void changeSortType(PosterListFragment posterListFragment, RadioGroup radioGroup, int i) {
        // Maps the checked id to a sort type. For example, rb_person_count gives 2; any other id
        // leaves sortType as it was.
        posterListFragment.sortType = i != R.id.rb_new_publish ? i != R.id.rb_person_count ? i != R.id.rb_share_count ? posterListFragment.sortType : 3 : 2 : 1;
        // Passes false because the group already has the new button checked, so only the text
        // styles need to change.
        posterListFragment.updateSortButtons(false);
        // Restarts from page 1 with the refresh indicator shown.
        posterListFragment.loadPage(1, true);
    }

    private static void loadNextPage(PosterListFragment posterListFragment) {
        int i;
        // With no stored pager, for example after a response that had none, the request starts at
        // page 1. Otherwise, a stored pageno of 2 requests page 3.
        if (posterListFragment.page == null) {
            i = 1;
        } else {
            BaseListBean.Page page = posterListFragment.page;
            Objects.requireNonNull(page);
            i = 1 + page.getPageno();
        }
        posterListFragment.loadPage(i, false);
    }

    private static void openPosterDetail(PosterListFragment posterListFragment, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Opens the detail screen only when showIfNeeded returns true; otherwise the tap does
        // nothing.
        if (WxAuthDialog.Companion.showIfNeeded(Objects.requireNonNull(posterListFragment.getContext()))) {
            Object item = baseQuickAdapter.getItem(i);
            // Adapter items that are not Poster instances are ignored.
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
     * set before the early returns, so it is set even when no request follows.
     */
    private final void loadPage(int i, boolean z) {
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(z);
        PosterCategory posterCategory = this.category;
        if (posterCategory == null) {
            return;
        }
        PosterByCategoryPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        // Null class and category id fields are sent as empty strings.
        String ismanager_class = posterCategory.getIsmanager_class();
        String str = "";
        if (ismanager_class == null) {
            ismanager_class = str;
        }
        String poster_category_id = posterCategory.getPoster_category_id();
        if (poster_category_id != null) {
            str = poster_category_id;
        }
        presenter.listPosterByCategory(ismanager_class, str, this.sortType, i);
    }

    /**
     * z decides whether the matching radio button is also checked. The matching button gets
     * text_bold and the other two get text_normal. A sortType outside 1 to 3 returns without
     * touching any view.
     */
    private final void updateSortButtons(boolean z) {
        int i = this.sortType;
        if (i != 1) {
            if (i == 2) {
                if (z) {
                    ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(R.id.rb_person_count);
                }
                ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_normal);
                ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_bold);
                ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_normal);
            } else if (i != 3) {
                return;
            } else {
                if (z) {
                    ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(R.id.rb_share_count);
                }
                ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_normal);
                ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_normal);
                ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_bold);
            }
            return;
        }
        if (z) {
            ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(R.id.rb_new_publish);
        }
        ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_bold);
        ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_normal);
        ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_normal);
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected PosterByCategoryPresenter createPresenter() {
        return new PosterListPresenter(this);
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_poster_list, null);
        return inflate;
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected void readArguments(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Same key that newInstance writes.
            this.category = (PosterCategory) arguments.getParcelable("param_type");
        }
        // A non-null bundle is saved state; it restores the sort chosen before recreation and
        // falls back to 1.
        if (bundle == null) {
            return;
        }
        this.sortType = bundle.getInt("sort_type", 1);
    }

    /**
     * Shows the full-screen loading state, turns load-more off until a first-page result turns it
     * back on, and requests page 1 without the refresh indicator.
     */
    private final void reloadFirstPage() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        this.adapter.setEnableLoadMore(false);
        loadPage(1, false);
    }

    /**
     * Gives each grid cell a 10dp gap on its right and bottom edges and none on its left or top.
     */
    public static final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        SpacingItemDecoration() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            int spacing = com.blankj.utilcode.util.SizeUtils.dp2px(10.0f);
            rect.set(0, 0, spacing, spacing);
        }
    }

    /**
     * Renders a page result. z true replaces the list and resets paging, and z false appends to
     * it; after that, the pager decides whether more pages remain.
     */
    @Override // com.garvolor.esapp.contract.PosterShareView
    public void showPosterShares(boolean z, BaseListBean<Poster> baseListBean) {
        List<Poster> list;
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // _$_findCachedViewById returns null once getView() is null, so a result that arrives
        // after the view is gone is dropped here.
        if (stateLayout == null) {
            return;
        }
        stateLayout.hideAll();
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        if (baseListBean == null) {
            showPosterShareMessage(z, "数据异常");
            return;
        }
        BaseListBean.Page pager = baseListBean.getPager();
        this.page = pager;
        // A null pager is handled like a failure, and page becomes null so the next load-more asks
        // for page 1.
        if (pager == null) {
            showPosterShareMessage(z, "数据异常");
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
            // The empty view is inflated once and then reused; its text is set again on every
            // replace.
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
        // The last page is reached when pageno is at least pageCount, for example page 3 of 3.
        // Otherwise loadMoreComplete lets the next scroll to the end call loadNextPage.
        if (pageno >= page.getPageCount()) {
            BaseQuickAdapter baseQuickAdapter2 = this.adapter;
            int itemCount = baseQuickAdapter2.getItemCount();
            boolean z2 = false;
            // When fewer than 10 items are shown, loadMoreEnd(true) hides BaseQuickAdapter's
            // end-of-list footer; with 10 or more items it stays visible.
            if (itemCount < 10) {
                z2 = true;
            }
            baseQuickAdapter2.loadMoreEnd(z2);
            return;
        }
        this.adapter.loadMoreComplete();
    }

    /**
     * Failure path. z true switches the whole screen to the error state, whose retry calls
     * retryLoading. z false marks only the load-more footer as failed. Both paths stop the spinner
     * and toast str.
     */
    @Override // com.garvolor.esapp.contract.PosterShareView
    public void showPosterShareMessage(boolean z, String str) {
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

    public void _$_clearFindViewByIdCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Finds a view by id under the current root and caches the result. It returns null when the
     * fragment has no view. A miss is stored as null, so the next call looks it up again.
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
        // readArguments reads this back under the same key.
        bundle.putInt("sort_type", this.sortType);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the category under "param_type", where readArguments looks for it.
         */
        public final PosterListFragment newInstance(PosterCategory posterCategory) {
            PosterListFragment posterListFragment = new PosterListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("param_type", posterCategory);
            posterListFragment.setArguments(bundle);
            return posterListFragment;
        }
    }
}
