/*
 * Shows one branch KPI summary (target, completed amount and completion rate) for a year, month
 * and kpiType, above a ranked list of EmployeeKpi rows, and opens BranchKpiDetailActivity for a
 * tapped row. The filter comes from the arguments bundle built by Companion.newInstance, or later
 * from setFilter. lazyLoad and the retry button go through loadInitialData, which shows the
 * loading state; pull-to-refresh and setFilter call loadPage directly with the swipe spinner on.
 * Both answer paths stop that spinner, and views are reached through an id-keyed cache that
 * onDestroyView empties.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.BranchKpiView;
import com.garvolor.esapp.contract.BranchKpiListPresenter;
import com.garvolor.esapp.presenter.BranchKpiPresenter;
import com.garvolor.esapp.mvp.model.bean.BranchKpiResult;
import com.garvolor.esapp.mvp.model.bean.EmployeeKpi;
import com.garvolor.esapp.mvp.ui.activity.BranchKpiDetailActivity;
import com.garvolor.esapp.mvp.ui.adapter.BranchKpiListAdapter;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.AppUtils;
import com.alsabex.base.view.fragment.BaseFragment;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the KPI target, the completed amount and the completion rate for one year, month and
 * kpiType, with a ranked list below. The presenter is typed as BranchKpiListPresenter; getBranchKpiResult starts
 * the request, and the answer arrives in showBranchKpi or showBranchKpiError.
 */
public final class BranchKpiListFragment extends BaseFragment<BranchKpiListPresenter> implements BranchKpiView {
   /**
    * Maps Integer view ids to views found under getView(). It is created on first lookup and
    * emptied in onDestroyView, so a recreated view never gets views from the old one.
    */
   private HashMap viewCache;
   /**
    * Holds newInstance, which packs the four filter values under the keys that readArguments
    * reads.
    */
   public static final BranchKpiListFragment.Companion Companion = new BranchKpiListFragment.Companion();
   /**
    * Filter values sent with every request and forwarded to the detail screen. They start from the
    * arguments and are replaced by setFilter; month 0 means the whole year.
    */
   private int year;
   private int month;
   private int kpiType;
   /**
    * Built once in the constructor and kept across view recreation; initListeners binds it to the
    * current rv_list.
    */
   private BranchKpiListAdapter adapter;
   /**
    * Never null: the constructor sets it to an empty string and setFilter maps null to one. It
    * labels the completed amount and fills tv_kpi_done.
    */
   private String kpiName;

   /**
    * Empties the cache but keeps the map for the next view.
    */
   public void _$_clearFindViewByIdCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   // Looks a view up once and keeps it cached by id.
   public View _$_findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      // A cached null also lands here, so an id that was not found is searched again on each call.
      if(view == null) {
         View root = this.getView();
         // Before createView or after the view is destroyed there is no root, so nothing is
         // cached. showBranchKpi and showBranchKpiError test the state layout for null to skip
         // that case.
         if(root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   /**
    * With no bundle the ints stay 0 and kpiName stays empty.
    */
   @Override
   protected void readArguments(Bundle savedInstanceState) {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         this.year = arguments.getInt("year", 0);
         this.month = arguments.getInt("month", 0);
         this.kpiType = arguments.getInt("kpiType", 0);
         // Falls back to the current value, an empty string from the constructor, when the key is
         // absent or holds null.
         String name = arguments.getString("kpiName", this.kpiName);
         this.kpiName = name;
      }

   }

   @Override
   protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The layout is inflated without a parent, so its root layout params are not resolved
      // against the container.
      View view = inflater.inflate(R.layout.fragment_branch_kpi_list, (ViewGroup)null);
      return view;
   }

   @Override
   protected BranchKpiListPresenter createPresenter() {
      // The presenter holds this fragment as its BranchKpiView, which is the route back to
      // showBranchKpi and showBranchKpiError.
      return (BranchKpiListPresenter)(new BranchKpiPresenter((BranchKpiView)this));
   }

