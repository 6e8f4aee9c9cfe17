/*
 * Binds Employee rows that show an avatar, a name and a phone number.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Employee;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.util.List;

public final class SettingManagerListAdapter extends BaseQuickAdapter<Employee, BaseViewHolder> {

    public SettingManagerListAdapter(List<Employee> list) {
        super(R.layout.layout_employee_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Employee item) {
        // The top divider is shown only on the row at adapter position 0 and is gone on every
        // other row.
        helper.setGone(R.id.v_top_diver, helper.getAdapterPosition() == 0);
        // The avatar is loaded at 50dp converted to pixels; the Kotlin default-argument helper
        // fills in the ImageOptions fields that the mask marks as defaulted.
        ImageLoader.loadWithView((ImageView)helper.getView(R.id.iv_avatar), helper.itemView, item.getHead(), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(50.0f), 0, 0, 6, (Object) null));
        helper.setText(R.id.tv_name, item.getName());
        // The phone number goes into the view with the follow-time id.
        helper.setText(R.id.tv_follow_time, item.getPhone());
    }
}
