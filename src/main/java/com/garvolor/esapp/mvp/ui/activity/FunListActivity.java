/*
 * Shows a paged, searchable list of FunInfo records with pull-to-refresh and scroll-to-load-more.
 * Every request goes through loadPage, which sets the refresh spinner and asks the
 * FunListPresenter for a page filtered by the current keyword. The presenter answers through
 * showFunList on success or showFunResult on failure. A response flagged as a refresh replaces the
 * adapter's rows, and any other response appends to them. pageInfo from the last successful
 * response decides the next page number, and keyword changes only when a search or clear actually
 * alters it.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.FunListPresenter;
import com.garvolor.esapp.contract.FunListView;
import com.garvolor.esapp.presenter.FunSearchPresenter;
import com.garvolor.esapp.mvp.model.bean.FunInfo;
import com.garvolor.esapp.mvp.ui.adapter.FunListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alsabex.base.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * Acts as the FunListView for a FunSearchPresenter; the fields below are shared between the
 * lifecycle callbacks and the anonymous listeners built in initView.
 */
public final class FunListActivity extends BaseActivity<FunListPresenter> implements FunListView {
   /**
    * Maps view ids to views found by findCachedView; created on the first lookup.
    */
   private HashMap _$_findViewCache;
   private FunListAdapter adapter;
   /**
    * Search term sent with every page request; only the search and clear handlers change it.
    */
   private String keyword;
   /**
    * Paging info from the latest response; null before the first success and after a failed
    * refresh, which makes load-more start again from page 1.
    */
   private BaseListBean.Page pageInfo;

   /**
    * The adapter starts with an empty list so it exists before initView attaches it; keyword
    * starts empty, which selects the no-keyword empty message.
    */
   public FunListActivity() {
      ArrayList<FunInfo> list = new ArrayList<>();
      this.adapter = new FunListAdapter(list);
      this.keyword = "";
   }

   /**
    * Static accessors the listener classes below use to read and write keyword, read pageInfo and
    * call loadPage.
    */
   public static final BaseListBean.Page access$getPageInfo$p(FunListActivity activity) {
      return activity.pageInfo;
   }

   public static final String access$getKeyword$p(FunListActivity activity) {
      return activity.keyword;
   }

   public static final void access$requestPage(FunListActivity activity, int page, boolean refreshing) {
      activity.loadPage(page, refreshing);
   }

   public static final void access$setKeyword$p(FunListActivity activity, String keyword) {
      activity.keyword = keyword;
   }

   /**
    * Shows or hides the pull-to-refresh spinner as asked, then requests the page with the current
    * keyword. With no presenter attached no request is sent, and the spinner keeps the state just
    * set.
    */
   private final void loadPage(int page, boolean refreshing) {
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
      refreshLayout.setRefreshing(refreshing);
      FunListPresenter presenter = this.getPresenter();
      if (presenter != null) {
         presenter.listFans(page, this.keyword);
      }

   }

   @Override
   protected void initData() {
      ((StateLayout)this.findCachedView(R.id.state_layout)).showLoading();
      // Load-more stays off until a refresh response turns it back on in showFunList, so scrolling
      // cannot ask for page 2 before page 1 exists.
      this.adapter.setEnableLoadMore(false);
      // Page 1 is requested without the spinner because the state layout's loading view is already
      // showing.
      this.loadPage(1, false);
   }

   @Override
   protected void initStatusBar() {
      // -1 is the ARGB int for opaque white; dark status-bar icons stay readable on it.
      ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init();
   }

   @Override
   protected void initView() {
      ((CommonActionBar)this.findCachedView(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            FunListActivity.this.finish();
         }
      });
      final EditText searchText = (EditText)this.findCachedView(R.id.et_search);
      searchText.setHint("输入您当前要搜索的客户");
      searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            KeyboardUtils.hideSoftInput(FunListActivity.this);
            // Only a changed keyword triggers a reload, so submitting the same text twice sends
            // one request.
            if (!TextUtils.equals(FunListActivity.access$getKeyword$p(FunListActivity.this), searchText.getText().toString())) {
               FunListActivity.access$setKeyword$p(FunListActivity.this, searchText.getText().toString());
               FunListActivity.access$requestPage(FunListActivity.this, 1, true);
            }

