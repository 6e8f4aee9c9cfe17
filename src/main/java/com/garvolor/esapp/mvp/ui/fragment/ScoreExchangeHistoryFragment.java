/*
 * Lists score exchange records for one dayType, page by page. onResume requests page 1 through the
 * loading state for as long as no pager is held, and the adapter's load-more asks for the page
 * after the last one received. A first page replaces the rows, scrolls to the top and stops the
 * swipe spinner of a ScoreExchangeHistoryActivity host; later pages are appended and end or
 * complete the load-more footer. The adapter outlives the view and is replaced, with the same
 * rows, when the view is recreated.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ScoreExchangeHistoryListPresenter;
import com.garvolor.esapp.contract.ScoreExchangeView;
import com.garvolor.esapp.presenter.ScoreExchangeHistoryPresenter;
import com.garvolor.esapp.mvp.model.bean.ScoreExchangeHistory;
import com.garvolor.esapp.mvp.ui.activity.ScoreExchangeHistoryActivity;
import com.garvolor.esapp.mvp.ui.adapter.ScoreExchangeHistoryListAdapter;
import com.garvolor.esapp.mvp.ui.widget.CompatMoveSwipeRefreshLayout;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the score exchange history for one dayType, page by page. The presenter is typed as
 * ScoreExchangeHistoryListPresenter; listScoreExchangeHistory(dayType, page) loads a page. page holds the last pager received, and null
 * means no first page has loaded yet.
 */
public final class ScoreExchangeHistoryFragment extends BaseFragment<ScoreExchangeHistoryListPresenter> implements ScoreExchangeView {
   public static final ScoreExchangeHistoryFragment.Companion Companion = new ScoreExchangeHistoryFragment.Companion();
   /**
    * Maps Integer view ids to views under getView(); emptied in onDestroyView so a new view is
    * searched afresh.
    */
   private HashMap viewCache;
   /**
    * Read from the arguments and 0 when missing; sent with every page request.
    */
   private int dayType;
   /**
    * Also gives the next page number for load-more and whether more pages remain.
    */
   private BaseListBean.Page page;
   private ScoreExchangeHistoryListAdapter adapter;
   /**
    * Set after the first binding, so true on a later initListeners means the view has been
    * recreated.
    */
   private boolean adapterBound;

