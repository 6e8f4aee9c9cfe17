/*
 * Shows a full-width dialog for adding a goods category at level 1 or level 2. The level-2 option
 * appears only when level-one categories exist. Choosing level 2 shows a parent label, and tapping
 * that label toggles a list of level-one categories. Picking a row stores it in selectedCategory,
 * fills the label and hides the list. Switching back to level 1 clears all of that. The name field
 * is capped at 8 characters, and the keyboard opens and closes with the dialog. On confirm,
 * callers read getSelectedLevel, getSelectedCategory and getInputText.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.garvolor.esapp.mvp.ui.adapter.GoodsCategoryLevelOneAdapter;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.utils.TextFilters;

import java.util.List;

/**
 * 商品分类添加弹窗
 */

public final class GoodsCategoryAddDialog extends BaseDialog {
    /**
     * The chosen parent for a level-2 category. It is null until a row is picked or
     * setSelectedCategory is called, and it becomes null again whenever level 1 is checked.
     */
    private GoodsShopCategory selectedCategory;

    public GoodsCategoryAddDialog(Context context, List<GoodsShopCategory> listOne) {
        super(context, R.style.DialogInput);
        setContentView(R.layout.dialog_goods_shop_category_add);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ((RadioGroup) findViewById(R.id.rg_level)).setOnCheckedChangeListener((group, checkedId) -> {
                    // Choosing level 1 clears the parent and hides the label, its tag and the
                    // list. Choosing level 2 shows only the label and tag; the list stays hidden
                    // until the label is tapped.
                    if (checkedId == R.id.rb_one) {
                        selectedCategory = null;
                        ((TextView) findViewById(R.id.tv_level_one)).setText("");
                        ((TextView) findViewById(R.id.tv_level_one_tag)).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.tv_level_one)).setVisibility(View.GONE);
                        ((RecyclerView) findViewById(R.id.rv_list)).setVisibility(View.GONE);
                    } else {
                        ((TextView) findViewById(R.id.tv_level_one_tag)).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_level_one)).setVisibility(View.VISIBLE);
                    }
                }
        );

        ((RadioButton) findViewById(R.id.rb_two)).setVisibility(listOne.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_level_one)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Each tap on the parent label toggles the list between shown and hidden. The
                // debounced listener screens out rapid repeat taps.
                RecyclerView rvList = (RecyclerView) GoodsCategoryAddDialog.this.findViewById(R.id.rv_list);
                if (rvList.getVisibility() == View.GONE) {
                    rvList.setVisibility(View.VISIBLE);
                } else {
                    rvList.setVisibility(View.GONE);
                }
                ((NestedScrollView) GoodsCategoryAddDialog.this.findViewById(R.id.nsv_layout)).post(
                        () -> ((NestedScrollView) GoodsCategoryAddDialog.this.findViewById(R.id.nsv_layout)).smoothScrollTo(0, 0));
            }
        });
        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(context));
        GoodsCategoryLevelOneAdapter levelOneAdapter = new GoodsCategoryLevelOneAdapter(listOne);
        // Picking a parent closes the list and writes that parent's name into the label. A row
        // that is not a GoodsShopCategory clears both the selection and the label.
        levelOneAdapter.setOnItemClickListener((adapter, view, position) -> {
            ((RecyclerView) findViewById(R.id.rv_list)).setVisibility(View.GONE);
            Object item = adapter.getItem(position);
            selectedCategory = item instanceof GoodsShopCategory ? (GoodsShopCategory) item : null;
            ((TextView) findViewById(R.id.tv_level_one)).setText(selectedCategory == null ? "" : selectedCategory.getName());
        });
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(levelOneAdapter);

        ((EditText) findViewById(R.id.et_psw)).setFilters(new InputFilter[]{TextFilters.maxLengthFilter(8)});
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        ((EditText) findViewById(R.id.et_psw)).requestFocus();
        KeyboardUtils.showSoftInput((EditText) findViewById(R.id.et_psw));
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideSoftInput((EditText) findViewById(R.id.et_psw));
        super.dismiss();
    }

    /**
     * Any state other than rb_two being checked, including no check at all, counts as level 1.
     */
    public int getSelectedLevel() {
        return ((RadioGroup) findViewById(R.id.rg_level)).getCheckedRadioButtonId() == R.id.rb_two ? 2 : 1;
    }

    public GoodsShopCategory getSelectedCategory() {
        return selectedCategory;
    }

    public String getInputText() {
        return ((EditText) findViewById(R.id.et_psw)).getText().toString();
    }

    public GoodsCategoryAddDialog setOnOkClickListener(View.OnClickListener listener) {
        ((TextView) findViewById(R.id.tv_ok)).setOnClickListener(listener);
        return this;
    }

    public void setSelectedCategory(GoodsShopCategory selectedCategory) {
        this.selectedCategory = selectedCategory;
    }
}