            return true;
         }
      });
      ((StateLayout)this.findCachedView(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Retry reruns the first load: loading view, load-more off, page 1.
            FunListActivity.this.initData();
         }
      });
      ((SwipeRefreshLayout)this.findCachedView(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
      ((SwipeRefreshLayout)this.findCachedView(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            FunListActivity activity = FunListActivity.this;
            // Pull-to-refresh reloads page 1 with the submitted keyword, even if the field holds
            // unsubmitted text.
            FunListActivity.access$requestPage(activity, 1, true);
         }
      });
      ((EditText)this.findCachedView(R.id.et_search)).addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable editable) {
            ImageButton clearButton = (ImageButton)FunListActivity.this.findCachedView(R.id.ib_search_clear);
            int length;
            if (editable != null) {
               length = editable.length();
            } else {
               length = 0;
            }

            int visibility;
            // 0 and 8 are View.VISIBLE and View.GONE, so the clear button shows only while the
            // field holds text; a null editable counts as empty.
            if (length > 0) {
               visibility = 0;
            } else {
               visibility = 8;
            }

            clearButton.setVisibility(visibility);
         }

         @Override
         public void beforeTextChanged(CharSequence text, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence text, int start, int before, int count) {
         }
      });
      ((EditText)this.findCachedView(R.id.et_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            ((TextView)FunListActivity.this.findCachedView(R.id.tv_search)).performClick();
            return true;
         }
      });
      ((ImageButton)this.findCachedView(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ((EditText)FunListActivity.this.findCachedView(R.id.et_search)).setText("");
            // The text is always cleared, but a reload happens only when a non-empty keyword was
            // in effect; clearing unsubmitted text sends no request.
            if (!StringUtils.isEmpty(FunListActivity.access$getKeyword$p(FunListActivity.this))) {
               FunListActivity.access$setKeyword$p(FunListActivity.this, "");
               FunListActivity.access$requestPage(FunListActivity.this, 1, true);
            }

         }
      });
      ((TextView)this.findCachedView(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            KeyboardUtils.hideSoftInput(FunListActivity.this);
            String currentKeyword = FunListActivity.access$getKeyword$p(FunListActivity.this);
            EditText input = (EditText)FunListActivity.this.findCachedView(R.id.et_search);
            // Same rule as the editor action: keyword is updated and page 1 reloaded only when the
            // typed text differs from it.
            if (!TextUtils.equals(currentKeyword, input.getText().toString())) {
               FunListActivity activity = FunListActivity.this;
               EditText searchInput = (EditText)activity.findCachedView(R.id.et_search);
               FunListActivity.access$setKeyword$p(activity, searchInput.getText().toString());
               FunListActivity.access$requestPage(FunListActivity.this, 1, true);
            }

         }
      });
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv_list);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
         @Override
         public final void onLoadMoreRequested() {
            FunListActivity activity = FunListActivity.this;
            BaseListBean.Page page = FunListActivity.access$getPageInfo$p(activity);
            // The next page is one past the last page received, so pageno 2 gives 3; with no
            // pageInfo it falls back to page 1. Passing false keeps the pull-to-refresh spinner
            // hidden.
            int nextPage = 1;
            if (page != null) {
               BaseListBean.Page currentPage = FunListActivity.access$getPageInfo$p(FunListActivity.this);
               nextPage = currentPage.getPageno() + 1;
            }

            FunListActivity.access$requestPage(activity, nextPage, false);
         }
      }, (RecyclerView)this.findCachedView(R.id.rv_list));
      this.adapter.setOnItemClickListener(FunListItemClickListener.INSTANCE);
      RecyclerView listView = (RecyclerView)this.findCachedView(R.id.rv_list);
      listView.setAdapter(this.adapter);
   }

   @Override
   protected void initParams(Bundle savedInstanceState) {
   }

   @Override
   protected void initContentView(Bundle savedInstanceState) {
      this.setContentView(R.layout.activity_fun_list);
   }

   /**
    * Looks a view up once and caches it. A null result is stored too, but a cached null reads as a
    * miss, so the lookup repeats on the next call.
    */
   public View findCachedView(int viewId) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View cached = (View)this._$_findViewCache.get(viewId);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   @Override
   protected FunListPresenter createPresenter() {
      // The presenter gets this activity as its view, so results come back through showFunList and
      // showFunResult.
      return new FunSearchPresenter(this);
   }

   @Override
   public void showFunList(boolean refresh, BaseListBean<FunInfo> result) {
      ((StateLayout)this.findCachedView(R.id.state_layout)).hideAll();
      // A null result is handled as a failure with an empty message.
      if (result != null) {
         BaseListBean.Page pager = result.getPager();
         // pageInfo takes the new pager even when it is null, which sends the next load-more back
         // to page 1.
         this.pageInfo = pager;
         if (pager != null) {
            List<FunInfo> items = result.getList();
            List<FunInfo> list = items;
            if (items == null) {
               // A missing item list becomes an empty one so the adapter always receives a list.
               list = new ArrayList<>();
            }

            if (refresh) {
               // The empty view is inflated once, without attaching it to the RecyclerView, and
               // reused on later refreshes; only its text is updated.
               if (this.adapter.getEmptyView() == null) {
                  BaseQuickAdapter listAdapter = this.adapter;
                  RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv_list);
                  listAdapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, (RecyclerView)this.findCachedView(R.id.rv_list), false));
               }

               TextView emptyText = (TextView)this.adapter.getEmptyView().findViewById(R.id.tv_empty);
               String emptyMessage;
               // A blank keyword means no records exist at all, while a non-blank one means the
               // search matched nothing, so each gets its own message.
               if (StringsKt.isBlank(this.keyword)) {
                  emptyMessage = "暂无客户信息";
               } else {
                  emptyMessage = "暂无该客户";
               }

               emptyText.setText(emptyMessage);
               // A refresh replaces every row, stops the spinner, re-enables load-more (off since
               // initData) and scrolls to the top so the new first page is in view.
               this.adapter.setNewData(list);
               SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
               refreshLayout.setRefreshing(false);
               this.adapter.setEnableLoadMore(true);
               ((RecyclerView)this.findCachedView(R.id.rv_list)).scrollToPosition(0);
            } else {
               // Other responses append their rows after those already loaded.
               this.adapter.addData(list);
            }

            int pageno = pager.getPageno();
            BaseListBean.Page currentPager = result.getPager();
            // Reaching the page count ends paging. For pageno 3 of 3, an item count of 25 calls
            // loadMoreEnd(false) and a count of 6 calls loadMoreEnd(true).
            if (pageno >= currentPager.getPageCount()) {
               BaseQuickAdapter listAdapter = this.adapter;
               // the end view is hidden when fewer than 10 items are listed
               boolean enoughItems = true;
               if (listAdapter.getItemCount() < 10) {
                  enoughItems = false;
               }

               listAdapter.loadMoreEnd(enoughItems ^ true);
               return;
            }

            // More pages remain, so the load-more footer goes back to idle, ready for the next
            // request.
            this.adapter.loadMoreComplete();
            return;
         }

         // A response without paging info counts as a failure for whichever kind of request asked
         // for it.
         if (refresh) {
            ((SwipeRefreshLayout)this.findCachedView(R.id.srl_layout)).setRefreshing(false);
         } else {
            this.adapter.loadMoreFail();
         }
      } else {
         this.showFunResult(refresh, "");
      }

   }

   @Override
   public void showFunResult(boolean refresh, String msg) {
      if (refresh) {
         // Clearing pageInfo makes the next load-more ask for page 1, and the error view's retry
         // reruns initData.
         this.pageInfo = null;
         ((StateLayout)this.findCachedView(R.id.state_layout)).showError();
         SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
         refreshLayout.setRefreshing(false);
      } else {
         // A failed append keeps the rows already loaded and marks the adapter's load-more as
         // failed.
         this.adapter.loadMoreFail();
      }

      // The message is toasted for both kinds of failure.
      ToastUtils.showShort(msg);
   }
}
