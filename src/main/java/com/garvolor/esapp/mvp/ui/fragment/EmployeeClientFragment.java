/*
 * Shows an employee's clients in a paged list with pull-to-refresh, load-more, a state layout for
 * loading and error, and a line with the total count. readArguments takes userId, listId and
 * selectedId from the arguments written by Factory.newInstance, and loadPage sends them with a
 * page number to the presenter. The presenter answers through showEmployeeClients or
 * showEmployeeClientError. These update pager, the adapter's rows and footer, and the progress
 * views. A null pager makes onResume reload page 1 behind the loading view, and a failed refresh
 * sets pager back to null. View lookups go through a per-view cache that onDestroyView clears.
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
import com.garvolor.esapp.contract.EmployeeClientView;
import com.garvolor.esapp.contract.EmployeeClientListPresenter;
import com.garvolor.esapp.presenter.EmployeeClientPresenter;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.EmployeeClientResult;
import com.garvolor.esapp.mvp.ui.adapter.EmployeeClientListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements EmployeeClientView so the presenter built in createPresenter can hand results back to
 * this fragment.
 */
public final class EmployeeClientFragment extends BaseFragment<EmployeeClientListPresenter> implements EmployeeClientView {
   /**
    * Clears the id-to-view cache so that lookups after a new view is created search the new
    * hierarchy and not views from the destroyed one.
    */
   public void _$_clearFindViewByIdCache() {
      HashMap views = this.cachedViews;
      if(views != null) {
         views.clear();
      }

   }

   /**
    * Looks the id up in cachedViews first and otherwise searches the current fragment view,
    * storing the result under the id. When getView() is null it returns null without caching
    * anything. A null from findViewById is stored, but it reads back as null, so that id is
    * searched again next time.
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
    * Created once per fragment instance and rebound to the new RecyclerView in each initViews.
    */
   private EmployeeClientListAdapter adapter = new EmployeeClientListAdapter(new ArrayList());
   /**
    * Created on first lookup. It maps a view id to the View found for it in the current fragment
    * view.
    */
   private HashMap cachedViews;
   // paging info of the last loaded page; null until a page has been loaded
   private BaseListBean.Page pager;
   /**
    * Filled from the param_id argument. It stays empty when the fragment has no arguments.
    */
   private String userId = "";

   /**
    * Static accessors let the anonymous listeners in initViews reach private members.
    */
   public static final BaseListBean.Page getPager(EmployeeClientFragment fragment) {
      return fragment.pager;
   }

   /**
    * Called by the pull-to-refresh listener with page 1 and refreshing set to true.
    */
   public static final void refreshList(EmployeeClientFragment fragment, int pageNo, boolean refreshing) {
      fragment.loadPage(pageNo, refreshing);
   }

   /**
    * Sets the refresh spinner to the given state, then asks the presenter for the page, filtered
    * by userId, listId and selectedId. With a null presenter no request goes out, and a spinner
    * set here keeps its state.
    */
   private final void loadPage(int pageNo, boolean refreshing) {
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
      // Throws if srl_layout cannot be found, for example when the fragment has no view.
      Intrinsics.checkNotNullExpressionValue(refreshLayout, "srl_layout");
      refreshLayout.setRefreshing(refreshing);
      EmployeeClientListPresenter presenter = (EmployeeClientListPresenter)this.getPresenter();
      if(presenter != null) {
         presenter.getEmployeeClientResult(pageNo, this.userId, this.listId, this.selectedId);
      }

   }

   /**
    * Runs when the state layout's retry button is clicked.
    */
   public static final void retryLoad(EmployeeClientFragment fragment) {
      fragment.reload();
   }

