/*
 * Draggable list of companies, showing each one's logo and name. When selection display is on, it
 * also shows a marker on the company whose mcid matches the current user's info.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.utils.ImageOptions;
import com.garvolor.esapp.utils.ImageLoader;

import java.util.List;
import java.util.Objects;

public final class CompanyLinkListAdapter extends BaseItemDraggableAdapter<Company, BaseViewHolder> {
    /**
     * 是否显示选中状态
     */
    private boolean showSelection;

    /**
     * showSelection is fixed at construction; turning the marker on or off needs a new adapter.
     */
    public CompanyLinkListAdapter(boolean showSelection, List<Company> list) {
        super(R.layout.layout_company_link_item, list);
        this.showSelection = showSelection;
    }

    /**
     * The selection marker depends on showSelection and on the user's mcid equalling the item's.
     * When the user has no info, null is compared, and Objects.equals counts that as a match only
     * if the item's mcid is also null.
     */
    @Override
    protected void convert(BaseViewHolder helper, Company item) {
        //顶部分割线
        helper.setGone(R.id.v_line_top, helper.getAdapterPosition() == 0);
        //logo
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_company_icon), helper.itemView, item.getCompany_logo(), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(50.0F), 0, 0, 6, null));
        //公司名称
        helper.setText(R.id.tv_company_name, item.getCompany_name());
        //选中状态
        helper.setGone(R.id.iv_selected, showSelection && Objects.equals(EasyApplication.Companion.getInstance().getUser().getInfo() != null ? EasyApplication.Companion.getInstance().getUser().getInfo().getMcid() : null, item.getMcid()));
    }

}
