/*
 * Binds a two-level category filter list: view type 1 is a top-level category with an expand
 * arrow, and type 2 is a sub-category. Both types draw the row whose shop_category_id matches the
 * category stored by setSelectedCategory in selectedColor, and every other row in normalColor.
 * Taps on the expand arrow go to the adapter's child-click listener.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.content.res.Resources;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 商品分类筛选用 多类型Adapter
 */
public final class GoodsShopCategoryFilterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private GoodsShopCategory selectedCategory;
    private final int normalColor;
    private final int selectedColor;

    public GoodsShopCategoryFilterAdapter(List<MultiItemEntity> list) {
        super(list);
        Resources res = EasyApplication.Companion.getInstance().getResources();
        // If the application's resources are null, the colour falls back to 0.
        normalColor = res != null ? res.getColor(R.color.color_ff0f0909) : 0;
        res = EasyApplication.Companion.getInstance().getResources();
        selectedColor = res != null ? res.getColor(R.color.color_main) : 0;
        // Types 1 and 2 are mapped to their layouts here, and convert binds nothing for any other
        // type.
        addItemType(1, R.layout.layout_goods_category_one_filter_item);
        addItemType(2, R.layout.layout_goods_category_two_filter_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        switch (baseViewHolder.getItemViewType()) {
            case 2:
                GoodsShopCategory category2 = null;
                // Items that are not a GoodsShopCategory are left unbound instead of being cast.
                if (multiItemEntity instanceof GoodsShopCategory) {
                    category2 = (GoodsShopCategory) multiItemEntity;
                }
                if (category2 != null) {
                    TextView mContent = baseViewHolder.getView(R.id.tv_category);
                    // Rows are compared by id with null-safe equality, so the highlight follows
                    // the selected id, not the object instance.
                    mContent.setTextColor(Intrinsics.areEqual(selectedCategory != null ? selectedCategory.getShop_category_id() : null, category2.getShop_category_id()) ?
                            selectedColor : normalColor);
                    mContent.setText(category2.getName());
                }
                break;
            case 1:
                GoodsShopCategory category = null;
                if (multiItemEntity instanceof GoodsShopCategory) {
                    category = (GoodsShopCategory) multiItemEntity;
                }
                if (category != null) {
                    TextView mContent = baseViewHolder.getView(R.id.tv_category);
                    mContent.setTextColor(Intrinsics.areEqual(selectedCategory != null ? selectedCategory.getShop_category_id() : null, category.getShop_category_id()) ?
                            selectedColor : normalColor);
                    mContent.setText(category.getName());
                    // A category with sub-items shows an up arrow when expanded and a down arrow
                    // when collapsed. Without sub-items, resource 0 is set, which leaves no arrow.
                    baseViewHolder.setImageResource(R.id.iv_expand, category.hasSubItem() ?
                            (category.isExpanded() ? R.mipmap.ic_arrow_up_goods :
                                    R.mipmap.ic_arrow_down_goods) : 0);
                    baseViewHolder.addOnClickListener(R.id.iv_expand);
                }
                break;
        }
    }

    /**
     * This only stores the selection; rows repaint after the caller refreshes the adapter.
     */
    public final void setSelectedCategory(GoodsShopCategory selectedCategory) {
        this.selectedCategory = selectedCategory;
    }
}
