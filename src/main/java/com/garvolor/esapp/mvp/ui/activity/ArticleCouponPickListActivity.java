/*
 * Shows a paged list of coupons from which the user picks, and returns the picked coupons to the
 * caller as a parcelable list under PARAM_LIST. Coupons picked earlier arrive in the same extra,
 * or in saved state after recreation. They are matched by coupon ID against each loaded page so
 * those rows start out selected. loadData asks the presenter for page 1, and the presenter answers
 * through showCouponList or showCouponError; scrolling to the end asks for the page after the last
 * one received. Tapping a row toggles it and ends the activity at once with every selected row of
 * the adapter.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ArticleCouponPickPresenter;
import com.garvolor.esapp.contract.ArticleCouponPickView;
import com.garvolor.esapp.presenter.CouponPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.Coupon;
import com.garvolor.esapp.mvp.ui.adapter.ArticleCouponPickListAdapter;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ArticleCouponPickListActivity extends BaseActivity<ArticleCouponPickPresenter>
    implements ArticleCouponPickView {

  public static final String PARAM_LIST = "param_list";

  /**
   * Coupons picked before this screen opened, or null when neither the extra nor the saved state
   * holds any. markSelected swaps matching entries for the freshly loaded objects, and
   * onSaveInstanceState writes the list back.
   */
  private List<Coupon> couponList;
  /**
   * Pager of the latest successful response. It is null before the first success or after a failed
   * refresh, and load-more then asks for page 1.
   */
  private BaseListBean.Page page;
  private ArticleCouponPickListAdapter adapter =
      new ArticleCouponPickListAdapter(new ArrayList<>());
  private HashMap<Integer, View> viewCache;
  /**
   * The back button closes without setting a result, and the right text button reloads from page
   * 1.
   */
  private final DebouncedClickListener clickListener = new DebouncedClickListener() {
    @Override
    public void onDebouncedClick(View view) {
      if (view == null) {
        return;
      }
      int id = view.getId();
      if (id == R.id.ib_left) {
        finish();
      } else if (id == R.id.tx_right) {
        loadData();
      }
    }
  };

  /**
   * A null bundle leaves couponList null, so no rows are preselected.
   */
  private void readParams(Bundle bundle) {
    couponList = bundle != null ? bundle.getParcelableArrayList(PARAM_LIST) : null;
  }

  // Marks the loaded coupons that were already picked and puts them in place of the old entries.
  private void markSelected(List<Coupon> newData) {
    // Keys are positions in couponList, so each matched entry is swapped in place without changing
    // the list's order or size. For example, if couponList holds IDs [5, 9] and the page holds ID
    // 9, index 1 maps to the loaded coupon 9. If two loaded items share an ID, the later one in
    // newData wins.
    Map<Integer, Coupon> map = new HashMap<>();
    if (couponList != null) {
      int index = 0;
      for (Coupon coupon : couponList) {
        for (Coupon item : newData) {
          if (Objects.equals(coupon.getCouponID(), item.getCouponID())) {
            item.setSelected(true);
            map.put(index, item);
          }
        }
        index++;
      }
    }
    // The replacement runs after the scan so that couponList is not changed while it is being
    // iterated, which would throw ConcurrentModificationException.
    for (Map.Entry<Integer, Coupon> entry : map.entrySet()) {
      int index = entry.getKey();
      Coupon cachedCoupon = entry.getValue();
      if (couponList != null) {
        couponList.remove(index);
      }
      if (couponList != null) {
        couponList.add(index, cachedCoupon);
      }
    }
  }

  /**
   * The result is built from the adapter's rows, not from couponList, so only loaded coupons with
   * the selected flag set are returned. An empty list is still sent with RESULT_OK.
   */
  private void finishWithResult() {
    Intent data = new Intent();
    ArrayList<Coupon> selected = new ArrayList<>();
    for (Coupon coupon : adapter.getData()) {
      if (coupon.isSelected()) {
        selected.add(coupon);
      }
    }
    data.putParcelableArrayListExtra(PARAM_LIST, selected);
    setResult(Activity.RESULT_OK, data);
    finish();
  }

  @Override
  protected void loadData() {
    ((StateLayout) findCachedViewById(R.id.state_layout)).showLoading();
    // Load-more stays off while page 1 reloads, and showCouponList turns it back on after a
    // refresh.
    adapter.setEnableLoadMore(false);
    ArticleCouponPickPresenter presenter = getPresenter();
    if (presenter != null) {
      presenter.loadCoupons(1);
    }
  }

  @Override
  protected void initStatusBar() {
    ImmersionBar.with(this)
        .statusBarColorInt(Color.WHITE)
        .statusBarDarkFont(true, 0.2f)
        .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        .flymeOSStatusBarFontColor("#000000")
        .init();
  }

  @Override
  protected void initView() {
    CommonActionBar cab_actionbar = (CommonActionBar) findCachedViewById(R.id.cab_actionbar);
    cab_actionbar.setLeftBtn(clickListener);
    cab_actionbar.setTxtRightBtn(clickListener);
    cab_actionbar.setTxtRightVisibility(View.GONE);
    ((StateLayout) findCachedViewById(R.id.state_layout)).setOnRetryClickListener(clickListener);
    RecyclerView rv_list = (RecyclerView) findCachedViewById(R.id.rv_list);
    rv_list.setLayoutManager(new LinearLayoutManager(this));
    // Requests the page after the last one received. With page null, because nothing has succeeded
    // yet or a refresh failed, it falls back to page 1.
    adapter.setOnLoadMoreListener(() -> {
      ArticleCouponPickPresenter presenter = getPresenter();
      if (presenter != null) {
        presenter.loadCoupons(page == null ? 1 : (page.getPageno() + 1));
      }
    }, rv_list);
    // Any tap ends the pick: the tapped row flips its flag and the result is sent at once. The
    // result holds this row if it became selected, plus any rows preselected by markSelected.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      Object item = adapter.getItem(position);
      if (!(item instanceof Coupon)) {
        return;
      }
      Coupon coupon = (Coupon) item;
      coupon.setSelected(!coupon.isSelected());
      finishWithResult();
    });
    rv_list.setAdapter(adapter);
  }

  @Override
  protected void initParams(Bundle bundle) {
    // A saved-state bundle takes precedence over the launch intent's extras, so selections written
    // in onSaveInstanceState survive recreation.
    readParams(bundle != null ? bundle : getIntent().getExtras());
  }

  @Override
  protected void initContentView(Bundle bundle) {
    setContentView(R.layout.activity_article_coupon_pick_list);
  }

  /**
   * Looks each id up once and reuses the view. An id that finds nothing stores null, so it is
   * searched again on the next call.
   */
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  protected ArticleCouponPickPresenter createPresenter() {
    return new CouponPresenterImpl(this);
  }

  @Override
  public void showCouponList(boolean isRefresh, BaseListBean<Coupon> baseListBean) {
    ((StateLayout) findCachedViewById(R.id.state_layout)).showContent();
    // The loading state is left first. On a failed refresh, showCouponError then switches the
    // layout to its error state.
    if (baseListBean == null) {
      showCouponError(isRefresh, "");
      return;
    }
    // A response without a pager is handled as a failed load, because paging cannot continue
    // without it.
    page = baseListBean.getPager();
    if (page == null) {
      showCouponError(isRefresh, "");
      return;
    }
    List<Coupon> newData = baseListBean.getList();
    if (newData == null) {
      newData = new ArrayList<>();
    }
    markSelected(newData);
    RecyclerView rv_list = (RecyclerView) findCachedViewById(R.id.rv_list);
    // A refresh replaces the rows, shows the reload button, adds the empty view only once and
    // re-enables the load-more that loadData turned off. A later page is appended instead.
    if (isRefresh) {
      ((CommonActionBar) findCachedViewById(R.id.cab_actionbar)).setTxtRightVisibility(View.VISIBLE);
      if (adapter.getEmptyView() == null) {
        View emptyView = LayoutInflater.from(rv_list.getContext()).inflate(R.layout.layout_list_empty, rv_list, false);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无优惠劵");
        adapter.setEmptyView(emptyView);
      }
      adapter.setNewData(newData);
      adapter.setEnableLoadMore(true);
      rv_list.scrollToPosition(0);
    } else {
      adapter.addData(newData);
    }
    // Paging ends when the page number reaches the page count, for example page 3 of 3. The flag
    // passed to loadMoreEnd is true when fewer than 10 rows are shown in total.
    if (page.getPageno() >= baseListBean.getPager().getPageCount()) {
      adapter.loadMoreEnd(adapter.getItemCount() < 10);
    } else {
      adapter.loadMoreComplete();
    }
  }

  @Override
  public void showCouponError(boolean isRefresh, String errorMessage) {
    // A failed refresh drops the pager and shows the error state. A failed later page only marks
    // load-more as failed and keeps the rows already loaded.
    if (isRefresh) {
      page = null;
      ((StateLayout) findCachedViewById(R.id.state_layout)).showError();
    } else {
      adapter.loadMoreFail();
    }
    ToastUtils.showShort(errorMessage);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only an ArrayList can be stored this way. Any other list type saves null, and readParams
    // then preselects nothing.
    outState.putParcelableArrayList(PARAM_LIST,
        couponList instanceof ArrayList ? (ArrayList<Coupon>) couponList : null);
  }

}
