/*
 * Shows a goods list fragment for choosing items to promote and narrows it by a search keyword and
 * a shop category. The presenter loads categories; showCategories stores them with the current
 * "all categories" choice at the front, and the category button shows them in a reusable drop-down
 * popup. The search field and the popup change searchKeyword or selectedCategory, and refreshList
 * then hands both values to the list fragment. The batch button toggles the fragment's batch mode
 * and relabels itself. Views are looked up once through findCachedView and kept in viewCache.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.GoodsPromoPresenter;
import com.garvolor.esapp.contract.GoodsPromoView;
import com.garvolor.esapp.presenter.ShopCategoryPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.garvolor.esapp.mvp.ui.dialog.CategoryFilterPopup;
import com.garvolor.esapp.mvp.ui.fragment.GoodsPromoListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 推广商品选择
 */
public final class GoodsPromoActivity extends BaseActivity<GoodsPromoPresenter> implements GoodsPromoView {
    /**
     * Resolved lazily from R.id.fragment_goods; stays null while that fragment is absent or is not
     * a GoodsPromoListFragment, and then filter and batch calls are skipped.
     */
    private GoodsPromoListFragment listFragment;
    private CategoryFilterPopup categoryPopup;
    /**
     * Stays null until showCategories receives a non-null list; null makes a category tap request
     * categories again instead of opening the popup.
     */
    private List<GoodsShopCategory> categories;
    /**
     * The keyword last applied to the list, which can differ from the field's text until search is
     * tapped; starts empty.
     */
    private String searchKeyword = "";
    /**
     * The default "全部分类" entry with id "0"; the popup listener matches selections to it by
     * shop_category_id, not by reference.
     */
    private GoodsShopCategory selectedCategory = new GoodsShopCategory("0", "0", 0, "全部分类", new ArrayList<>());
    /**
     * Maps a view id to the View found for it; created on first lookup.
     */
    private HashMap viewCache;

    private void parseArguments(Bundle b) {
    }

