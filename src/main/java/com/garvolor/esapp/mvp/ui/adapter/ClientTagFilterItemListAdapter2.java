/*
 * Renders tag classes as rows, each with its title and a flow of selectable views for its child
 * tags, which show names only and no counts. Each tag view stores its ClientTag as its plain tag.
 * It also stores the group's index within the data list under the tv_tag_item key, so the single
 * shared click listener can find the tapped tag. Tag views are rebuilt from scratch on every bind,
 * and each one's style follows its tag's state.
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
import com.garvolor.esapp.mvp.model.bean.ClientTag;
import com.garvolor.esapp.mvp.model.bean.ClientTagClass;
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ClientTagFilterItemListAdapter2 extends BaseQuickAdapter<ClientTagClass, BaseViewHolder> {

    private final int grayTextColor;
    private final int mainColor;
    /**
     * Shared by every tag view in every row.
     */
    private View.OnClickListener onTagClickListener;

    public ClientTagFilterItemListAdapter2(List<ClientTagClass> list, @NotNull View.OnClickListener onTagClick) {
        super(R.layout.layout_client_tag_item, list);
        this.onTagClickListener = onTagClick;

        grayTextColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff666666);
        mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(@NotNull BaseViewHolder helper, @NotNull ClientTagClass item) {
        helper.setText(R.id.tv_tag_title, item.getName());
        AutoFlowLayout flowLayout = helper.getView(R.id.l_tags);
        // Rows are recycled, so previous tag views are cleared before rebuilding.
        flowLayout.removeAllViews();
        if (item.getChild() != null) {
            for (ClientTag tag : item.getChild()) {
                // Inflated without a parent, so the layout_ attributes of the XML root are not
                // applied as layout params.
                View v = LayoutInflater.from(mContext).inflate(R.layout.layout_client_tag_item_item, null);

                TextView tagItemView;
                // Only a TextView root is configured; any other view is added without text, tags
                // or listener.
                if (v instanceof TextView)
                    tagItemView = (TextView) v;
                else tagItemView = null;

                if (tagItemView != null) {
                    tagItemView.setTag(tag);
                    // Header rows are subtracted, so the stored value indexes the data list: with
                    // one header, the row at binding position 1 stores 0.
                    tagItemView.setTag(R.id.tv_tag_item, helper.getBindingAdapterPosition() - getHeaderLayoutCount());
                    tagItemView.setText(tag.getName());
                    tagItemView.setOnClickListener(onTagClickListener);
                    // State 1 gets the highlighted background and main-color text; any other state
                    // gets the gray style.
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
