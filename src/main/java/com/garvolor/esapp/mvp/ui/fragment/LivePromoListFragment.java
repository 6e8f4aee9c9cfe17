/*
 * Shows a paged, pull-to-refresh list of live plans that can be sorted by one of three tabs and
 * filtered by a search keyword, and lets the user build a share poster for one plan. Requests go
 * out through the presenter's searchLivePlans and getLiveShare, and results come back through the
 * view callbacks showLivePlans, showLivePlanError, showLiveShare and showLivePlanMessage. The
 * fields sortType, searchKeyword and pager are the state shared by both sides: every list request
 * reads the first two, and pager, overwritten by each response, decides the next page number.
 * Views are found through a per-view cache that onDestroyView clears, so callbacks arriving after
 * the view is gone see null and do nothing. The sort type survives recreation through the
 * saved-state bundle.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.LivePlanView2;
import com.garvolor.esapp.contract.LivePromoListPresenter;
import com.garvolor.esapp.presenter.LiveSharePresenterImpl;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.garvolor.esapp.mvp.ui.adapter.LivePromoListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.dialog.SharePosterDialog;
import com.garvolor.esapp.mvp.ui.dialog.WxAuthDialog;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.ShareImageUtils;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * 直播列表
 */
public final class LivePromoListFragment extends BaseFragment<LivePromoListPresenter> implements LivePlanView2, CoroutineScope {
    /**
     * Backs getCoroutineContext with a SupervisorJob on the main dispatcher, so one failing child
     * does not cancel its siblings; onDestroy cancels the whole scope.
     */
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));

    private LoadingDialog loadingDialog;
    /**
     * Maps a view id to the View found for it; filled lazily by _$_findCachedViewById and emptied
     * in onDestroyView so a new view hierarchy is never served views from the old one.
     */
    private HashMap viewCache;

    /**
     * Page info from the last list response, null until one arrives; initViews checks it for null
     * to decide whether to show the loading state, and load-more adds one to its page number.
     */
    private BaseListBean.Page pager;

    /**
     * Sent unchanged with every list request; when it is blank the empty view shows the no-data
     * message instead of the no-match message.
     */
    private String searchKeyword = "";
    /**
     * 1, 2 and 3 map to the new-publish, person-count and share-count tabs; the default 1 is
     * replaced by a value restored in readArguments.
     */
    private int sortType = 1;

    /**
     * The adapter lives as long as the fragment, not the view, and initViews attaches it to each
     * new RecyclerView.
     */
    private LivePromoListAdapter adapter = new LivePromoListAdapter(new ArrayList<>());

    /**
     * Full reload used on first load and on retry: the loading state covers the list and load-more
     * stays off until the replace branch of showLivePlans turns it back on.
     */
    private final void loadFirstPage() {
        ((StateLayout) _$_findCachedViewById(
                R.id.state_layout)).showLoading();
        this.adapter.setEnableLoadMore(false);
        requestList(1, false);
    }

    /**
     * pageNo is 1-based; refreshing only drives the swipe spinner, while replacing versus
     * appending is decided in showLivePlans by its boolean argument.
     */
    private final void requestList(int pageNo, boolean refreshing) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        swipeRefreshLayout.setRefreshing(refreshing);
        LivePromoListPresenter reminderView = getPresenter();
        // With no presenter no request is sent.
        if (reminderView != null) {
            reminderView.searchLivePlans(pageNo, this.searchKeyword, this.sortType);
        }
    }

    /**
     * Bolds the tab that matches sortType and sets the other two to normal text; when z is true it
     * also checks that tab in the radio group. An unknown sortType changes nothing. Example:
     * sortType 2 bolds person-count, sets new-publish normal, then leaves the branch and sets
     * share-count normal.
     */
    private final void updateSortTabs(boolean z) {
        int sortType2 = this.sortType;
        if (sortType2 != 1) {
            if (sortType2 != 2) {
                if (sortType2 != 3) {
                    return;
                }
                if (z) {
                    ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(R.id.rb_share_count);
                }
                ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_normal);
                ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_normal);
                ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_bold);
                // Returns here because share-count was just made bold; falling through would reset
                // it to normal.
                return;
            } else {
                if (z) {
                    ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(R.id.rb_person_count);
                }
                ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_normal);
                ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_bold);
            }
        } else {
            if (z) {
                ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(R.id.rb_new_publish);
            }
            ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_bold);
            ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_normal);
        }
        ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_normal);
    }

    @Override
    protected void initViews() {
        // Only a fragment with no loaded page shows the loading state, so a recreated view whose
        // adapter still holds data is not covered.
        if (this.pager == null) {
            ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        }
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                loadFirstPage();
            }
        });
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                requestList(1, true);
            }
        });
        // Runs before the checked-change listener is attached, so checking the restored tab does
        // not fire a request.
        updateSortTabs(true);
        ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each tab selects the sort type sent with the list request
                if (i == R.id.rb_new_publish) {
                    LivePromoListFragment.this.sortType = 1;
                } else if (i == R.id.rb_person_count) {
                    LivePromoListFragment.this.sortType = 2;
                } else if (i == R.id.rb_share_count) {
                    LivePromoListFragment.this.sortType = 3;
                }
                // Restyles only; the group already shows the tapped tab.
                updateSortTabs(false);
                // Any tab change reloads from page 1 with the spinner showing.
                requestList(1, true);
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                // Next page after the last loaded one, or the first page if nothing is loaded yet
                BaseListBean.Page page = LivePromoListFragment.this.pager;
                // Example: a last page number of 3 requests page 4; with no pager yet it asks for
                // page 1.
                int pageNo = 1;
                if (page != null) {
                    pageNo = 1 + page.getPageno();
                }
                requestList(pageNo, false);
            }
        }, (RecyclerView) _$_findCachedViewById(R.id.rv_list));
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only taps on the tv_do_one child start sharing; other child clicks are ignored.
                if (view.getId() != R.id.tv_do_one) {
                    return;
                }
                // The tap goes on only when WxAuthDialog.Companion.showIfNeeded passes.
                if (WxAuthDialog.Companion.showIfNeeded(LivePromoListFragment.this.getContext())) {
                    Object item = baseQuickAdapter.getItem(i);
                    // Items that are not LivePlan become null and are skipped below.
                    if (!(item instanceof LivePlan)) {
                        item = null;
                    }
                    LivePlan livePlan = (LivePlan) item;
                    if (livePlan != null) {
                        // The loading dialog stays up until showLivePlanMessage or a share callback
                        // dismisses it.
                        LivePromoListFragment.this.showLoading("获取中");
                        LivePromoListPresenter reminderView = LivePromoListFragment.this.getPresenter();
                        if (reminderView != null) {
                            String company_live_id = livePlan.getCompany_live_id();
                            // A null live id is sent as an empty string.
                            reminderView.getLiveShare(company_live_id != null ? company_live_id : "");
                        }
                    }
                }
            }
        });
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        // The adapter is attached after its listeners are set.
        recyclerView2.setAdapter(this.adapter);
    }

    @Override
    public void showLivePlans(boolean z, BaseListBean<LivePlan> baseListBean) {
        // i holds the refresh layout id, reused below.
        int i = R.id.srl_layout;
        // A null state layout means the view is gone, so the response is dropped.
        if (((StateLayout) _$_findCachedViewById(
                R.id.state_layout)) != null) {
            ((StateLayout) _$_findCachedViewById(R.id.state_layout)).hideAll();
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(i);
            swipeRefreshLayout.setRefreshing(false);
            if (baseListBean != null) {
                BaseListBean.Page page = baseListBean.getPager();
                // pager is overwritten even when the response has none; in that case the list is
                // left as is and the next load-more asks for page 1.
                this.pager = page;
                if (page != null) {
                    List<LivePlan> list = baseListBean.getList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (z) {
                        // The empty view is inflated once and then reused, only its text being
                        // updated.
                        if (this.adapter.getEmptyView() == null) {
                            LivePromoListAdapter livePromoListAdapter = this.adapter;
                            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
                            livePromoListAdapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) _$_findCachedViewById(
                                    R.id.rv_list), false));
                        }
                        View findViewById = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
                        ((TextView) findViewById).setText(StringsKt.isBlank(this.searchKeyword) ? "暂无直播信息" : "暂无该直播");
                        // The refresh branch replaces all items, turns load-more back on and
                        // scrolls to the top.
                        this.adapter.setNewData(list);
                        SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) _$_findCachedViewById(i);
                        swipeRefreshLayout2.setRefreshing(false);
                        this.adapter.setEnableLoadMore(true);
                        ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                    } else {
                        // Load-more responses append after the current items.
                        this.adapter.addData(list);
                    }
                    int pageno = page.getPageno();
                    BaseListBean.Page page2 = baseListBean.getPager();
                    Intrinsics.checkNotNull(page2);
                    // Example: page 5 of 5 ends loading; page 4 of 5 marks this load complete so
                    // scrolling can request page 5.
                    if (pageno >= page2.getPageCount()) {
                        // The gone flag is true when getItemCount() is below 10, so a short list
                        // shows no end footer.
                        this.adapter.loadMoreEnd(this.adapter.getItemCount() < 10);
                    } else {
                        this.adapter.loadMoreComplete();
                    }
                }
            } else {
                // A null response is reported through showLivePlanError.
                showLivePlanError(z, "数据异常");
            }
        }
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_live_promo_list, null);
    }

    @Override
    protected LivePromoListPresenter createPresenter() {
        return new LiveSharePresenterImpl(this);
    }

    /**
     * A new keyword reloads from page 1 immediately, keeping the current sort type.
     */
    public final void setSearchKeyword(String str) {
        this.searchKeyword = str;
        requestList(1, true);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        Bundle arguments = getArguments();
        // Reads the sort type written by onSaveInstanceState; with no saved state the default of 1
        // stays.
        if (bundle != null) {
            this.sortType = bundle.getInt("sort_type", 1);
        }
    }

    /**
     * Creates one dialog on first use and reuses it; needs an attached context, since checkNotNull
     * throws on null.
     */
    public final void showLoading(String str) {
        if (this.loadingDialog == null) {
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            this.loadingDialog = new LoadingDialog(context);
        }
        LoadingDialog loadingDialog2 = this.loadingDialog;
        Intrinsics.checkNotNull(loadingDialog2);
        loadingDialog2.setMessage(str);
        LoadingDialog loadingDialog3 = this.loadingDialog;
        Intrinsics.checkNotNull(loadingDialog3);
        loadingDialog3.show();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null once the fragment has no view, which the callbacks use to skip work.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void showLivePlanError(boolean z, String str) {
        if (((StateLayout) _$_findCachedViewById(R.id.state_layout)) != null) {
            // A failed refresh shows the full error state whose retry calls loadFirstPage; a
            // failed load-more keeps the list and marks the footer failed.
            if (z) {
                ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showError();
            } else {
                this.adapter.loadMoreFail();
            }
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
            swipeRefreshLayout.setRefreshing(false);
            com.blankj.utilcode.util.ToastUtils.showShort(str);
        }
    }

    @Override
    public void showLivePlanMessage(String str) {
        LoadingDialog loadingDialog2 = this.loadingDialog;
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
        com.blankj.utilcode.util.ToastUtils.showShort(str);
    }

    @Override
    public void onDestroy() {
        // Cancels coroutines started in this scope before the fragment is torn down.
        CoroutineScopeKt.cancel(this, null);
        // The dialog is dismissed and dropped so the next showLoading builds a new one.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views so later lookups go to the new view or return null.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the key readArguments reads back.
        bundle.putInt("sort_type", this.sortType);
    }

    @Override
    protected void lazyLoad() {
        // Called by the base fragment's lazy loading to fetch the first page.
        loadFirstPage();
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    @Override
    public void showLiveShare(final String str, LiveShare liveShare) {
        // If the activity is absent or finishing, nothing is shown.
        if (getActivity() == null) {
            return;
        }
        Activity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        if (!activity.isFinishing()) {
            if (liveShare != null) {
                // shareLive builds the poster image; each callback dismisses the loading dialog
                // opened by the item tap, and str is handed on to SharePosterDialog.
                ShareImageUtils.Companion.shareLive(this, liveShare, "", new ShareImageUtils.ShareCallback() {
                    @Override
                    public void onSuccess(String path, String str2) {
                        BaseDialog dialog = LivePromoListFragment.this.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (LivePromoListFragment.this.getActivity() != null) {
                            Activity activity = LivePromoListFragment.this.getActivity();
                            Intrinsics.checkNotNull(activity);
                            // Checked again because the callback may arrive after the activity
                            // began finishing.
                            if (!activity.isFinishing()) {
                                Context context = LivePromoListFragment.this.getContext();
                                Intrinsics.checkNotNull(context);
                                new SharePosterDialog(context, path, "live_detail_share", str).show();
                            }
                        }
                    }

                    @Override
                    public void onError(String str) {
                        BaseDialog dialog = LivePromoListFragment.this.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        com.blankj.utilcode.util.ToastUtils.showShort(str);
                    }
                });
                return;
            }
            // A null share payload closes the loading dialog and shows an error toast.
            BaseDialog baseDialog = this.loadingDialog;
            if (baseDialog != null) {
                baseDialog.dismiss();
            }
            com.blankj.utilcode.util.ToastUtils.showShort("分享信息异常");
        }
    }
}