   /**
    * Used for the first load, by onResume while pager is null, and by the retry button. The
    * loading view shows progress, so page 1 is requested with the refresh spinner off.
    */
   private final void reload() {
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).showLoading();
      this.loadPage(1, false);
   }

   /**
    * listId and selectedId come from the param_list and param_list_selected arguments, default to
    * 0 and go unchanged into every request.
    */
   private long listId;
   private long selectedId;

   /**
    * When a refresh fails, pager is cleared so the next onResume reloads, the error view with its
    * retry button is shown and the spinner stops. When a load-more fails, only the adapter footer
    * is marked as failed, and the rows already shown stay. The message is toasted in both cases,
    * except when the view is gone during a refresh: that path returns early, after clearing pager
    * and before the toast.
    */
   @Override
   public void showEmployeeClientError(boolean refresh, String msg) {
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

   /**
    * Only the view cache is reset here. adapter and pager live on, so initViews on a recreated
    * view binds the same adapter and, while pager is non-null, skips the load-more setup.
    */
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this._$_clearFindViewByIdCache();
   }

   /**
    * Loads only while pager is null. Coming back to the fragment after a successful load therefore
    * does not fetch again.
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
      // The layout is inflated with no parent, so its root gets no layout params from a container.
      View view = inflater.inflate(R.layout.fragment_employee_client, (ViewGroup)null);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…nt_employee_client, null)");
      return view;
   }

   @Override
   protected EmployeeClientListPresenter createPresenter() {
      // The presenter receives this fragment as its view and reports results through
      // showEmployeeClients and showEmployeeClientError.
      return new EmployeeClientPresenter((EmployeeClientView)this);
   }

   /**
    * The keys must match those written in Factory.newInstance. Without arguments the fields keep
    * their defaults of empty string and 0.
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
    * Connects retry and pull-to-refresh to page-1 loads, sets a vertical linear layout with
    * ClientItemDecoration spacing, and binds the adapter to rv_list. Load-more starts disabled and
    * its listener is installed only while pager is null. A later refresh enables load-more when
    * more pages remain.
    */
   @Override
   protected void initViews() {
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            EmployeeClientFragment.retryLoad(EmployeeClientFragment.this);
         }
      }));
      ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(new int[]{R.color.color_main});
      ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            EmployeeClientFragment.refreshList(EmployeeClientFragment.this, 1, true);
         }
      }));
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
      Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_list");
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      ((RecyclerView)this._$_findCachedViewById(R.id.rv_list)).addItemDecoration(new ClientItemDecoration());
      this.adapter.bindToRecyclerView((RecyclerView)this._$_findCachedViewById(R.id.rv_list));
      if(this.pager == null) {
         this.adapter.setEnableLoadMore(false);
         BaseQuickAdapter listAdapter = this.adapter;
         BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = (BaseQuickAdapter.RequestLoadMoreListener)(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
               // Asks for the page after the last loaded one, so a pager at page 2 gives page 3.
               // With no pager yet it asks for page 1.
               BaseListBean.Page page = EmployeeClientFragment.getPager(EmployeeClientFragment.this);
               int nextPage = 1;
               if(page != null) {
                  BaseListBean.Page currentPage = EmployeeClientFragment.getPager(EmployeeClientFragment.this);
                  Intrinsics.checkNotNull(currentPage);
                  nextPage = 1 + currentPage.getPageno();
               }

               EmployeeClientFragment.this.loadPage(nextPage, false);
            }
         });
         recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
         listAdapter.setOnLoadMoreListener(loadMoreListener, (RecyclerView)recyclerView);
      }

   }

   /**
    * With refresh, the rows are replaced, the view scrolls to the top and load-more is reset.
    * Without it, rows are appended. A null result goes to the error path with an empty message. A
    * result without a pager hides the state views and stops the refresh and load-more progress.
    */
   @Override
   @SuppressLint({"SetTextI18n"})
   public void showEmployeeClients(boolean refresh, EmployeeClientResult result) {
      // stateLayout is null once the view is gone. The result is then dropped entirely, and pager
      // is left unchanged.
      StateLayout stateLayout = (StateLayout)this._$_findCachedViewById(R.id.state_layout);
      if(stateLayout != null) {
         stateLayout.hideAll();
         if(result != null) {
            // pager takes the result's pager on every non-null result, even when that pager is
            // null, and a null pager makes the next onResume reload.
            this.pager = result.getPager();
            BaseListBean.Page page = this.pager;
            if(page != null) {
               if(refresh) {
                  TextView visitNum = (TextView)this._$_findCachedViewById(R.id.tv_visit_num);
                  List<ClientInfo> clients = result.getList();
                  boolean isEmpty;
                  if(clients != null && !clients.isEmpty()) {
                     isEmpty = false;
                  } else {
                     isEmpty = true;
                  }

                  // 0 is View.VISIBLE and 8 is View.GONE, so the total line is hidden when the
                  // refreshed page has no rows.
                  int visibility = 0;
                  if(isEmpty) {
                     visibility = 8;
                  }

                  visitNum.setVisibility(visibility);
                  // The text shows the total from the pager, not the number of rows on this page.
                  visitNum.setText((CharSequence)("添加客户（合计）" + page.getTotal() + "人"));
                  // The empty view is inflated and set once, on the first refresh that has a
                  // pager, and kept after that.
                  if(this.adapter.getEmptyView() == null) {
                     BaseQuickAdapter emptyAdapter = this.adapter;
                     RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
                     Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_list");
                     Context context = recyclerView.getContext();
                     RecyclerView emptyParent = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
                     // rv_list is passed as the parent only to get its layout params. false leaves
                     // attaching to the adapter.
                     View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_list_empty, (ViewGroup)emptyParent, false);
                     View emptyText = emptyView.findViewById(R.id.tv_empty);
                     Intrinsics.checkNotNullExpressionValue(emptyText, "findViewById<TextView>(R.id.tv_empty)");
                     ((TextView)emptyText).setText((CharSequence)"暂无客户信息");
                     emptyAdapter.setEmptyView(emptyView);
                  }

                  BaseQuickAdapter listAdapter = this.adapter;
                  List<ClientInfo> list = result.getList();
                  List<ClientInfo> newData = list;
                  // A null list is shown as an empty list, so the refresh still replaces the old
                  // rows.
                  if(list == null) {
                     newData = new ArrayList();
                  }

                  listAdapter.setNewData(newData);
                  SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
                  Intrinsics.checkNotNullExpressionValue(refreshLayout, "srl_layout");
                  refreshLayout.setRefreshing(false);
                  ((RecyclerView)this._$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                  listAdapter = this.adapter;
                  // Load-more stays enabled only while the loaded page is before the last one.
                  // Page 1 of 3 enables it, and page 3 of 3 or 1 of 1 disables it.
                  int pageNo = page.getPageno();
                  BaseListBean.Page resultPage = result.getPager();
                  // This is the same pager checked as non-null above, so the check passes.
                  Intrinsics.checkNotNull(resultPage);
                  boolean hasMore;
                  if(pageNo < resultPage.getPageCount()) {
                     hasMore = true;
                  } else {
                     hasMore = false;
                  }

                  listAdapter.setEnableLoadMore(hasMore);
               } else {
                  // Load-more path: appends the rows, then either ends load-more on the last page
                  // or marks the footer ready for the next request. For example, page 2 of 2 ends
                  // it.
                  BaseQuickAdapter listAdapter = this.adapter;
                  List<ClientInfo> list = result.getList();
                  List<ClientInfo> moreData = list;
                  if(list == null) {
                     moreData = new ArrayList();
                  }

                  listAdapter.addData(moreData);
                  if(page.getPageno() >= result.getPager().getPageCount()) {
                     this.adapter.loadMoreEnd();
                  } else {
                     this.adapter.loadMoreComplete();
                  }
               }
            } else {
               // With no pager in the result, the spinner stops and a pending load-more footer is
               // completed. pager is now null, so onResume will reload page 1.
               SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
               Intrinsics.checkNotNullExpressionValue(refreshLayout, "srl_layout");
               refreshLayout.setRefreshing(false);
               if(!refresh) {
                  this.adapter.loadMoreComplete();
               }
            }
         } else {
            // A null result takes the error path with an empty toast message.
            this.showEmployeeClientError(refresh, "");
         }
      }

   }

   /**
    * Shows the total line only while the adapter holds at least one row and hides it (8 is
    * View.GONE) otherwise.
    */
   @Override
   protected void lazyLoad() {
      TextView visitNum = (TextView)this._$_findCachedViewById(R.id.tv_visit_num);
      List data = this.adapter.getData();
      boolean hasData = false;
      if(data != null && !data.isEmpty()) {
         hasData = true;
      }

      int visibility;
      if(hasData) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      visitNum.setVisibility(visibility);
   }

   /**
    * The shared Factory instance used to build fragments with their arguments.
    */
   public static final EmployeeClientFragment.Factory Companion = new EmployeeClientFragment.Factory((DefaultConstructorMarker)null);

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
       * Writes the three values under the keys readArguments reads. Because they are stored as
       * fragment arguments, a fragment the system recreates gets them back.
       */
      public final EmployeeClientFragment newInstance(String mUserId, long listId, long selectedId) {
         Intrinsics.checkNotNullParameter(mUserId, "mUserId");
         EmployeeClientFragment fragment = new EmployeeClientFragment();
         Bundle arguments = new Bundle();
         arguments.putString("param_id", mUserId);
         arguments.putLong("param_list", listId);
         arguments.putLong("param_list_selected", selectedId);
         fragment.setArguments(arguments);
         return fragment;
      }
   }
}
