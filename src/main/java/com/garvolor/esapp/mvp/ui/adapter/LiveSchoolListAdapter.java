/*
 * Binds each live-school entry to one row of its item layout. The cover image is loaded with a
 * 146dp size hint, and the title is shown as it is. The creation time is formatted as "yyyy-MM-dd
 * HH:mm" in the device's default locale.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.LiveSchool;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class LiveSchoolListAdapter extends BaseQuickAdapter<LiveSchool, BaseViewHolder> {

    public LiveSchoolListAdapter(List<LiveSchool> list) {
        super(R.layout.layout_live_school_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveSchool item) {
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_live_icon), helper.itemView, item.getImg(),
                ImageOptions.Companion.ofSize(SizeUtils.dp2px(146f), 0));
        helper.setText(R.id.tv_live_title, item.getTitle());
        // create_time is multiplied by 1000, so it is read as seconds and turned into the
        // milliseconds that millis2String expects.
        helper.setText(R.id.tv_live_time, TimeUtils.millis2String(item.getCreate_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
    }
}
