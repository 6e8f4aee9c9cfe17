/*
 * Pages a goods list through the presenter, filtered by a shop category and keyword the activity
 * sets and ordered by one of three sort tabs. Requests go through loadPage; the reply arrives in
 * showGoodsList or showGoodsError, which either replace the data (first page) or append to it and
 * steer load-more from the pager. Sharing goes presenter.updateGoods, then showGoodsShare, which
 * opens ShareHelper's dialog with this fragment as coroutine scope, or showSaveError. The adapter,
 * page, filters and batch flag live as long as the fragment, so a recreated view picks them up
 * again.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.GoodsPromoListPresenter;
import com.garvolor.esapp.contract.GoodsPromoListView;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.garvolor.esapp.mvp.ui.adapter.GoodsPromoListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.dialog.WxAuthDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.presenter.GoodsSharePresenter;
import com.garvolor.esapp.utils.ShareHelper;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The goods list of GoodsPromoActivity (declared in its layout as fragment_goods). Goods of the
 * chosen shop category and keyword are paged in through the presenter, sorted by the radio tabs.
 * A row's 推广 button shares that goods; in batch mode rows are ticked and shared together.
 */
public final class GoodsPromoListFragment extends BaseFragment<GoodsPromoListPresenter> implements GoodsPromoListView, CoroutineScope {

