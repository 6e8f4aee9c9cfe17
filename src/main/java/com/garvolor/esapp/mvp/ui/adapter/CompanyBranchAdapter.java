/*
 * Lists company branches in two row layouts chosen by the item's type, 0 or 1. Both show a
 * selection dot, the branch name and a member count in the form (N人). Type 1 rows also move their
 * logo right by an amount that grows with the item's level. The nested Companion exposes the two
 * type constants through getters, and the constructor uses them to register the layouts.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.CompanyBranch;

import java.util.List;

/**
 * 公司部门列表适配器
 */
public final class CompanyBranchAdapter extends BaseMultiItemQuickAdapter<CompanyBranch, BaseViewHolder> {
    /**
     * One indent step, 16dp converted to pixels once.
     */
    private final int levelIndent;

    public CompanyBranchAdapter(List<CompanyBranch> data) {
        super(data);
        this.levelIndent = SizeUtils.dp2px(16.0F);
        // Each item's type must be one of these two values, because the base adapter picks the
        // layout from it before convert runs.
        addItemType(Companion.getItemTypeFirst(), R.layout.layout_company_branch_item_1);
        addItemType(Companion.getItemTypeSecond(), R.layout.layout_company_branch_item_2);
    }

    @Override
    protected void convert(BaseViewHolder holder, CompanyBranch item) {
        StringBuilder sb;
        // Any other view type returns early, leaving the count text untouched.
        switch (holder.getItemViewType()) {
            case ITEM_TYPE_FIRST:
                // A selected branch gets the main-coloured dot background, and any other branch
                // gets the grey one.
                holder.setBackgroundRes(R.id.tv_dot, item.isSelected() ? R.drawable.shape_main_radius_12dp : R.drawable.shape_ff666666_radius_10dp);
                holder.setText(R.id.tv_name, item.getOrg_name());
                sb = new StringBuilder();
                break;
            case ITEM_TYPE_SECOND:
                holder.setBackgroundRes(R.id.tv_dot, item.isSelected() ? R.drawable.shape_main_radius_12dp : R.drawable.shape_ff666666_radius_10dp);
                ImageView ivIcon = holder.getView(R.id.iv_company_logo);
                // The indent is applied only when the logo sits in a ConstraintLayout; with other
                // layout params the logo is not moved.
                ConstraintLayout.LayoutParams layoutParams = ivIcon.getLayoutParams() instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) ivIcon.getLayoutParams() : null;
                if (layoutParams != null) {
                    // The indent is two steps per level past the first; with 16dp steps, level 1
                    // gives 0 and level 3 gives 64dp.
                    layoutParams.setMarginStart(levelIndent * 2 * (item.getLevel() - 1));
                }
                holder.setText(R.id.tv_name, item.getOrg_name());
                sb = new StringBuilder();
                break;
            default:
                return;
        }
        // A user_num of 12 gives (12人).
        sb.append('(');
        sb.append(item.getUser_num());
        sb.append("人)");
        holder.setText(R.id.tv_count, sb.toString());
    }

    /**
     * Exposes the view type constants through the companion.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getItemTypeFirst() {
            return ITEM_TYPE_FIRST;
        }

        public final int getItemTypeSecond() {
            return ITEM_TYPE_SECOND;
        }
    }
    
    /**
     * Used as switch case labels, so they must stay compile-time constants.
     */
    public static final int ITEM_TYPE_FIRST = 0;
    
    public static final int ITEM_TYPE_SECOND = 1;
    
    public static final CompanyBranchAdapter.Companion Companion;

    static {
        // The single Companion instance is created once, when the class is initialised.
        Companion = new CompanyBranchAdapter.Companion();
    }
}
