/*
 * Binds a sectioned list of redemption records. BaseSectionQuickAdapter calls convertHead for
 * header sections with the head layout and convert for record rows with the item layout. Headers
 * show a time label; rows show who redeemed the item, when, and the product's image, name, color,
 * size and price.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Charge;
import com.garvolor.esapp.mvp.model.bean.ChargeSection;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ChargeListAdapter extends BaseSectionQuickAdapter<ChargeSection, BaseViewHolder> {


    public ChargeListAdapter(List<ChargeSection> list) {
        super(R.layout.layout_charge_list_item, R.layout.layout_charge_list_head, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeSection item) {
        // Header sections and items without a record carry no Charge, so nothing is bound and the
        // row keeps its earlier content.
        Charge charge = item != null ? item.t : null;

        if (charge != null) {
            helper.setText(R.id.tv_user, new StringBuilder().append("核销人：").append(charge.getUser_name()).toString());
            // use_time is treated as seconds, converted to milliseconds, and shown with date and
            // time in the device locale.
            helper.setText(R.id.tv_goods_time, TimeUtils.millis2String(charge.getUse_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
            ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_goods_img), helper.itemView, charge.getImg(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(80.0f), 0, 2, null));
            helper.setText(R.id.tv_goods_name, charge.getName());
            // A null or blank color is dropped, so only the size shows; otherwise color and size
            // are joined by a space, as in "Red M".
            helper.setText(R.id.tv_goods_type, new StringBuilder().append((charge.getColor() == null || StringsKt.isBlank(charge.getColor())) ? "" : new StringBuilder().append(charge.getColor()).append(' ').toString()).append(charge.getSize()).toString());
            // The price is turned into a string and formatted by formatMoney with "0" and false,
            // after a "￥" prefix.
            helper.setText(R.id.tv_charge_price, new StringBuilder().append("￥").append(AppUtils.Companion.formatMoney(String.valueOf(charge.getPrice()), "0", false)).toString());
        }

    }

    @Override
    protected void convertHead(BaseViewHolder helper, ChargeSection item) {
        TextView tv_charge_head_time;
        if (helper != null && (tv_charge_head_time = (TextView) helper.getView(R.id.tv_charge_head_time)) != null) {
            // The first header gets 12dp of top padding and later headers get 7dp; all headers get
            // 7dp at the bottom.
            tv_charge_head_time.setPadding(0, helper.getAdapterPosition() == 0 ? SizeUtils.dp2px(12.0f) : SizeUtils.dp2px(7.0f), 0, SizeUtils.dp2px(7.0f));
            TextView text = tv_charge_head_time;
            // A missing section or a null header text shows as an empty string.
            String str = item != null ? item.header : null;
            if (str == null) {
                str = "";
            }
            text.setText(str);
        }
    }

}
