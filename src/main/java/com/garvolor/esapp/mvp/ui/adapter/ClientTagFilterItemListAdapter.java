/*
 * Renders tag-filter groups, one row per group, each with its title and a flow of selectable tag
 * views built from the group's union tags. Every tag view shares the one click listener passed in.
 * Each also carries two tags: the tag object as its plain tag, and the row's adapter position
 * under the tv_tag_item key. Together these let the listener tell which tag in which group was
 * tapped. Selection styling is read from each tag's state field on every bind.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.ClientTagItem;
import com.garvolor.esapp.mvp.model.bean.ClientUnionTag;
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ClientTagFilterItemListAdapter extends BaseQuickAdapter<ClientTagItem, BaseViewHolder> {

    private final int grayTextColor;
    private final int mainColor;
    /**
     * Shared by every tag view in every row.
     */
    private View.OnClickListener onTagClickListener;

    public ClientTagFilterItemListAdapter(List<ClientTagItem> list, @NotNull View.OnClickListener onTagClick) {
        super(R.layout.layout_client_tag_item, list);
        this.onTagClickListener = onTagClick;

        grayTextColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff666666);
        mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(@NotNull BaseViewHolder helper, @NotNull ClientTagItem item) {
        helper.setText(R.id.tv_tag_title, item.getName());
        AutoFlowLayout flowLayout = helper.getView(R.id.l_tags);
        // Rows are recycled, so previous tag views are cleared before rebuilding.
        flowLayout.removeAllViews();
        if (item.getUnionTag() != null) {
            for (ClientUnionTag tag : item.getUnionTag()) {
                // Inflated without a parent, so the layout_ attributes of the XML root are not
                // applied as layout params.
                View v = LayoutInflater.from(mContext).inflate(R.layout.layout_client_tag_item_item, null);

                TextView tagItemView;
                // Only a TextView root is configured; any other view is still added, but without
                // text, tags or listener.
                if (v instanceof TextView)
                    tagItemView = (TextView) v;
                else tagItemView = null;

                if (tagItemView != null) {
                    tagItemView.setTag(tag);
                    // The stored position is the holder's adapter position, with no header offset
                    // applied.
                    tagItemView.setTag(R.id.tv_tag_item, helper.getAdapterPosition());
                    // A count of 0 or more is appended in parentheses, e.g. name "A" with 3 gives
                    // "A(3)"; a negative count shows the name alone.
                    tagItemView.setText(tag.getNum() >= 0 ? tag.getName() + "(" + tag.getNum() + ")" : tag.getName());
                    tagItemView.setOnClickListener(onTagClickListener);
                    // State 1 marks a selected tag with the highlighted background and main-color
                    // text; any other state uses the gray style.
                    if (tag.getState() == 1) {
                        tagItemView.setBackgroundResource(R.drawable.shape_1a3b7bfe_radius_6dp);
                        tagItemView.setTextColor(mainColor);
                    } else {
                        tagItemView.setBackgroundResource(R.drawable.shape_fff0f0f0_radius_6dp);
                        tagItemView.setTextColor(grayTextColor);
                    }
                }
                flowLayout.addView(v);
            }
        }

    }

    /**
     * These getters expose the cached colors, e.g. so a click handler can restyle a tag view.
     */
    public final int getGrayTextColor() {
        return grayTextColor;
    }

    public final int getMainColor() {
        return mainColor;
    }

}