    /**
     * Asks the presenter for categories only while none are held.
     */
    @Override
    protected void loadData() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_goods);
        Log.d("ArticleSearchActivity",String.valueOf(f));

        if (categories == null || categories.isEmpty()) {
            GoodsPromoPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.loadShopCategories();
            }
        }
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, 51)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initListener() {
        ((ImageButton) findCachedView(R.id.ib_left)).setOnClickListener(clickHandler);

        EditText et_search = (EditText) findCachedView(R.id.et_search);
        et_search.setHint("请输入商品名称或货号");
        // Any editor action, including the keyboard's search or enter key, runs the search
        // button's click handler; returning true consumes the action.
        et_search.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            ((TextView) findCachedView(R.id.tv_search)).performClick();
            return true;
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
                ImageButton ib_search_clear = (ImageButton) findCachedView(R.id.ib_search_clear);
                // The clear button shows only while the field has text; a null Editable counts as
                // length 0.
                ib_search_clear.setVisibility((s != null ? s.length() : 0) > 0 ? View.VISIBLE : View.GONE);
            }
        });

        ((ImageButton) findCachedView(R.id.ib_search_clear)).setOnClickListener((View v) -> {
            // Setting empty text also runs afterTextChanged, which hides the clear button.
            et_search.setText("");
            // The field is always emptied, but the applied keyword and the list are reset only
            // when the StringUtils.isEmpty check on searchKeyword fails.
            if (!StringUtils.isEmpty(searchKeyword)) {
                searchKeyword = "";
                refreshList();
            }
        });
        ((TextView) findCachedView(R.id.tv_search)).setOnClickListener((View v) -> {
            KeyboardUtils.hideSoftInput(this);
            // Refreshes only when the typed text differs from the applied keyword, so tapping
            // search twice with "abc" refreshes once.
            if (!Intrinsics.areEqual(searchKeyword, et_search.getText().toString())) {
                searchKeyword = et_search.getText().toString();
                refreshList();
            }
        });

        ((TextView) findCachedView(R.id.tv_batch)).setOnClickListener(clickHandler);
        ((TextView) findCachedView(R.id.tv_category)).setOnClickListener(clickHandler);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // A saved-state bundle is preferred over the launching intent's extras.
        Bundle b = savedInstanceState;
        if (b == null) {
            Intent intent = getIntent();
            b = intent.getExtras();
        }

        parseArguments(b);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_promo);
    }

    /**
     * Caches each lookup by id; a null result is stored but looked up again next time, because get
     * then returns null.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected GoodsPromoPresenter createPresenter() {
        return new ShopCategoryPresenterImpl(this);
    }

    /**
     * Pushes the current category and keyword to the list fragment, resolving the fragment on
     * first use.
     */
    public final void refreshList() {
        if (listFragment == null) {
            listFragment = (GoodsPromoListFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment_goods) instanceof GoodsPromoListFragment ? getSupportFragmentManager().findFragmentById(R.id.fragment_goods) : null);
        }
        if (listFragment != null) {
            listFragment.updateFilter(selectedCategory, searchKeyword);
        }
    }

    @Override
    public void showCategoryError(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Handles the back, batch and category buttons by view id; any other id does nothing.
     */
    private final DebouncedClickListener clickHandler = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // A null view gives a null id, which matches no branch.
            Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
            if (valueOf != null && valueOf.intValue() == R.id.ib_left) {
                finish();
                return;
            } else if (valueOf != null && valueOf.intValue() == R.id.tv_batch) {
                if (listFragment == null) {
                    listFragment = (GoodsPromoListFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment_goods) instanceof GoodsPromoListFragment ? getSupportFragmentManager().findFragmentById(R.id.fragment_goods) : null);
                }
                if (listFragment != null) {
                    listFragment.toggleBatchMode();
                }
                TextView tv_batch = (TextView) findCachedView(R.id.tv_batch);
                // The label follows the mode after the toggle; with no fragment it reads "批量推广".
                tv_batch.setText((listFragment != null && listFragment.isBatchMode()) ? "取消选择" : "批量推广");
            } else if (valueOf != null && valueOf.intValue() == R.id.tv_category) {
                if (categories != null) {
                    // The popup is built once with the categories list held at that moment and is
                    // reused on later taps.
                    if (categoryPopup == null) {
                        categoryPopup = new CategoryFilterPopup(GoodsPromoActivity.this, categories);
                        CategoryFilterPopup categoryFilterPopup = categoryPopup;
                        categoryFilterPopup.setListener(new CategoryFilterPopup.OnCategorySelectedListener() {
                            @Override
                            public void onCategorySelected(GoodsShopCategory it) {
                                PopupWindow popupWindow = categoryPopup;
                                popupWindow.dismiss();
                                // Picking the category already selected only dismisses the popup;
                                // a different id updates the label and reloads the list.
                                if (!Intrinsics.areEqual(selectedCategory.getShop_category_id(), it.getShop_category_id())) {
                                    selectedCategory = it;

                                    TextView textView2 = (TextView) findCachedView(R.id.tv_category);
                                    textView2.setText(selectedCategory.getName());
                                    refreshList();
                                }
                            }
                        });
                        PopupWindow popupWindow2 = categoryPopup;
                        // Restores the normal text colour when the popup closes, undoing the
                        // highlight set just before it is shown.
                        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public final void onDismiss() {
                                TextView textView = (TextView) findCachedView(R.id.tv_category);
                                Resources res = getResources();
                                textView.setTextColor(res.getColor(R.color.color_ff0f0909));
                            }
                        });
                    }

                    TextView textView = (TextView) findCachedView(R.id.tv_category);
                    Resources res = getResources();
                    textView.setTextColor(res.getColor(R.color.color_main));
                    CategoryFilterPopup categoryFilterPopup = categoryPopup;
                    // Gives the popup the current selection on every show.
                    categoryFilterPopup.addCategory(selectedCategory);
                    PopupWindow popupWindow = categoryPopup;
                    popupWindow.showAsDropDown(findCachedView(R.id.v_line));
                } else {
                    // If categories have not arrived yet, a tap requests them again; the popup
                    // opens on a later tap once showCategories has stored them.
                    GoodsPromoPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.loadShopCategories();
                    }
                }
            }
        }
    };


    @Override
    public void showCategories(List<GoodsShopCategory> categories) {
        // Keeps the caller's list and changes it in place; a null list leaves categories null.
        GoodsPromoActivity.this.categories = categories;
        if (categories != null) {
            // Puts the current selection first, so a list of 3 server categories becomes 4 with
            // "全部分类" at index 0.
            categories.add(0, selectedCategory);
            Iterator<GoodsShopCategory> it = categories.iterator();
            while (it.hasNext()) {
                GoodsShopCategory next = it.next();
                // A null child list is replaced with an empty one before it becomes the entry's
                // sub-items.
                if (next.getList() == null) {
                    next.setList(new ArrayList());
                }
                next.setSubItems(next.getList());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
