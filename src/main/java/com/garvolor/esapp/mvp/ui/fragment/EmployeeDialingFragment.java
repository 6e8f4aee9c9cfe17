/*
 * Wires the call record list: readArguments takes userId, listId and selectedId from the arguments
 * Factory writes, and loadPage sends them with a page number to the presenter. The presenter
 * answers through showEmployeeDialing or showEmployeeDialingError. These fill the header totals,
 * the rows and the load-more footer. initViews adds the header as an adapter header and makes a
 * row's play button open AudioPlayDialog. onDestroyView swaps in a new adapter and clears pager,
 * so the next initViews sets up load-more, click handling and the header again on the new adapter.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.EmployeeDialingView;
import com.garvolor.esapp.contract.EmployeeDialingListPresenter;
import com.garvolor.esapp.presenter.EmployeeDialingPresenter;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.garvolor.esapp.mvp.model.bean.EmployeeDialingResult;
import com.garvolor.esapp.mvp.ui.adapter.EmployeeDialingListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.AudioPlayDialog;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.AppUtils;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists an employee's call records page by page, under a header with call totals. A null pager
 * means nothing is loaded yet, the view was destroyed or the last refresh failed; onResume then
 * reloads from page 1.
 */
public final class EmployeeDialingFragment extends BaseFragment<EmployeeDialingListPresenter> implements EmployeeDialingView {
   /**
    * Empties the id-to-view cache so the next lookups search the recreated view and not the
    * destroyed one.
    */
   public void _$_clearFindViewByIdCache() {
      HashMap views = this.cachedViews;
      if(views != null) {
         views.clear();
      }

   }

