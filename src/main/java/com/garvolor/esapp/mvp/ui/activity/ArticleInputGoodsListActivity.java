/*
 * Lets the user pick up to maxCount goods from a paged, searchable list filtered by shop category,
 * and returns the picks to the caller. The starting picks and the limit come from saved state or
 * intent extras. loadGoods sends page, keyword and category id to the presenter, which answers
 * through showGoods, showGoodsCategories or showGoodsError. selectedGoods, page, keyword and
 * selectedCategory are shared by the listeners set up in initListener, so each new search or
 * filter restarts at page 1 and load-more continues from the last page received. Leaving with
 * unsaved changes asks for confirmation; confirmSelection sends the list back under the same
 * param_list key it reads.
 */
package com.garvolor.esapp.mvp.ui.activity;

import kotlin.text.StringsKt;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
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
import com.garvolor.esapp.contract.GoodsListView;
import com.garvolor.esapp.contract.ArticleGoodsPickPresenter;
import com.garvolor.esapp.presenter.GoodsPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.garvolor.esapp.mvp.ui.adapter.ArticleInputGoodsListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.CategoryFilterPopup;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * @Description: 选择商品
 */
public final class ArticleInputGoodsListActivity extends BaseActivity<ArticleGoodsPickPresenter> implements GoodsListView {

    /**
     * Upper bound on selectedGoods size, checked in the item click handler; stays 1 unless
     * "param_max_count" is supplied.
     */
    private int maxCount = 1;
    private String keyword = "";
    private List<GoodsShopCategory> categories;
    /**
     * Pager of the last successful response; load-more requests pageno + 1, and a failed refresh
     * resets it to null so the next load-more asks for page 1.
     */
    private BaseListBean.Page page;
    /**
     * Initial filter with id "0", which is also prepended to the received category list as the
     * all-categories entry.
     */
    private GoodsShopCategory selectedCategory = new GoodsShopCategory("0", "0", 0, "全部分类", new ArrayList<>());
    private ArticleInputGoodsListAdapter adapter = new ArticleInputGoodsListAdapter(new ArrayList());

    private CategoryFilterPopup categoryPopup;

    /**
     * Goods the user has picked, kept across searches and pages; mergeSelectedGoods swaps in
     * freshly loaded objects with the same goods ID.
     */
    private List<Goods> selectedGoods = new ArrayList<>();
    /**
     * Set on every selection toggle; makes both back paths show the exit dialog instead of
     * finishing at once.
     */
    private boolean hasChanges;

