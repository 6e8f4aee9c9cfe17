/*
 * Shows a searchable, paged list of ClientWxWork items and lets the user link one of them to the
 * client whose id arrives as the "user_id" extra. The presenter loads pages through
 * getClientList(page, keyword) and reports back through onClientListSuccess or onClientListFail,
 * which fill the adapter, store the pager and set the state, refresh and load-more views. The
 * keyword field holds the committed search and changes only when a search is submitted or cleared,
 * so each new search restarts at page 1. Tapping an item's unlink_img child opens a confirmation
 * dialog and calls linkClient; on success the activity posts ClientEditedEvent and finishes.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.event.ClientEditedEvent;
import com.garvolor.esapp.contract.ClientWxLinkListPresenter;
import com.garvolor.esapp.contract.ClientWxLinkListView;
import com.garvolor.esapp.presenter.ClientWxLinkListPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.ClientWxWork;
import com.garvolor.esapp.mvp.ui.adapter.ClientWxLinkListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.widget.CommonActionBar;

import com.alsabex.base.view.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class ClientWxLinkListActivity extends BaseActivity<ClientWxLinkListPresenter> implements ClientWxLinkListView {
   /**
    * Id of the client the chosen item is linked to. It comes from the "user_id" extra and is
    * written back in onSaveInstanceState so it survives recreation; it stays empty if the key is
    * missing.
    */
   private String userId = "";
   /**
    * Committed search term sent with every page request. It can differ from the search box text
    * until the user submits.
    */
   private String keyword = "";
   private ClientWxLinkListAdapter adapter = new ClientWxLinkListAdapter(new ArrayList());
   /**
    * Paging info from the last page that loaded. Load-more requests pageno + 1, and null makes the
    * next request start at page 1.
    */
   private BaseListBean.Page pager;
   private LoadingDialog loadingDialog;
   private HashMap viewCache;

   public ClientWxLinkListActivity() {
   }

   // Looks a view up once and keeps it for later calls
   public View _$_findCachedViewById(int viewId) {
      // The cache is created on first lookup, so it is never allocated if no view is ever looked
      // up.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(viewId);
      // A lookup that returns null is also cached, but a null entry reads back as a miss, so that
      // id is searched again on each call.
      if (view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   @Override
   protected void initParams(Bundle bundle) {
      // A non-null bundle is saved state after recreation and takes priority; only a fresh start
      // reads the launching intent's extras.
      if (bundle == null) {
         Intent intent = this.getIntent();
         bundle = intent.getExtras();
      }

      this.readParams(bundle);
   }

   @Override
   protected void initContentView(Bundle bundle) {
      this.setContentView(R.layout.activity_client_wx_link_list);
   }

   public final LoadingDialog getLoadingDialog() {
      return this.loadingDialog;
   }

   public final void setLoadingDialog(LoadingDialog loadingDialog) {
      this.loadingDialog = loadingDialog;
   }

   @Override
   protected ClientWxLinkListPresenter createPresenter() {
      return new ClientWxLinkListPresenterImpl(this);
   }

   private final void readParams(Bundle bundle) {
      if (bundle != null) {
         String value = bundle.getString("user_id", "");
         this.userId = value;
      }

   }

   /**
    * The refreshing flag only drives the pull-to-refresh spinner. The first load passes false
    * because StateLayout shows its own loading view, while searches and pull-to-refresh pass true.
    */
   private final void requestData(int page, boolean refreshing) {
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
      refreshLayout.setRefreshing(refreshing);
      ClientWxLinkListPresenter presenter = this.getPresenter();
      if (presenter != null) {
         presenter.getClientList(page, this.keyword);
      }

   }

   @Override
   protected void initData() {
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).showLoading();
      // Load-more stays off until the first successful refresh turns it on. This stops the footer
      // from asking for a next page before any pager exists.
      this.adapter.setEnableLoadMore(false);
      this.requestData(1, false);
   }

   @Override
   public void onClientListFail(boolean refresh, String msg) {
      // A failed first page clears the pager and shows the error layout, whose retry runs initData
      // again. A failed later page only marks the adapter footer as failed, and the loaded items
      // stay.
      if (refresh) {
         this.pager = null;
         ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).showError();
         SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
         refreshLayout.setRefreshing(false);
      } else {
         this.adapter.loadMoreFail();
      }

      ToastUtils.showShort(msg);
   }

   @Override
   protected void initStatusBar() {
      // -1 is the ARGB int for opaque white, so the status bar is white and uses dark icons.
      ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init();
   }

   @Override
   protected void initView() {
      CommonActionBar actionBar = (CommonActionBar)this._$_findCachedViewById(R.id.cab_actionbar);
      actionBar.setLeftBtn(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ClientWxLinkListActivity.this.finish();
         }
      });
      EditText searchText = (EditText)this._$_findCachedViewById(R.id.et_search);
      searchText.setOnEditorActionListener(new ClientWxLinkListActivity.SearchEditorListener(searchText, this));
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ClientWxLinkListActivity.this.initData();
         }
      });
      ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
      ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            ClientWxLinkListActivity.this.requestData(1, true);
         }
      });
      ((EditText)this._$_findCachedViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
            ImageButton clearButton = (ImageButton)ClientWxLinkListActivity.this._$_findCachedViewById(R.id.ib_search_clear);
            int length;
            if (s != null) {
               length = s.length();
            } else {
               length = 0;
            }

            // The clear button appears only while the box holds at least one character.
            clearButton.setVisibility(length <= 0 ? View.GONE : View.VISIBLE);
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }
      });
      ((EditText)this._$_findCachedViewById(R.id.et_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            ((TextView)ClientWxLinkListActivity.this._$_findCachedViewById(R.id.tv_search)).performClick();
            return true;
         }
      });
      ((ImageButton)this._$_findCachedViewById(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ((EditText)ClientWxLinkListActivity.this._$_findCachedViewById(R.id.et_search)).setText("");
            // Only a committed keyword triggers a reload. Clearing text that was typed but never
            // submitted just empties the box.
            if (!StringUtils.isEmpty(ClientWxLinkListActivity.this.keyword)) {
               ClientWxLinkListActivity.this.keyword = "";
               ClientWxLinkListActivity.this.requestData(1, true);
            }

         }
      });
      ((TextView)this._$_findCachedViewById(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            KeyboardUtils.hideSoftInput(ClientWxLinkListActivity.this);
            // The request is skipped when the text equals the committed keyword. For example, with
            // keyword "ab" and text "ab", tapping does nothing; with text "abc", keyword becomes
            // "abc" and page 1 loads with the spinner.
            if (!Intrinsics.areEqual(ClientWxLinkListActivity.this.keyword, ((EditText)ClientWxLinkListActivity.this._$_findCachedViewById(R.id.et_search)).getText().toString())) {
               ClientWxLinkListActivity activity = ClientWxLinkListActivity.this;
               EditText editText = (EditText)ClientWxLinkListActivity.this._$_findCachedViewById(R.id.et_search);
               activity.keyword = editText.getText().toString();
               ClientWxLinkListActivity.this.requestData(1, true);
            }

         }
      });
      RecyclerView listView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
      listView.setLayoutManager(new LinearLayoutManager(this));
      this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
         @Override
         public final void onLoadMoreRequested() {
            ClientWxLinkListActivity activity = ClientWxLinkListActivity.this;
            int nextPage;
            if (ClientWxLinkListActivity.this.pager != null) {
               BaseListBean.Page page = ClientWxLinkListActivity.this.pager;
               // For example, a stored pager with pageno 2 makes the next request ask for page 3.
               nextPage = 1 + page.getPageno();
            } else {
               nextPage = 1;
            }

            activity.requestData(nextPage, false);
         }
      }, (RecyclerView)this._$_findCachedViewById(R.id.rv_list));
      this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
         @Override
         public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only taps on the link button (the adapter's unlink_img child) start linking. Items that are not ClientWxWork are
            // ignored.
            if (view.getId() == R.id.unlink_img) {
               Object item = adapter.getItem(position);
               // The item is cast only when it really is a ClientWxWork, so any other item yields
               // null.
               final ClientWxWork work = (ClientWxWork)(item instanceof ClientWxWork ? item : null);
               if (work == null) {
                  return;
               }

               final CommonAlertDialog dialog = new CommonAlertDialog(ClientWxLinkListActivity.this);
               // The message warns that a link cannot be undone once made and asks the user to
               // check that the client matches.
               CommonAlertDialog.setMessageWithDefaults(dialog, "关联后无法解绑，请查看客户是否匹配", 0.0F, null, 0.0F, 0, 30, null);
               // The right button cancels and only closes the dialog. The left button confirms the
               // link.
               dialog.setRightButton(new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                     dialog.dismiss();
                  }
               }, "取消");
               dialog.setLeftButton(new DebouncedClickListener() {
                  @Override
                  public void onViewClick(View view) {
                     dialog.dismiss();
                     // The loading dialog is built once and then reused. Its message is set only
                     // when it is created.
                     if (ClientWxLinkListActivity.this.loadingDialog == null) {
                        ClientWxLinkListActivity.this.loadingDialog = new LoadingDialog(ClientWxLinkListActivity.this);
                        ClientWxLinkListActivity.this.loadingDialog.setMessage("提交中");
                     }

                     LoadingDialog loading = ClientWxLinkListActivity.this.loadingDialog;
                     loading.show();
                     ClientWxLinkListPresenter presenter = ClientWxLinkListActivity.this.getPresenter();
                     if (presenter != null) {
                        String openid = work.getOpenid();
                        // A missing openid is sent as an empty string rather than null.
                        if (openid == null) {
                           openid = "";
                        }

                        presenter.linkClient(openid, ClientWxLinkListActivity.this.userId);
                     }

                  }
               }, "确定关联");
               dialog.show();
            }

         }
      });
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
      recyclerView.setAdapter(this.adapter);
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Pairs with initParams, which reads this key back from the restored bundle.
      outState.putString("user_id", this.userId);
   }

   @Override
   public void onLinkSuccess() {
      // The event is posted before finish, so the link is announced even though this screen closes
      // straight away.
      EventBus.getDefault().post(new ClientEditedEvent());
      ToastUtils.showShort("绑定成功");
      if (this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }

      this.finish();
   }

   @Override
   public void onClientListSuccess(boolean refresh, BaseListBean<ClientWxWork> bean) {
      ((StateLayout)this._$_findCachedViewById(R.id.state_layout)).hideAll();
      if (bean != null) {
         // The pager is stored even when it is null. After a failed load-more, the next request
         // then falls back to page 1.
         this.pager = bean.getPager();
         BaseListBean.Page page = this.pager;
         // Without a pager the response goes through the failure path.
         if (page != null) {
            List<ClientWxWork> list = bean.getList();
            // A null list is treated as empty, so the adapter and the empty view still update.
            if (list == null) {
               list = new ArrayList<>();
            }

            if (refresh) {
               // The empty view is inflated once and reused; only its text changes on each
               // refresh.
               if (this.adapter.getEmptyView() == null) {
                  RecyclerView listView = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
                  RecyclerView root = (RecyclerView)this._$_findCachedViewById(R.id.rv_list);
                  this.adapter.setEmptyView(LayoutInflater.from(listView.getContext()).inflate(R.layout.layout_list_empty, root, false));
               }

               TextView emptyText = (TextView)this.adapter.getEmptyView().findViewById(R.id.tv_empty);
               String emptyHint;
               // A blank keyword, including one of only whitespace, shows the general "no client
               // info" hint. Any other keyword shows "no such client".
               if (StringsKt.isBlank(this.keyword)) {
                  emptyHint = "暂无客户信息";
               } else {
                  emptyHint = "暂无该客户";
               }

               emptyText.setText(emptyHint);
               // A refresh replaces the whole list, turns load-more on and scrolls back to the
               // top.
               this.adapter.setNewData(list);
               SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.srl_layout);
               refreshLayout.setRefreshing(false);
               this.adapter.setEnableLoadMore(true);
               ((RecyclerView)this._$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
            } else {
               // Later pages are appended after the items already loaded.
               this.adapter.addData(list);
            }

            boolean lastPage;
            // For example, pageno 3 with pageCount 3 is the last page. pageno 1 with pageCount 0
            // also counts as last.
            if (page.getPageno() >= bean.getPager().getPageCount()) {
               lastPage = true;
            } else {
               lastPage = false;
            }

            if (lastPage) {
               // The "no more" footer is hidden while the list holds fewer than 10 items
               boolean gone;
               if (this.adapter.getItemCount() >= 10) {
                  gone = false;
               } else {
                  gone = true;
               }

               this.adapter.loadMoreEnd(gone);
            } else {
               // Marks this page as done so that scrolling to the bottom can request the next
               // page.
               this.adapter.loadMoreComplete();
            }
         } else {
            this.onClientListFail(refresh, "");
         }
      } else {
         this.onClientListFail(refresh, "");
      }
   }

   @Override
   public void onLinkFail(String msg) {
      if (this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }

      ToastUtils.showShort(msg);
   }

   /**
    * Editor-action handler for the search box. It hides the keyboard and, when the text differs
    * from the committed keyword, commits it and reloads page 1 with the spinner. It returns true
    * to consume the action.
    */
   static final class SearchEditorListener implements TextView.OnEditorActionListener {
      final EditText text;
      final ClientWxLinkListActivity activity;

      SearchEditorListener(EditText text, ClientWxLinkListActivity activity) {
         this.text = text;
         this.activity = activity;
      }

      @Override
      public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
         KeyboardUtils.hideSoftInput(this.activity);
         if (!Intrinsics.areEqual(this.activity.keyword, this.text.getText().toString())) {
            this.activity.keyword = this.text.getText().toString();
            this.activity.requestData(1, true);
         }

         return true;
      }
   }
}
