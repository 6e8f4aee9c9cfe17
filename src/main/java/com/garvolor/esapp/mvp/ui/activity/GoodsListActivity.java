/*
 * Shows a paged, searchable list of goods and lets the user pick either one item (type 1) or
 * several items up to maxCount (type 2), then hands the choice back to the calling screen.
 * Arguments come from a Bundle, either saved state or the intent extras, and initData then asks
 * the presenter for page 1. The presenter answers through showGoodsListPage or
 * showGoodsListResult, and each page passes through filterSelected so chosen goods are marked and
 * conflicting ones are hidden. The check-box handler keeps selectedGoods, selectedList, dirty and
 * the confirm label in step, while confirming returns the selection, saves it through
 * updateLiveGoods, or opens GoodsLinkListActivity and forwards that screen's OK result. EventBus
 * events reload the list or drop a deleted item from the selection.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.GoodsListView2;
import com.garvolor.esapp.contract.GoodsListPresenter;
import com.garvolor.esapp.presenter.GoodsPresenter3;
import com.garvolor.esapp.event.GoodsHolder;
import com.garvolor.esapp.event.GoodsManageListRefreshEvent;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.ui.adapter.GoodsListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is built in createPresenter and reached through getPresenter, and every call site
 * in this class checks it for null before use.
 */
public final class GoodsListActivity extends BaseActivity<GoodsListPresenter> implements GoodsListView2 {
   /**
    * Read from param_option, passed unchanged as the third argument of every listGoods request,
    * and written back into saved state.
    */
   private boolean option;
   /**
    * Page info from the last response; showGoodsListPage sets it even when it is null, and a
    * failed refresh clears it, so load-more then restarts at page 1.
    */
   private BaseListBean.Page pager;
   /**
    * When this is null or blank, confirming returns the selection without saving it through the
    * presenter.
    */
   private String userId;
   /**
    * In type 1 this is the single chosen item; in type 2 it is the item hidden from the list and
    * refused by the check handler.
    */
   private Goods selectedGoods;
   /**
    * Set by any accepted check toggle and never cleared; while true, Back and the action bar's
    * left button ask before leaving.
    */
   private boolean dirty;
   /**
    * Created lazily by submitGoods and reused for later submissions.
    */
   private LoadingDialog loadingDialog;
   /**
    * Created on first lookup by _$_findCachedViewById.
    */
   private HashMap<Integer, View> viewCache;
   /**
    * Sent with GoodsLinkListActivity and matched again in onActivityResult.
    */
   private int requestCode = 1001;
   /**
    * Only 1 and 2 have behaviour here; for any other value the title, confirm label and check
    * handler do nothing.
    */
   private int type = 1;
   /**
    * Limit for type 2 selections; 100 unless param_max_count supplies another value.
    */
   private int maxCount = 100;
   /**
    * The last submitted search text, not the field's live content; comparing the two skips
    * repeated searches for the same text.
    */
   private String keyword = "";
   private GoodsListAdapter adapter = new GoodsListAdapter(new ArrayList<>());
   /**
    * In type 2 the chosen goods; in type 1 the goods that cannot be chosen. readArguments replaces
    * this with the list from the arguments.
    */
   private List<Goods> selectedList = new ArrayList<>();

