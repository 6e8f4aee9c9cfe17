/*
 * Shows an employee KPI summary and a paged ranking list for one year, month and KPI type,
 * optionally narrowed to a company branch. Factory.newInstance stores the filters as arguments,
 * and readArguments copies them into fields. loadData and resetAndLoad lead to loadPage, which
 * sends a summary request and a list request to the presenter. Results come back through
 * showEmployeeKpi, showEmployeeKpiList and showKpiResult, and the pager they store in page drives
 * load-more. The branch picker result, pull-to-refresh, retry and setFilter all reload page 1 from
 * the shared filter fields.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.EmployeeKpiListPresenter;
import com.garvolor.esapp.contract.EmployeeKpiView;
import com.garvolor.esapp.presenter.EmployeeKpiPresenter;
import com.garvolor.esapp.mvp.model.bean.CompanyBranch;
import com.garvolor.esapp.mvp.model.bean.EmployeeKpi;
import com.garvolor.esapp.mvp.ui.activity.CompanyBranchActivity;
import com.garvolor.esapp.mvp.ui.adapter.EmployeeKpiListAdapter;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.AppUtils;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EmployeeKpiListFragment extends BaseFragment<EmployeeKpiListPresenter> implements EmployeeKpiView {
   /**
    * One shared Factory; its public constructor ignores the marker argument and just delegates to
    * the private one.
    */
   public static final EmployeeKpiListFragment.Factory FACTORY = new EmployeeKpiListFragment.Factory((DefaultConstructorMarker)null);
   /**
    * Pager from the last list response, or null until one arrives or when a response carried none;
    * load-more derives its next page number from it, and initViews checks it to decide on the
    * loading view and listener setup.
    */
   private BaseListBean.Page page;
   private int year;
   private int month;
   /**
    * Month 0 or less means the whole year: the period label then omits the month part.
    */
   private int kpiType;
   /**
    * Comes only from the arguments: above 0 it switches both requests to scope 2, and together
    * with a non-blank branchName it hides the branch picker.
    */
   private int branchId;
   /**
    * Branch returned by the picker, null until one comes back; a parsable id on it overrides
    * branchId as the org id sent to the presenter.
    */
   private CompanyBranch branch;
   /**
    * Used both to start the picker and to match its result in onActivityResult.
    */
   private int requestCode = 1001;
   /**
    * Created lazily by _$_findCachedViewById and emptied in onDestroyView.
    */
   private HashMap cachedViews;
   private EmployeeKpiListAdapter adapter = new EmployeeKpiListAdapter(new ArrayList());
   /**
    * Caption for the completed value and tv_kpi_done; kept non-null because readArguments and
    * setFilter replace null with a string.
    */
   private String kpiName = "";
   private String branchName = "";
   /**
    * Only clicks on tv_branch open the picker, passing type 1 and the current branch, which may
    * still be null.
    */
   private final DebouncedClickListener branchClickListener = new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
         Integer viewId;
         if (v != null) {
            viewId = v.getId();
         } else {
            viewId = null;
         }

         if (viewId != null && viewId.intValue() == R.id.tv_branch) {
            Pair[] pairs = new Pair[]{TuplesKt.to("param_type", 1), TuplesKt.to("param_item", EmployeeKpiListFragment.this.branch)};
            Bundle extras = BundleKt.bundleOf(pairs);
            Class<CompanyBranchActivity> activityClass = CompanyBranchActivity.class;
            EmployeeKpiListFragment fragment = EmployeeKpiListFragment.this;
            // Started for a result so the chosen branch arrives in onActivityResult under the same
            // request code.
            ActivityUtils.startActivityForResult(extras, fragment, activityClass, EmployeeKpiListFragment.this.requestCode);
         }

      }
   };

   /**
    * Static accessors let the anonymous listeners reach private members; initViews uses the page,
    * refreshData and retryLoad ones.
    */
   public static final CompanyBranch access$getBranch$p(EmployeeKpiListFragment $this) {
      return $this.branch;
   }

   public static final BaseListBean.Page access$getPage$p(EmployeeKpiListFragment $this) {
      return $this.page;
   }

   public static final int access$getRequestCode$p(EmployeeKpiListFragment $this) {
      return $this.requestCode;
   }

   public static final void access$refreshData(EmployeeKpiListFragment $this, int page, boolean isRefresh) {
      $this.loadPage(page, isRefresh);
   }

   public static final void access$retryLoad(EmployeeKpiListFragment $this) {
      $this.resetAndLoad();
   }

   /**
    * Full reset: shows the loading view, turns off load-more so no next-page request starts before
    * page 1 answers, rewrites the period label, then loads page 1. Example: month 3 appends "3"
    * and the month suffix after the year; month 0 appends nothing.
    */
   @SuppressLint({"SetTextI18n"})
   private final void resetAndLoad() {
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).showLoading();
      this.adapter.setEnableLoadMore(false);
      TextView targetTimeView = (TextView)this._$_findCachedViewById(R.id.tv_target_time);
      StringBuilder builder = new StringBuilder();
      builder.append("目标时间段：");
      builder.append(this.year);
      builder.append('年');
      String monthText;
      if (this.month > 0) {
         StringBuilder monthBuilder = new StringBuilder();
         monthBuilder.append(this.month);
         monthBuilder.append("月");
         monthText = monthBuilder.toString();
      } else {
         monthText = "";
      }

      builder.append(monthText);
      targetTimeView.setText(builder.toString());
      // Passes false because the StateLayout loading view already covers the list, so the swipe
      // spinner is not shown too.
      this.loadPage(1, false);
   }

   /**
    * Makes two presenter calls with the same filters: getEmployeeKpi for the summary and
    * listEmployeeKpis for page pageno of the list. isRefresh only drives the spinner. With no
    * presenter, only the spinner changes.
    */
   private final void loadPage(int pageno, boolean isRefresh) {
      SwipeRefreshLayout srl_layout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
      srl_layout.setRefreshing(isRefresh);
      EmployeeKpiListPresenter pt = this.getPresenter();
      if (pt != null) {
         int year = this.year;
         int month = this.month;
         CompanyBranch branch = this.branch;
         // Stays null when no branch is chosen, its id is null, or the id is not an integer, since
         // toIntOrNull returns null.
         Integer parsedId = null;
         if (branch != null) {
            String id = branch.getId();
            if (id != null) {
               parsedId = StringsKt.toIntOrNull(id);
            }
         }

         // The selected branch's id wins over the one passed in the arguments
         int orgId;
         if (parsedId != null) {
            orgId = parsedId;
         } else {
            orgId = this.branchId;
         }

         int kpiType = this.kpiType;
         int branchId = this.branchId;
         int scope;
         // Scope depends only on the argument branchId, not on a branch picked later.
         if (branchId > 0) {
            scope = 2;
         } else {
            scope = 1;
         }

         pt.getEmployeeKpi(year, month, orgId, kpiType, scope);
         // Recomputes the same year, month, org id and KPI type from the fields, so both requests
         // always share filters and differ only in pageno.
         year = this.year;
         month = this.month;
         parsedId = null;
         branch = this.branch;
         if (branch != null) {
            String id = branch.getId();
            if (id != null) {
               parsedId = StringsKt.toIntOrNull(id);
            }
         }

         if (parsedId != null) {
            orgId = parsedId;
         } else {
            orgId = this.branchId;
         }

         kpiType = this.kpiType;
         int detailScope;
         if (this.branchId > 0) {
            detailScope = 2;
         } else {
            detailScope = 1;
         }

         pt.listEmployeeKpis(year, month, orgId, kpiType, pageno, detailScope);
      }

   }

   @Override
   protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_employee_kpi_list, (ViewGroup)null);
      return view;
   }

   @Override
   protected EmployeeKpiListPresenter createPresenter() {
      return new EmployeeKpiPresenter(this);
   }

   /**
    * Public hook to change period, KPI type and caption; branch and branchId stay as they are. The
    * label updates at once and page 1 reloads with the swipe spinner, so the view must already
    * exist or the setText call fails.
    */
   @SuppressLint({"SetTextI18n"})
   public final void setFilter(int year, int month, int type, String name) {
      TextView targetTimeView = (TextView)this._$_findCachedViewById(R.id.tv_target_time);
      StringBuilder builder = new StringBuilder();
      builder.append("目标时间段：");
      builder.append(year);
      builder.append('年');
      String monthText;
      if (month > 0) {
         StringBuilder monthBuilder = new StringBuilder();
         monthBuilder.append(month);
         monthBuilder.append("月");
         monthText = monthBuilder.toString();
      } else {
         monthText = "";
      }

      builder.append(monthText);
      targetTimeView.setText(builder.toString());
      this.year = year;
      this.month = month;
      this.kpiType = type;
      if (name == null) {
         // Null names become empty so later string building never prints null.
         name = "";
      }

      this.kpiName = name;
      this.loadPage(1, true);
   }

   @Override
   protected void readArguments(Bundle savedInstanceState) {
      // Without arguments all fields keep their initial values.
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.year = arguments.getInt("year", 0);
         this.month = arguments.getInt("month", 0);
         this.kpiType = arguments.getInt("kpiType", 0);
         // Bundle.getString returns the default both for a missing key and for a stored null, so a
         // null kpiName keeps the current value and a null branchName becomes empty.
         String value = arguments.getString("kpiName", this.kpiName);
         this.kpiName = value;
         this.branchId = arguments.getInt("branchId", 0);
         value = arguments.getString("branchName", "");
         this.branchName = value;
      }

   }

   public void _$_clearFindViewByIdCache() {
      HashMap views = this.cachedViews;
      if (views != null) {
         views.clear();
      }

   }

   /**
    * Returns null before the view exists. A lookup that finds nothing is stored as null, which
    * reads like a miss, so the search runs again on the next call.
    */
   public View _$_findCachedViewById(int id) {
      if (this.cachedViews == null) {
         this.cachedViews = new HashMap();
      }

      View cached = (View)this.cachedViews.get(id);
      View result = cached;
      if (cached == null) {
         View root = this.getView();
         if (root != null) {
            cached = root.findViewById(id);
            result = cached;
            this.cachedViews.put(id, cached);
         } else {
            result = null;
         }
      }

      return result;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Any result carrying data for this request code replaces the branch, whatever the result
      // code.
      if (requestCode == this.requestCode && data != null) {
         this.branch = (CompanyBranch)data.getParcelableExtra("param_item");
         TextView branchView = (TextView)this._$_findCachedViewById(R.id.tv_branch);
         String orgName;
         if (this.branch != null) {
            orgName = this.branch.getOrg_name();
         } else {
            orgName = null;
         }

         if (orgName == null) {
            // Without a branch or org name the label falls back to the placeholder text.
            orgName = "选择部门";
         }

         branchView.setText(orgName);
         // Page 1 is reloaded with the swipe spinner so the new branch filter applies to both
         // summary and list.
         this.loadPage(1, true);
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cleared after the view is gone so a recreated view hierarchy never gets views from the old
      // one.
      this._$_clearFindViewByIdCache();
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
   }

   @Override
   public void showEmployeeKpi(EmployeeKpi employeeKpi) {
      if (employeeKpi != null) {
         SpanTextView spanView = (SpanTextView)this._$_findCachedViewById(R.id.tv_target_money);
         StringBuilder builder = new StringBuilder();
         builder.append("目标\n%");
         String targetNum = employeeKpi.getTarget_num();
         String targetText;
         // Null or blank numbers show "--"; others are rounded to 2 places, and each value sits
         // between '%' markers in the text given to setSpanText.
         if (targetNum == null || StringsKt.isBlank(targetNum)) {
            targetText = "--";
         } else {
            String target = employeeKpi.getTarget_num();
            targetText = AppUtils.Companion.roundMoney(target == null ? "0" : target, 2);
         }

         builder.append(targetText);
         builder.append('%');
         spanView.setSpanText(builder.toString());
         spanView = (SpanTextView)this._$_findCachedViewById(R.id.tv_done_money);
         builder = new StringBuilder();
         builder.append(this.kpiName);
         builder.append("\n%");
         String doneNum = employeeKpi.getComplet_target_num();
         String doneText;
         if (doneNum == null || StringsKt.isBlank(doneNum)) {
            doneText = "--";
         } else {
            String done = employeeKpi.getComplet_target_num();
            doneText = AppUtils.Companion.roundMoney(done != null ? done : "0", 2);
         }

         builder.append(doneText);
         builder.append('%');
         spanView.setSpanText(builder.toString());
         builder = new StringBuilder();
         builder.append("完成率\n#");
         // The rate is scaled by 100 and truncated by the int cast, e.g. 0.756 becomes 75 before
         // formatting.
         builder.append(AppUtils.Companion.formatCount((int)(employeeKpi.getComplet_rate() * 100), 2));
         builder.append("%#");
         ((SpanTextView)this._$_findCachedViewById(R.id.tv_done_rate)).setSpanText(builder.toString());
         TextView kpiDoneView = (TextView)this._$_findCachedViewById(R.id.tv_kpi_done);
         kpiDoneView.setText(this.kpiName);
      }

   }

   @Override
   public void showEmployeeKpiList(boolean refresh, BaseListBean<EmployeeKpi> listBean) {
      StateLayout stateLayout = (StateLayout)this._$_findCachedViewById(R.id.state_layout);
      if (stateLayout != null) {
         stateLayout.hideAll();
         SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
         refreshLayout.setRefreshing(false);
         if (listBean != null) {
            BaseListBean.Page pager = listBean.getPager();
            this.page = pager;
            if (pager != null) {
               List<EmployeeKpi> list = listBean.getList();
               // A missing list is treated as an empty page.
               if (list == null) {
                  list = new ArrayList<>();
               }

               // Refresh replaces the rows; load-more appends them.
               if (refresh) {
                  // The empty view is inflated once and reused by later refreshes, which only
                  // reset its text.
                  if (this.adapter.getEmptyView() == null) {
                     EmployeeKpiListAdapter listAdapter = this.adapter;
                     int rvListId = R.id.rv_list;
                     RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(rvListId);
                     View emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, (ViewGroup)((RecyclerView)this._$_findCachedViewById(rvListId)), false);
                     listAdapter.setEmptyView(emptyView);
                  }

                  View emptyText = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
                  ((TextView)emptyText).setText("暂无排名信息");
                  this.adapter.setNewData(list);
                  refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
                  refreshLayout.setRefreshing(false);
                  ((RecyclerView)this._$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                  EmployeeKpiListAdapter currentAdapter = this.adapter;
                  int pageno = pager.getPageno();
                  BaseListBean.Page latestPager = listBean.getPager();
                  // Load-more stays on only while pages remain, e.g. page 1 of 3 enables it and
                  // page 3 of 3 disables it.
                  currentAdapter.setEnableLoadMore(pageno < latestPager.getPageCount());
               } else {
                  this.adapter.addData(list);
                  int pageno = pager.getPageno();
                  BaseListBean.Page latestPager = listBean.getPager();
                  // On the last page the adapter marks the end instead of completing, so it stops
                  // asking for more.
                  if (pageno >= latestPager.getPageCount()) {
                     this.adapter.loadMoreEnd();
                  } else {
                     this.adapter.loadMoreComplete();
                  }
               }
            }
         } else {
            // A null response counts as a failure, in the same mode as the request.
            this.showKpiResult(refresh, "数据异常");
         }
      }

   }

   @Override
   public void showKpiMessage(String msg) {
      com.blankj.utilcode.util.ToastUtils.showShort(msg);
   }

   /**
    * A failed refresh swaps the content for the error view, whose retry runs resetAndLoad; a
    * failed load-more only marks the adapter's footer as failed and keeps the loaded rows.
    */
   @Override
   public void showKpiResult(boolean refresh, String msg) {
      StateLayout stateLayout = (StateLayout)this._$_findCachedViewById(R.id.state_layout);
      if (stateLayout != null) {
         if (refresh) {
            stateLayout.showError();
         } else {
            this.adapter.loadMoreFail();
         }
         SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
         refreshLayout.setRefreshing(false);
         com.blankj.utilcode.util.ToastUtils.showShort(msg);
      }

   }

   @Override
   protected void initViews() {
      // A null page means nothing has loaded yet, so the loading view is shown; after a view
      // rebuild with data the list appears directly.
      if (this.page == null) {
         ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).showLoading();
      }

      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            EmployeeKpiListFragment.access$retryLoad(EmployeeKpiListFragment.this);
         }
      });
      TextView branchView = (TextView)this._$_findCachedViewById(R.id.tv_branch);
      int visibility;
      // 8 is View.GONE and 0 is View.VISIBLE: the picker is hidden only when the fragment is tied
      // to a branch that has a name.
      if (this.branchId != 0 && !StringsKt.isBlank(this.branchName)) {
         visibility = 8;
      } else {
         visibility = 0;
      }

      branchView.setVisibility(visibility);
      branchView.setOnClickListener(this.branchClickListener);
      ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(new int[]{R.color.color_main});
      ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            EmployeeKpiListFragment.access$refreshData(EmployeeKpiListFragment.this, 1, true);
         }
      });
      int rvListId = R.id.rv_list;
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(rvListId);
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
      // The adapter is created once with the fragment, so a rebuilt view gets the same adapter and
      // its loaded rows.
      this.adapter.bindToRecyclerView((RecyclerView)this._$_findCachedViewById(rvListId));
      // Listeners are registered only while no page is loaded; once a page exists the adapter
      // instance keeps those set earlier.
      if (this.page == null) {
         this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
               EmployeeKpiListFragment fragment = EmployeeKpiListFragment.this;
               int nextPage;
               // Without a stored pager load-more falls back to page 1; otherwise it asks for the
               // page after the last one received.
               if (EmployeeKpiListFragment.access$getPage$p(EmployeeKpiListFragment.this) != null) {
                  BaseListBean.Page current = EmployeeKpiListFragment.access$getPage$p(EmployeeKpiListFragment.this);
                  nextPage = current.getPageno() + 1;
               } else {
                  nextPage = 1;
               }

               fragment.loadPage(nextPage, false);
            }
         }, (RecyclerView)this._$_findCachedViewById(rvListId));
         this.adapter.setOnItemClickListener(NoOpItemClickListener.INSTANCE);
      }

   }

   @Override
   protected void loadData() {
      // Every initial load goes through the full reset, with the loading view and load-more turned
      // off.
      this.resetAndLoad();
   }

   public static final class Factory {
      private Factory() {
      }

      public Factory(DefaultConstructorMarker constructorMarker) {
         this();
      }

      // Each set bit of mask makes the matching argument fall back to its default value.
      public static EmployeeKpiListFragment newInstanceWithDefaults(EmployeeKpiListFragment.Factory factory, int year, int month, int kpiType, String kpiName, int branchId, String branchName, int mask, Object marker) {
         // Example: mask 3 resets year and month to 0 and keeps the rest; bit 8 is not checked, so
         // kpiName always passes through unchanged.
         if ((mask & 1) != 0) {
            year = 0;
         }

         if ((mask & 2) != 0) {
            month = 0;
         }

         if ((mask & 4) != 0) {
            kpiType = 0;
         }

         if ((mask & 16) != 0) {
            branchId = 0;
         }

         if ((mask & 32) != 0) {
            branchName = null;
         }

         return factory.newInstance(year, month, kpiType, kpiName, branchId, branchName);
      }

      /**
       * Keys match those read in readArguments, where a null kpiName or branchName becomes an
       * empty or existing value.
       */
      public final EmployeeKpiListFragment newInstance(int year, int month, int kpiType, String kpiName, int branchId, String branchName) {
         EmployeeKpiListFragment fragment = new EmployeeKpiListFragment();
         Bundle bundle = new Bundle();
         bundle.putInt("year", year);
         bundle.putInt("month", month);
         bundle.putInt("kpiType", kpiType);
         bundle.putString("kpiName", kpiName);
         bundle.putInt("branchId", branchId);
         bundle.putString("branchName", branchName);
         fragment.setArguments(bundle);
         return fragment;
      }
   }
}
