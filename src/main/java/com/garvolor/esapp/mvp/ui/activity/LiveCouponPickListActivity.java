/*
 * Shows a paged list of coupons the user can tick, then either hands the ticked ones back to the
 * caller or submits their IDs for a user through the presenter. Pages arrive through the
 * CouponView callbacks: showCouponList replaces the adapter data on the first page and appends on
 * later ones, showCouponResult handles failures, and the load-more listener asks for the page
 * after the one stored in page. The coupons passed in under param_list are matched by couponID
 * against each loaded page, so those coupons come up ticked. When user_id is set, the right
 * action-bar button shows a loading dialog and calls updateLiveCoupon. refreshCouponList then
 * dismisses the dialog, posts the user ID on EventBus and returns the selection.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.event.StringHolder;
import com.garvolor.esapp.contract.LiveCouponPickPresenter;
import com.garvolor.esapp.contract.CouponView;
import com.garvolor.esapp.presenter.CouponPresenter;
import com.garvolor.esapp.mvp.model.bean.Coupon;
import com.garvolor.esapp.mvp.ui.adapter.LiveCouponPickListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
public final class LiveCouponPickListActivity extends BaseActivity<LiveCouponPickPresenter> implements CouponView {
    private HashMap _$_findViewCache;
    /**
     * Created the first time a submit is made and reused for later ones; both presenter callbacks
     * dismiss it if it exists.
     */
    private LoadingDialog loadingDialog;
    private String userId;
    /**
     * Pager of the last page loaded; reset to null when a first-page load fails, so the next
     * load-more starts again at page 1.
     */
    private BaseListBean.Page page;
    /**
     * Coupons received under param_list, used to pre-tick matching items on every loaded page and
     * saved again in onSaveInstanceState.
     */
    private List<Coupon> coupons;
    private LiveCouponPickListAdapter adapter;
    private final DebouncedClickListener clickListener;

    public static final String access$buildSelectedIds(LiveCouponPickListActivity $this) {
        return $this.buildSelectedIds();
    }

    public static final LiveCouponPickListAdapter access$getAdapter$p(LiveCouponPickListActivity $this) {
        return $this.adapter;
    }

    public static final String access$getUserId$p(LiveCouponPickListActivity $this) {
        return $this.userId;
    }

    public static final LiveCouponPickPresenter access$getPresenter(LiveCouponPickListActivity $this) {
        return $this.getPresenter();
    }

    public static final BaseListBean.Page access$getPage$p(LiveCouponPickListActivity $this) {
        return $this.page;
    }

    // Replaces each preselected coupon with the matching instance of the loaded page and marks that one selected
    private final void markSelectedCoupons(List<Coupon> selectedCoupons) {
        Map<Integer, Coupon> positions = new HashMap<>();
        List<Coupon> current = this.coupons;
        if (current != null) {
            int index = 0;
            for (Coupon item : current) {
                for (Coupon coupon : selectedCoupons) {
                    if (Intrinsics.areEqual(item.getCouponID(), coupon.getCouponID())) {
                        coupon.setSelected(true);
                        positions.put(index, coupon);
                    }
                }
                index++;
            }
        }

        for (Map.Entry<Integer, Coupon> entry : positions.entrySet()) {
            int index = entry.getKey();
            Coupon coupon = entry.getValue();
            if (this.coupons != null) {
                this.coupons.remove(index);
            }
            if (this.coupons != null) {
                this.coupons.add(index, coupon);
            }
        }

    }

    private final void readArguments(Bundle args) {
        this.userId = args != null ? args.getString("user_id") : null;
        this.coupons = args != null ? args.getParcelableArrayList("param_list") : null;
    }

    /**
     * Joins the IDs of the ticked adapter items with commas and then drops the trailing comma; for
     * example, ticked IDs 3 and 7 build "3,7," and return "3,7", and with nothing ticked it
     * returns an empty string.
     */
    private final String buildSelectedIds() {
        StringBuilder sb = new StringBuilder();
        for (Coupon coupon : this.adapter.getData()) {
            if (coupon.isSelected()) {
                sb.append(coupon.getCouponID()).append(",");
            }
        }

        if (!StringsKt.isBlank(sb)) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    @Override
    public void refreshCouponList() {
        if (this.loadingDialog != null) {
            BaseDialog dialog = this.loadingDialog;
            dialog.dismiss();
        }

        ToastUtils.showShort("提交成功");
        EventBus.getDefault().post(new StringHolder(this.userId));
        this.returnSelectedCoupons();
    }

    @Override
    protected void initData() {
        ((StateLayout) this._$_findCachedViewById(R.id.state_layout)).showLoading();
        this.adapter.setEnableLoadMore(false);
        LiveCouponPickPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.listCoupons(1);
        }

    }

    @Override
    protected void initStatusBar()
    {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, 35)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) this._$_findCachedViewById(R.id.cab_actionbar)).setLeftBtn(this.clickListener);
        ((CommonActionBar) this._$_findCachedViewById(R.id.cab_actionbar)).setTxtRightBtn(this.clickListener);
        ((CommonActionBar) this._$_findCachedViewById(R.id.cab_actionbar)).setTxtRightVisibility(8);
        ((StateLayout) this._$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(this.clickListener);
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                LiveCouponPickPresenter presenter = LiveCouponPickListActivity.access$getPresenter(LiveCouponPickListActivity.this);
                if (presenter != null) {
                    // Requests the page after the stored pager's page number, or page 1 when no
                    // pager is stored.
                    presenter.listCoupons(LiveCouponPickListActivity.access$getPage$p(LiveCouponPickListActivity.this) == null ? 1 : LiveCouponPickListActivity.access$getPage$p(LiveCouponPickListActivity.this).getPageno() + 1);
                }

            }
        }, (RecyclerView) this._$_findCachedViewById(R.id.rv_list));
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adp, View view, int position) {
                Object item = adp.getItem(position);
                Coupon coupon = item instanceof Coupon ? (Coupon) item : null;
                if (coupon != null) {
                    // Toggles the ticked state on the coupon object itself, so buildSelectedIds
                    // and returnSelectedCoupons see it, then redraws only that row.
                    coupon.setSelected(!coupon.isSelected());
                    LiveCouponPickListActivity.access$getAdapter$p(LiveCouponPickListActivity.this).notifyItemChanged(position);
                }

            }
        });
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_list);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void initParams(Bundle args) {
        // With no arguments passed in, the intent extras are read; the same keys are written by
        // onSaveInstanceState.
        if (args == null) {
            Intent intent = this.getIntent();
            args = intent.getExtras();
        }

        this.readArguments(args);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_live_coupon_pick_list);
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public final LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    @Override
    protected LiveCouponPickPresenter createPresenter() {
        return new CouponPresenter(this);
    }

    public final void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * Collects every ticked item from the adapter, including items from appended pages, into an
     * ArrayList under param_list and finishes with result code -1 (RESULT_OK).
     */
    public final void returnSelectedCoupons()
    {
        Intent intent = new Intent();
        Iterable<Coupon> data = this.adapter.getData();
        Collection<Coupon> selected = new ArrayList<>();
        Iterator<Coupon> iterator = data.iterator();

        while (true) {
            Coupon element;
            do {
                if (!iterator.hasNext()) {
                    intent.putParcelableArrayListExtra("param_list", new ArrayList<>(selected));
                    this.setResult(-1, intent);
                    this.finish();
                    return;
                }

                element = iterator.next();
            } while (!element.isSelected());

            selected.add(element);
        }
    }

    @Override
    public void showCouponMessage(String msg) {
        if (this.loadingDialog != null) {
            BaseDialog dialog = this.loadingDialog;
            dialog.dismiss();
        }

        ToastUtils.showShort(msg);
    }

    @Override
    public void showCouponList(boolean show, BaseListBean<Coupon> data) {
        ((StateLayout) this._$_findCachedViewById(R.id.state_layout)).hideAll();
        if (data != null) {
            BaseListBean.Page pager = data.getPager();
            this.page = pager;
            if (pager != null) {
                List<Coupon> list = data.getList();
                if (list == null) {
                    list = new ArrayList<>();
                }

                // Pre-ticks loaded coupons that match the preselection before they reach the
                // adapter.
                this.markSelectedCoupons(list);
                // show is true for a first-page load, which replaces the data and scrolls to the
                // top; otherwise the page is appended.
                if (show) {
                    ((CommonActionBar) this._$_findCachedViewById(R.id.cab_actionbar)).setTxtRightVisibility(0);
                    // The empty view is inflated only on the first load and reused afterwards.
                    if (this.adapter.getEmptyView() == null) {
                        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_list);
                        View emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) this._$_findCachedViewById(R.id.rv_list), false);
                        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无优惠劵");
                        this.adapter.setEmptyView(emptyView);
                    }

                    this.adapter.setNewData(list);
                    this.adapter.setEnableLoadMore(true);
                    ((RecyclerView) this._$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                } else {
                    this.adapter.addData(list);
                }

                // On the last page, loadMoreEnd hides the end footer when the adapter counts fewer
                // than 10 items; for example, page 3 of 3 with 25 items keeps the footer visible.
                if (pager.getPageno() >= data.getPager().getPageCount()) {
                    this.adapter.loadMoreEnd(this.adapter.getItemCount() < 10);
                } else {
                    this.adapter.loadMoreComplete();
                }
            }
        } else {
            // A null response is treated as a failure with an empty message.
            this.showCouponResult(show, "");
        }

    }

    @Override
    public void showCouponResult(boolean show, String msg) {
        // For a first-page failure the pager is cleared and the error view shown; for a later page
        // the adapter shows its load-more failure state.
        if (show) {
            this.page = null;
            ((StateLayout) this._$_findCachedViewById(R.id.state_layout)).showError();
        } else {
            this.adapter.loadMoreFail();
        }

        ToastUtils.showShort(msg);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        List<Coupon> current = this.coupons;
        ArrayList savedCoupons;
        // Only an ArrayList can be put into the bundle directly; any other list type is saved as
        // null, which clears the preselection on restore.
        if (current instanceof ArrayList) {
            savedCoupons = (ArrayList) current;
        } else {
            savedCoupons = null;
        }

        outState.putParcelableArrayList("param_list", savedCoupons);
        outState.putString("user_id", this.userId);
    }

    /**
     * Creates the adapter with an empty list and builds one debounced listener for the back, retry
     * and right buttons, telling them apart by view id.
     */
    public LiveCouponPickListActivity() {
        this.adapter = new LiveCouponPickListAdapter(new ArrayList<>());
        this.clickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Integer id = v != null ? v.getId() : null;
                if (id != null && id == R.id.ib_left) {
                    LiveCouponPickListActivity.this.finish();
                } else {
                    if (id != null && id == R.id.btn_retry) {
                        LiveCouponPickListActivity.this.initData();
                    } else {
                        if (id != null && id == R.id.tx_right) {
                            String userId = LiveCouponPickListActivity.access$getUserId$p(LiveCouponPickListActivity.this);
                            // With no user ID the selection is returned straight to the caller;
                            // otherwise it is submitted first.
                            if (userId == null || StringsKt.isBlank(userId)) {
                                LiveCouponPickListActivity.this.returnSelectedCoupons();
                            } else {
                                if (LiveCouponPickListActivity.this.getLoadingDialog() == null) {
                                    LoadingDialog dialog = new LoadingDialog(LiveCouponPickListActivity.this);
                                    dialog.setMessage("提交中");
                                    LiveCouponPickListActivity.this.setLoadingDialog(dialog);
                                }

                                BaseDialog currentDialog = LiveCouponPickListActivity.this.getLoadingDialog();
                                currentDialog.show();
                                LiveCouponPickPresenter presenter = LiveCouponPickListActivity.access$getPresenter(LiveCouponPickListActivity.this);
                                if (presenter != null) {
                                    String submitUserId = LiveCouponPickListActivity.access$getUserId$p(LiveCouponPickListActivity.this);
                                    // A null user ID is sent as an empty string; the result comes
                                    // back through refreshCouponList or showCouponMessage.
                                    presenter.updateLiveCoupon(submitUserId == null ? "" : submitUserId,
                                            LiveCouponPickListActivity.access$buildSelectedIds(LiveCouponPickListActivity.this));
                                }
                            }
                        }
                    }
                }

            }
        };
    }
}