    /**
     * Shared click handler for tv_next and tv_category, dispatched by view id: tv_next returns the
     * selection, tv_category opens the category popup.
     */
    private final DebouncedClickListener actionListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            Integer id = null;
            if (v != null) {
                id = v.getId();
            }
            if (id == null || id != R.id.tv_next) {
                if (id != null && id == R.id.tv_category) {
                    // Until categories arrive, a tap only calls listShopCategories on the presenter
                    // and opens nothing.
                    if (categories == null) {
                        ArticleGoodsPickPresenter presenter = getPresenter();
                        if (presenter != null) {
                            presenter.listShopCategories();
                        }
                        return;
                    }
                    // The popup is built once with the category list as it is at that moment and
                    // is reused on later taps.
                    if (categoryPopup == null) {
                        //初始化window
                        categoryPopup = new CategoryFilterPopup(ArticleInputGoodsListActivity.this, categories);
                        categoryPopup.setListener(new CategoryFilterPopup.OnCategorySelectedListener() {
                            @Override
                            public void onCategorySelected(GoodsShopCategory goodsShopCategory) {
                                categoryPopup.dismiss();

                                // Choosing the category that is already active only closes the
                                // popup, with no new request.
                                if (!Objects.equals(selectedCategory.getShop_category_id(), goodsShopCategory.getShop_category_id())) {
                                    selectedCategory = goodsShopCategory;
                                    View childView = getChildView(R.id.tv_category);
                                    TextView tv_category = (TextView) childView;
                                    tv_category.setText(selectedCategory.getName());

                                    // A new filter restarts paging at page 1 with the refresh
                                    // spinner shown.
                                    loadGoods(1, true);
                                }
                            }
                        });
                        // Restores the label colour that is switched to the main colour while the
                        // popup is open.
                        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public final void onDismiss() {
                                TextView childView = (TextView) getChildView(R.id.tv_category);
                                childView.setTextColor(getResources().getColor(R.color.color_ff0f0909));
                            }
                        });
                    }
                    // The label stays highlighted while the popup is shown; the dismiss listener
                    // above reverts it.
                    TextView childView = (TextView) getChildView(R.id.tv_category);
                    childView.setTextColor(getResources().getColor(R.color.color_main));
                    categoryPopup.addCategory(selectedCategory);
                    categoryPopup.showAsDropDown(getChildView(R.id.v_top2));
                }
            } else {
                confirmSelection();
            }
        }
    };

    /**
     * Static accessors used by SearchEditorActionListener to read and update the keyword and to
     * trigger a load.
     */
    public static final String getKeyword(ArticleInputGoodsListActivity activity) {
        return activity.keyword;
    }

    public static final void setKeyword(ArticleInputGoodsListActivity activity, String keyword) {
        activity.keyword = keyword;
    }

    public static final void requestGoods(ArticleInputGoodsListActivity activity, int page, boolean isRefresh) {
        activity.loadGoods(page, isRefresh);
    }

    /**
     * For each selected item that appears in a freshly loaded page (matched by goods ID), marks
     * the loaded object selected and writes it into selectedGoods at the same position. Example:
     * selectedGoods [A, B] and a page holding a new B object: that object is flagged and replaces
     * index 1, giving [A, B'], so the item click handler's remove(goods) receives the very object
     * held in selectedGoods. Replacements are collected first and applied after the loops because
     * changing a list while iterating it would throw.
     */
    private final void mergeSelectedGoods(List<Goods> newGoods){
        Map<Integer, Goods> updateList = new HashMap<>();

        int index = 0;

        for (Goods item: selectedGoods) {
            int curIndex = index++;
            for (Goods good: newGoods) {
                if (Objects.equals(item.getGoodsID(), good.getGoodsID())) {
                    good.setSelected(true);
                    updateList.put(curIndex, good);
                }
            }
        }

        for (Map.Entry<Integer, Goods> entry :updateList.entrySet()) {
            Integer position = entry.getKey();
            Goods goods = entry.getValue();

            selectedGoods.remove(position.intValue());
            selectedGoods.add(position, goods);
        }

    }

    /**
     * A null bundle leaves the defaults; a missing list becomes an empty one, so selectedGoods is
     * not set to null here.
     */
    private final void readArguments(Bundle extras) {
        if (extras != null) {
            maxCount = extras.getInt("param_max_count", maxCount);
            ArrayList<Goods> list = extras.getParcelableArrayList("param_list");
            if (list == null) {
                list = new ArrayList<>();
            }
            selectedGoods = list;
        }
    }

    /**
     * The spinner is shown only when isRefresh is true; without a presenter nothing is requested,
     * and a null category id is sent as "0".
     */
    private final void loadGoods(int page, boolean isRefresh){
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getChildView(R.id.srl_layout);
        swipeRefreshLayout.setRefreshing(isRefresh);

        ArticleGoodsPickPresenter presenter = getPresenter();
        if (presenter != null) {
            String shop_category_id = selectedCategory.getShop_category_id();
            presenter.searchGoods(page, keyword, shop_category_id == null ? "0" : shop_category_id);
        }
    }

    /**
     * The left button finishes without setting a result; the right button only dismisses the
     * dialog.
     */
    private final void showExitDialog(){
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0.0F, null, 0.0F, 0, 30, null);
        dialog.setLeftButton(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
                ArticleInputGoodsListActivity.this.finish();
            }
        }, "确定");
        dialog.setRightButton(new CancelClickListener(dialog), "取消");
        dialog.show();
    }

    /**
     * Also serves as the retry action of the state layout.
     */
    @Override
    protected void loadData() {
        View childView = getChildView(R.id.state_layout);
        StateLayout stateLayout = (StateLayout) childView;
        stateLayout.showLoading();

        // Load-more stays off until a refresh response turns it back on in showGoods.
        adapter.setEnableLoadMore(false);

        // Categories are requested only while absent or empty, so a retry does not refetch a list
        // already received.
        if (categories == null || categories.isEmpty()) {
            ArticleGoodsPickPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.listShopCategories();
            }
        }

        loadGoods(1, false);
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true,
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .flymeOSStatusBarFontColor("#000000")
                .init();

    }

    @Override
    protected void initListener() {
        View childView = getChildView(R.id.cab_actionbar);
        CommonActionBar commonActionBar = (CommonActionBar) childView;
        // Both the action-bar back button and the hardware back key in onKeyDown check hasChanges
        // before leaving.
        commonActionBar.setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (hasChanges) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });

        final EditText et_search = (EditText) getChildView(R.id.et_search);
        et_search.setHint("请输入商品名称或货号");
        et_search.setOnEditorActionListener(new SearchEditorActionListener(et_search, this));


        StateLayout stateLayout = (StateLayout) getChildView(R.id.state_layout);
        stateLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loadData();
            }
        });

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getChildView(R.id.srl_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                loadGoods(1, true);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ImageButton childView = (ImageButton) getChildView(R.id.ib_search_clear);

                // The clear button is visible only while the field has text.
                childView.setVisibility((s != null ? s.length() : 0) > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // The keyboard search action forwards to the tv_search click handler, so both go through
        // the same keyword check.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                TextView childView = (TextView) getChildView(R.id.tv_search);
                ((TextView) childView).performClick();
                return true;
            }
        });

        ImageButton ibSearchClear = (ImageButton) getChildView(R.id.ib_search_clear);
        ibSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((EditText)getChildView(R.id.et_search)).setText("");
                // Reloads only if a keyword had been submitted; clearing text that was never
                // searched leaves the list as it is.
                if (!StringUtils.isEmpty(keyword)) {
                    keyword = "";
                    loadGoods(1, true);
                }
            }
        });

        TextView parent = (TextView) getChildView(R.id.tv_search);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                KeyboardUtils.hideSoftInput(ArticleInputGoodsListActivity.this);

                // An unchanged keyword sends no request, so repeated taps do not reload.
                if (!Objects.equals(keyword, ((EditText)getChildView(R.id.et_search)).getText().toString())) {
                    EditText et_search = (EditText) getChildView(R.id.et_search);
                    keyword = et_search.getText().toString();
                    loadGoods(1, true);
                }

            }
        });

        TextView textView = (TextView) getChildView(R.id.tv_category);
        textView.setOnClickListener(actionListener);
        TextView actionTextView = (TextView) getChildView(R.id.tv_next);
        actionTextView.setOnClickListener(actionListener);

        RecyclerView recyclerView = (RecyclerView) getChildView(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            public final void onLoadMoreRequested() {
                // The next page follows the last received pager; after a refresh failure page is
                // null and page 1 is requested.
                loadGoods(page != null ? 1 + page.getPageno() : 1, false);
            }
        }, (RecyclerView) getChildView(R.id.rv_list));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Object item = adapter.getItem(i);
                if (!(item instanceof Goods)) {
                    item = null;
                }
                Goods goods = (Goods) item;
                if (goods != null) {
                   // Example with maxCount 2 and two goods picked: tapping a third shows the limit
                   // toast, while tapping either picked item still deselects it.
                   if (selectedGoods.size() >= maxCount && !goods.isSelected()) {
                       ToastUtils.showShort("最多可选" + ArticleInputGoodsListActivity.this.maxCount + "件商品");
                   } else {

                       if (goods.isSelected()) {
                           hasChanges = true;
                           goods.setSelected(false);
                           selectedGoods.remove(goods);
                       } else {
                           hasChanges = true;
                           goods.setSelected(true);
                           selectedGoods.add(goods );
                       }
                       // Redraws only the toggled row and refreshes the "已选 n/max" counter.
                       adapter.notifyItemChanged(i);
                       updateSelectedCount();
                   }
                }
            }
        });
        RecyclerView recyclerView2 = (RecyclerView) getChildView(R.id.rv_list);
        recyclerView2.setAdapter(adapter);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Saved state takes precedence over intent extras; both use the keys that
        // onSaveInstanceState writes.
        Bundle extras = savedInstanceState;
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            extras = intent.getExtras();
        }
        readArguments(extras);

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_article_input_goods_list);

        updateSelectedCount();
    }

    /**
     * Lazily created cache of views by id; a null lookup is stored as null, which get then returns
     * as a miss, so findViewById is retried on the next call.
     */
    private HashMap viewCache;
    public View getChildView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void showGoodsMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showGoodsCategories(List<GoodsShopCategory> list) {
        // The currently selected category, initially the id "0" entry, is inserted at index 0 of
        // the received list, and that same list is kept by reference.
        categories = list;

        if (list != null) {
            //@@@@ 添加全部分类
            list.add(0, selectedCategory);

            for (GoodsShopCategory goodsShopCategory: list) {
                // Null sublists become empty so setSubItems always receives a list.
                if (goodsShopCategory.getList() == null) {
                    goodsShopCategory.setList(new ArrayList<>());
                }
                goodsShopCategory.setSubItems(goodsShopCategory.getList());
            }
        }
    }

    @Override
    public void showGoods(boolean isRefresh,BaseListBean<Goods> baseListBean) {
        // A missing body or pager is handled as a failure with an empty message.
        if (baseListBean == null) {
            showGoodsError(isRefresh,"");
            return;
        }

        this.page = baseListBean.getPager();
       if (page == null) {
           showGoodsError(isRefresh, "");
           return;
       }
        List<Goods> list = baseListBean.getList();
        if (list == null) {
            list = new ArrayList<>();
        }

        // Marks goods already picked before the rows are shown.
        mergeSelectedGoods(list);

        if (isRefresh) {
            // The empty view is inflated once; its text then depends on whether a keyword is
            // active.
            if (adapter.getEmptyView() == null) {
                BaseQuickAdapter baseQuickAdapter = adapter;
                RecyclerView recyclerView = (RecyclerView) getChildView(R.id.rv_list);
                baseQuickAdapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) getChildView(R.id.rv_list), false));
            }
            View findViewById = adapter.getEmptyView().findViewById(R.id.tv_empty);
            ((TextView) findViewById).setText(StringsKt.isBlank(keyword) ? "暂无商品信息" : "暂无该商品");

            // Replaces all rows, re-enables load-more that loadData disabled, and scrolls back to
            // the top.
            adapter.setNewData(list);
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getChildView(R.id.srl_layout);
            swipeRefreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);

                       RecyclerView rv_list = (RecyclerView) getChildView(R.id.rv_list);
            rv_list.scrollToPosition(0);
        } else {
            adapter.addData(list);
        }

        // When the last page is reached, loadMoreEnd(true) for fewer than 10 listed rows hides the
        // end footer on a short list; otherwise the end footer shows.
        if (baseListBean.getPager().getPageno() >= baseListBean.getPager().getPageCount()) {//数据全部加载完毕
            adapter.loadMoreEnd(adapter.getItemCount() < 10);
        } else {//成功获取更多数据
            adapter.loadMoreComplete();
        }

        // An empty page with nothing listed yet while more pages remain requests the next page at
        // once, e.g. an empty page 1 of 3 leads to page 2; otherwise the loading or error overlay
        // is hidden.
        if (baseListBean.getList() != null && baseListBean.getList().isEmpty() &&  adapter.getData().size() <= 0 && baseListBean.getPager().getPageCount() > baseListBean.getPager().getPageno() && page != null) {
            loadGoods(1 + page.getPageno(), false);
        } else {
            StateLayout state_layout = (StateLayout) getChildView(R.id.state_layout);
            state_layout.hideAll();
        }
    }

    @Override
    protected ArticleGoodsPickPresenter createPresenter() {
        return new GoodsPresenterImpl(this);
    }


    /**
     * Example: 2 goods picked with maxCount 5 shows "已选 2/5".
     */
    @SuppressLint("SetTextI18n")
    public final void updateSelectedCount() {
        TextView tvNotify = (TextView) getChildView(R.id.tv_notify);
        tvNotify.setText("已选 " + this.selectedGoods.size() + "/" + this.maxCount);
    }

    /**
     * Returns a copy of the selection under "param_list" with result code -1, which is
     * Activity.RESULT_OK.
     */
    public final void confirmSelection() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("param_list", new ArrayList<>(this.selectedGoods));
        this.setResult(-1, intent);
        this.finish();
    }

    // 系统的返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back with unsaved changes is intercepted; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasChanges) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    //保存数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("param_max_count", maxCount);

        // selectedGoods is saved as a Parcelable list only when it is an ArrayList, which both the
        // field initializer and readArguments assign; otherwise null is stored.
        List list = this.selectedGoods;
        if (!(list instanceof ArrayList)) {
            list = null;
        }

        outState.putParcelableArrayList("param_list", (ArrayList<? extends Parcelable>) list);
    }

    @Override
    public void showGoodsError(boolean isRefresh, String msg) {
        // A refresh failure drops the pager, shows the error overlay whose retry calls loadData,
        // and stops the spinner; a load-more failure lets the adapter show its failure footer.
        if (isRefresh) {
            this.page = null;
            StateLayout childView = (StateLayout) this.getChildView(R.id.state_layout);
            childView.showError();

            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.getChildView(R.id.srl_layout);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            this.adapter.loadMoreFail();
        }

        ToastUtils.showShort(msg);
    }
}
