/*
 * Lists dialing records for the current industry as a paged list and opens detail or company-entry
 * screens from its rows. loadPage requests pages with the industry id, and results arrive in
 * showDialingRecords or showDialingError, where true replaces the list and false appends a
 * load-more page. The fragment registers with EventBus in readArguments and unregisters in
 * onDestroy. The industry-switch and dialing-call events only set needReload (the first also swaps
 * the industry), and onResume then refreshes page 1. A call button in each row prepares a
 * LoadingDialog through showLoading and hands it, with the record's number, to
 * DialingUtils.requestSecretPhone.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.CustomerCallListPresenter;
import com.garvolor.esapp.contract.DialingRecordView2;
import com.garvolor.esapp.presenter.DialingRecordPresenterImpl2;
import com.garvolor.esapp.event.IndustryHolder;
import com.garvolor.esapp.event.DialingCallEvent;
import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.activity.ClientInputCompanyActivity;
import com.garvolor.esapp.mvp.ui.activity.DialingDetailActivity;
import com.garvolor.esapp.mvp.ui.adapter.DialingTaskRecordListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.DialingUtils;
import com.alsabex.base.view.fragment.BaseFragment;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DialingRecordFragment2 extends BaseFragment<CustomerCallListPresenter> implements DialingRecordView2 {
    /**
     * Holds newInstance, which builds the fragment with its Industry argument.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The industry whose records are listed. It is set from the arguments, replaced by
     * industry-switch events, and passed on to the activities opened from rows. loadPage sends an
     * empty id when it or its id is null.
     */
    private Industry industry;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by either EventBus event and cleared in onResume when it triggers a page-1 refresh.
     */
    private boolean needReload;
    /**
     * Page info of the last response that carried one. Null means nothing has loaded yet; onResume
     * then does a full first load and the load-more listener asks for page 1.
     */
    private BaseListBean.Page pager;
    /**
     * Kept as a field, so items, listeners and the empty view outlive the view, and initViews
     * binds it to the new RecyclerView.
     */
    private DialingTaskRecordListAdapter adapter = new DialingTaskRecordListAdapter(new ArrayList());
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final DialingRecordFragment2 newInstance(Industry industry) {
            DialingRecordFragment2 dialingRecordFragment2 = new DialingRecordFragment2();
            Bundle bundle = new Bundle();
            // Stored under "param_item", the key readArguments reads.
            bundle.putParcelable("param_item", industry);
            dialingRecordFragment2.setArguments(bundle);
            return dialingRecordFragment2;
        }
    }

    /**
     * Shows the loading view and disables load-more while page 1 is pending, so the footer cannot
     * send a second request. showDialingRecords re-enables it when more pages exist.
     */
    private final void loadFirstPage() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        this.adapter.setEnableLoadMore(false);
        // Mask 2 lets z default to false, so no swipe spinner shows while the loading view is
        // already visible.
        loadPage$default(this, 1, false, 2, null);
    }

    public static void loadPage$default(DialingRecordFragment2 dialingRecordFragment2, int i, boolean z, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            z = false;
        }
        dialingRecordFragment2.loadPage(i, z);
    }

    /**
     * Each set bit of i replaces one argument with its default: bit 1 gives the message, and bit 2
     * sets show to true.
     */
    public static void showLoading$default(DialingRecordFragment2 dialingRecordFragment2, String str, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            str = "加载中";
        }
        if ((i & 2) != 0) {
            z = true;
        }
        dialingRecordFragment2.showLoading(str, z);
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected void initViews() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Retry from the error view restarts with the full loading state.
                DialingRecordFragment2.access$loadFirstPage(DialingRecordFragment2.this);
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A pull refresh reloads page 1 with the spinner on, and its result replaces the
                // list.
                DialingRecordFragment2.this.loadPage(1, true);
            }
        });
        int i = R.id.rv_list;
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(i);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        this.adapter.bindToRecyclerView((RecyclerView) _$_findCachedViewById(i));
        // The listeners are attached only while no page is loaded. Because the adapter outlives
        // the view, a view rebuilt after a load keeps the listeners set earlier.
        if (this.pager == null) {
            this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public final void onLoadMoreRequested() {
                    DialingRecordFragment2 fragment = DialingRecordFragment2.this;
                    BaseListBean.Page page = DialingRecordFragment2.access$getPager$p(fragment);
                    int pageNo = 1;
                    if (page != null) {
                        BaseListBean.Page currentPage = DialingRecordFragment2.access$getPager$p(DialingRecordFragment2.this);
                        Objects.requireNonNull(currentPage);
                        // The next page follows the last one received. With pager pageno 2, the
                        // request is page 3; with no pager, it is page 1.
                        pageNo = 1 + currentPage.getPageno();
                    }
                    DialingRecordFragment2.loadPage$default(fragment, pageNo, false, 2, null);
                }
            }, (RecyclerView) _$_findCachedViewById(i));
            this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Object item = baseQuickAdapter.getItem(position);
                    // Items that are not a DialingRecord are ignored.
                    DialingRecord dialingRecord = (DialingRecord) (!(item instanceof DialingRecord) ? null : item);
                    if (dialingRecord != null) {
                        // Opens the detail screen with the record's company_tel_id and tel_b and
                        // the current industry under "param_item". Any of these may be null.
                        ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_id", dialingRecord.getCompany_tel_id()),
                                TuplesKt.to("param_key", dialingRecord.getTel_b()),
                                TuplesKt.to("param_item", DialingRecordFragment2.access$getIndustry$p(DialingRecordFragment2.this))),
                                DialingDetailActivity.class);
                    }
                }
            });
            this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Object item = baseQuickAdapter.getItem(position);
                    DialingRecord dialingRecord = (DialingRecord) (!(item instanceof DialingRecord) ? null : item);
                    if (dialingRecord != null) {
                        int viewId = view.getId();
                        // any other child view than this one only reacts when it is the call button
                        if (viewId != R.id.tv_call_record) {
                            if (viewId == R.id.tv_task_call) {
                                // The mask is 1, so only the message takes its default. show stays
                                // false, so the dialog is created and labelled but not shown here;
                                // it is handed to requestSecretPhone below.
                                DialingRecordFragment2.showLoading$default(DialingRecordFragment2.this, null, false, 1, null);
                                DialingUtils.Companion companion = DialingUtils.companion;
                                Context context = DialingRecordFragment2.this.getContext();
                                Objects.requireNonNull(context);
                                String telB = dialingRecord.getTel_b();
                                String tel = telB != null ? telB : "";
                                String companyTelId = dialingRecord.getCompany_tel_id();
                                // A null tel_b or company_tel_id becomes an empty string. The
                                // dialog set up just above is passed in through getLoadingDialog.
                                DialingUtils.Companion.requestSecretPhone$default(companion, context, tel, 2, null,
                                        companyTelId != null ? companyTelId : "", null, null, null,
                                        DialingRecordFragment2.this.getLoadingDialog(), 232, null);
                            }
                        } else {
                            // The record-entry button opens ClientInputCompanyActivity with
                            // param_type 3. Here the industry goes under "param_key", while the
                            // detail screen receives it as "param_item".
                            Pair[] pairs = new Pair[3];
                            String name = dialingRecord.getName();
                            String telB = dialingRecord.getTel_b();
                            String companyName = dialingRecord.getCompany_name();
                            // Only the number, the name and the company name come from the record;
                            // the other fields of the Dialing are zero, false or null.
                            pairs[0] = TuplesKt.to("param_item",
                                    new Dialing(false, null, telB, name, 0L, companyName, 0, 0, null, 0, 0));
                            pairs[1] = TuplesKt.to("param_type", 3);
                            pairs[2] = TuplesKt.to("param_key", DialingRecordFragment2.access$getIndustry$p(DialingRecordFragment2.this));
                            ActivityUtils.startActivity(BundleKt.bundleOf(pairs), ClientInputCompanyActivity.class);
                        }
                    }
                }
            });
        }
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_dialing_record, (ViewGroup) null);
        return inflate;
    }

    @Override // com.garvolor.esapp.contract.DialingRecordView2
    public void showDialingRecords(boolean z, BaseListBean<DialingRecord> baseListBean) {
        // Everything here runs only while the view exists; without a view the response is dropped.
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout != null) {
            stateLayout.hideAll();
            if (baseListBean != null) {
                BaseListBean.Page pager2 = baseListBean.getPager();
                this.pager = pager2;
                if (pager2 != null) {
                    if (z) {
                        boolean z2 = false;
                        // The empty view is inflated on the first replacing result and then stays
                        // on the adapter, so later results skip this step.
                        if (this.adapter.getEmptyView() == null) {
                            DialingTaskRecordListAdapter dialingTaskRecordListAdapter = this.adapter;
                            int i = R.id.rv_list;
                            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(i);
                            View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) _$_findCachedViewById(i), false);
                            View findViewById = inflate.findViewById(R.id.tv_empty);
                            ((TextView) findViewById).setText("暂无拨号记录");
                            dialingTaskRecordListAdapter.setEmptyView(inflate);
                        }
                        DialingTaskRecordListAdapter dialingTaskRecordListAdapter2 = this.adapter;
                        List<DialingRecord> list = baseListBean.getList();
                        // A null list becomes an empty one, so setNewData clears old rows and the
                        // empty view can show.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        dialingTaskRecordListAdapter2.setNewData(list);
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
                        // Clears the spinner left by a pull refresh or by loadPage(1, true) from
                        // onResume.
                        swipeRefreshLayout.setRefreshing(false);
                        ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                        DialingTaskRecordListAdapter dialingTaskRecordListAdapter3 = this.adapter;
                        int pageno = pager2.getPageno();
                        BaseListBean.Page pager3 = baseListBean.getPager();
                        Objects.requireNonNull(pager3);
                        // Load-more is enabled only while pages remain: page 1 of 3 turns it on,
                        // and page 3 of 3 leaves it off.
                        if (pageno < pager3.getPageCount()) {
                            z2 = true;
                        }
                        dialingTaskRecordListAdapter3.setEnableLoadMore(z2);
                        return;
                    }
                    DialingTaskRecordListAdapter dialingTaskRecordListAdapter4 = this.adapter;
                    List<DialingRecord> list2 = baseListBean.getList();
                    if (list2 == null) {
                        list2 = new ArrayList<>();
                    }
                    // Appends the next page below the current rows.
                    dialingTaskRecordListAdapter4.addData(list2);
                    int pageno2 = pager2.getPageno();
                    BaseListBean.Page pager4 = baseListBean.getPager();
                    Objects.requireNonNull(pager4);
                    // On the last page, such as pageno 3 of 3, the footer shows the end state.
                    // Otherwise it is reset for the next request.
                    if (pageno2 >= pager4.getPageCount()) {
                        this.adapter.loadMoreEnd();
                    } else {
                        this.adapter.loadMoreComplete();
                    }
                }
            } else {
                // A null body is reported as a failure with an empty message.
                showDialingError(z, "");
            }
        }
    }

    /**
     * Read by the call button so DialingUtils gets the dialog configured by showLoading. It is
     * null before the first showLoading call.
     */
    public final LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    /**
     * Nothing loads lazily here; onResume starts loading.
     */
    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected void lazyLoad() {
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected CustomerCallListPresenter createPresenter() {
        // The presenter gets this fragment as its view for the result callbacks.
        return new DialingRecordPresenterImpl2(this);
    }

    /**
     * Public so the refresh listener can call it directly. i is the 1-based page and z the spinner
     * state, and the current industry's id goes with the request, as an empty string when the
     * industry or its id is null.
     */
    public final void loadPage(int i, boolean z) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        swipeRefreshLayout.setRefreshing(z);
        CustomerCallListPresenter clientStatusView = (CustomerCallListPresenter) getPresenter();
        if (clientStatusView != null) {
            Industry industry2 = this.industry;
            String str;
            if (industry2 == null || (str = industry2.getIndustry_id()) == null) {
                str = "";
            }
            clientStatusView.listCustomerCalls(i, str);
        }
    }

    /**
     * getContext must be non-null when the dialog is first built, or requireNonNull throws. The
     * message is updated on every call, even when z is false and the dialog is not shown.
     */
    public final void showLoading(String str, boolean z) {
        if (this.loadingDialog == null) {
            Context context = getContext();
            Objects.requireNonNull(context);
            this.loadingDialog = new LoadingDialog(context);
        }
        LoadingDialog loadingDialog2 = this.loadingDialog;
        Objects.requireNonNull(loadingDialog2);
        loadingDialog2.setMessage(str);
        if (z) {
            LoadingDialog loadingDialog3 = this.loadingDialog;
            Objects.requireNonNull(loadingDialog3);
            loadingDialog3.show();
        }
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected void readArguments(Bundle bundle) {
        // Registering here is undone in onDestroy. Events that arrive in between only change
        // fields, so they are harmless while the view is gone.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reads from getArguments; the bundle parameter is not used.
            this.industry = (Industry) arguments.getParcelable("param_item");
        }
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks up a view by id once per view lifetime and then reuses it. It returns null while the
     * fragment has no view, and showDialingRecords and showDialingError check for that null.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            // A null result is cached too, but get returns null for it, so the next call searches
            // again.
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, matching the registration in readArguments.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is gone stops views of the old layout from being
        // returned for a new one.
        _$_clearFindViewByIdCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventClientTabIndustrySwitch(IndustryHolder industryHolder) {
        // Delivered on the main thread. The new industry is only used by the next loadPage, which
        // onResume triggers through needReload rather than here.
        this.industry = industryHolder.getIndustry();
        this.needReload = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventDialingCall(DialingCallEvent event) {
        // A dialing call only marks the list as stale; the reload happens in onResume.
        this.needReload = true;
    }

    @Override // com.garvolor.esapp.contract.DialingRecordView2
    public void showDialingError(boolean z, String str) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout != null) {
            ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
            // With z false, a failed load-more marks the footer failed and keeps the rows. With z
            // true, the error view replaces the list. pager is left unchanged either way.
            if (!z) {
                this.adapter.loadMoreFail();
            } else {
                stateLayout.showError();
            }
        } else {
            return;
        }
        // The toast shows str as it is, including the empty string from showDialingRecords.
        ToastUtils.showShort(str);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no page yet, this does a full first load with the loading view. Otherwise a pending
        // event reload refreshes page 1 with the spinner, for example after an industry switch
        // while another screen was in front.
        if (this.pager == null) {
            loadFirstPage();
        } else if (this.needReload) {
            // Cleared before the request, so later resumes do not reload again unless a new event
            // arrives.
            this.needReload = false;
            loadPage(1, true);
        }
    }

    /**
     * Static accessors that the listener classes above use to read industry and pager and to call
     * loadFirstPage.
     */
    public static final Industry access$getIndustry$p(DialingRecordFragment2 dialingRecordFragment2) {
        return dialingRecordFragment2.industry;
    }

    public static final BaseListBean.Page access$getPager$p(DialingRecordFragment2 dialingRecordFragment2) {
        return dialingRecordFragment2.pager;
    }

    public static final void access$loadFirstPage(DialingRecordFragment2 dialingRecordFragment2) {
        dialingRecordFragment2.loadFirstPage();
    }
}
