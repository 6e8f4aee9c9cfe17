/*
 * Edits the shop's two-level category tree locally and sends it in one save. showCategories builds
 * categories, each top-level entry holding its children as sub items, and showTree flattens the
 * open parts into adapter rows after every change. Moves, renames and deletions only change these
 * lists and deleted. saveCategories serialises them, and onCategorySaved reloads, which clears
 * both. Adding is different: it goes to the presenter at once, and showCategoryDetail splices the
 * reply into the local tree.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.GoodsCategoryView;
import com.garvolor.esapp.contract.GoodsShopCategoryPresenter;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.garvolor.esapp.mvp.ui.adapter.GoodsShopCategoryAdapter;
import com.garvolor.esapp.mvp.ui.dialog.CategoryEditDialog;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.GoodsCategoryAddDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.presenter.GoodsShopCategoryPresenterImpl;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 店铺分类：两级分类的列表，可新增、改名、删除、上下移动；改名、删除和顺序由"保存"一次提交。
 */
public final class GoodsShopCategoryActivity extends BaseActivity<GoodsShopCategoryPresenter> implements GoodsCategoryView {
    /**
     * Rows are the flattened tree built by showTree, not the stored structure, so edits go to
     * categories and the rows are rebuilt from it.
     */
    private final GoodsShopCategoryAdapter adapter = new GoodsShopCategoryAdapter(new ArrayList<MultiItemEntity>());
    // Top-level categories in display order; their children are their sub items.
    private final List<GoodsShopCategory> categories = new ArrayList<>();
    // Categories deleted since the last save.
    private final List<GoodsShopCategory> deleted = new ArrayList<>();

    /**
     * One debounced listener serves the action bar, retry and add buttons and routes by view id; a
     * null view does nothing.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            Integer id = view != null ? view.getId() : null;
            if (id != null && id == R.id.ib_left) {
                finish();
            } else if (id != null && id == R.id.btn_retry) {
                loadData();
            } else if (id != null && id == R.id.tx_right) {
                saveCategories();
            } else if (id != null && id == R.id.tv_category_add) {
                showAddDialog();
            }
        }
    };

    @Override
    protected GoodsShopCategoryPresenter createPresenter() {
        return new GoodsShopCategoryPresenterImpl(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_shop_category);
    }

    @Override
    protected void initView() {
        CommonActionBar actionBar = (CommonActionBar) _findCachedView(R.id.cab_actionbar);
        actionBar.setTitle("店铺分类");
        actionBar.setTxtRightBtnText("保存", clickListener);
        RecyclerView rv_list = (RecyclerView) _findCachedView(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) _findCachedView(R.id.cab_actionbar)).setLeftBtn(clickListener);
        ((StateLayout) _findCachedView(R.id.state_layout)).setOnRetryClickListener(clickListener);
        ((TextView) _findCachedView(R.id.tv_category_add)).setOnClickListener(clickListener);
        // The categories.contains check makes child rows, which share the same type, ignore taps.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Object item = adapter.getItem(position);
                // A top-level row opens or closes its children.
                if (item instanceof GoodsShopCategory && categories.contains(item)) {
                    GoodsShopCategory category = (GoodsShopCategory) item;
                    category.setExpanded(!category.isExpanded());
                    showTree();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Object item = adapter.getItem(position);
                if (!(item instanceof GoodsShopCategory)) {
                    return;
                }
                GoodsShopCategory category = (GoodsShopCategory) item;
                // siblings is the live list holding the category, so the swaps and removals below
                // change the tree that save sends.
                List<GoodsShopCategory> siblings = siblingsOf(category);
                int index = siblings.indexOf(category);
                int id = view.getId();
                // With siblings [A, B, C], up on B gives [B, A, C]; up on the first row or down on
                // the last does nothing.
                if (id == R.id.iv_category_up && index > 0) {
                    Collections.swap(siblings, index, index - 1);
                    showTree();
                } else if (id == R.id.iv_category_down && index >= 0 && index < siblings.size() - 1) {
                    Collections.swap(siblings, index, index + 1);
                    showTree();
                } else if (id == R.id.iv_category_edit) {
                    showEditDialog(category);
                } else if (id == R.id.iv_category_del) {
                    showDeleteDialog(category, siblings);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        ((StateLayout) _findCachedView(R.id.state_layout)).showLoading();
        GoodsShopCategoryPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadCategories();
        }
    }

    /**
     * Returns categories for a top-level entry, otherwise its parent's sub-item list; an unknown
     * category gets a new empty list, so its index is -1 and up and down do nothing.
     */
    private List<GoodsShopCategory> siblingsOf(GoodsShopCategory category) {
        if (categories.contains(category)) {
            return categories;
        }
        for (GoodsShopCategory parent : categories) {
            if (parent.getSubItems() != null && parent.getSubItems().contains(category)) {
                return parent.getSubItems();
            }
        }
        return new ArrayList<>();
    }

    /** Lays the tree out as rows: each top-level category, followed by its children when open. */
    private void showTree() {
        // A collapsed parent contributes only its own row; an open one is followed by its children
        // in sub-item order.
        List<MultiItemEntity> rows = new ArrayList<>();
        for (GoodsShopCategory category : categories) {
            rows.add(category);
            if (category.isExpanded() && category.getSubItems() != null) {
                rows.addAll(category.getSubItems());
            }
        }
        adapter.setNewData(rows);
    }