   /**
    * Empties the cache but keeps the map.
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
      // A cached null is searched again on each call.
      if(view == null) {
         View root = this.getView();
         // With no view, nothing is cached and null is returned; the show methods test the state
         // layout for null to skip that case.
         if(root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   protected void readArguments(Bundle savedInstanceState) {
      // With no bundle, dayType stays 0.
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         this.dayType = arguments.getInt("dayType", 0);
      }

   }

   @Override
   protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without a parent, so the root layout params are not resolved against the
      // container.
      View view = inflater.inflate(R.layout.fragment_score_exchange_history, (ViewGroup)null);
      return view;
   }

   @Override
   protected ScoreExchangeHistoryListPresenter createPresenter() {
      // The presenter holds this fragment as its ScoreExchangeView, which is how results reach
      // showExchangeHistory and showExchangeError.
      return (ScoreExchangeHistoryListPresenter)(new ScoreExchangeHistoryPresenter((ScoreExchangeView)this));
   }

   @Override
   protected void initListeners() {
      // Loading shows only while nothing has arrived, so a recreated view with data shows its rows
      // at once.
      if(this.page == null) {
         ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).showLoading();
      }

      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Retry always restarts from page 1.
            ScoreExchangeHistoryFragment.this.loadFirstPage();
         }
      }));
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      boolean rebound = this.adapterBound;
      if(rebound) {
         // The previous adapter stays tied to the old view, so a recreated view gets a new one
         // holding the same rows.
         this.adapter = new ScoreExchangeHistoryListAdapter(this.adapter.getData());
      }
      this.adapter.bindToRecyclerView((RecyclerView)this._$_findCachedViewById(R.id.rv_list));
      this.adapterBound = true;
      // Load-more is wired while no page has loaded, or on the new adapter of a recreated view.
      // It stays off until showList finds that the first page reports more pages.
      if(this.page == null || rebound) {
         this.adapter.setEnableLoadMore(false);
         this.adapter.setOnLoadMoreListener((BaseQuickAdapter.RequestLoadMoreListener)(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
               ScoreExchangeHistoryFragment fragment = ScoreExchangeHistoryFragment.this;
               int nextPage;
               // With no pager yet, load-more asks for page 1.
               if(ScoreExchangeHistoryFragment.this.page == null) {
                  nextPage = 1;
               } else {
                  BaseListBean.Page current = ScoreExchangeHistoryFragment.this.page;
                  // After page 2 arrives, the next request is page 3.
                  nextPage = current.getPageno() + 1;
               }

               fragment.loadPage(nextPage);
            }
         }), (RecyclerView)this._$_findCachedViewById(R.id.rv_list));
         if(rebound && this.page != null) {
            // Restores load-more on the new adapter: pageno 2 of pageCount 5 enables it, while 5
            // of 5 leaves it off.
            this.adapter.setEnableLoadMore(this.page.getPageno() < this.page.getPageCount());
         }
      }

   }

   @Override
   public void showExchangeHistory(boolean firstPage, BaseListBean<ScoreExchangeHistory> result) {
      StateLayout stateLayout = (StateLayout)this._$_findCachedViewById(R.id.state_layout);
      if(stateLayout != null) {
         stateLayout.hideAll();
         if(result != null) {
            // Stored before the null check, so a result without a pager sets page back to null and
            // the next onResume reloads page 1.
            this.page = result.getPager();
            BaseListBean.Page pager = this.page;
            if(pager != null) {
               Object matched;
               if(firstPage) {
                  // The empty view is created once and reused on later first pages.
                  View emptyView = this.adapter.getEmptyView();
                  if(emptyView == null) {
                     ScoreExchangeHistoryListAdapter emptyAdapter = this.adapter;
                     emptyAdapter.setEmptyView(R.layout.layout_list_empty, (RecyclerView)this._$_findCachedViewById(R.id.rv_list));
                     emptyView = this.adapter.getEmptyView();
                     ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                     if(layoutParams instanceof RecyclerView.LayoutParams) {
                        matched = layoutParams;
                     } else {
                        matched = null;
                     }

                     RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)matched;
                     if(params != null) {
                        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the empty view takes its
                        // content height with 50dp of padding above and below rather than filling
                        // the list.
                        params.height = -2;
                        int padding = com.blankj.utilcode.util.SizeUtils.dp2px(50.0F);
                        this.adapter.getEmptyView().setPadding(0, padding, 0, padding);
                        // The empty text is set only when the params are
                        // RecyclerView.LayoutParams.
                        emptyView = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
                        ((TextView)emptyView).setText((CharSequence)"暂无兑换记录");
                     }
                  }

                  ScoreExchangeHistoryListAdapter listAdapter = this.adapter;
                  List<ScoreExchangeHistory> list = result.getList();
                  // A null list becomes an empty one so the empty view can show.
                  listAdapter.setNewData(list == null ? new ArrayList<>() : list);
                  FragmentActivity activity = this.getActivity();
                  // The swipe spinner belongs to the host activity, so it is stopped only when the
                  // host is a ScoreExchangeHistoryActivity.
                  if(activity instanceof ScoreExchangeHistoryActivity) {
                     matched = activity;
                  } else {
                     matched = null;
                  }

                  ScoreExchangeHistoryActivity historyActivity = (ScoreExchangeHistoryActivity)matched;
                  if(historyActivity != null) {
                     CompatMoveSwipeRefreshLayout refreshLayout = (CompatMoveSwipeRefreshLayout)historyActivity.findCachedViewById(R.id.srl_layout);
                     if(refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                     }
                  }

                  RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
                  recyclerView.scrollToPosition(0);
                  ScoreExchangeHistoryListAdapter moreAdapter = this.adapter;
                  int pageNo = pager.getPageno();
                  BaseListBean.Page resultPager = result.getPager();
                  // pager and result.getPager() are the same object here. pageno 1 of pageCount 3
                  // enables load-more; 1 of 1 turns it off.
                  moreAdapter.setEnableLoadMore(pageNo < resultPager.getPageCount());
               } else {
                  ScoreExchangeHistoryListAdapter listAdapter = this.adapter;
                  List<ScoreExchangeHistory> list = result.getList();
                  // Later pages are appended to the rows already shown.
                  listAdapter.addData(list == null ? new ArrayList<>() : list);
                  // Reaching or passing pageCount ends load-more; otherwise the footer is reset
                  // for the next request.
                  if(pager.getPageno() >= result.getPager().getPageCount()) {
                     this.adapter.loadMoreEnd();
                  } else {
                     this.adapter.loadMoreComplete();
                  }
               }
            }
         } else {
            this.showExchangeError(firstPage, "");
         }
      }
   }

   @Override
   public void showExchangeError(boolean firstPage, String msg) {
      if(firstPage) {
         this.page = null;
         StateLayout stateLayout = (StateLayout)this._$_findCachedViewById(R.id.state_layout);
         if(stateLayout == null) {
            return;
         }

         stateLayout.showError();
         Object matched = null;
         FragmentActivity activity = this.getActivity();
         if(activity instanceof ScoreExchangeHistoryActivity) {
            matched = activity;
         }

         ScoreExchangeHistoryActivity historyActivity = (ScoreExchangeHistoryActivity)matched;
         if(historyActivity != null) {
            CompatMoveSwipeRefreshLayout refreshLayout = (CompatMoveSwipeRefreshLayout)historyActivity.findCachedViewById(R.id.srl_layout);
            if(refreshLayout != null) {
               refreshLayout.setRefreshing(false);
            }
         }
      } else {
         this.adapter.loadMoreFail();
      }

      com.blankj.utilcode.util.ToastUtils.showShort(msg);
   }

   public final void loadPage(int page) {
      // Only sends the request; the caller sets any loading state, and the UI changes when the
      // presenter answers.
      ScoreExchangeHistoryListPresenter presenter = (ScoreExchangeHistoryListPresenter)this.getPresenter();
      if(presenter != null) {
         presenter.listScoreExchangeHistory(this.dayType, page);
      }

   }

   @Override
   protected void lazyLoad() {
   }

   @Override
   public void onResume() {
      super.onResume();
      if(this.page == null) {
         this.loadFirstPage();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Emptying the cache makes later lookups search the next view.
      this._$_clearFindViewByIdCache();
   }

   private final void loadFirstPage() {
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).showLoading();
      this.loadPage(1);
   }

   public ScoreExchangeHistoryFragment() {
      // The adapter is built with the fragment; a recreated view gets a new one with the same rows.
      this.adapter = new ScoreExchangeHistoryListAdapter((List)(new ArrayList()));
   }

   public static final class Companion {
      /**
       * The key here must match the one read in readArguments.
       */
      public final ScoreExchangeHistoryFragment newInstance(int dayType) {
         ScoreExchangeHistoryFragment fragment = new ScoreExchangeHistoryFragment();
         Bundle bundle = new Bundle();
         bundle.putInt("dayType", dayType);
         fragment.setArguments(bundle);
         return fragment;
      }

      private Companion() {
      }
   }
}
