/*
 * Shows a searchable, filterable and paged list of goods, and lets the user recommend, list or
 * delist, edit or delete one of them. The search box, status popup, category popup,
 * pull-to-refresh, load-more and the EventBus refresh event all lead to fetchGoodsList. It reads
 * the shared fields statusId, category and searchKeyword and asks the presenter for a page. The
 * presenter answers through the GoodsManageView callbacks, which fill the adapter and track the
 * page cursor. Item actions first store the tapped item in goods and then send a request; their
 * success callbacks update that item and reload from page 1.
 */
package com.garvolor.esapp.mvp.ui.activity;

import kotlin.TuplesKt;
import androidx.core.os.BundleKt;
import kotlin.text.StringsKt;
import com.blankj.utilcode.util.ActivityUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.GoodsManagePresenter;
import com.garvolor.esapp.contract.GoodsManageView;
import com.garvolor.esapp.presenter.GoodsPresenter;
import com.garvolor.esapp.event.GoodsManageListRefreshEvent;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.garvolor.esapp.mvp.ui.adapter.GoodsManageListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.CategoryFilterPopup;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.GoodsManageOptPopWindow;
import com.garvolor.esapp.mvp.ui.dialog.GoodsManageStatusPopWindow;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class GoodsManageActivity extends BaseActivity<GoodsManagePresenter> implements GoodsManageView {

    private LoadingDialog loadingDialog;

    /**
     * Pager of the last page shown. Load-more asks for its pageno + 1, and a failed refresh resets
     * it to null so that the next load-more starts at page 1.
     */
    private BaseListBean.Page page;

    private GoodsManageOptPopWindow goodsOptPopWindow;

    private CategoryFilterPopup categoryPopWindow;

    private GoodsManageStatusPopWindow statusPopWindow;

    /**
     * Holds the keyword last submitted, not the live text in the box. It changes only on search,
     * clear or the editor action, and an unchanged value skips the reload.
     */
    private String searchKeyword = "";

    private GoodsManageListAdapter adapter = new GoodsManageListAdapter(new ArrayList<>());

    /**
     * Status filter sent with every search. It starts at 1 and is replaced by the id picked in the
     * status popup.
     */
    private int statusId = 1;

    /**
     * Stays null until showCategories runs. While it is null, tapping the category filter requests
     * the list instead of opening the popup.
     */
    private List<GoodsShopCategory> categories;

    /**
     * Selected category filter, initially an all-categories entry with id "0". showCategories also
     * inserts this same object at the head of the loaded list.
     */
    private GoodsShopCategory category = new GoodsShopCategory("0",
            "0", 0, "全部分类", new ArrayList<>());

    private int goodsPosition;

    /**
     * Item the user last tapped in the list. The option popup, both request methods and both
     * success callbacks act on whatever item is stored here when they run.
     */
    private Goods goods;

    /**
     * Handles the status filter, category filter and publish buttons. A status or category tap
     * colors its label with color_main, the popup's dismiss listener restores the dark color, and
     * the chosen popup then opens below v_top2.
     */
    private final DebouncedClickListener actionClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(@Nullable View view) {
            PopupWindow targetPopup;
            // Boxed, so a null view fails every id comparison, reaches the final else branch and
            // returns.
            Integer vId = view != null ? view.getId() : null;
            if (vId != null && vId == R.id.fl_goods_status) {
                if (statusPopWindow == null) {
                    statusPopWindow = new GoodsManageStatusPopWindow(GoodsManageActivity.this);
                    statusPopWindow.setListener(new GoodsManageStatusPopWindow.StatusSelectListener() {
                        @Override
                        public void onStatusSelected(@NonNull GoodsFilterStatus status) {
                            // 点击事件关闭popup
                            statusPopWindow.dismiss();
                            // Reselecting the current status only closes the popup. A new status
                            // reloads from page 1 with the refresh spinner.
                            if (statusId != status.getId()) {
                                statusId = status.getId();
                                TextView tv = findViewCached(R.id.tv_goods_status);
                                tv.setText(status.getName());
                                fetchGoodsList(1, true);
                            }
                        }
                    });
                    statusPopWindow.setOnDismissListener(() -> {
                        TextView tv = findViewCached(R.id.tv_goods_status);
                        tv.setTextColor(getResources().getColor(R.color.color_ff0f0909));
                    });
                }
                TextView tv = findViewCached(R.id.tv_goods_status);
                tv.setTextColor(getResources().getColor(R.color.color_main));
                statusPopWindow.selectStatus(statusId);
                targetPopup = statusPopWindow;
            } else if (vId != null && vId == R.id.fl_goods_category) {
                // The first tap only starts the category request and returns without showing a
                // popup. The popup opens on a later tap, once showCategories has stored the list.
                if (categories == null) {
                    // 首次需要加载
                    GoodsManagePresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.loadGoodsShopCategories();
                    }
                    return;
                }
                if (categoryPopWindow == null) {
                    categoryPopWindow = new CategoryFilterPopup(GoodsManageActivity.this, categories);
                    categoryPopWindow.setListener(new CategoryFilterPopup.OnCategorySelectedListener() {
                        @Override
                        public void onCategorySelected(@NonNull GoodsShopCategory category) {
                            categoryPopWindow.dismiss();
                            // Compared by shop_category_id with Objects.equals, so two null ids
                            // count as equal and trigger no reload.
                            if (!Objects.equals(GoodsManageActivity.this.category.getShop_category_id(),
                                    category.getShop_category_id())) {
                                GoodsManageActivity.this.category = category;
                                TextView tv = findViewCached(R.id.tv_goods_category);
                                tv.setText(GoodsManageActivity.this.category.getName());
                                fetchGoodsList(1, true);
                            }
                        }
                    });
                    categoryPopWindow.setOnDismissListener(() -> {
                        TextView tv = findViewCached(R.id.tv_goods_category);
                        tv.setTextColor(getResources().getColor(R.color.color_ff0f0909));
                    });
                }
                TextView tv = findViewCached(R.id.tv_goods_category);
                tv.setTextColor(getResources().getColor(R.color.color_main));
                categoryPopWindow.addCategory(category);
                targetPopup = categoryPopWindow;
            } else if (vId != null && vId == R.id.tv_goods_publish) {
                // Agent accounts open GoodsInputActivity and others open GoodsInputActivity2. The
                // same split picks the editor and the id getter for item actions.
                if(EasyApplication.Companion.getInstance().isAgent())
                    ActivityUtils.startActivity(GoodsInputActivity.class);
                else ActivityUtils.startActivity(GoodsInputActivity2.class);
                return;
            } else {
                return;
            }
            // Only the status and category branches reach this line, because every other branch
            // returns, so targetPopup is always assigned here.
            targetPopup.showAsDropDown(findViewCached(R.id.v_top2));
        }
    };


    /**
     * 加载商品列表
     *
     * @param refresh 是否显示下拉刷新状态
     */
    private void fetchGoodsList(int pageNo, boolean refresh) {
        // Sets the spinner to the refresh flag before the request. On the refresh paths,
        // showGoodsList or onSearchGoodsFail turns it off. A null category id is sent as "0", the
        // same id as the all-categories entry.
        SwipeRefreshLayout srl = findViewCached(R.id.srl_layout);
        srl.setRefreshing(refresh);
        GoodsManagePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.searchGoods(pageNo, statusId,
                    category.getShop_category_id() != null ? category.getShop_category_id() : "0"
                    , searchKeyword);
        }
    }

    /**
     * The loading dialog is created once and shared with sendGoodsTop. The success callbacks,
     * onAddAgentGoodsFail and onRemoveAgentGoodsFail dismiss it.
     */
    private void sendGoodsStatus(int status) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("提交中");
        }
        loadingDialog.show();
        GoodsManagePresenter presenter = getPresenter();
        if (presenter != null) {
            // The goods id comes from getGoodsID in id mode and from getGoods_id otherwise. A
            // missing goods or a null id is sent as "". Status codes used here are 1 for on sale,
            // 2 for off sale and 4 for removal.
            presenter.removeAgentGoods(EasyApplication.Companion.getInstance().isAgent() ? (goods != null ? (goods.getGoodsID() != null ? goods.getGoodsID() : "") : "") : (goods != null ? (goods.getGoods_id() != null ? goods.getGoods_id() : "") : ""), goods != null ? (goods.getAgentGoodsId() != null ? goods.getAgentGoodsId() : "") : "", status);
        }
    }

    /**
     * Shares the lazily created loading dialog with sendGoodsStatus and sends isTop through
     * addAgentGoods, picking the ids the same way. onAddAgentGoodsSuccess or onAddAgentGoodsFail
     * dismisses the dialog.
     */
    private void sendGoodsTop(int isTop) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("提交中");
        }
        loadingDialog.show();
        GoodsManagePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.addAgentGoods(EasyApplication.Companion.getInstance().isAgent() ? (goods != null ? (goods.getGoodsID() != null ? goods.getGoodsID() : "") : "") : (goods != null ? (goods.getGoods_id() != null ? goods.getGoods_id() : "") : ""), goods != null ? (goods.getAgentGoodsId() != null ? goods.getAgentGoodsId() : "") : "", isTop);
        }
    }

    @Override
    protected void initData() {
        // Shows the loading state until the first search reply switches it to content or error.
        // Load-more stays off until a refreshed page arrives, and the retry button calls this
        // method again.
        StateLayout stateLayout = findViewCached(R.id.state_layout);
        stateLayout.showLoading();
        adapter.setEnableLoadMore(false);
        // Categories are requested only when none are loaded yet. The goods search starts at the
        // same time, for page 1 without the pull-to-refresh spinner.
        if (categories == null || categories.isEmpty()) {
            GoodsManagePresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.loadGoodsShopCategories();
            }
        }
        fetchGoodsList(1, false);
    }

    @Override
    protected void initStatusBar() {
        // White status bar with dark status-bar font.
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, 35)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    public void onAddAgentGoodsFail(@NonNull String msg) {
        // The dialog exists only after a send method has run, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    protected void initListener() {
        CommonActionBar actionBar = findViewCached(R.id.cab_actionbar);
        actionBar.setLeftBtn(v -> finish());

        EditText et = findViewCached(R.id.et_search);
        et.setHint("请输入商品名称或货号");
        et.setOnEditorActionListener((v, actionId, event) -> {
            //隐藏软键盘
            KeyboardUtils.hideSoftInput(GoodsManageActivity.this);
            String newWord = et.getText().toString();
            if (!searchKeyword.equals(newWord)) {
                searchKeyword = et.getText().toString();
                fetchGoodsList(1, true);
            }
            return true;
        });

        StateLayout stateLayout = findViewCached(R.id.state_layout);
        stateLayout.setOnRetryClickListener(v -> initData());

        SwipeRefreshLayout srl = findViewCached(R.id.srl_layout);
        srl.setColorSchemeResources(R.color.color_main);
        // Pull-to-refresh always reloads page 1 with the current filters and keyword.
        srl.setOnRefreshListener(() -> fetchGoodsList(1, true));

        EditText etSearch = findViewCached(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(@Nullable Editable s) {
                ImageButton ibSearchClear = findViewCached(R.id.ib_search_clear);
                // Shows the clear button only while the box has text; a null Editable counts as
                // empty.
                int length = s != null ? s.length() : 0;
                ibSearchClear.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Set on the same EditText as the earlier editor listener. This one passes the keyboard
        // action to the search button's click handler.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            findViewCached(R.id.tv_search).performClick();
            return true;
        });

        ImageButton ibSearchClear = findViewCached(R.id.ib_search_clear);
        ibSearchClear.setOnClickListener(v -> {
            etSearch.setText("");
            // Reloads only when a keyword had been submitted. Clearing text that was never
            // submitted just empties the box.
            if (!StringUtils.isEmpty(searchKeyword)) {
                searchKeyword = "";
                fetchGoodsList(1, true);
            }
        });
        TextView tvSearchBtn = findViewCached(R.id.tv_search);
        tvSearchBtn.setOnClickListener(v -> {
            //隐藏软键盘
            KeyboardUtils.hideSoftInput(GoodsManageActivity.this);
            String newWord = etSearch.getText().toString();
            // An unchanged keyword does not trigger a search, so pressing search twice with the
            // same text loads once.
            if (!searchKeyword.equals(newWord)) {
                searchKeyword = etSearch.getText().toString();
                fetchGoodsList(1, true);
            }
        });
        FrameLayout flGoodsStatus = findViewCached(R.id.fl_goods_status);
        flGoodsStatus.setOnClickListener(actionClickListener);

        FrameLayout flGoodsCategory = findViewCached(R.id.fl_goods_category);
        flGoodsCategory.setOnClickListener(actionClickListener);

        RecyclerView rvList = findViewCached(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Load-more asks for the page after the last one received, for example page 3 after pageno
        // 2. With no pager yet it requests page 1.
        adapter.setOnLoadMoreListener(() -> fetchGoodsList(page != null ? page.getPageno() + 1 : 1, false), rvList);
        // Stores the tapped position and item, then handles only the iv_opt child. An item that is
        // not a Goods sets goods to null and is ignored.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            goodsPosition = position;
            Object obj = adapter.getItem(position);
            goods = obj instanceof Goods ? (Goods) obj : null;
            if (goods != null) {
                int viewId = view.getId();
                if (viewId == R.id.iv_opt) {
                    if (goodsOptPopWindow == null) {
                        goodsOptPopWindow = new GoodsManageOptPopWindow(GoodsManageActivity.this);
                    }
                    goodsOptPopWindow.bindGoods(goods, new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                            if (goodsOptPopWindow != null) {
                                goodsOptPopWindow.dismiss();
                            }
                            Integer vId = view != null ? view.getId() : null;
                            if (vId != null && vId == R.id.tv_goods_top) {
                                // Recommending is allowed only for status 1. It sends 2 when isTop
                                // is 1 and 1 for any other value, so isTop 0 becomes 1 and isTop 1
                                // becomes 2.
                                if (goods.getStatus() == 1) {
                                    // 推荐商品
                                    sendGoodsTop((goods.getIsTop() != 1) ? 1 : 2);
                                } else {
                                    ToastUtils.showShort("仅销售中商品才可操作~");
                                }
                            } else if (vId != null && vId == R.id.tv_goods_edit) {
                                // Items of type "16" cannot be edited. Others open the editor with
                                // the item id under param_detail, using getGoodsID for agents and
                                // getGoods_id otherwise.
                                if (Objects.equals(goods != null ? goods.getType() : null, "16")) {
                                    ToastUtils.showShort("该商品为分销商品，暂不可编辑~");
                                } else {
                                    if(EasyApplication.Companion.getInstance().isAgent())
                                        ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", goods != null ? goods.getGoodsID() : null)), GoodsInputActivity.class);
                                    else ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", goods != null ? goods.getGoods_id() : null)), GoodsInputActivity2.class);
                                }
                            } else if (vId != null && vId == R.id.tv_goods_up_down) {
                                // Toggles listing: status 1 sends 2, and any other status sends 1.
                                sendGoodsStatus((goods.getStatus() != 1) ? 1 : 2);
                            } else if (vId != null && vId == R.id.tv_goods_up_del) {
                                CommonAlertDialog dialog = new CommonAlertDialog(GoodsManageActivity.this);
                                CommonAlertDialog.setMessageWithDefaults(dialog, "确定删除此商品？", 0.0F, null, 0.0F, 0, 30, null);
                                // The left button confirms and sends status 4; the right button
                                // only closes the dialog.
                                dialog.setLeftButton(new DebouncedClickListener() {
                                    @Override
                                    public void onDebouncedClick(View v) {
                                        dialog.dismiss();
                                        sendGoodsStatus(4);
                                    }
                                }, "确定");
                                dialog.setRightButton(new DebouncedClickListener() {
                                    @Override
                                    public void onDebouncedClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, "取消");
                                dialog.show();
                            }
                        }
                    });
                    // Shifts the popup to the left of the anchor by its measured width plus
                    // SizeUtils.dp2px(5.0F). It is centred vertically on the anchor: showAsDropDown starts at
                    // the anchor's bottom, so the y offset is -(popupHeight + anchorHeight) / 2.
                    // For example, a 120 px popup on a 40 px anchor gets -80, so it spans from 40
                    // above the anchor's top to 40 below its bottom. This relies on the content
                    // view already having measured sizes.
                    goodsOptPopWindow.showAsDropDown(view, -goodsOptPopWindow.getContentView().getMeasuredWidth()
                            - SizeUtils.dp2px(5.0F), -((goodsOptPopWindow.getContentView().getMeasuredHeight() + view.getHeight()) / 2));
                }
            }
        });
        rvList.setAdapter(adapter);

        TextView tvPublish = findViewCached(R.id.tv_goods_publish);
        tvPublish.setOnClickListener(actionClickListener);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Registers for GoodsManageListRefreshEvent, and onDestroy unregisters, so the activity
        // stays subscribed only while it exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventGoodsManageListRefresh(@NonNull GoodsManageListRefreshEvent event) {
        // Delivered on the main thread. It reloads page 1 with the spinner and the current filters
        // and keyword.
        fetchGoodsList(1, true);
    }

    @Override
    public void showGoodsList(boolean refresh, @Nullable BaseListBean<Goods> goodsData) {
        StateLayout stateLayout = findViewCached(R.id.state_layout);
        stateLayout.showContent();
        // The content view is shown before the checks. A null body, or a null pager at the else
        // branch below, is handled as a search failure with an empty message.
        if (goodsData == null) {
            onSearchGoodsFail(refresh, "");
            return;
        }
        page = goodsData.getPager();
        if (page != null) {
            // A null list is treated as empty, so a refresh still replaces the old rows and shows
            // the empty view.
            List<Goods> list = goodsData.getList() != null ? goodsData.getList() : new ArrayList<>();
            if (refresh) {
                // The empty view is inflated once and reused. Its text depends on whether a
                // keyword is active.
                if (adapter.getEmptyView() == null) {
                    RecyclerView rvList = findViewCached(R.id.rv_list);
                    adapter.setEmptyView(LayoutInflater.from(rvList.getContext())
                            .inflate(R.layout.layout_list_empty, rvList, false));
                }
                View tvEmpty = adapter.getEmptyView().findViewById(R.id.tv_empty);
                ((TextView) tvEmpty).setText(StringsKt.isBlank(searchKeyword) ? "暂无商品信息" : "暂无该商品");
                adapter.setNewData(list);
                SwipeRefreshLayout srl = findViewCached(R.id.srl_layout);
                srl.setRefreshing(false);
                // Load-more is enabled only here, after a refreshed page, and the list scrolls
                // back to the top.
                adapter.setEnableLoadMore(true);
                RecyclerView rvList = findViewCached(R.id.rv_list);
                rvList.scrollToPosition(0);
            } else {
                adapter.addData(list);
            }
            // The last page is reached when pageno is at least pageCount, for example page 3 of 3.
            // loadMoreEnd receives true when the adapter reports fewer than 10 items.
            if (page.getPageno() >= goodsData.getPager().getPageCount()) {
                adapter.loadMoreEnd(adapter.getItemCount() < 10);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            onSearchGoodsFail(refresh, "");
        }
    }

    @Override
    public void onRemoveAgentGoodsSuccess(@NonNull String goodsId, int invalid) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // 刷新当前商品的状态
        if (goods != null) {
            // Writes the sent status onto the stored item and then reloads page 1. The toast names
            // the action for codes 1, 2 and 4 and uses a generic word for any other code.
            goods.setStatus(invalid);
        }
        fetchGoodsList(1, true);
        ToastUtils.showShort((invalid == 1 ? "上架" : invalid == 2 ? "下架" : invalid == 4 ? "删除" : "操作") + "成功");

    }


    @Override
    public void onAddAgentGoodsSuccess(@NonNull String goodsId, int top) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // 刷新当前商品的状态
        if (goods != null) {
            // Writes the new isTop onto the stored item and then reloads page 1.
            goods.setIsTop(top);
        }
        fetchGoodsList(1, true);
        ToastUtils.showShort("操作成功");
    }

    @Override
    public void showCategories(List<GoodsShopCategory> categories) {
        this.categories = categories;
        if (categories != null) {
            // Changes the received list in place. It prepends the current category field, which on
            // first load is the all-categories entry, and gives every entry a non-null child list
            // that is also set as its sub items.
            categories.add(0, category);
            for (GoodsShopCategory category : categories) {
                if (category.getList() == null) {
                    category.setList(new ArrayList<>());
                }
                category.setSubItems(category.getList());
            }
        }
    }

    @Override
    public void onGoodsShopCategoriesFail(String toast) {
        ToastUtils.showShort(toast);
    }

    @Override
    public void onRemoveAgentGoodsFail(@NonNull String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(message);
    }

    @Override
    public void onSearchGoodsFail(boolean refresh, @NonNull String msg) {
        if (refresh) {
            // A failed refresh drops the pager, so the next load-more starts at page 1, and shows
            // the error view. A failed load-more only marks the adapter's load-more as failed.
            page = null;
            StateLayout stateLayout = findViewCached(R.id.state_layout);
            stateLayout.showError();
            SwipeRefreshLayout srl = findViewCached(R.id.srl_layout);
            srl.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initParams.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_manage);
    }

    /**
     * Lazily created map from boxed view id to view, filled by findViewCached.
     */
    private HashMap viewCache;

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewCached(int viewId) {
        // Looks each id up once and reuses the result. A null result is stored as well but reads
        // back as null, so that id is searched again on the next call. The cast is unchecked, so a
        // wrong target type fails at the assignment in the caller.
        if (viewCache == null) viewCache = new HashMap();
        T view = (T) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected GoodsManagePresenter createPresenter() {
        // GoodsPresenter receives this activity as its view, so its replies arrive through the
        // GoodsManageView methods above.
        return new GoodsPresenter(this);
    }

}