   /**
    * Needs the view in place, because each cached lookup here is cast and used without a null
    * check. The shared adapter gets its click listener before it is bound to rv_list.
    */
   @Override
   protected void initListeners() {
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Retry goes through the full loading state rather than the swipe spinner.
            BranchKpiListFragment.this.loadInitialData();
         }
      }));
      ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
      ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            // loadPage requests by year, month and kpiType only, so a refresh fetches the whole
            // result again.
            BranchKpiListFragment.this.loadPage(1, true);
         }
      }));
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
      BranchKpiListAdapter listAdapter = this.adapter;
      listAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener)(new BaseQuickAdapter.OnItemClickListener() {
         @Override
         public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object item = adapter.getItem(position);
            // Items that are not EmployeeKpi are ignored.
            EmployeeKpi kpi = (EmployeeKpi)(item instanceof EmployeeKpi?item:null);
            if(kpi != null) {
               // The detail screen receives the current filter plus the tapped row's organization
               // id and name, sent as branchId and branchName.
               Pair[] pairs = new Pair[]{TuplesKt.to("year", Integer.valueOf(BranchKpiListFragment.this.year)), TuplesKt.to("month", Integer.valueOf(BranchKpiListFragment.this.month)), TuplesKt.to("kpiType", Integer.valueOf(BranchKpiListFragment.this.kpiType)), TuplesKt.to("kpiName", BranchKpiListFragment.this.kpiName), TuplesKt.to("branchId", kpi.getOrganization_id()), TuplesKt.to("branchName", kpi.getName())};
               Bundle extras = BundleKt.bundleOf(pairs);
               com.blankj.utilcode.util.ActivityUtils.startActivity(extras, BranchKpiDetailActivity.class);
            }

         }
      }));
      listAdapter.bindToRecyclerView((RecyclerView)this._$_findCachedViewById(R.id.rv_list));
   }

   @Override
   protected void lazyLoad() {
      this.loadInitialData();
   }

   /**
    * Redraws the period label, stores the new filter and reloads with the swipe spinner instead of
    * the loading state. The label lookup is used directly, so this needs the view.
    */
   @SuppressLint({"SetTextI18n"})
   public final void setFilter(int year, int month, int kpiType, String kpiName) {
      TextView targetTimeView = (TextView)this._$_findCachedViewById(R.id.tv_target_time);
      StringBuilder builder = (new StringBuilder()).append("目标时间段：").append(year).append('年');
      String monthText;
      // A month of 0 or less leaves out the month part, giving a year-only period label.
      if(month > 0) {
         StringBuilder monthBuilder = new StringBuilder();
         monthText = monthBuilder.append(month).append("月").toString();
      } else {
         monthText = "";
      }

      targetTimeView.setText(builder.append(monthText).toString());
      this.year = year;
      this.month = month;
      this.kpiType = kpiType;
      this.kpiName = kpiName == null ? "" : kpiName;
      this.loadPage(1, true);
   }

   /**
    * Hides every state overlay, stops the spinner, then fills the three figures, the KPI name and
    * the ranking list. The nested blank checks choose one of four copies of the same tail: the
    * target and the completed amount each show roundMoney to 2 places when non-blank, otherwise
    * "--". Nothing happens when the view is gone, and a null result is routed to
    * showBranchKpiError.
    */
   @Override
   public void showBranchKpi(BranchKpiResult result) {
      StateLayout stateLayout = (StateLayout)this._$_findCachedViewById(R.id.state_layout);
      if(stateLayout != null) {
         stateLayout.hideAll();
         SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
         refreshLayout.setRefreshing(false);
         if(result != null) {
            SpanTextView spanView = (SpanTextView)this._$_findCachedViewById(R.id.tv_target_money);
            // Each figure follows a label and a newline and sits between two % markers in the
            // string passed to setSpanText.
            StringBuilder builder = (new StringBuilder()).append("目标\n%");
            String text = result.getTarget_num();
            // blank is 1 for null or blank text and 0 otherwise; only 0 leads to the formatted
            // figure.
            byte blank = 1;
            String value;
            if(text != null) {
               if(StringsKt.isBlank(text)) {
                  blank = 1;
               } else {
                  blank = 0;
               }

               if(blank == 0) {
                  AppUtils.Utils utils = AppUtils.Companion;
                  String targetNum = result.getTarget_num();
                  // roundMoney receives the raw target string with 2 as the number of decimal
                  // places.
                  value = utils.roundMoney(targetNum == null ? "0" : targetNum, 2);
                  spanView.setSpanText(builder.append(value).append('%').toString());
                  spanView = (SpanTextView)this._$_findCachedViewById(R.id.tv_done_money);
                  builder = (new StringBuilder()).append(this.kpiName).append("\n%");
                  value = result.getComplet_target_num();
                  if(value != null) {
                     if(StringsKt.isBlank(value)) {
                        blank = 1;
                     } else {
                        blank = 0;
                     }

                     if(blank == 0) {
                        AppUtils.Utils doneUtils = AppUtils.Companion;
                        value = result.getComplet_target_num();
                        text = doneUtils.roundMoney(value != null ? value : "0", 2);
                        spanView.setSpanText(builder.append(text).append('%').toString());
                        spanView = (SpanTextView)this._$_findCachedViewById(R.id.tv_done_rate);
                        // The rate uses # markers around the number and its percent sign, unlike
                        // the % markers around the two amounts.
                        builder = (new StringBuilder()).append("完成率\n#");
                        AppUtils.Utils rateUtils = AppUtils.Companion;
                        double rate = result.getComplet_rate();
                        // complet_rate is multiplied by 100 and truncated to int before
                        // formatCount. For example, 0.8567 gives 85.67 and then 85.
                        value = rateUtils.formatCount((int)(rate * 100), 2);
                        spanView.setSpanText(builder.append(value).append("%#").toString());
                        TextView kpiDoneView = (TextView)this._$_findCachedViewById(R.id.tv_kpi_done);
                        kpiDoneView.setText(this.kpiName);
                        // The empty view is inflated once, with rv_list as parent for layout
                        // params but not attached, and reused on later results.
                        if(this.adapter.getEmptyView() == null) {
                           BranchKpiListAdapter emptyAdapter = this.adapter;
                           View emptyView = LayoutInflater.from(((RecyclerView)this._$_findCachedViewById(R.id.rv_list)).getContext()).inflate(R.layout.layout_list_empty, (ViewGroup)((RecyclerView)this._$_findCachedViewById(R.id.rv_list)), false);
                           emptyAdapter.setEmptyView(emptyView);
                        }

                        View emptyText = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
                        ((TextView)emptyText).setText((CharSequence)"暂无排名信息");
                        BranchKpiListAdapter listAdapter = this.adapter;
                        List<EmployeeKpi> list = result.getList();
                        // A null list becomes an empty one, so setNewData never gets null and an
                        // empty ranking falls back to the empty view.
                        listAdapter.setNewData(list == null ? new ArrayList<>() : list);
                        SwipeRefreshLayout doneRefreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
                        doneRefreshLayout.setRefreshing(false);
                        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
                        // Each new result starts the list at its top.
                        recyclerView.scrollToPosition(0);
                        return;
                     }
                  }

                  // Target usable but completed amount null or blank: that figure shows "--" and
                  // the rate and list steps run as usual.
                  value = "--";
                  spanView.setSpanText(builder.append(value).append('%').toString());
                  spanView = (SpanTextView)this._$_findCachedViewById(R.id.tv_done_rate);
                  builder = (new StringBuilder()).append("完成率\n#");
                  AppUtils.Utils rateUtils = AppUtils.Companion;
                  double rate = result.getComplet_rate();
                  value = rateUtils.formatCount((int)(rate * 100), 2);
                  spanView.setSpanText(builder.append(value).append("%#").toString());
                  TextView kpiDoneView = (TextView)this._$_findCachedViewById(R.id.tv_kpi_done);
                  kpiDoneView.setText(this.kpiName);
                  if(this.adapter.getEmptyView() == null) {
                     BranchKpiListAdapter emptyAdapter = this.adapter;
                     View emptyView = LayoutInflater.from(((RecyclerView)this._$_findCachedViewById(R.id.rv_list)).getContext()).inflate(R.layout.layout_list_empty, (ViewGroup)((RecyclerView)this._$_findCachedViewById(R.id.rv_list)), false);
                     emptyAdapter.setEmptyView(emptyView);
                  }

                  View emptyText = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
                  ((TextView)emptyText).setText((CharSequence)"暂无排名信息");
                  BranchKpiListAdapter listAdapter = this.adapter;
                  List<EmployeeKpi> list = result.getList();
                  listAdapter.setNewData(list == null ? new ArrayList<>() : list);
                  SwipeRefreshLayout doneRefreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
                  doneRefreshLayout.setRefreshing(false);
                  RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
                  recyclerView.scrollToPosition(0);
                  return;
               }
            }

            // Target null or blank: it shows "--", then the completed amount is checked the same
            // way.
            value = "--";
            spanView.setSpanText(builder.append(value).append('%').toString());
            spanView = (SpanTextView)this._$_findCachedViewById(R.id.tv_done_money);
            builder = (new StringBuilder()).append(this.kpiName).append("\n%");
            value = result.getComplet_target_num();
            if(value != null) {
               if(StringsKt.isBlank(value)) {
                  blank = 1;
               } else {
                  blank = 0;
               }

               if(blank == 0) {
                  AppUtils.Utils doneUtils = AppUtils.Companion;
                  value = result.getComplet_target_num();
                  text = doneUtils.roundMoney(value != null ? value : "0", 2);
                  spanView.setSpanText(builder.append(text).append('%').toString());
                  spanView = (SpanTextView)this._$_findCachedViewById(R.id.tv_done_rate);
                  builder = (new StringBuilder()).append("完成率\n#");
                  AppUtils.Utils rateUtils = AppUtils.Companion;
                  double rate = result.getComplet_rate();
                  value = rateUtils.formatCount((int)(rate * 100), 2);
                  spanView.setSpanText(builder.append(value).append("%#").toString());
                  TextView kpiDoneView = (TextView)this._$_findCachedViewById(R.id.tv_kpi_done);
                  kpiDoneView.setText(this.kpiName);
                  if(this.adapter.getEmptyView() == null) {
                     BranchKpiListAdapter emptyAdapter = this.adapter;
                     View emptyView = LayoutInflater.from(((RecyclerView)this._$_findCachedViewById(R.id.rv_list)).getContext()).inflate(R.layout.layout_list_empty, (ViewGroup)((RecyclerView)this._$_findCachedViewById(R.id.rv_list)), false);
                     emptyAdapter.setEmptyView(emptyView);
                  }

                  View emptyText = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
                  ((TextView)emptyText).setText((CharSequence)"暂无排名信息");
                  BranchKpiListAdapter listAdapter = this.adapter;
                  List<EmployeeKpi> list = result.getList();
                  listAdapter.setNewData(list == null ? new ArrayList<>() : list);
                  SwipeRefreshLayout doneRefreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
                  doneRefreshLayout.setRefreshing(false);
                  RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
                  recyclerView.scrollToPosition(0);
                  return;
               }
            }

            // Neither amount is usable, so both show "--".
            text = "--";
            spanView.setSpanText(builder.append(text).append('%').toString());
            spanView = (SpanTextView)this._$_findCachedViewById(R.id.tv_done_rate);
            builder = (new StringBuilder()).append("完成率\n#");
            AppUtils.Utils rateUtils = AppUtils.Companion;
            double rate = result.getComplet_rate();
            value = rateUtils.formatCount((int)(rate * 100), 2);
            spanView.setSpanText(builder.append(value).append("%#").toString());
            TextView kpiDoneView = (TextView)this._$_findCachedViewById(R.id.tv_kpi_done);
            kpiDoneView.setText(this.kpiName);
            if(this.adapter.getEmptyView() == null) {
               BranchKpiListAdapter emptyAdapter = this.adapter;
               View emptyView = LayoutInflater.from(((RecyclerView)this._$_findCachedViewById(R.id.rv_list)).getContext()).inflate(R.layout.layout_list_empty, (ViewGroup)((RecyclerView)this._$_findCachedViewById(R.id.rv_list)), false);
               emptyAdapter.setEmptyView(emptyView);
            }

            View emptyText = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
            ((TextView)emptyText).setText((CharSequence)"暂无排名信息");
            BranchKpiListAdapter listAdapter = this.adapter;
            List<EmployeeKpi> list = result.getList();
            listAdapter.setNewData(list == null ? new ArrayList<>() : list);
            SwipeRefreshLayout doneRefreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
            doneRefreshLayout.setRefreshing(false);
            RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
            recyclerView.scrollToPosition(0);
         } else {
            // A null result counts as an error with a fixed message.
            this.showBranchKpiError("数据异常");
         }
      }
   }

   /**
    * Shows the loading state, turns off load-more, rebuilds the period label from the current
    * fields and requests without the spinner.
    */
   @SuppressLint({"SetTextI18n"})
   private final void loadInitialData() {
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).showLoading();
      this.adapter.setEnableLoadMore(false);
      TextView targetTimeView = (TextView)this._$_findCachedViewById(R.id.tv_target_time);
      StringBuilder builder = (new StringBuilder()).append("目标时间段：").append(this.year).append('年');
      String monthText;
      if(this.month > 0) {
         StringBuilder monthBuilder = new StringBuilder();
         monthText = monthBuilder.append(this.month).append("月").toString();
      } else {
         monthText = "";
      }

      targetTimeView.setText(builder.append(monthText).toString());
      this.loadPage(1, false);
   }

   /**
    * Sets the spinner to match refresh, then asks the presenter. The page number is not sent. If
    * there is no presenter, no request goes out and a spinner turned on here stays on.
    */
   private final void loadPage(int page, boolean refresh) {
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
      refreshLayout.setRefreshing(refresh);
      BranchKpiListPresenter presenter = (BranchKpiListPresenter)this.getPresenter();
      if(presenter != null) {
         presenter.getBranchKpiResult(this.year, this.month, this.kpiType);
      }

   }

   /**
    * Emptying the cache makes later lookups search the next view.
    */
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this._$_clearFindViewByIdCache();
   }

   /**
    * Only the default state is saved. Filter values set by setFilter are not written to outState,
    * so a recreated fragment reads its original arguments again.
    */
   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
   }

   /**
    * Shows the error state with its retry button, stops the spinner and toasts msg; it is skipped
    * when the view is gone.
    */
   @Override
   public void showBranchKpiError(String msg) {
      StateLayout stateLayout = (StateLayout)this._$_findCachedViewById(R.id.state_layout);
      if(stateLayout != null) {
         stateLayout.showError();
         SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
         refreshLayout.setRefreshing(false);
         com.blankj.utilcode.util.ToastUtils.showShort(msg);
      }
   }

   /**
    * The adapter and kpiName are set before any lifecycle call, so readArguments and initListeners
    * can rely on them.
    */
   public BranchKpiListFragment() {
      this.adapter = new BranchKpiListAdapter((List)(new ArrayList()));
      this.kpiName = "";
   }

   public static final class Companion {
      /**
       * The keys here must match those read in readArguments.
       */
      public final BranchKpiListFragment newInstance(int year, int month, int kpiType, String kpiName) {
         BranchKpiListFragment fragment = new BranchKpiListFragment();
         Bundle bundle = new Bundle();
         bundle.putInt("year", year);
         bundle.putInt("month", month);
         bundle.putInt("kpiType", kpiType);
         bundle.putString("kpiName", kpiName);
         fragment.setArguments(bundle);
         return fragment;
      }

      private Companion() {
      }
   }
}
