/*
 * Shows a paged, pull-to-refresh list of promotion applications and lets the user agree to or
 * refuse each one. Pages come from the presenter through loadPage, and showPageData or
 * showLoadFailure either replace the list or append to it, keeping the last pager in page so
 * load-more can ask for the next page. Agree and refuse clicks open a dialog, then show a shared
 * loading dialog and call the presenter with the item id and adapter position. The onPassed and
 * onRejected callbacks then patch that row's status, and promoId, kept across recreation and
 * updated by an EventBus event, picks where the empty-list notice leads.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.event.RecruitIdHolder;
import com.garvolor.esapp.contract.PromoRecruitPresenter;
import com.garvolor.esapp.contract.PromoRecruitView;
import com.garvolor.esapp.mvp.model.bean.PromoRecruitItem;
import com.garvolor.esapp.mvp.ui.adapter.PromoRecruitCheckListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.InputDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.TuplesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PromoRecruitCheckListActivity extends BaseActivity<PromoRecruitPresenter> implements PromoRecruitView {

    /**
     * Read from the "param_id" key, saved back under the same key, and replaced by RecruitIdHolder
     * events; null, blank or "0" sends the empty-list notice to the publish screen.
     */
    private String promoId;
    /**
     * Pager of the last page shown; null means no page is loaded yet, so the next load-more asks
     * for page 1.
     */
    private BaseListBean.Page page;
    private PromoRecruitCheckListAdapter adapter = new PromoRecruitCheckListAdapter(new ArrayList<>());
    /**
     * Created on the first agree or refuse confirmation and reused after that; until then the
     * dismiss calls in the result callbacks do nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created on first use by findCachedViewById.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * A null bundle leaves promoId unchanged, and a bundle without the key sets it to the empty
     * string.
     */
    private void readPromoId(Bundle bundle) {
        if (bundle != null)
            promoId = bundle.getString("param_id", "");
    }

    /**
     * The refresh spinner is set before the request, so a pull-to-refresh keeps spinning until
     * showPageData or showLoadFailure clears it; with no presenter nothing is requested.
     */
    private void loadPage(int page, boolean showRefresh) {
        ((SwipeRefreshLayout) findCachedViewById(R.id.srl_layout)).setRefreshing(showRefresh);
        PromoRecruitPresenter presenter = getPresenter();
        if (presenter != null)
            presenter.loadPromoRecruits(page);
    }

    /**
     * Runs with the position captured when the row was clicked; it updates that row in place
     * instead of reloading the page.
     */
    @Override
    public void onPassed(int position) {
        BaseDialog dialog = loadingDialog;
        if (dialog != null)
            dialog.dismiss();
        ToastUtils.showShort("已通过");
        PromoRecruitItem item = adapter.getItem(position);
        if (item != null)
            item.setStatus("2");
        adapter.notifyItemChanged(position);
    }

    /**
     * Same flow as onPassed, but it sets status "3" on the row at the given position.
     */
    @Override
    public void onRejected(int position) {
        BaseDialog dialog = loadingDialog;
        if (dialog != null)
            dialog.dismiss();
        ToastUtils.showShort("已拒绝");
        PromoRecruitItem item = adapter.getItem(position);
        if (item != null)
            item.setStatus("3");
        adapter.notifyItemChanged(position);
    }

    /**
     * Load-more is turned off during the first load so the adapter cannot ask for another page
     * before page 1 has arrived; showPageData turns it back on after a refresh.
     */
    @Override
    protected void loadData() {
        ((StateLayout) findCachedViewById(R.id.state_layout)).showLoading();
        adapter.setEnableLoadMore(false);
        loadPage(1, false);
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, 35)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initView() {
        ((CommonActionBar) findCachedViewById(R.id.cab_actionbar)).setLeftBtn(v -> finish());
        ((StateLayout) findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> loadData());
        ((SwipeRefreshLayout) findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) findCachedViewById(R.id.srl_layout)).setOnRefreshListener(() -> PromoRecruitCheckListActivity.this.loadPage(1, true));
        ((RecyclerView) findCachedViewById(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(this));
        // Next page is the last pager's number plus one, so with page 2 shown this requests page
        // 3; after a failed refresh page is null and it requests page 1.
        adapter.setOnLoadMoreListener(() ->
                PromoRecruitCheckListActivity.this.loadPage(page == null ? 1 : (page.getPageno() + 1), false),
                (RecyclerView) findCachedViewById(R.id.rv_list));
        // One listener handles both row buttons; the adapter passes it the clicked child view and
        // its position.
        adapter.setOnItemChildClickListener(new ItemChildListener(this));
        ((RecyclerView) findCachedViewById(R.id.rv_list)).setAdapter(adapter);
    }

    /**
     * Registration here pairs with the unregister in onDestroy.
     */
    @Override
    protected void initParams(Bundle bundle) {
        EventBus.getDefault().register(this);
        // A saved-state bundle takes priority; the intent extras are read only when there is none.
        if (bundle == null) bundle = getIntent().getExtras();
        readPromoId(bundle);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_promo_recruit_check_list);
    }

    /**
     * Closes the loading dialog if one was created and shows the message as a toast;
     * showRequestError does the same.
     */
    @Override
    public void showErrorMessage(String msg) {
        BaseDialog dialog = loadingDialog;
        if (dialog != null)
            dialog.dismiss();
        ToastUtils.showShort(msg);
    }

    // Looks up views by id once and keeps them for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null)
            viewCache = new HashMap<>();
        View view = viewCache.get(id);
        // A null result is stored too, but the next call finds null in the map and looks the view
        // up again, so missing ids are not cached.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected PromoRecruitPresenter createPresenter() {
        return new com.garvolor.esapp.presenter.PromoRecruitPresenter(this);
    }

    @Override
    public void showRequestError(String msg) {
        BaseDialog dialog = loadingDialog;
        if (dialog != null)
            dialog.dismiss();
        ToastUtils.showShort(msg);
    }

    /**
     * The pager is stored in page before its null check, so a response without a pager also clears
     * page and is shown as a failure.
     */
    @Override
    public void showPageData(boolean isRefresh, BaseListBean<PromoRecruitItem> listBean) {
        ((StateLayout) findCachedViewById(R.id.state_layout)).hideAll();
        if (listBean == null) {
            showLoadFailure(isRefresh, "");
        } else {
            BaseListBean.Page pager = page = listBean.getPager();
            if (pager == null) {
                showLoadFailure(isRefresh, "");
                return;
            }
            if (isRefresh) {
                // The empty view is inflated only on the first successful refresh and then kept by
                // the adapter.
                if (adapter.getEmptyView() == null) {
                    RecyclerView rvList = (RecyclerView) findCachedViewById(R.id.rv_list);
                    View emptyView = LayoutInflater.from(rvList.getContext())
                            .inflate(R.layout.layout_list_empty, (RecyclerView) findCachedViewById(R.id.rv_list), false);
                    ((TextView) emptyView.findViewById(R.id.tv_notice)).setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                            // Without a published promo id the user is sent to publish one first.
                            if (promoId == null || StringsKt.isBlank(promoId) || promoId.equals("0"))
                                ActivityUtils.startActivity(PromoPublishActivity.class);
                            else
                                ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_id", promoId)),
                                        PromoPublishDetailActivity.class);
                        }
                    });
                    adapter.setEmptyView(emptyView);
                }
                // A null list becomes an empty list, so the adapter shows the empty view instead
                // of failing.
                adapter.setNewData(listBean.getList() == null ? new ArrayList<>() : listBean.getList());
                ((SwipeRefreshLayout) findCachedViewById(R.id.srl_layout)).setRefreshing(false);
                // Re-enables the load-more turned off in loadData.
                adapter.setEnableLoadMore(true);
                ((RecyclerView) findCachedViewById(R.id.rv_list)).scrollToPosition(0);
            } else {
                // A load-more page is appended after the rows already shown.
                adapter.addData(listBean.getList() == null ? new ArrayList<>() : listBean.getList());
            }
            // With pageno 3 and pageCount 3 this is the last page; the end footer is hidden when
            // fewer than 10 items are listed, and shown otherwise.
            if (pager.getPageno() >= listBean.getPager().getPageCount())
                adapter.loadMoreEnd(adapter.getItemCount() < 10);
            else
                adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the new id is already set when the empty-view click reads
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPromoPublish(RecruitIdHolder event) {
        promoId = event.getRecruitId();
    }

    /**
     * Stores promoId under the same key initParams reads back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("param_id", promoId);
    }

    /**
     * A failed refresh clears page and shows the error state, whose retry calls loadData; a failed
     * load-more only marks the footer as failed, so the rows already loaded stay visible.
     */
    @Override
    public void showLoadFailure(boolean isRefresh, String msg) {
        if (isRefresh) {
            page = null;
            ((StateLayout) findCachedViewById(R.id.state_layout)).showError();
            ((SwipeRefreshLayout) findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
        // Called even when msg is empty, as it is from showPageData.
        ToastUtils.showShort(msg);
    }

    static final class ItemChildListener implements BaseQuickAdapter.OnItemChildClickListener {

        final PromoRecruitCheckListActivity activity;

        ItemChildListener(PromoRecruitCheckListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Rows whose item is not a PromoRecruitItem, or is null, are ignored.
            Object obj = adapter.getItem(position);
            PromoRecruitItem item = obj instanceof PromoRecruitItem ? (PromoRecruitItem) obj : null;
            if (item == null) return;
            switch (view.getId()) {
                // Agreeing needs a yes/no confirmation that names the applicant; the cancel button
                // only closes it.
                case R.id.tv_agree:
                    CommonAlertDialog dialog = new CommonAlertDialog(activity);
                    CommonAlertDialog.setMessageWithDefaults(dialog, "确定同意 " + item.getName() + " 的推广申请吗？", 0.0F, null, 0.0F, 0, 30, null);
                    dialog.setLeftButton(new CancelListener(dialog), "取消");
                    dialog.setRightButton(new AgreeConfirmListener(item, dialog, this, view, position), "确定");
                    dialog.show();
                    break;
                // Refusing opens an input dialog, and its OK button is handled by
                // RefuseConfirmListener.
                case R.id.tv_refuse:
                    InputDialog inputDialog = new InputDialog(activity, null, null, null, null, 0, 62, null);
                    inputDialog.setOkClickListener(new RefuseConfirmListener(item, inputDialog, this, view, position));
                    inputDialog.show();
                    break;
            }
        }

        public static final class CancelListener extends DebouncedClickListener {

            final CommonAlertDialog dialog;

            CancelListener(CommonAlertDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onDebouncedClick(View view) {
                dialog.dismiss();
            }

        }

        /**
         * Holds the clicked item and position so the confirm button acts on the row that opened
         * the dialog.
         */
        public static final class AgreeConfirmListener extends DebouncedClickListener {

            final PromoRecruitItem item;
            final CommonAlertDialog dialog;
            final ItemChildListener listener;
            final View view;
            final int position;

            AgreeConfirmListener(PromoRecruitItem item, CommonAlertDialog dialog, ItemChildListener listener, View view, int position) {
                this.item = item;
                this.dialog = dialog;
                this.listener = listener;
                this.view = view;
                this.position = position;
            }

            @Override
            public void onDebouncedClick(View view) {
                dialog.dismiss();
                // Shares the activity's single loading dialog, creating it on the first
                // confirmation of either kind.
                if (listener.activity.loadingDialog == null) {
                    LoadingDialog loadingDialog = new LoadingDialog(listener.activity);
                    loadingDialog.setMessage("处理中");
                    listener.activity.loadingDialog = loadingDialog;
                }
                listener.activity.loadingDialog.show();
                PromoRecruitPresenter presenter = listener.activity.getPresenter();
                if (presenter != null) {
                    String id = item.getId();
                    // A null item id is sent as an empty string.
                    presenter.removePromoRecruit(id == null ? "" : id, position);
                }
            }
        }

        /**
         * Holds the clicked item and position for the refuse flow; the entered reason is read only
         * when OK is pressed.
         */
        public static final class RefuseConfirmListener extends DebouncedClickListener {

            final PromoRecruitItem item;
            final InputDialog inputDialog;
            final ItemChildListener listener;
            final View view;
            final int position;

            RefuseConfirmListener(PromoRecruitItem item, InputDialog inputDialog, ItemChildListener listener, View view, int position) {
                this.item = item;
                this.inputDialog = inputDialog;
                this.listener = listener;
                this.view = view;
                this.position = position;
            }

            @Override
            public void onDebouncedClick(View view) {
                String reason = inputDialog.getInputText();
                // An empty reason keeps the input dialog open and only shows a toast; a reason
                // made only of spaces has a nonzero length and is sent.
                if (reason.length() == 0)
                    ToastUtils.showShort("请输入拒绝原因");
                else {
                    inputDialog.dismiss();
                    if (listener.activity.loadingDialog == null) {
                        LoadingDialog loadingDialog = new LoadingDialog(listener.activity);
                        loadingDialog.setMessage("处理中");
                        listener.activity.loadingDialog = loadingDialog;
                    }
                    listener.activity.loadingDialog.show();
                    PromoRecruitPresenter presenter = listener.activity.getPresenter();
                    if (presenter != null) {
                        String id = item.getId();
                        // Sends the typed reason with the item id, where a null id becomes "", and
                        // the row position.
                        presenter.auditPromoRecruit(id == null ? "" : id, reason, position);
                    }
                }
            }
        }
    }
}
