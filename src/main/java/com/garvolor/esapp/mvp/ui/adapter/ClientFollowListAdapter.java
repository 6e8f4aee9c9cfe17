/*
 * Binds one follow-up record row: avatar, customer name, sex icon, an amount badge and a four-line
 * info block. The info block lists follow time, content, location and follower as %label%value
 * lines and reaches the SpanTextView in one setSpanText call. The top divider is hidden on every
 * row of this list.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ClientFollowListAdapter extends BaseQuickAdapter<ClientFollow, BaseViewHolder> {

    public ClientFollowListAdapter(List<ClientFollow> list) {
        super(R.layout.layout_client_follow_record_item, list);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, ClientFollow item) {
        helper.setGone(R.id.v_top_diver, false);
        ImageView imageView = helper.getView(R.id.iv_client_head);
        // Loads the item's head value into the avatar ImageView, tied to the row's itemView,
        // passing a 40dp size and ic_account_head_default in the options.
        ImageLoader.loadWithView(imageView, helper.itemView, item.getHead(), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(40.0f), 0, R.mipmap.ic_account_head_default, 2, null));
        // Falls back to the contacts name when the customer name is null or blank.
        helper.setText(R.id.tv_client_name, item.getCustomer_name() == null || StringsKt.isBlank(item.getCustomer_name()) ? item.getCustomer_contacts_name() : item.getCustomer_name());
        ImageView ivSex = helper.getView(R.id.iv_client_sex);
        if (ivSex != null) {
            // Codes 1 and 2 pick an icon; any other code clears the image so a recycled row does
            // not keep the previous item's icon.
            switch (item.getSex()) {
                case 1:
                    ivSex.setImageResource(R.mipmap.ic_sex_man);
                    break;
                case 2:
                    ivSex.setImageResource(R.mipmap.ic_sex_woman);
                    break;
                default:
                    ivSex.setImageBitmap(null);
                    break;
            }
        }
        TextView tvClientMoney = helper.getView(R.id.tv_client_money);
        String money = item.getMoney();
        // The badge shows only when money parses to a float above zero. "12.5" shows it, while
        // "0", "abc" or null leave a comparison result of 0 and hide it.
        Float floatOrNull = money != null ? StringsKt.toFloatOrNull(money) : null;
        tvClientMoney.setVisibility((floatOrNull != null ? Float.compare(floatOrNull.floatValue(), 0f) : 0) > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, with null money becoming an empty string before the
        // unit suffix.
        tvClientMoney.setText((item.getMoney() == null ? "" : item.getMoney()) + "元");
        SpanTextView tvClientInfo = helper.getView(R.id.tv_client_info);
        StringBuilder sb = new StringBuilder();
        // Create time is in seconds and is multiplied by 1000 for the formatter; zero or less
        // prints "-".
        sb.append("%跟进时间：%" + (item.getCreateTime() > 0 ? TimeUtils.millis2String(item.getCreateTime() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) : "-"));
        // Only a null note becomes "-"; a blank note is shown as it is, whereas location below
        // treats blank as missing too.
        sb.append("\n%跟进内容：%" + (item.getNote() == null ? "-" : item.getNote()));
        sb.append("\n%所在位置：%" + (item.getAddress() == null || StringsKt.isBlank(item.getAddress()) ? "-" : item.getAddress()));
        // Follower rules: a blank user gives "-", a blank organization gives the user alone, and
        // otherwise the line reads "user (organization)", e.g. "user1 (teamA)".
        sb.append("\n%跟进人：%" + (item.getUser_name() == null || StringsKt.isBlank(item.getUser_name()) ? "-" : item.getOrganization_name() == null || StringsKt.isBlank(item.getOrganization_name()) ? item.getUser_name() : item.getUser_name() + " (" + item.getOrganization_name() + ')'));
        tvClientInfo.setSpanText(sb.toString());
    }
}
