/*
 * Shows a paged list of score goods for one day type and drives exchanging them. The day type and
 * the user's score come from the arguments that Factory sets. The first page loads on resume while
 * no page has been received, and the adapter's load-more callback requests the next pages.
 * showScoreGoodsList replaces the list or appends to it depending on its flag. The last pager, the
 * exchange dialog and the score are shared with ItemChildClickHandler and ExchangeClickListener.
 * An exchange goes from the item tap to the dialog, to ExchangeClickListener, to the presenter,
 * and ends in showScoreGoodsMessage or showScoreGoodsError.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ScoreShopListPresenter;
import com.garvolor.esapp.contract.ScoreGoodsView;
import com.garvolor.esapp.presenter.ScoreGoodsPresenter;
import com.garvolor.esapp.mvp.model.bean.ScoreGoods;
import com.garvolor.esapp.mvp.ui.activity.ScoreShopActivity;
import com.garvolor.esapp.mvp.ui.adapter.ScoreShopListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.ScoreShopExchangeDialog;
import com.garvolor.esapp.mvp.ui.widget.CompatMoveSwipeRefreshLayout;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.view.fragment.BaseFragment;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

import java.util.ArrayList;
import java.util.HashMap;

public final class ScoreShopListFragment extends BaseFragment<ScoreShopListPresenter> implements ScoreGoodsView {

    /**
     * Creates instances with their arguments; see Factory.newInstance.
     */
    public static final Factory factory = new Factory();
    /**
     * The pager from the last list response; it stays null until a response arrives, and onResume
     * and load-more both read it.
     */
    private BaseListBean.Page page;
    /**
     * The most recently built exchange dialog, set by ItemChildClickHandler and dismissed on
     * exchange success or error.
     */
    private ScoreShopExchangeDialog exchangeDialog;
    /**
     * The day type sent with every list request, read from the arguments.
     */
    private int dayType;
    /**
     * The user's score, first read from the arguments; item taps compare goods prices against it.
     */
    private int score;
    private final ScoreShopListAdapter adapter = new ScoreShopListAdapter(new ArrayList());
    /**
     * Maps view ids to views found in the current view hierarchy; it is created lazily.
     */
    private HashMap viewCache;

    /**
     * Gives the listener classes in this package access to the base fragment's presenter; the
     * result may be null.
     */
    public static ScoreShopListPresenter presenterOf(ScoreShopListFragment fragment) {
        return (ScoreShopListPresenter) fragment.getPresenter();
    }

    public static ScoreShopExchangeDialog getExchangeDialog(ScoreShopListFragment fragment) {
        return fragment.exchangeDialog;
    }

    public static void setExchangeDialog(ScoreShopListFragment fragment, ScoreShopExchangeDialog dialog) {
        fragment.exchangeDialog = dialog;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                loadFirstPage();
            }
        });
        RecyclerView view = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        // Binding attaches the adapter to the list so its load-more and empty-view features work
        // on it.
        adapter.bindToRecyclerView((RecyclerView) _$_findCachedViewById(R.id.rv_list));
        // Mask 2 makes loadPageDefaults force the second flag to false.
        int i = 2;
        // Listeners are attached only while no page has been received yet.
        if (page == null) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public final void onLoadMoreRequested() {
                    // The next page is the last page number plus one, for example page 2 leads to
                    // a request for 3. With no pager yet it requests page 1.
                    loadPageDefaults(ScoreShopListFragment.this, page == null ? 1 : page.getPageno() + 1, false, i,
                            null);
                }
            }, (RecyclerView) _$_findCachedViewById(R.id.rv_list));
            // Routes taps on item child views, such as the exchange button, to
            // ItemChildClickHandler.
            adapter.setOnItemChildClickListener(new ItemChildClickHandler(this));
        }
    }

    private void loadFirstPage() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        // Load-more is disabled so paging cannot fire while the first page is reloading;
        // showScoreGoodsList turns it back on.
        adapter.setEnableLoadMore(false);
        loadPageDefaults(this, 1, false, 2, null);
    }

    // When bit 2 of the mask is set, z falls back to its default (false).
    public static void loadPageDefaults(ScoreShopListFragment obj, int i, boolean z, int i2, Object obj2) {
        obj.loadPage(i, (i2 & 2) != 0 ? false : z);
    }

    @Override
    public void showScoreGoodsList(boolean z, BaseListBean<ScoreGoods> baseListBean) {
        // Returns early when the fragment has no view, for example when a response arrives after
        // the view was destroyed.
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout != null) {
            stateLayout.hideAll();
        } else {
            return;
        }
        if (baseListBean != null) {
            BaseListBean.Page pager = baseListBean.getPager();
            // The pager is stored even when it is null, which leaves the adapter unchanged apart
            // from the hidden state layout.
            page = pager;
            if (pager != null) {
                // A true flag means first-page data: it replaces the list. A false flag appends a
                // further page.
                if (z) {
                    // The empty view is created only once and then reused on later first-page
                    // loads.
                    if (adapter.getEmptyView() == null) {
                        adapter.setEmptyView((int) R.layout.layout_list_empty, (RecyclerView) _$_findCachedViewById(R.id.rv_list));
                        View emptyView = adapter.getEmptyView();
                        android.view.ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
                            layoutParams = null;
                        }
                        RecyclerView.LayoutParams recyclerLayoutParams = (RecyclerView.LayoutParams) layoutParams;
                        if (recyclerLayoutParams != null) {
                            // -2 is WRAP_CONTENT, so the empty view sizes to its content instead
                            // of filling the list.
                            recyclerLayoutParams.height = -2;
                            // 50dp of padding is added above and below the empty message.
                            int padding = SizeUtils.dp2px(50.0f);
                            adapter.getEmptyView().setPadding(0, padding, 0, padding);
                            View findViewById = adapter.getEmptyView().findViewById(R.id.tv_empty);
                            ((TextView) findViewById).setText("暂无积分商品");
                        }
                    }
                    // A null list is replaced with an empty one so the empty view is shown.
                    adapter.setNewData(baseListBean.getList() == null ? new ArrayList() : baseListBean.getList());
                    FragmentActivity activity = getActivity();
                    if (!(activity instanceof ScoreShopActivity)) {
                        activity = null;
                    }
                    ScoreShopActivity scoreShopActivity = (ScoreShopActivity) activity;
                    if (scoreShopActivity != null) {
                        // Stops the host activity's pull-to-refresh indicator, if that activity
                        // and view exist.
                        CompatMoveSwipeRefreshLayout compatMoveSwipeRefreshLayout = (CompatMoveSwipeRefreshLayout) scoreShopActivity.findCachedViewById(R.id.srl_layout);
                        if (compatMoveSwipeRefreshLayout != null) {
                            compatMoveSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                    BaseQuickAdapter baseQuickAdapter = adapter;
                    int pageno = pager.getPageno();
                    BaseListBean.Page page2 = baseListBean.getPager();
                    // Load-more stays enabled only while pages remain, for example page 1 of 3
                    // enables it and page 3 of 3 disables it.
                    baseQuickAdapter.setEnableLoadMore(pageno < page2.getPageCount());
                    return;
                }
                BaseQuickAdapter baseQuickAdapter2 = adapter;
                baseQuickAdapter2.addData(baseListBean.getList() == null ? new ArrayList() : baseListBean.getList());
                // The last page ends load-more for good, while an earlier page just completes the
                // current load.
                if (pager.getPageno() >= baseListBean.getPager().getPageCount()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        } else {
            // A null response is treated as a failed load with an empty message.
            showScoreGoodsResult(z, "");
        }
    }

    @Override
    public void showScoreGoodsMessage(String goodsId) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof ScoreShopActivity)) {
            activity = null;
        }
        ScoreShopActivity scoreShopActivity = (ScoreShopActivity) activity;
        if (scoreShopActivity != null) {
            // Closes the loading dialog that ExchangeClickListener opened, then lets the activity
            // refresh its own state.
            BaseDialog loadingDialog = scoreShopActivity.getLoadingDialog();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            scoreShopActivity.refresh();
        }
        ScoreShopExchangeDialog scoreShopExchangeDialog = exchangeDialog;
        if (scoreShopExchangeDialog != null) {
            scoreShopExchangeDialog.dismiss();
        }
        // Reloads page 1 without switching the state layout to loading.
        refresh(false);
        ToastUtils.showShort("兑换成功");
    }

    @Override
    public void showScoreGoodsError(String msg) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof ScoreShopActivity)) {
            activity = null;
        }
        ScoreShopActivity scoreShopActivity = (ScoreShopActivity) activity;
        if (scoreShopActivity != null) {
            BaseDialog loadingDialog = scoreShopActivity.getLoadingDialog();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        ScoreShopExchangeDialog scoreShopExchangeDialog = exchangeDialog;
        if (scoreShopExchangeDialog != null) {
            scoreShopExchangeDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }


    @Override
    public void showScoreGoodsResult(boolean z, String msg) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout != null) {
            // A failed first page shows the error state, whose retry reloads. A failed later page
            // marks load-more as failed so the adapter can offer it again.
            if (z) {
                stateLayout.showError();
            } else {
                adapter.loadMoreFail();
            }
            ToastUtils.showShort(msg);
            FragmentActivity activity = getActivity();
            if (activity instanceof ScoreShopActivity) {
                CompatMoveSwipeRefreshLayout refreshLayout = (CompatMoveSwipeRefreshLayout) ((ScoreShopActivity) activity).findCachedViewById(R.id.srl_layout);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent; the base fragment attaches the returned view.
        return layoutInflater.inflate(R.layout.fragment_score_shop, null);
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int i) {
        score = i;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Both values default to 0 when absent, and stay at their field defaults when there are no
        // arguments at all.
        Bundle arguments = getArguments();
        if (arguments != null) {
            dayType = arguments.getInt("dayType", 0);
            score = arguments.getInt("score", 0);
        }
    }

    @Override
    protected ScoreShopListPresenter createPresenter() {
        return new ScoreGoodsPresenter(this);
    }

    /**
     * Requests page 1 for the current day type; a true flag first shows the loading state.
     */
    public final void refresh(boolean z) {
        if (z) {
            ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        }
        // The request is skipped when the presenter is null.
        ScoreShopListPresenter filterView = (ScoreShopListPresenter) getPresenter();
        if (filterView != null) {
            filterView.listScoreGoods(dayType, 1);
        }
    }

    /**
     * Requests the given page for the current day type.
     */
    public final void loadPage(int i, boolean z) {
        ScoreShopListPresenter filterView = (ScoreShopListPresenter) getPresenter();
        if (filterView != null) {
            filterView.listScoreGoods(dayType, i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while no page has been received, so returning to the fragment does not reload
        // a list that is already shown.
        if (page == null) {
            refresh(true);
        }
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache so views from the destroyed hierarchy are not returned after the view
        // is recreated.
        _$_clearFindViewByIdCache();
    }

    // Looks up views by id once and caches them; returns null while the fragment has no view.
    public View _$_findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A view that was not found is cached as null, so it is looked up again on the next call.
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The first argument is the day type and the second the score; they are stored under the
         * keys that readArguments reads.
         */
        public final ScoreShopListFragment newInstance(int i, int i2) {
            ScoreShopListFragment scoreShopListFragment = new ScoreShopListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("dayType", i);
            bundle.putInt("score", i2);
            scoreShopListFragment.setArguments(bundle);
            return scoreShopListFragment;
        }
    }
}