   /**
    * Shared by the input and confirm views, so the view id decides which action runs.
    */
   private final DebouncedClickListener actionClickListener = new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
         // The id is null only when the view is null, and then neither branch acts.
         Integer id = view != null ? view.getId() : null;
         if (id == null || id != R.id.tv_goods_sure) {
            if (id != null && id == R.id.tv_goods_input) {
               EasyApplication.Companion companion = EasyApplication.Companion;
               // The permission name is passed as is; the application instance's isAgent choice
               // picks which input screen opens.
               if (companion.getInstance().hasPermission("spgl")) {
                  ActivityUtils.startActivity((Class<? extends android.app.Activity>) (companion.getInstance().isAgent() ? GoodsInputActivity.class : GoodsInputActivity2.class));
               } else {
                  ToastUtils.showShort("暂无权限");
               }
            }
         } else if (GoodsListActivity.getType(GoodsListActivity.this) != 1
               && (GoodsListActivity.getType(GoodsListActivity.this) != 2
               || GoodsListActivity.getSelectedList(GoodsListActivity.this).size() > 1)) {
            // Reached for type 2 with more than one item chosen, or for any type other than 1 and
            // 2; for example type 2 with 3 chosen opens the link list, while type 1, or type 2
            // with 0 or 1 chosen, takes the branch below.
            GoodsListActivity.openLinkList(GoodsListActivity.this);
         } else {
            String currentUserId = GoodsListActivity.getUserId(GoodsListActivity.this);
            // With userId null or matching StringsKt.isBlank, the choice is only handed back to the caller.
            // Otherwise it is saved through the presenter and handed back in onLiveGoodsSaved.
            if (currentUserId == null || StringsKt.isBlank(currentUserId)) {
               GoodsListActivity.this.returnResult();
            } else {
               GoodsListActivity.triggerSubmit(GoodsListActivity.this);
            }
         }
      }
   };

   /**
    * These static accessors take the activity as an argument so the anonymous listeners can read
    * and change its private state and call its private methods.
    */
   public static final boolean isDirty(GoodsListActivity $this) {
      return $this.dirty;
   }

   public static final String getUserId(GoodsListActivity $this) {
      return $this.userId;
   }

   public static final int getMaxCount(GoodsListActivity $this) {
      return $this.maxCount;
   }

   public static final Goods getSelectedGoods(GoodsListActivity $this) {
      return $this.selectedGoods;
   }

   public static final List<Goods> getSelectedList(GoodsListActivity $this) {
      return $this.selectedList;
   }

   public static final int getType(GoodsListActivity $this) {
      return $this.type;
   }

   public static final BaseListBean.Page getPager(GoodsListActivity $this) {
      return $this.pager;
   }

   public static final String getKeyword(GoodsListActivity $this) {
      return $this.keyword;
   }

   /**
    * Matches by goods id through containsGoods, not by object identity.
    */
   public static final boolean isInSelectedList(GoodsListActivity $this, Goods goods) {
      return $this.containsGoods(goods);
   }

   public static final void openLinkList(GoodsListActivity $this) {
      $this.startLinkListActivity();
   }

   public static final void reloadGoods(GoodsListActivity $this, int page, boolean refreshing) {
      $this.loadGoods(page, refreshing);
   }

   public static final void setDirty(GoodsListActivity $this, boolean dirty) {
      $this.dirty = dirty;
   }

   public static final void setSelectedGoods(GoodsListActivity $this, Goods goods) {
      $this.selectedGoods = goods;
   }

   public static final void setKeyword(GoodsListActivity $this, String keyword) {
      $this.keyword = keyword;
   }

   public static final void showExitConfirm(GoodsListActivity $this) {
      $this.confirmExit();
   }

   public static final void triggerSubmit(GoodsListActivity $this) {
      $this.submitGoods();
   }

   // Type 1 hides goods that are already linked; type 2 hides the recommended goods.
   // Goods already chosen are marked as selected and share the instance shown in the list.
   private final void filterSelected(List<Goods> list) {
      int currentType = this.type;
      if (currentType == 1) {
         // Ids are compared with Intrinsics.areEqual, so two null ids also count as a match.
         // Matches are collected first and removed afterwards so the list is not changed while it
         // is being iterated.
         List<Goods> duplicates = new ArrayList<>();
         for (Goods selected : this.selectedList) {
            for (Goods goods : list) {
               if (Intrinsics.areEqual(selected.getGoods_id(), goods.getGoods_id())) {
                  duplicates.add(goods);
               }
            }
         }
         list.removeAll(duplicates);
         // A null selectedGoods gives a null id here, which matches only goods whose own id is
         // null.
         for (Goods goods : list) {
            Goods current = this.selectedGoods;
            if (Intrinsics.areEqual(current != null ? current.getGoods_id() : null, goods.getGoods_id())) {
               goods.setSelected(true);
               // The list's instance replaces the stored one, so later toggles and the selected
               // flag act on the object the adapter shows. The return stops at the first match.
               this.selectedGoods = goods;
               return;
            }
         }
      } else if (currentType == 2) {
         // If several entries share the id, only the last index found is kept, so only that one
         // entry is removed.
         int recommendedIndex = -1;
         int index = 0;
         for (Goods goods : list) {
            Goods current = this.selectedGoods;
            if (Intrinsics.areEqual(current != null ? current.getGoods_id() : null, goods.getGoods_id())) {
               recommendedIndex = index;
            }
            index++;
         }
         if (recommendedIndex >= 0) {
            list.remove(recommendedIndex);
         }

         // Keyed by position in selectedList, so each chosen entry can be swapped for the instance
         // shown on this page, letting selectedList.remove(goods) in the check handler find the
         // displayed object. Example: selectedList [A, B] and a page holding B2 with B's id gives
         // {1: B2}, and selectedList becomes [A, B2].
         Map<Integer, Goods> replacements = new HashMap<>();
         int position = 0;
         for (Goods selected : this.selectedList) {
            for (Goods goods : list) {
               if (Intrinsics.areEqual(selected.getGoods_id(), goods.getGoods_id())) {
                  goods.setSelected(true);
                  replacements.put(position, goods);
               }
            }
            position++;
         }
         for (Map.Entry<Integer, Goods> entry : replacements.entrySet()) {
            int replacePosition = entry.getKey();
            Goods goods = entry.getValue();
            // The key is unboxed to int, so this removes by index rather than by object; removing
            // and inserting at the same index keeps order and size.
            this.selectedList.remove(replacePosition);
            this.selectedList.add(replacePosition, goods);
         }
      }
   }

   private final void readArguments(Bundle bundle) {
      // The param_type key is required; a null bundle or one without it shows a toast and closes
      // the screen.
      if (bundle != null && bundle.containsKey("param_type")) {
         this.option = bundle.getBoolean("param_option", false);
         this.type = bundle.getInt("param_type", 1);
         // With no param_max_count, the current default of 100 is kept.
         this.maxCount = bundle.getInt("param_max_count", this.maxCount);
         this.userId = bundle.getString("user_id");
         this.selectedGoods = (Goods) bundle.getParcelable("param_item");
         ArrayList<Goods> list = bundle.getParcelableArrayList("param_list");
         // A missing list becomes an empty one, so later code never has to null-check
         // selectedList.
         this.selectedList = list == null ? new ArrayList<>() : list;
      } else {
         ToastUtils.showShort("参数异常");
         this.finish();
      }
   }

   /**
    * Joins selected ids with commas and no trailing comma; ids 3, 7, 9 give "3,7,9", and an empty
    * selection gives "".
    */
   private final String joinGoodsIds() {
      StringBuilder builder = new StringBuilder();
      int index = 0;
      for (Goods goods : this.selectedList) {
         builder.append(goods.getGoods_id());
         if (index < this.selectedList.size() - 1) {
            builder.append(",");
         }
         index++;
      }
      return builder.toString();
   }

   private final boolean containsGoods(Goods goods) {
      for (Goods selected : this.selectedList) {
         if (Intrinsics.areEqual(goods.getGoods_id(), selected.getGoods_id())) {
            return true;
         }
      }
      return false;
   }

   private final void startLinkListActivity() {
      // Passes type, user id, the single item and a copy of selectedList; GoodsLinkListActivity's
      // OK result returns through onActivityResult.
      Bundle bundle = new Bundle();
      bundle.putInt("param_type", this.type);
      bundle.putString("user_id", this.userId);
      bundle.putParcelable("param_item", this.selectedGoods);
      bundle.putParcelableArrayList("param_list", new ArrayList<>(this.selectedList));
      ActivityUtils.startActivityForResult(bundle, this, GoodsLinkListActivity.class, this.requestCode);
   }

   private final void loadGoods(int page, boolean refreshing) {
      SwipeRefreshLayout layout = (SwipeRefreshLayout) this._$_findCachedViewById(R.id.srl_layout);
      // The pull-to-refresh spinner shows only for refreshing requests; load-more and the first
      // load pass false.
      layout.setRefreshing(refreshing);
      GoodsListPresenter presenter = this.getPresenter();
      if (presenter != null) {
         // Pages are numbered from 1, and the current keyword and option go with every request.
         presenter.listGoods(page, this.keyword, this.option);
      }
   }

   private final void confirmExit() {
      final CommonAlertDialog dialog = new CommonAlertDialog(this);
      CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0.0F, (String) null, 0.0F, 0, 30, null);
      // Confirming closes the screen without returning any result; the right button only closes
      // the dialog.
      dialog.setLeftButton(new DebouncedClickListener() {
         @Override
         public void onDebouncedClick(View view) {
            dialog.dismiss();
            GoodsListActivity.this.finish();
         }
      }, "确定");
      dialog.setRightButton(new DebouncedClickListener() {
         @Override
         public void onDebouncedClick(View view) {
            dialog.dismiss();
         }
      }, "取消");
      dialog.show();
   }

   private final void submitGoods() {
      // The dialog is created once and reused. showGoodsListError and onLiveGoodsSaved dismiss it.
      if (this.loadingDialog == null) {
         LoadingDialog dialog = new LoadingDialog(this);
         dialog.setMessage("提交中");
         this.loadingDialog = dialog;
      }

      BaseDialog dialog = this.loadingDialog;
      // The dialog is shown before the request is sent, so a null presenter leaves it on screen
      // with no request made.
      dialog.show();
      GoodsListPresenter presenter = this.getPresenter();
      if (presenter != null) {
         // The confirm click calls this only with a non-blank userId, so the empty fallback does
         // not arise from that path.
         String currentUserId = this.userId;
         if (currentUserId == null) {
            currentUserId = "";
         }

         // With no single item, or one without an id, an empty goods id is sent alongside the
         // joined list.
         String goodsId = "";
         Goods current = this.selectedGoods;
         if (current != null && current.getGoods_id() != null) {
            goodsId = current.getGoods_id();
         }

         presenter.updateLiveGoods(currentUserId, goodsId, this.joinGoodsIds());
      }
   }

   @Override
   public void showGoodsListError(String msg) {
      BaseDialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.dismiss();
      }
      // The message is shown even when no dialog was ever created.
      ToastUtils.showShort(msg);
   }

   @Override
   protected void initData() {
      ((StateLayout) this._$_findCachedViewById(R.id.state_layout)).showLoading();
      // Load-more stays off until a refreshing page arrives, where showGoodsListPage turns it back
      // on. This method is also the retry action of the state layout.
      this.adapter.setEnableLoadMore(false);
      // The first load passes refreshing false, so the state layout's loading view shows instead
      // of the swipe spinner.
      this.loadGoods(1, false);
   }

   @Override
   public void onLiveGoodsSaved() {
      BaseDialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.dismiss();
      }
      ToastUtils.showShort("提交成功");
      // After the server accepts the save, the same result is returned as when no userId is set.
      this.returnResult();
   }

   @Override
   protected void initStatusBar() {
      // -1 is the ARGB value for white, so the bar is white with dark icons.
      ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init();
   }

   @Override
   protected void initView() {
      int currentType = this.type;
      // Type 1 and type 2 set their own titles; any other type keeps the default title.
      if (currentType != 1) {
         if (currentType == 2) {
            ((CommonActionBar) this._$_findCachedViewById(R.id.cab_actionbar)).setTitle("关联商品");
         }
      } else {
         ((CommonActionBar) this._$_findCachedViewById(R.id.cab_actionbar)).setTitle("推荐商品");
      }

      ((CommonActionBar) this._$_findCachedViewById(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Unchanged selections leave at once; changed ones go through confirmExit.
            if (GoodsListActivity.isDirty(GoodsListActivity.this)) {
               GoodsListActivity.showExitConfirm(GoodsListActivity.this);
            } else {
               GoodsListActivity.this.finish();
            }
         }
      });
      final EditText text = (EditText) this._$_findCachedViewById(R.id.et_search);
      text.setHint("输入您当前要搜索的商品");
      text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            KeyboardUtils.hideSoftInput(GoodsListActivity.this);
            // Submitting the same text as the stored keyword hides the keyboard but does not
            // reload.
            if (!Intrinsics.areEqual(GoodsListActivity.getKeyword(GoodsListActivity.this), text.getText().toString())) {
               GoodsListActivity.setKeyword(GoodsListActivity.this, text.getText().toString());
               GoodsListActivity.reloadGoods(GoodsListActivity.this, 1, true);
            }
            return true;
         }
      });
      ((StateLayout) this._$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Retrying reruns the whole first load, including the loading view.
            GoodsListActivity.this.initData();
         }
      });
      ((SwipeRefreshLayout) this._$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
      ((SwipeRefreshLayout) this._$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            // Pulling down always reloads page 1 with the stored keyword, not the field's
            // unsubmitted text.
            GoodsListActivity.reloadGoods(GoodsListActivity.this, 1, true);
         }
      });
      ((EditText) this._$_findCachedViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence sequence, int start, int before, int count) {
         }

         @Override
         public void afterTextChanged(Editable editable) {
            ImageButton button = (ImageButton) GoodsListActivity.this._$_findCachedViewById(R.id.ib_search_clear);
            // The clear button shows only while the field holds at least one character.
            button.setVisibility((editable != null ? editable.length() : 0) > 0 ? View.VISIBLE : View.GONE);
         }
      });
      ((EditText) this._$_findCachedViewById(R.id.et_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            ((TextView) GoodsListActivity.this._$_findCachedViewById(R.id.tv_search)).performClick();
            return true;
         }
      });
      ((ImageButton) this._$_findCachedViewById(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ((EditText) GoodsListActivity.this._$_findCachedViewById(R.id.et_search)).setText("");
            // After the field is cleared, a request is made only unless StringUtils.isEmpty holds for the stored
            // keyword.
            if (!StringUtils.isEmpty(GoodsListActivity.getKeyword(GoodsListActivity.this))) {
               GoodsListActivity.setKeyword(GoodsListActivity.this, "");
               GoodsListActivity.reloadGoods(GoodsListActivity.this, 1, true);
            }
         }
      });
      ((TextView) this._$_findCachedViewById(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            KeyboardUtils.hideSoftInput(GoodsListActivity.this);
            String currentKeyword = GoodsListActivity.getKeyword(GoodsListActivity.this);
            EditText searchText = (EditText) GoodsListActivity.this._$_findCachedViewById(R.id.et_search);
            // Same rule as the editor action: only changed text replaces the keyword and reloads
            // page 1.
            if (!Intrinsics.areEqual(currentKeyword, searchText.getText().toString())) {
               EditText input = (EditText) GoodsListActivity.this._$_findCachedViewById(R.id.et_search);
               GoodsListActivity.setKeyword(GoodsListActivity.this, input.getText().toString());
               GoodsListActivity.reloadGoods(GoodsListActivity.this, 1, true);
            }
         }
      });
      ((TextView) this._$_findCachedViewById(R.id.tv_goods_input)).setOnClickListener(this.actionClickListener);
      ((SpanTextView) this._$_findCachedViewById(R.id.tv_goods_sure)).setOnClickListener(this.actionClickListener);
      RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_list);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
         @Override
         public final void onLoadMoreRequested() {
            // With pager null, as after a failed refresh, load-more asks for page 1; otherwise it
            // asks for the page after the last one received, so pageno 2 gives page 3.
            int page = 1;
            if (GoodsListActivity.getPager(GoodsListActivity.this) != null) {
               BaseListBean.Page current = GoodsListActivity.getPager(GoodsListActivity.this);
               page = 1 + current.getPageno();
            }
            GoodsListActivity.reloadGoods(GoodsListActivity.this, page, false);
         }
      }, (RecyclerView) this._$_findCachedViewById(R.id.rv_list));
      this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
         @Override
         public final void onItemChildClick(BaseQuickAdapter listAdapter, View view, int position) {
            // Only the check icon in a row toggles selection; other child views are ignored.
            if (view.getId() == R.id.iv_goods_check) {
               Object item = listAdapter.getItem(position);
               Goods goods = item instanceof Goods ? (Goods) item : null;
               if (goods != null) {
                  int currentType = GoodsListActivity.getType(GoodsListActivity.this);
                  if (currentType != 1) {
                     if (currentType != 2) {
                        return;
                     }

                     // The limit blocks only additions; with maxCount 3 and 3 chosen, tapping an
                     // unchecked row shows the limit toast, while tapping a checked row still
                     // removes it.
                     if (GoodsListActivity.getSelectedList(GoodsListActivity.this).size() >= GoodsListActivity.getMaxCount(GoodsListActivity.this) && !goods.isSelected()) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("最多可选");
                        builder.append(GoodsListActivity.getMaxCount(GoodsListActivity.this));
                        builder.append("件商品");
                        ToastUtils.showShort(builder.toString());
                        return;
                     }

                     if (goods.isSelected()) {
                        GoodsListActivity.setDirty(GoodsListActivity.this, true);
                        goods.setSelected(false);
                        // Removal relies on this instance being in selectedList, which
                        // filterSelected ensures for goods chosen earlier and shown on a loaded
                        // page.
                        GoodsListActivity.getSelectedList(GoodsListActivity.this).remove(goods);
                     } else {
                        Goods recommended = GoodsListActivity.getSelectedGoods(GoodsListActivity.this);
                        // The type 2 single item was removed from the list by filterSelected, and
                        // this check also refuses it by id.
                        if (Intrinsics.areEqual(recommended != null ? recommended.getGoods_id() : null, goods.getGoods_id())) {
                           ToastUtils.showShort("该商品已是推荐商品，无法添加");
                           return;
                        }

                        GoodsListActivity.setDirty(GoodsListActivity.this, true);
                        goods.setSelected(true);
                        GoodsListActivity.getSelectedList(GoodsListActivity.this).add(goods);
                     }

                     // Only this row changes in type 2, so a single item update is enough.
                     listAdapter.notifyItemChanged(position);
                  } else {
                     if (goods.isSelected()) {
                        GoodsListActivity.setDirty(GoodsListActivity.this, true);
                        goods.setSelected(false);
                        GoodsListActivity.setSelectedGoods(GoodsListActivity.this, null);
                     } else {
                        // In type 1 selectedList holds goods that cannot be picked; filterSelected
                        // hides them, and this id check refuses them as well.
                        if (GoodsListActivity.isInSelectedList(GoodsListActivity.this, goods)) {
                           ToastUtils.showShort("该商品已是关联商品，无法添加");
                           return;
                        }

                        GoodsListActivity.setDirty(GoodsListActivity.this, true);
                        goods.setSelected(true);
                        Goods previous = GoodsListActivity.getSelectedGoods(GoodsListActivity.this);
                        if (previous != null) {
                           // Unchecking the earlier item keeps at most one row checked in type 1.
                           previous.setSelected(false);
                        }

                        GoodsListActivity.setSelectedGoods(GoodsListActivity.this, goods);
                     }

                     // Type 1 redraws the whole list because the previously checked row may sit
                     // anywhere in it.
                     listAdapter.notifyDataSetChanged();
                  }

                  // Refused toggles return earlier, so the label changes only after an accepted
                  // change.
                  GoodsListActivity.this.refreshSureText();
               }
            }
         }
      });
      RecyclerView listView = (RecyclerView) this._$_findCachedViewById(R.id.rv_list);
      listView.setAdapter(this.adapter);
   }

   @Override
   protected void initParams(Bundle bundle) {
      // Registered here and unregistered in onDestroy, so the two subscribers below receive events
      // for the activity's whole life.
      EventBus.getDefault().register(this);
      // A saved-state bundle wins over the intent extras; onSaveInstanceState writes the same keys
      // that readArguments expects.
      if (bundle == null) {
         Intent intent = this.getIntent();
         bundle = intent.getExtras();
      }
      this.readArguments(bundle);
   }

   @Override
   protected void initContentView(Bundle bundle) {
      this.setContentView(R.layout.activity_goods_list);
      // The confirm label is filled as soon as the layout is set, using the type and selection
      // already read.
      this.refreshSureText();
   }

   /**
    * Looks up a view by id once and then serves it from the map; a null result is stored but
    * looked up again next time because get returns null.
    */
   public View _$_findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void showGoodsListPage(boolean refresh, BaseListBean<Goods> bean) {
      // A null response is handled as a failure with an empty message.
      if (bean == null) {
         this.showGoodsListResult(refresh, "");
      } else {
         BaseListBean.Page page = bean.getPager();
         // Stored before the null check, so a response with no pager also clears the saved page
         // info.
         this.pager = page;
         // With no pager in the response, it is handled like a failure.
         if (page != null) {
            List<Goods> list = bean.getList();
            if (list == null) {
               list = new ArrayList<>();
            }

            // The list is changed in place, so bean.getList() below sees the filtered content.
            this.filterSelected(list);
            if (refresh) {
               // The empty view is inflated once; later refreshes only change its text.
               if (this.adapter.getEmptyView() == null) {
                  RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_list);
                  this.adapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) this._$_findCachedViewById(R.id.rv_list), false));
               }

               TextView emptyText = (TextView) this.adapter.getEmptyView().findViewById(R.id.tv_empty);
               // A blank keyword shows the generic empty text; a search with no hits shows the
               // not-found text.
               emptyText.setText(StringsKt.isBlank(this.keyword) ? "暂无商品信息" : "暂无该商品");
               this.adapter.setNewData(list);
               SwipeRefreshLayout layout = (SwipeRefreshLayout) this._$_findCachedViewById(R.id.srl_layout);
               layout.setRefreshing(false);
               this.adapter.setEnableLoadMore(true);
               ((RecyclerView) this._$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
            } else {
               this.adapter.addData(list);
            }

            // On the last page, for example pageno 3 of pageCount 3, load-more ends, and the flag
            // passed is true when fewer than 10 rows are shown.
            if (page.getPageno() >= bean.getPager().getPageCount()) {
               this.adapter.loadMoreEnd(this.adapter.getItemCount() < 10);
            } else {
               this.adapter.loadMoreComplete();
            }

            // Everything on this page was filtered out, so fetch the next one
            List<Goods> pageList = bean.getList();
            // A null list from the server skips this, since the filtered empty list is a separate
            // object. The follow-up request uses refreshing false, so its rows are appended and a
            // failure goes to loadMoreFail, not the error view; for example, page 1 of 4 with
            // every item hidden fetches page 2.
            if (pageList != null && pageList.isEmpty() && this.adapter.getData().size() <= 0) {
               if (bean.getPager().getPageCount() > page.getPageno()) {
                  int nextPage = 1;
                  if (this.pager != null) {
                     nextPage = 1 + this.pager.getPageno();
                  }

                  this.loadGoods(nextPage, false);
                  return;
               }
            }

            ((StateLayout) this._$_findCachedViewById(R.id.state_layout)).hideAll();
         } else {
            this.showGoodsListResult(refresh, "");
         }
      }
   }

   @Override
   protected GoodsListPresenter createPresenter() {
      // GoodsPresenter3 receives this activity as its view and calls back the GoodsListView2
      // methods above.
      return new GoodsPresenter3(this);
   }

   @Override
   public void showGoodsListResult(boolean refresh, String msg) {
      if (refresh) {
         // A failed refresh drops the page info and shows the error view with its retry action; a
         // failed load-more keeps the rows and marks the footer as failed.
         this.pager = null;
         ((StateLayout) this._$_findCachedViewById(R.id.state_layout)).showError();
         SwipeRefreshLayout layout = (SwipeRefreshLayout) this._$_findCachedViewById(R.id.srl_layout);
         layout.setRefreshing(false);
      } else {
         this.adapter.loadMoreFail();
      }

      ToastUtils.showShort(msg);
   }

   @SuppressLint("SetTextI18n")
   public final void refreshSureText() {
      // Type 1 can show only 0 or 1. Type 2 shows the count and limit, so 2 chosen out of 5 gives
      // "%确定(2)%\n最多可选5件商品". The text is handed to setSpanText as is.
      int currentType = this.type;
      if (currentType == 1) {
         SpanTextView sureView = (SpanTextView) this._$_findCachedViewById(R.id.tv_goods_sure);
         StringBuilder builder = new StringBuilder();
         String text;
         if (this.selectedGoods != null) {
            text = "%确定(1)%\n只可选1件商品";
         } else {
            text = "%确定(0)%\n只可选1件商品";
         }

         builder.append(text);
         sureView.setSpanText(builder.toString());
      } else if (currentType == 2) {
         SpanTextView sureView = (SpanTextView) this._$_findCachedViewById(R.id.tv_goods_sure);
         StringBuilder builder = new StringBuilder();
         builder.append("%确定(");
         builder.append(this.selectedList.size());
         builder.append(")%\n最多可选");
         builder.append(this.maxCount);
         builder.append("件商品");
         sureView.setSpanText(builder.toString());
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // -1 is RESULT_OK; the link list's intent is passed on unchanged as this screen's result,
      // and this screen closes.
      if (requestCode == this.requestCode && resultCode == -1 && data != null) {
         this.setResult(-1, data);
         this.finish();
      }
   }

   @Override
   protected void onDestroy() {
      EventBus.getDefault().unregister(this);
      super.onDestroy();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public final void onEventGoodsManageListRefresh(GoodsManageListRefreshEvent event) {
      // Another screen's list change reloads page 1 with the spinner, keeping the current keyword.
      this.loadGoods(1, true);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public final void onEventLinkGoodsDel(GoodsHolder event) {
      // Type 1 clears the single choice whatever goods the event carries; type 2 drops only the
      // first entry whose id matches. Neither case sets dirty.
      int currentType = this.type;
      if (currentType == 1) {
         Goods current = this.selectedGoods;
         if (current != null) {
            current.setSelected(false);
         }

         this.selectedGoods = null;
         this.adapter.notifyDataSetChanged();
         this.refreshSureText();
      } else if (currentType == 2) {
         int index = 0;
         for (Goods goods : this.selectedList) {
            Goods deleted = event.getGoods();
            if (Intrinsics.areEqual(goods.getGoods_id(), deleted != null ? deleted.getGoods_id() : null)) {
               goods.setSelected(false);
               this.selectedList.remove(index);
               this.adapter.notifyDataSetChanged();
               this.refreshSureText();
               // Returning right after remove ends the loop, so iteration does not continue over
               // the changed list.
               return;
            }
            index++;
         }
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back asks for confirmation only when the selection has changed.
      if (keyCode == KeyEvent.KEYCODE_BACK && this.dirty) {
         this.confirmExit();
         // Returning true consumes Back so the screen stays until a dialog button is chosen.
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // These keys match readArguments, so a restored bundle passes its param_type check.
      outState.putBoolean("param_option", this.option);
      outState.putInt("param_type", this.type);
      outState.putInt("param_max_count", this.maxCount);
      outState.putString("user_id", this.userId);
      outState.putParcelable("param_item", this.selectedGoods);
      List<Goods> list = this.selectedList;
      // Stored only when the list is an ArrayList; otherwise null is written, which readArguments
      // turns into an empty list.
      outState.putParcelableArrayList("param_list", list instanceof ArrayList ? (ArrayList<Goods>) list : null);
   }

   /**
    * Returns RESULT_OK with the type, the single item and a copy of selectedList under the same
    * keys the screen reads, then closes.
    */
   public final void returnResult() {
      Intent intent = new Intent();
      intent.putExtra("param_type", this.type);
      intent.putExtra("param_item", (Parcelable) this.selectedGoods);
      intent.putParcelableArrayListExtra("param_list", new ArrayList<>(this.selectedList));
      this.setResult(-1, intent);
      this.finish();
   }
}
