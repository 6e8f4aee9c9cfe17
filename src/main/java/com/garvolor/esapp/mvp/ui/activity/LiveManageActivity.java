/*
 * Shows a paged list of live plans under a header that holds total counts and entry buttons. A
 * presenter does the loading and calls back into the show* methods. loadPage asks for a plan page
 * and, for page 1 or while no summary is held, for the header summary too. Results marked as
 * override replace the list, and the others are appended. Pull-to-refresh, the retry button and
 * two EventBus events all restart from page 1. Tapping a password-protected plan can first ask for
 * a password, and in that case the detail screen opens only once showEnterLive is called.
 */
package com.garvolor.esapp.mvp.ui.activity;

import com.blankj.utilcode.util.ActivityUtils;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.LiveManagePresenter;
import com.garvolor.esapp.contract.LiveManageView;
import com.garvolor.esapp.event.LiveListRefreshEvent;
import com.garvolor.esapp.event.LivePlanHolder;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.LiveManageInfo;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.garvolor.esapp.mvp.ui.adapter.LivePlanListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.LivePswInputDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.AppUtils;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.TuplesKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LiveManageActivity extends BaseActivity<LiveManagePresenter> implements LiveManageView {
    /**
     * Starts with an empty list; initView attaches the header, load-more and item-click handlers,
     * and the first override result adds the empty view.
     */
    private LivePlanListAdapter adapter = new LivePlanListAdapter(new ArrayList<LivePlan>());
    /**
     * Pager of the last loaded page. Load-more reads its page number to pick the next page, and an
     * override error resets it to null so that the next load-more asks for page 1.
     */
    private BaseListBean.Page page;
    /**
     * Latest header summary. While it is null, loadPage fetches it for any page number and
     * onResume skips its refresh.
     */
    private LiveManageInfo manageInfo;

    /**
     * Lazily created cache that backs findViewCached.
     */
    private HashMap _$_findViewCache;
    /**
     * Created on the first password submit and reused after that.
     */
    private LoadingDialog loadingDialog;
    private final ClickHandler clickHandler = new ClickHandler(this);


    /**
     * Inflated in initView. showLiveManageInfo writes the counts into it, so initView must have
     * run before that callback arrives.
     */
    private View mLiveHeaderView;
    /**
     * Plan whose password is being checked. It is set on submit and cleared by both the success
     * callback and the failure callback.
     */
    private LivePlan livePlan;

    @Override
    protected void loadData() {
        ((StateLayout) findViewCached(R.id.state_layout)).showLoading();
        loadPage(1, false);
    }

    private void loadPage(int pageNum, boolean showLoading) {
        ((SwipeRefreshLayout) findViewCached(R.id.srl_layout)).setRefreshing(showLoading);
        LiveManagePresenter presenter = getPresenter();
        if (presenter != null) {
            // The summary is refreshed on a full reload or when none has loaded yet. Later pages
            // request only plans.
            if (manageInfo == null || pageNum == 1) {
                presenter.loadLiveManageInfo();
            }
            presenter.loadLivePlans(pageNum);
        }
    }

    @Override
    protected void initView() {
        CommonActionBar cab_actionbar = (CommonActionBar) findViewCached(R.id.cab_actionbar);
        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
        RecyclerView rv_list = (RecyclerView) findViewCached(R.id.rv_list);
        cab_actionbar.setLeftBtn(clickHandler);
        cab_actionbar.setTxtRightBtn(clickHandler);
        ((StateLayout) findViewCached(R.id.state_layout)).setOnRetryClickListener(clickHandler);
        srl_layout.setColorSchemeResources(R.color.color_main);
        srl_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1, true);
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With no pager held, for example after an override error, load-more starts over
                // at page 1. After page 3 it asks for page 4.
                int nextPage = 1;
                if (page != null) {
                    nextPage = 1 + page.getPageno();
                }
                loadPage(nextPage, false);
            }
        }, rv_list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final LivePlan plan = adapter.getItem(position) instanceof LivePlan ? (LivePlan) adapter.getItem(position) : null;
                if (plan != null) {
                    // Only live_type 2 goes through the password check; every other plan opens its
                    // detail screen directly.
                    if (plan.getLive_type() == 2) {
                        // the admin and the owner of a password-protected plan skip the password prompt
                        Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
                        // The prompt shows only when the current user is neither the admin nor the
                        // owner and is_pwd is not "1". A null user info never matches either id.
                        if (!TextUtils.equals(info != null ? info.getUser_id() : null, plan.getAdmin_user_id())) {
                            Company currentInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                            if (!TextUtils.equals(currentInfo != null ? currentInfo.getUser_id() : null, plan.getUser_id()) &&
                                    !TextUtils.equals(plan.is_pwd(), "1")) {
                                final LivePswInputDialog dialog = new LivePswInputDialog(LiveManageActivity.this);
                                dialog.setConfirmListener(new DebouncedClickListener() {
                                    @Override
                                    public void onDebouncedClick(View v) {
                                        String password = dialog.getPassword();
                                        // Passwords shorter than 4 characters keep the dialog open
                                        // and show a toast. For example, "123" is rejected and
                                        // "1234" is accepted.
                                        if (!password.isEmpty() && password.length() >= 4) {
                                            dialog.dismiss();
                                            // Kept so showEnterLive can mark this plan as
                                            // unlocked.
                                            livePlan = plan;
                                            if (loadingDialog == null) {
                                                loadingDialog = new LoadingDialog(LiveManageActivity.this);
                                                loadingDialog.setMessage("处理中");
                                            }
                                            loadingDialog.show();
                                            LiveManagePresenter pre = getPresenter();
                                            if (pre != null) {
                                                String liveId = plan.getLive_id();
                                                // A null live id is sent as an empty string.
                                                pre.enterLive(liveId == null ? "" : liveId, password);
                                            }
                                        } else {
                                            ToastUtils.showShort("请输入4位直播密码");
                                        }
                                    }
                                });
                                dialog.show();
                                // Returns without opening the detail here. It opens only from
                                // showEnterLive.
                                return;
                            }
                        }
                    }
                    // Reached for non-password plans, for the admin or owner, and for plans
                    // already marked with is_pwd "1".
                    ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", plan.getLive_id())),
                            LivePlanDetailActivity.class);
                }
            }
        });
        rv_list.setAdapter(adapter);

        mLiveHeaderView = LayoutInflater.from(rv_list.getContext()).inflate(R.layout.layout_live_manage_header, rv_list, false);
        //填充点击事件
        TextView live_create = mLiveHeaderView.findViewById(R.id.tv_live_create);
        live_create.setOnClickListener(clickHandler);
        TextView live_my = mLiveHeaderView.findViewById(R.id.tv_live_my);
        live_my.setOnClickListener(clickHandler);
        TextView live_space = mLiveHeaderView.findViewById(R.id.tv_live_space);
        live_space.setOnClickListener(clickHandler);
        // Removing the old headers first keeps the header from being added twice if initView runs
        // again.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(mLiveHeaderView);
        // Keeps the header visible together with the empty view when the list has no plans.
        adapter.setHeaderAndEmpty(true);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the two event handlers below are live
        // for the whole lifetime of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_manage);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showLiveManageInfo(LiveManageInfo manageInfo) {
        this.manageInfo = manageInfo;
        if (manageInfo != null) {
            // Copies the server count into the user, which ClickHandler reads before it allows a
            // new live plan.
            EasyApplication.Companion.getInstance().getUser().setFree_live_num(manageInfo.getFree_live_num());
            TextView look_num = mLiveHeaderView.findViewById(R.id.tv_look_num);
            look_num.setText(AppUtils.Companion.formatCount(manageInfo.getTotal_person_times(), 2));
            TextView online_num = mLiveHeaderView.findViewById(R.id.tv_online_num);
            online_num.setText(AppUtils.Companion.formatCount(manageInfo.getTotal_person_num(), 2));
            TextView message_num = mLiveHeaderView.findViewById(R.id.tv_message_num);
            message_num.setText(AppUtils.Companion.formatCount(manageInfo.getTotal_im_num(), 2));
            TextView like_num = mLiveHeaderView.findViewById(R.id.tv_like_num);
            like_num.setText(AppUtils.Companion.formatCount(manageInfo.getTotal_likes_num(), 2));
        }
    }

    @Override
    protected LiveManagePresenter createPresenter() {
        return new com.garvolor.esapp.presenter.LiveManagePresenter(this);
    }

    @Override
    public void showLivePlans(boolean isOverride, BaseListBean<LivePlan> models) {
        ((StateLayout) findViewCached(R.id.state_layout)).showContent();
        if (models != null) {
            this.page = models.getPager();
            // A response without pager info is handled like a failure.
            if (page != null) {
                if (isOverride) {//覆盖
                    RecyclerView rv_list = (RecyclerView) findViewCached(R.id.rv_list);
                    // The empty view is built once, on the first override result, and is reused
                    // after that.
                    if (adapter.getEmptyView() == null) {
                        View emptyView = LayoutInflater.from(rv_list.getContext())
                                .inflate(R.layout.layout_live_space_history_empty, rv_list, false);
                        TextView empty_tv = emptyView.findViewById(R.id.tv_empty);
                        empty_tv.setText("暂无直播计划");
                        adapter.setEmptyView(emptyView);
                    }
                    // A null list is treated as empty, so the empty view shows instead of stale
                    // rows.
                    adapter.setNewData(models.getList() != null ? models.getList() : new ArrayList<LivePlan>());
                    ((SwipeRefreshLayout) findViewCached(R.id.srl_layout)).setRefreshing(false);
                    // Load-more is turned on again after every replace, so that paging works after
                    // the list has been reset.
                    adapter.setEnableLoadMore(true);
                    ((RecyclerView) findViewCached(R.id.rv_list)).scrollToPosition(0);
                } else {//追加
                    adapter.addData(models.getList() != null ? models.getList() : new ArrayList<LivePlan>());
                }
                // When the current page reaches the page count, for example page 3 of 3, the list
                // is ended; true is passed when the adapter holds fewer than 10 items.
                if (page.getPageno() >= models.getPager().getPageCount()) {
                    adapter.loadMoreEnd(adapter.getItemCount() < 10);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                showLivePlansError(isOverride, "");
            }
        } else {
            showLivePlansError(isOverride, "");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventLiveListRefresh(LiveListRefreshEvent event) {
        // Reloads from page 1 with the refresh spinner showing.
        loadPage(1, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventLivePlanAdd(LivePlanHolder event) {
        // Same reload as the refresh event, triggered when a plan holder is posted.
        loadPage(1, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summary is refreshed on resume only after it has loaded once. This avoids a second
        // request during the first load.
        if (manageInfo != null) {
            LiveManagePresenter pre = getPresenter();
            if (pre != null) {
                pre.loadLiveManageInfo();
            }
        }
    }

    @Override
    public void showLivePlansError(boolean isOverride, String msg) {
        if (isOverride) {
            // Clearing the pager makes the next load-more start at page 1.
            page = null;
            ((StateLayout) findViewCached(R.id.state_layout)).showError();
            ((SwipeRefreshLayout) findViewCached(R.id.srl_layout)).setRefreshing(false);
        } else {
            // Append failures keep the current rows and only mark the load-more as failed.
            adapter.loadMoreFail();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void showEnterLiveMessage(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Clearing the pending plan on failure keeps it from being marked as unlocked later.
        livePlan = null;
        ToastUtils.showShort(msg);
    }

    @Override
    public void showEnterLive(String live_id) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (livePlan != null) {
            // Marks this plan object as unlocked, so later taps on it skip the prompt until a
            // reload replaces the list items.
            livePlan.set_pwd("1");
        }
        livePlan = null;
        ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", live_id)), LivePlanDetailActivity.class);
    }

    @Override
    public void showLiveManageMessage(String msg) {

    }

    /**
     * Looks a view up once and caches it by id. A null result is stored as well, but it reads back
     * as a miss, so the lookup is tried again on the next call.
     */
    public View findViewCached(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }
}
