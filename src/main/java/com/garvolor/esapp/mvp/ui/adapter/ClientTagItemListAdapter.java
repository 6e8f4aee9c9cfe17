/*
 * Binds each tag group row to its title and a flow layout of tag chips, inflating one chip view
 * per child tag. Each chip carries the tag object as its plain view tag and the row's adapter
 * position under the tv_tag_item key. The shared click listener passed to the constructor can read
 * both to tell which tag in which group was tapped. A chip's background and text colour follow the
 * tag's state.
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

import java.util.List;

/**
 * 标签列表适配器
 */
public final class ClientTagItemListAdapter extends BaseQuickAdapter<ClientTagClass, BaseViewHolder> {

    /**
     * Both colours are resolved once from application resources so convert does not look them up
     * for every chip; the getters expose them outside the adapter.
     */
    private final int colorDefault;
    private final int colorMain;

    private View.OnClickListener tagClickListener;

    public ClientTagItemListAdapter(List<ClientTagClass> list, View.OnClickListener onTagClick) {
        super(R.layout.layout_client_tag_item, list);
        this.tagClickListener = onTagClick;

        colorDefault = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff666666);
        colorMain = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, ClientTagClass item) {
        helper.setText(R.id.tv_tag_title, item.getName());
        //标签
        AutoFlowLayout lTags = (AutoFlowLayout) helper.getView(R.id.l_tags);
        // Rows are recycled, so chips left from a previously bound group must be cleared first, or
        // they would pile up on top of this group's chips.
        lTags.removeAllViews();
        if (item.getChild() != null) {
            for (ClientTag tag : item.getChild()) {
                // Inflated with a null parent, so the flow layout supplies the layout params when
                // the view is added.
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_client_tag_item_item, null);
                // Only a TextView root gets the data, styling and listener; any other root is
                // still added, but as an unbound view.
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTag(tag);
                    // The position is read at bind time, so a listener reading it relies on the
                    // row having been rebound after any insert or removal.
                    tv.setTag(R.id.tv_tag_item, helper.getAdapterPosition());
                    tv.setText(tag.getName());
                    tv.setOnClickListener(tagClickListener);
                    //选中状态
                    if (tag.getState() == 1) {
                        // State 1 is drawn as selected, with the tinted background and the main
                        // colour; every other state value gets the grey style.
                        tv.setBackgroundResource(R.drawable.shape_1a3b7bfe_radius_6dp);
                        tv.setTextColor(colorMain);
                    } else {
                        tv.setBackgroundResource(R.drawable.shape_fff0f0f0_radius_6dp);
                        tv.setTextColor(colorDefault);
                    }
                }
                lTags.addView(view);
            }
        }
    }

    public final int getColorDefault() {
        return colorDefault;
    }

    public final int getColorMain() {
        return colorMain;
    }
}