    private void showAddDialog() {
        final GoodsCategoryAddDialog dialog = new GoodsCategoryAddDialog(this, categories);
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dialog.getInputText().trim();
                if (name.isEmpty()) {
                    ToastUtils.showShort("请输入分类名称");
                    return;
                }
                // Top-level additions use parent id "0", the same value showCategoryDetail checks
                // to place the reply at the top.
                String parentId = "0";
                // A second-level addition needs a chosen parent; without one, the dialog stays
                // open with a prompt.
                if (dialog.getSelectedLevel() == 2) {
                    GoodsShopCategory parent = dialog.getSelectedCategory();
                    if (parent == null) {
                        ToastUtils.showShort("请选择一级分类");
                        return;
                    }
                    parentId = parent.getShop_category_id();
                }
                GoodsShopCategoryPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.addCategory(parentId, name);
                }
                // The dialog closes once the request is sent, before any reply arrives.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Renaming changes only the local object; the new name reaches the server with the next save.
     */
    private void showEditDialog(final GoodsShopCategory category) {
        String name = category.getName();
        final CategoryEditDialog dialog = new CategoryEditDialog(this, "分类名称", name == null ? "" : name, 8);
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = dialog.getInputText().trim();
                // Blank or whitespace-only input is refused and the dialog stays open.
                if (text.isEmpty()) {
                    ToastUtils.showShort("请输入分类名称");
                    return;
                }
                category.setName(text);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDeleteDialog(final GoodsShopCategory category, final List<GoodsShopCategory> siblings) {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        CommonAlertDialog.setMessageWithDefaults(dialog, "确定删除分类“" + category.getName() + "”吗？", 0.0F, null, 0.0F, 0, 30, null);
        dialog.setLeftButton(new DismissClickListener(dialog), "取消");
        dialog.setRightButton(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
                // Removing a parent also drops its children from the tree, since they live in its
                // sub items; only the parent is added to deleted.
                siblings.remove(category);
                deleted.add(category);
                showTree();
            }
        }, "删除");
        dialog.show();
    }

    /** Sends the whole tree in its order (ids and names) and the deleted categories. */
    private void saveCategories() {
        // Each entry becomes {shop_category_id, parent_id, name, list}, where list holds the
        // children, which have no list of their own; array order is display order.
        JsonArray upList = new JsonArray();
        for (GoodsShopCategory category : categories) {
            JsonObject one = toJson(category);
            JsonArray children = new JsonArray();
            if (category.getSubItems() != null) {
                for (GoodsShopCategory child : category.getSubItems()) {
                    children.add(toJson(child));
                }
            }
            one.add("list", children);
            upList.add(one);
        }
        GoodsShopCategoryPresenter presenter = getPresenter();
        if (presenter != null) {
            // Deleted categories go as a second JSON string, built with the Gson that the category
            // class provides.
            presenter.updateOrDeleteCategory(upList.toString(), GoodsShopCategory.CREATOR.getDelGson().toJson(deleted));
        }
    }

    private static JsonObject toJson(GoodsShopCategory category) {
        JsonObject object = new JsonObject();
        object.addProperty("shop_category_id", category.getShop_category_id());
        object.addProperty("parent_id", category.getParent_id());
        object.addProperty("name", category.getName());
        return object;
    }

    @Override
    public void showCategories(List<GoodsShopCategory> list) {
        ((StateLayout) _findCachedView(R.id.state_layout)).hideAll();
        // Clearing deleted here means any reload, including the one after a save, discards pending
        // deletions, renames and moves.
        categories.clear();
        deleted.clear();
        if (list != null) {
            for (GoodsShopCategory category : list) {
                // Children are copied into a fresh list, so moving or deleting them leaves the
                // list from getList untouched.
                List<GoodsShopCategory> children = new ArrayList<>();
                if (category.getList() != null) {
                    children.addAll(category.getList());
                }
                category.setSubItems(children);
                categories.add(category);
            }
        }
        showTree();
    }

    @Override
    public void showCategoryDetail(String id, GoodsShopCategory category, String name) {
        ToastUtils.showShort("添加成功");
        // The new category joins the local tree, so unsaved renames, deletions and order stay.
        if (category != null) {
            category.setSubItems(new ArrayList<GoodsShopCategory>());
            // "0" puts the new category at the top level; any other id appends it under the
            // children of the parent with that id.
            if ("0".equals(id)) {
                categories.add(category);
            }
            for (GoodsShopCategory parent : categories) {
                if (parent.getShop_category_id() != null && parent.getShop_category_id().equals(id)) {
                    parent.getSubItems().add(category);
                }
            }
            showTree();
            return;
        }
        // Without a returned category, the whole tree reloads and unsaved local edits are dropped.
        loadData();
    }

    @Override
    public void onCategorySaved() {
        ToastUtils.showShort("保存成功");
        // Reloading rebuilds the tree from the server and empties deleted.
        loadData();
    }

    @Override
    public void showCategoryError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void showCategoryTip(String tip) {
        ToastUtils.showShort(tip);
    }

    @Override
    public void showCategoryMessage(String msg) {
        ((StateLayout) _findCachedView(R.id.state_layout)).showError();
        ToastUtils.showShort(msg);
    }
}
