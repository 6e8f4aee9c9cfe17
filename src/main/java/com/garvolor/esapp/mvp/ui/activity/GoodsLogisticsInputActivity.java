/*
 * The screen loads logistics price entries through the presenter and finds the two entries it
 * edits: type "1" and type "4", both with logistics_type "2". It shows each entry's price and
 * in-use state. Tapping either icon marks that entry in use and the other not in use. On submit,
 * each price field is checked against a cap, written into its entry, and both entries are sent to
 * submitLogistics as JSON while a loading dialog is shown. The presenter's callbacks then show an
 * error state, show a toast, or close the page, and every handler looks views up through one
 * shared cache.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.GoodsLogisticsInputPresenter;
import com.garvolor.esapp.contract.GoodsLogisticsInputView;
import com.garvolor.esapp.presenter.LogisticsPresenter;
import com.garvolor.esapp.mvp.model.bean.GoodsLogistics;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.TextFilters;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 物流价格设置页面
 */
public final class GoodsLogisticsInputActivity extends BaseActivity<GoodsLogisticsInputPresenter> implements GoodsLogisticsInputView {
    /**
     * Replaced on each showLogistics call; it is null when the loaded data or its list is null.
     */
    private List<GoodsLogistics> logisticsList;
    /**
     * The first entry with type "1" and logistics_type "2", or null when none was found or nothing
     * is loaded yet, so each use below checks it for null.
     */
    private GoodsLogistics goodsLogistics;
    /**
     * The first entry with type "4" and logistics_type "2"; it follows the same null rules as
     * goodsLogistics.
     */
    private GoodsLogistics orderLogistics;
    /**
     * Created on the first submit and reused after that; the submit callbacks read this field to
     * dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * One listener serves the retry button, both selection icons and the next button, and the view
     * id picks the branch.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDebouncedClick(View v) {
            // A null view gives a null id, so no branch matches and the click does nothing.
            Integer id = v != null ? v.getId() : null;
            if (id != null && id == R.id.iv_goods_logistics_set) {
                // The model flags and the icons change together, so exactly one option looks
                // selected and is marked in use.
                if (goodsLogistics != null) goodsLogistics.set_use(1);
                if (orderLogistics != null) orderLogistics.set_use(0);
                ((ImageView) findView(R.id.iv_goods_logistics_set)).setImageResource(R.mipmap.ic_goods_selected);
                ((ImageView) findView(R.id.iv_order_logistics_set)).setImageResource(R.mipmap.ic_goods_normal);
            } else if (id != null && id == R.id.iv_order_logistics_set) {
                if (orderLogistics != null) orderLogistics.set_use(1);
                if (goodsLogistics != null) goodsLogistics.set_use(0);
                ((ImageView) findView(R.id.iv_order_logistics_set)).setImageResource(R.mipmap.ic_goods_selected);
                ((ImageView) findView(R.id.iv_goods_logistics_set)).setImageResource(R.mipmap.ic_goods_normal);
            } else if (id != null && id == R.id.btn_retry) {
                // Retry goes back through loadData, which shows the loading state again.
                loadData();
            } else if (id != null && id == R.id.tv_next) {
                // A limit in the same units as the price text; a value equal to it is accepted.
                int MAX_PRICE = 1000;
                EditText tv_num_price = (EditText) findView(R.id.tv_num_price);
                String priceString = tv_num_price.getText().toString();
                Double priceStringF = StringsKt.toDoubleOrNull(priceString);
                // When the value is rejected, the cursor moves to the end of the field, the toast
                // shows the cap, and the method returns before anything is stored or sent.
                if ((priceStringF != null ? Double.compare(priceStringF, MAX_PRICE) : 0) > 0) {
                    ((EditText) findView(R.id.tv_num_price)).setSelection(priceString.length());
                    ((EditText) findView(R.id.tv_num_price)).requestFocus();
                    ToastUtils.showShort("价格上限" + MAX_PRICE);
                    return;
                }
                // Empty text is stored as 0.
                if (goodsLogistics != null) goodsLogistics.setPrice(Double.parseDouble(TextFilters.defaultIfBlank(priceString, "0")));

                EditText tv_order_num_price = (EditText) findView(R.id.tv_order_num_price);
                String orderPriceString = tv_order_num_price.getText().toString();
                Double oPriceStringF = StringsKt.toDoubleOrNull(orderPriceString);
                // The goods price is already stored by this point. If the order price is rejected,
                // the goods entry keeps its new price, but nothing is submitted.
                if ((oPriceStringF != null ? Double.compare(oPriceStringF, MAX_PRICE) : 0) > 0) {
                    ((EditText) findView(R.id.tv_order_num_price)).setSelection(orderPriceString.length());
                    ((EditText) findView(R.id.tv_order_num_price)).requestFocus();
                    ToastUtils.showShort("价格上限" + MAX_PRICE);
                    return;
                }
                if (orderLogistics != null) orderLogistics.setPrice(Double.parseDouble(TextFilters.defaultIfBlank(orderPriceString, "0")));
                // The dialog is created once and reused on later submits. showSubmitLogisticsError and
                // onLogisticsSubmitted dismiss it.
                if (getLoadingDialog() == null) {
                    LoadingDialog dialog = new LoadingDialog(GoodsLogisticsInputActivity.this);
                    dialog.setMessage("提交中");
                    setLoadingDialog(dialog);
                }
                // The dialog is shown before the request starts and stays up until one of the two
                // submit callbacks runs.
                BaseDialog loadingDialog2 = getLoadingDialog();
                loadingDialog2.show();
                GoodsLogisticsInputPresenter presenter = getPresenter();
                if (presenter != null) {
                    // The goods entry goes at index 0 and the order entry at index 1; an entry
                    // that was never found goes into the list as null.
                    GoodsLogistics[] goodsLogisticsArr = new GoodsLogistics[2];
                    goodsLogisticsArr[0] = goodsLogistics;
                    goodsLogisticsArr[1] = orderLogistics;
                    // The serializer comes from GoodsLogistics.CREATOR and turns the two-element
                    // list into the single JSON string the presenter receives.
                    String s2 = GoodsLogistics.CREATOR.getLogisticsSetJson().toJson(new ArrayList<>(Arrays.asList(goodsLogisticsArr)));
                    presenter.submitLogistics(s2);
                }
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_logistics_input);
    }

    @Override
    protected void initStatusBar() {
        // Sets a white status bar with dark icons and lets the layout adjust when the soft
        // keyboard opens.
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, 35)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initData() {
    }

    /**
     * Shows the loading state. Either showLogistics or showLogisticsError replaces it once the
     * presenter answers.
     */
    @Override
    protected void loadData() {
        ((StateLayout) findView(R.id.state_layout)).showLoading();
        GoodsLogisticsInputPresenter presenter = getPresenter();
        if (presenter != null) presenter.loadLogistics();
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) findView(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                finish();
            }
        });
        ((StateLayout) findView(R.id.state_layout)).setOnRetryClickListener(clickListener);
        EditText tv_num_price = (EditText) findView(R.id.tv_num_price);
        // setFilters replaces any filters set in the layout, so this filter is the only one on the
        // field.
        tv_num_price.setFilters(new InputFilter[] {
                TextFilters.decimalDigitsFilter(4)
        });

        EditText tv_order_num_price = (EditText) findView(R.id.tv_order_num_price);
        tv_order_num_price.setFilters(new InputFilter[] {
                TextFilters.decimalDigitsFilter(4)
        });

        ((ImageView) findView(R.id.iv_goods_logistics_set)).setOnClickListener(clickListener);
        ((ImageView) findView(R.id.iv_order_logistics_set)).setOnClickListener(clickListener);
        ((TextView) findView(R.id.tv_next)).setOnClickListener(clickListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The presenter is built with this activity as its view, so its results come back through the
     * show and submit callbacks below.
     */
    @Override protected GoodsLogisticsInputPresenter createPresenter() {
        return new LogisticsPresenter(this);
    }

    /**
     * The error state takes the place of the content, and the toast shows the presenter's message.
     */
    @Override
    public void showLogisticsError(String msg) {
        ((StateLayout) findView(R.id.state_layout)).showError();
        ToastUtils.showShort(msg);
    }

    @Override
    public void showLogistics(BaseListBean<GoodsLogistics> data) {
        // With null data the list is null. Both entries then stay null, and the fields and icons
        // keep what they showed before.
        logisticsList = data != null ? data.getList() : null;
        // The entry is cleared before the search so an entry from an earlier load is not kept when
        // the list is null.
        goodsLogistics = null;
        List<GoodsLogistics> logisticsList = this.logisticsList;
        if (logisticsList != null) {
            Iterator iterator = logisticsList.iterator();

            Object match;
            // A linear search that stops at the first match, so later entries with the same type
            // pair are ignored.
            while (true) {
                if (!iterator.hasNext()) {
                    match = null;
                    break;
                }

                Object element = iterator.next();
                GoodsLogistics item = (GoodsLogistics) element;
                if (Objects.equals(item.getType(), "1") && Objects.equals(item.getLogistics_type(), "2")) {
                    match = element;
                    break;
                }
            }

            GoodsLogistics logistic = (GoodsLogistics) match;
            // The price is shown through formatMoneyScale, the icon reflects is_use, and the
            // cursor moves to the end of the text.
            if (logistic != null) {
                ((EditText) findView(R.id.tv_num_price)).setText(AppUtils.Companion.formatMoneyScale(String.valueOf(logistic.getPrice()), "0", false));
                ((ImageView) findView(R.id.iv_goods_logistics_set))
                        .setImageResource(logistic.is_use() == 1 ? R.mipmap.ic_goods_selected : R.mipmap.ic_goods_normal);
                ((EditText) findView(R.id.tv_num_price)).setSelection(((EditText) findView(R.id.tv_num_price)).getText().length());
            }
            // Assigned even when no match was found, so a failed search leaves the field null.
            this.goodsLogistics = logistic;
        }

        // The order entry goes through the same clear, search and display steps, matching type
        // "4".
        orderLogistics = null;
        List<GoodsLogistics> list = this.logisticsList;
        if (list != null) {
            Iterator iterator = list.iterator();

            Object match;
            while (true) {
                if (!iterator.hasNext()) {
                    match = null;
                    break;
                }

                Object element = iterator.next();
                GoodsLogistics item = (GoodsLogistics) element;
                if (Objects.equals(item.getType(), "4") && Objects.equals(item.getLogistics_type(), "2")) {
                    match = element;
                    break;
                }
            }

            GoodsLogistics logistics = (GoodsLogistics) match;
            if (logistics != null) {
                ((EditText) findView(R.id.tv_order_num_price)).setText(AppUtils.Companion.formatMoneyScale(String.valueOf(logistics.getPrice()), "0", false));
                ((ImageView) findView(R.id.iv_order_logistics_set))
                        .setImageResource(logistics.is_use() == 1 ? R.mipmap.ic_goods_selected : R.mipmap.ic_goods_normal);
                ((EditText) findView(R.id.tv_order_num_price)).setSelection(((EditText) findView(R.id.tv_order_num_price)).getText().length());
            }
            this.orderLogistics = logistics;
        }
        // 两者都未启用时，默认启用商品物流
        if (this.goodsLogistics != null && this.goodsLogistics.is_use() == 0
                && this.orderLogistics != null && this.orderLogistics.is_use() == 0) {
            if (this.goodsLogistics != null) this.goodsLogistics.set_use(1);
            ((ImageView) findView(R.id.iv_goods_logistics_set)).setImageResource(R.mipmap.ic_goods_selected);
        }
        ((StateLayout) findView(R.id.state_layout)).hideAll();
    }

    @Override
    public void showSubmitLogisticsError(String msg) {
        // The dialog is null here if it was never created, and then only the toast is shown.
        BaseDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) loadingDialog.dismiss();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onLogisticsSubmitted() {
        BaseDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) loadingDialog.dismiss();
        ToastUtils.showShort("保存成功");
        // The page closes only after the dialog is dismissed and ToastUtils.showShort has been called.
        finish();
    }

    /**
     * Maps view ids to views for the lifetime of the activity.
     */
    private HashMap viewCache;

    // 缓存 findViewById 的结果
    public View findView(int id) {
        // The map is created on the first lookup.
        if (this.viewCache == null) this.viewCache = new HashMap();
        View view = (View) this.viewCache.get(id);
        // A missing view is stored as null, so it is looked up again with findViewById on every
        // call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Returns null until the first submit creates the dialog.
     */
    public final LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    public final void setLoadingDialog(LoadingDialog e1) {
        this.loadingDialog = e1;
    }
}