   /**
    * Returns the cached view for the id or searches the current fragment view and caches the
    * result. Returns null, caching nothing, when getView() is null. A cached null reads as a miss
    * and is searched again.
    */
   public View _$_findCachedViewById(int viewId) {
      if(this.cachedViews == null) {
         this.cachedViews = new HashMap();
      }

      View cached = (View)this.cachedViews.get(Integer.valueOf(viewId));
      View view = cached;
      if(cached == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.cachedViews.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   /**
    * Starts empty and is replaced by a new empty adapter in onDestroyView.
    */
   private EmployeeDialingListAdapter adapter = new EmployeeDialingListAdapter(new ArrayList());
   /**
    * Null until initViews inflates the header; showEmployeeDialing fills in the totals only once
    * it exists.
    */
   private View headerView;
   /**
    * Created on first lookup. It maps view ids to views of the current fragment view.
    */
   private HashMap cachedViews;
   // paging info of the last loaded page; null until a page has been loaded
   private BaseListBean.Page pager;
   /**
    * Filled from the param_id argument. It stays empty when there are no arguments.
    */
   private String userId = "";

   /**
    * Static accessors let the anonymous listeners in initViews reach private members.
    */
   public static final BaseListBean.Page getPager(EmployeeDialingFragment fragment) {
      return fragment.pager;
   }

   /**
    * Called by the pull-to-refresh listener with page 1 and refreshing set to true.
    */
   public static final void refreshList(EmployeeDialingFragment fragment, int pageNo, boolean refreshing) {
      fragment.loadPage(pageNo, refreshing);
   }

   /**
    * Pass refreshing as true only for pull-to-refresh. The answer arrives through
    * showEmployeeDialing or showEmployeeDialingError. With no presenter no request is sent, and a spinner
    * started here keeps running.
    */
   private final void loadPage(int pageNo, boolean refreshing) {
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
      Intrinsics.checkNotNullExpressionValue(refreshLayout, "srl_layout");
      // Passing false turns off a spinner left running by an earlier pull, for example when reload
      // or load-more runs.
      refreshLayout.setRefreshing(refreshing);
      EmployeeDialingListPresenter presenter = (EmployeeDialingListPresenter)this.getPresenter();
      if(presenter != null) {
         presenter.getEmployeeDialingResult(pageNo, this.userId, this.listId, this.selectedId);
      }

   }

   public static final void retryLoad(EmployeeDialingFragment fragment) {
      fragment.reload();
   }

   /**
    * Used by onResume while pager is null and by the retry button. It shows the loading view and
    * requests page 1 with the spinner off.
    */
   private final void reload() {
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).showLoading();
      this.loadPage(1, false);
   }

   /**
    * Empty here, because loading starts from onResume instead.
    */
   @Override
   protected void lazyLoad() {
   }

   /**
    * listId and selectedId come from param_list and param_list_selected, default to 0 and are sent
    * unchanged with every request.
    */
   private long listId;
   private long selectedId;

   /**
    * A failed refresh clears pager, shows the error view and stops the spinner, while a failed
    * load-more only marks the footer as failed. The message is toasted afterwards, except on a
    * refresh with no view, which returns right after clearing pager.
    */
   @Override
   public void showEmployeeDialingError(boolean refresh, String msg) {
      Intrinsics.checkNotNullParameter(msg, "msg");
      if(refresh) {
         this.pager = (BaseListBean.Page)null;
         StateLayout stateLayout = (StateLayout)this._$_findCachedViewById(R.id.state_layout);
         if(stateLayout == null) {
            return;
         }

         stateLayout.showError();
         SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
         Intrinsics.checkNotNullExpressionValue(refreshLayout, "srl_layout");
         refreshLayout.setRefreshing(false);
      } else {
         this.adapter.loadMoreFail();
      }

      com.blankj.utilcode.util.ToastUtils.showShort(msg);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this._$_clearFindViewByIdCache();
      // A recreated view gets a fresh adapter, bound and set up again by initViews.
      this.adapter = new EmployeeDialingListAdapter(new ArrayList());
      // With pager null, onResume reloads page 1 and initViews installs load-more, the child click
      // listener and the header on the new adapter.
      this.pager = (BaseListBean.Page)null;
   }

   /**
    * Loads only while pager is null, so a list that is already loaded is not fetched again on
    * return.
    */
   @Override
   public void onResume() {
      super.onResume();
      if(this.pager == null) {
         this.reload();
      }

   }

   @Override
   protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // Inflated with no parent, so no container layout params apply to the root.
      View view = inflater.inflate(R.layout.fragment_employee_dialing, (ViewGroup)null);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…t_employee_dialing, null)");
      return view;
   }

   @Override
   protected EmployeeDialingListPresenter createPresenter() {
      // The presenter gets this fragment as its view and replies through showEmployeeDialing and
      // showEmployeeDialingError.
      return new EmployeeDialingPresenter((EmployeeDialingView)this);
   }

   /**
    * The keys match Factory.newInstance. Without arguments, userId stays empty and both ids stay
    * 0.
    */
   @Override
   protected void readArguments(Bundle savedInstanceState) {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         String id = arguments.getString("param_id", "");
         Intrinsics.checkNotNullExpressionValue(id, "getString(AppConfig.PARAM_ID, \"\")");
         this.userId = id;
         this.listId = arguments.getLong("param_list", 0L);
         this.selectedId = arguments.getLong("param_list_selected", 0L);
      }

   }

   /**
    * Connects retry and pull-to-refresh to page-1 loads and sets a vertical layout with
    * DialingItemDecoration spacing before binding the adapter. Load-more, child clicks and the
    * header are set up only while pager is null, which is the case for each new adapter after
    * onDestroyView. Load-more starts disabled until a refresh shows that more pages remain.
    */
   @Override
   protected void initViews() {
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            EmployeeDialingFragment.retryLoad(EmployeeDialingFragment.this);
         }
      }));
      ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(new int[]{R.color.color_main});
      ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            EmployeeDialingFragment.refreshList(EmployeeDialingFragment.this, 1, true);
         }
      }));
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
      Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_list");
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      ((RecyclerView)this._$_findCachedViewById(R.id.rv_list)).addItemDecoration(new DialingItemDecoration());
      this.adapter.bindToRecyclerView((RecyclerView)this._$_findCachedViewById(R.id.rv_list));
      if(this.pager == null) {
         this.adapter.setEnableLoadMore(false);
         BaseQuickAdapter listAdapter = this.adapter;
         BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = (BaseQuickAdapter.RequestLoadMoreListener)(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
               // Requests the page after the last one loaded, so page 4 leads to 5. With no pager
               // it requests page 1.
               BaseListBean.Page page = EmployeeDialingFragment.getPager(EmployeeDialingFragment.this);
               int nextPage = 1;
               if(page != null) {
                  BaseListBean.Page currentPage = EmployeeDialingFragment.getPager(EmployeeDialingFragment.this);
                  Intrinsics.checkNotNull(currentPage);
                  nextPage = 1 + currentPage.getPageno();
               }

               EmployeeDialingFragment.this.loadPage(nextPage, false);
            }
         });
         RecyclerView loadMoreView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
         listAdapter.setOnLoadMoreListener(loadMoreListener, (RecyclerView)loadMoreView);
         listAdapter = this.adapter;
         // Handles child-view clicks inside rows. Only the play button of a DialingRecord row that
         // meets the checks below opens the player, and any other click does nothing.
         BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = (BaseQuickAdapter.OnItemChildClickListener)(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter itemAdapter, View view, int position) {
               Object item = itemAdapter.getItem(position);
               // A null item or one of another type is ignored.
               DialingRecord record = item instanceof DialingRecord ? (DialingRecord)item : null;
               if(record != null) {
                  Intrinsics.checkNotNullExpressionValue(view, "view");
                  // only a downloaded, not yet expired recording can be played
                  if(view.getId() == R.id.ib_dial_play && record.getRecord_download() == 2 && record.getVoice_expire_status() == 1) {
                     Context context = EmployeeDialingFragment.this.getContext();
                     // Throws if the fragment has no context, for example after it is detached.
                     Intrinsics.checkNotNull(context);
                     Intrinsics.checkNotNullExpressionValue(context, "context!!");
                     String recordUrl = record.getRecord_url();
                     String url = recordUrl;
                     // A missing URL is passed to the dialog as an empty string.
                     if(recordUrl == null) {
                        url = "";
                     }

                     (new AudioPlayDialog(context, url)).show();
                  }
               }

            }
         });
         listAdapter.setOnItemChildClickListener(itemChildClickListener);
         recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
         Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_list");
         Context context = recyclerView.getContext();
         RecyclerView headerParent = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
         // Inflated with rv_list as parent only for layout params and not attached. The adapter
         // places it as a header.
         this.headerView = LayoutInflater.from(context).inflate(R.layout.layout_employee_dialing_header, (ViewGroup)headerParent, false);
         // Removing the existing headers first leaves exactly one header on the adapter.
         this.adapter.removeAllHeaderView();
         this.adapter.addHeaderView(this.headerView);
         // Keeps the header on screen together with the empty view when there are no rows.
         this.adapter.setHeaderAndEmpty(true);
      }

   }

   @Override
   @SuppressLint({"SetTextI18n"})
   public void showEmployeeDialing(boolean refresh, EmployeeDialingResult result) {
      // stateLayout is null when the view is gone. The result is then ignored, and pager is left
      // unchanged.
      StateLayout stateLayout = (StateLayout)this._$_findCachedViewById(R.id.state_layout);
      if(stateLayout != null) {
         stateLayout.hideAll();
         if(result != null) {
            // pager takes the result's pager even when that is null, and a null pager makes the
            // next onResume reload page 1.
            this.pager = result.getPager();
            BaseListBean.Page page = this.pager;
            if(page != null) {
               if(refresh) {
                  // headerView is null only if initViews has not inflated it, and then the totals
                  // are skipped.
                  if(this.headerView != null) {
                     // The header sits inside rv_list, so its views are found through the
                     // header view itself. Each text is a count formatted with 2, a newline,
                     // then its label.
                     SpanTextView callOutCount = (SpanTextView)this.headerView.findViewById(R.id.tv_call_out_count);
                     AppUtils.Utils utils = AppUtils.Companion;
                     // The three header texts use call_total, call_success and call_fail, in that
                     // order.
                     callOutCount.setSpanText("%" + utils.formatCount(result.getCall_total(), 2) + "%\n合计");
                     ((SpanTextView)this.headerView.findViewById(R.id.tv_connect_count)).setSpanText("%" + utils.formatCount(result.getCall_success(), 2) + "%\n已接通");
                     ((SpanTextView)this.headerView.findViewById(R.id.tv_connect_rate)).setSpanText("%" + utils.formatCount(result.getCall_fail(), 2) + "%\n未接通");
                  }

                  // The empty view is inflated and set once and reused on later refreshes.
                  if(this.adapter.getEmptyView() == null) {
                     BaseQuickAdapter emptyAdapter = this.adapter;
                     RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
                     Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_list");
                     Context context = recyclerView.getContext();
                     RecyclerView emptyParent = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
                     // rv_list provides layout params only. false leaves attaching to the adapter.
                     View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_list_empty, (ViewGroup)emptyParent, false);
                     View emptyText = emptyView.findViewById(R.id.tv_empty);
                     Intrinsics.checkNotNullExpressionValue(emptyText, "findViewById<TextView>(R.id.tv_empty)");
                     ((TextView)emptyText).setText((CharSequence)"暂无拨号信息");
                     emptyAdapter.setEmptyView(emptyView);
                  }

                  BaseQuickAdapter listAdapter = this.adapter;
                  List<DialingRecord> list = result.getList();
                  List<DialingRecord> newData = list;
                  // A null list becomes an empty one, so the refresh still clears the old rows.
                  if(list == null) {
                     newData = new ArrayList();
                  }

                  listAdapter.setNewData(newData);
                  SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
                  Intrinsics.checkNotNullExpressionValue(refreshLayout, "srl_layout");
                  refreshLayout.setRefreshing(false);
                  ((RecyclerView)this._$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                  listAdapter = this.adapter;
                  // Load-more is enabled only while this page is before the last one. Page 2 of 5
                  // enables it, and 5 of 5 disables it.
                  int pageNo = page.getPageno();
                  BaseListBean.Page resultPage = result.getPager();
                  // This is the pager already checked as non-null above.
                  Intrinsics.checkNotNull(resultPage);
                  boolean hasMore;
                  if(pageNo < resultPage.getPageCount()) {
                     hasMore = true;
                  } else {
                     hasMore = false;
                  }

                  listAdapter.setEnableLoadMore(hasMore);
               } else {
                  // Load-more path: appends the rows and then ends load-more on the last page or
                  // completes the footer so the next page can be requested.
                  BaseQuickAdapter listAdapter = this.adapter;
                  List<DialingRecord> list = result.getList();
                  List<DialingRecord> moreData = list;
                  if(list == null) {
                     moreData = new ArrayList();
                  }

                  listAdapter.addData(moreData);
                  // When the loaded page number reaches pageCount, for example 3 of 3, loadMoreEnd
                  // stops further requests.
                  if(page.getPageno() >= result.getPager().getPageCount()) {
                     this.adapter.loadMoreEnd();
                  } else {
                     this.adapter.loadMoreComplete();
                  }
               }
            }
         } else {
            // A null result goes through the error path with an empty toast message.
            this.showEmployeeDialingError(refresh, "");
         }
      }

   }

   /**
    * The shared Factory instance used to create fragments with their arguments.
    */
   public static final EmployeeDialingFragment.Factory Companion = new EmployeeDialingFragment.Factory((DefaultConstructorMarker)null);

   public static final class Factory {
      private Factory() {
      }

      /**
       * Used by the Companion field to create its instance.
       */
      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Writes the values under the keys readArguments reads, so a fragment the system recreates
       * from its arguments gets the same filters back.
       */
      public final EmployeeDialingFragment newInstance(String mUserId, long listId, long selectedId) {
         Intrinsics.checkNotNullParameter(mUserId, "mUserId");
         EmployeeDialingFragment fragment = new EmployeeDialingFragment();
         Bundle arguments = new Bundle();
         arguments.putString("param_id", mUserId);
         arguments.putLong("param_list", listId);
         arguments.putLong("param_list_selected", selectedId);
         fragment.setArguments(arguments);
         return fragment;
      }
   }
}
