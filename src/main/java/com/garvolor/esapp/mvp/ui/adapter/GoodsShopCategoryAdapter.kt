/*
 * Renders a two-level list of shop goods categories, with view type 1 for top-level categories and
 * type 2 for their sub-categories. Each row shows its name plus delete, edit, up and down
 * controls, and the arrows are hidden at the ends of the row's sibling group.
 */
package com.garvolor.esapp.mvp.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory

class GoodsShopCategoryAdapter(list: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list){

    init {
        // Each type must map to a layout here, or its rows cannot be inflated.
        addItemType(1, R.layout.layout_goods_shop_category_item_one)
        addItemType(2, R.layout.layout_goods_shop_category_item_two)
    }

    override fun convert(helper: BaseViewHolder, entity: MultiItemEntity?) {
        when (helper.itemViewType) {
            1 -> {
                val level1 = entity as? GoodsShopCategory
                level1?.let {
                    helper.setImageResource(R.id.iv_category_expand, if (level1.isExpanded()) R.mipmap.ic_goods_category_reduce else R.mipmap.ic_live_count_manage_opt)
                    helper.setText(R.id.tv_category_name, level1.name)
                    helper.setGone(R.id.iv_category_up, helper.layoutPosition != 0)
                    // Expanded children are rows in data too: with 5 rows and this category
                    // expanded over 2 children, count is 3, so the down arrow hides only at
                    // position 2.
                    val count = if (!level1.isExpanded) this.data.size else (this.data.size - level1.subItems.size)
                    helper.setGone(R.id.iv_category_down, !(helper.layoutPosition == (count - 1)))
                    // Clicks on these ids reach the adapter's child click listener.
                    helper.addOnClickListener(R.id.iv_category_del, R.id.iv_category_edit, R.id.iv_category_down, R.id.iv_category_up)
                }
            }
            2 -> {
                val level2 = entity as? GoodsShopCategory
                level2?.let {
                    helper.setText(R.id.tv_category_name, level2.name)
                    // The range check below skips rows whose parent index is -1 or outside data.
                    val parentPosition = getParentPositionInAll(helper.adapterPosition)
                    if (parentPosition > -1 && parentPosition < this.data.size) {
                        val level1 = this.data[parentPosition] as GoodsShopCategory
                        helper.setGone(R.id.iv_category_up, !(level1.subItems.indexOf(level2) == 0))
                        // Parent at 3 and child at 5 gives 2, the last of 2 sub-items, so its down
                        // arrow hides.
                        val childPosition = helper.layoutPosition - parentPosition
                        helper.setGone(R.id.iv_category_down, !(childPosition == (this.data[parentPosition] as GoodsShopCategory).subItems.size))
                    }
                    helper.addOnClickListener(R.id.iv_category_del, R.id.iv_category_edit, R.id.iv_category_down, R.id.iv_category_up)
                }
            }
        }
    }
}
