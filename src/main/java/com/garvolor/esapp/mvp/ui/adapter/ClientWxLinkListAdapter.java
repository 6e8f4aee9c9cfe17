/*
 * Fills each item_list_6 row with an enterprise WeChat account bound to a client: its avatar, name
 * and join time, plus an unlink icon whose taps reach the adapter's child-click listener.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientWxWork;
import com.garvolor.esapp.utils.ImageOptions;
import com.garvolor.esapp.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 客户绑定的企业微信
 */
public final class ClientWxLinkListAdapter extends BaseQuickAdapter<ClientWxWork, BaseViewHolder> {

  public ClientWxLinkListAdapter(List<ClientWxWork> list) {
    super(R.layout.item_list_6, list);
  }

  @Override protected void convert(BaseViewHolder helper, ClientWxWork item) {
    helper.addOnClickListener(R.id.unlink_img);
    // The avatar size is given as 40dp and converted to pixels for the device's density before it
    // reaches the loader.
    ImageView imageView = helper.getView(R.id.wx_work_avatar);
    // second argument is left to its default value (mask 2)
    ImageLoader.loadWithView(imageView, helper.itemView, item.getAvatar(),
        ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(40.0F), 0,
            R.mipmap.default_ui_3, 2, null));

    helper.setText(R.id.item_name, item.getName());
    // join_time is in seconds, so 1,600,000,000 becomes 1,600,000,000,000 ms and is then shown as
    // date, hour and minute in the default locale.
    helper.setText(R.id.join_time, TimeUtils.millis2String(item.getJoin_time() * 1000,
        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
  }
}