    /**
     * The share dialog builds its poster in this scope; it is cancelled in onDestroy.
     */
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));

    /**
     * Created with the fragment and rebound to each new RecyclerView, so loaded rows and their
     * ticks survive a recreated view.
     */
    private final GoodsPromoListAdapter adapter = new GoodsPromoListAdapter(new ArrayList<>(), false);

    /**
     * Pager of the last response; null until one arrives or after a failed first page.
     */
    private BaseListBean.Page page;

    /**
     * "0" stands for no category, both at start and when updateFilter gets a null category or id.
     */
    private String shopCategoryId = "0";

    /**
     * Sent with each request; whether it is blank also chooses the empty-list message.
     */
    private String keyword = "";

    /**
     * 1 newest first, 2 by person count, 3 by share count, one per radio tab.
     */
    private int sortType = 1;

    /**
     * While true, row taps toggle ticks and the batch share bar is visible.
     */
    private boolean batchMode;

    /**
     * Made on first use and shared by the share request and the share dialog, which receives the
     * same instance.
     */
    private LoadingDialog loadingDialog;

    /**
     * Id-to-view cache behind _$_findCachedViewById, emptied when the view is destroyed.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_promo_list, null);
    }

    @Override
    protected GoodsPromoListPresenter createPresenter() {
        return new GoodsSharePresenter(this);
    }

    /**
     * Runs on each new view; view listeners are set every time, adapter listeners only once.
     */
    @Override
    protected void initViews() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> loadFirstPage());
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        refreshLayout.setColorSchemeResources(R.color.color_main);
        // A pull reloads page 1 with the swipe spinner rather than the full loading state.
        refreshLayout.setOnRefreshListener(() -> loadPage(1, true));
        // Called before the group listener is attached, so the initial check does not start a
        // load; when called from the listener, check on the already checked id returns without
        // firing again.
        updateSortTabs();
        ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).setOnCheckedChangeListener((group, checkedId) -> {
            // An unknown checked id leaves the previous sortType in place.
            if (checkedId == R.id.rb_new_publish) {
                sortType = 1;
            } else if (checkedId == R.id.rb_person_count) {
                sortType = 2;
            } else if (checkedId == R.id.rb_share_count) {
                sortType = 3;
            }
            updateSortTabs();
            // Any sort change starts again from page 1 with the spinner.
            loadPage(1, true);
        });
        ((TextView) _$_findCachedViewById(R.id.tv_batch_share)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Ticks are read from all loaded rows, including those scrolled out of view.
                List<Goods> selected = new ArrayList<>();
                for (Goods goods : adapter.getData()) {
                    if (goods.isSelected()) {
                        selected.add(goods);
                    }
                }
                if (selected.isEmpty()) {
                    ToastUtils.showShort("请选择推广商品");
                } else {
                    shareGoods(selected);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Must come before the load-more listener, which is attached to this RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
        // The adapter outlives the view, so its listeners are set only before the first page.
        if (page == null) {
            adapter.setEnableLoadMore(false);
            // Asks for the page after the last received, e.g. page 3 after page 2; with no pager
            // it falls back to page 1.
            adapter.setOnLoadMoreListener(() -> loadPage(page == null ? 1 : page.getPageno() + 1, false), recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // In batch mode a tap ticks or unticks the row.
                    Object item = baseQuickAdapter.getItem(position);
                    if (batchMode && item instanceof Goods) {
                        Goods goods = (Goods) item;
                        goods.setSelected(!goods.isSelected());
                        // The listener position excludes headers, so the header count is added to
                        // reach the adapter's own position.
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Object item = baseQuickAdapter.getItem(position);
                    // Only the row's tv_do_one child shares, and only that one goods.
                    if (view.getId() == R.id.tv_do_one && item instanceof Goods) {
                        shareGoods(Collections.singletonList((Goods) item));
                    }
                }
            });
        }
        // Restores the bar for a recreated view, since batchMode outlives it.
        _$_findCachedViewById(R.id.ll_batch).setVisibility(batchMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // page is null before any reply and after a failed first page, so both cases load from
        // scratch here.
        if (page == null) {
            loadFirstPage();
        }
    }

    /**
     * Called by the activity when the shop category or the search keyword changes.
     */
    public final void updateFilter(GoodsShopCategory category, String keyword) {
        // A missing category or id falls back to "0" and a null keyword to "", so requests never
        // carry nulls.
        String categoryId = category == null ? null : category.getShop_category_id();
        this.shopCategoryId = categoryId == null ? "0" : categoryId;
        this.keyword = keyword == null ? "" : keyword;
        // Each filter change restarts at page 1 with the spinner.
        loadPage(1, true);
    }

    public final boolean isBatchMode() {
        return batchMode;
    }

    /**
     * Switches between single sharing and batch ticking; leaving batch mode clears the ticks.
     */
    public final void toggleBatchMode() {
        batchMode = !batchMode;
        if (!batchMode) {
            for (Goods goods : adapter.getData()) {
                goods.setSelected(false);
            }
        }
        // The check marks follow the mode; notifyDataSetChanged redraws every row, since all ticks
        // may have changed.
        adapter.setShowCheck(batchMode);
        adapter.notifyDataSetChanged();
        View batchBar = _$_findCachedViewById(R.id.ll_batch);
        if (batchBar != null) {
            batchBar.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Leads to showGoodsShare or showSaveError, both of which dismiss the dialog shown here.
     */
    private void shareGoods(List<Goods> goods) {
        // Sharing needs the authorized mini program.
        if (!WxAuthDialog.Companion.showIfNeeded(Objects.requireNonNull(getContext()))) {
            return;
        }
        showLoading("获取中");
        GoodsPromoListPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.updateGoods(goods);
        }
    }

    private void showLoading(String message) {
        if (loadingDialog == null) {
            // requireNonNull throws if the fragment is detached when the dialog is first needed.
            loadingDialog = new LoadingDialog(Objects.requireNonNull(getContext()));
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * Any sortType other than 2 or 3 checks the newest tab; the checked tab gets the bold style,
     * the others the normal one.
     */
    private void updateSortTabs() {
        ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(sortType == 3 ? R.id.rb_share_count : sortType == 2 ? R.id.rb_person_count : R.id.rb_new_publish);
        ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), sortType == 1 ? R.style.text_bold : R.style.text_normal);
        ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), sortType == 2 ? R.style.text_bold : R.style.text_normal);
        ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setTextAppearance(getContext(), sortType == 3 ? R.style.text_bold : R.style.text_normal);
    }

    /**
     * Shows the full loading state instead of the spinner and turns load-more off until a first
     * page arrives; does nothing when there is no view.
     */
    private void loadFirstPage() {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout == null) {
            return;
        }
        stateLayout.showLoading();
        adapter.setEnableLoadMore(false);
        loadPage(1, false);
    }

    /**
     * refreshing only chooses whether the swipe spinner shows; the request always uses the current
     * category, keyword and sort.
     */
    private void loadPage(int pageNo, boolean refreshing) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
        GoodsPromoListPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadGoodsList(pageNo, shopCategoryId, keyword, sortType);
        }
    }

    @Override
    public void showGoodsList(boolean firstPage, BaseListBean<Goods> result) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // Dropped when the view is already gone.
        if (stateLayout == null) {
            return;
        }
        stateLayout.hideAll();
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        // A missing reply is handled as an error of the same kind, full error state on the first
        // page or a failed footer otherwise.
        if (result == null) {
            showGoodsError(firstPage, "数据异常");
            return;
        }
        // The pager is stored before its null check, so a reply without one also sets page to null
        // and the next onResume loads from scratch.
        page = result.getPager();
        if (page == null) {
            showGoodsError(firstPage, "数据异常");
            return;
        }
        List<Goods> list = result.getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (firstPage) {
            // The empty view is inflated once and kept on the adapter; only its text changes per
            // keyword.
            if (adapter.getEmptyView() == null) {
                RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
                adapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, recyclerView, false));
            }
            ((TextView) adapter.getEmptyView().findViewById(R.id.tv_empty)).setText(keyword.trim().isEmpty() ? "暂无商品信息" : "暂无该商品");
            // setNewData replaces all rows, which also drops any ticks from earlier pages.
            adapter.setNewData(list);
            ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
            // Load-more stays on only while pages remain, e.g. page 1 of 3.
            adapter.setEnableLoadMore(page.getPageno() < page.getPageCount());
        } else {
            adapter.addData(list);
            // The last page, e.g. 3 of 3, ends load-more; otherwise the footer resets for the next
            // scroll.
            if (page.getPageno() >= page.getPageCount()) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showGoodsError(boolean firstPage, String msg) {
        // Resetting page makes onResume and the load-more listener start again from page 1.
        if (firstPage) {
            page = null;
            StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
            if (stateLayout == null) {
                return;
            }
            stateLayout.showError();
            ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        } else {
            // The adapter shows its failed load-more footer; rows already loaded stay.
            adapter.loadMoreFail();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void showGoodsShare(List<Goods> goods, ShareInfo shareInfo) {
        // getActivity is null once detached, and a finishing activity must not open a dialog.
        Activity activity = getActivity();
        // The share reply may come after the screen has closed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (shareInfo == null) {
            ToastUtils.showShort("分享信息异常");
            return;
        }
        // This fragment is passed as the CoroutineScope, so the dialog's poster work ends when
        // onDestroy cancels the scope.
        ShareHelper.Companion.showShareDialog(activity, loadingDialog, shareInfo, goods, this);
    }

    @Override
    public void showSaveError(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Looks the id up once in the current root view and caches it; with no root view it returns
     * null and caches nothing.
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
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDestroy() {
        // Cancelling this scope cancels the SupervisorJob of its context and with it all
        // coroutines started in it.
        CoroutineScopeKt.cancel(this, null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
