/*
 * Binds promotion-team rows: each PromoManageItem fills a layout with an avatar, name, user count
 * and five stat cells. The five stats arrive as strings, are parsed to numbers, and are written to
 * SpanTextView cells as the value between '%' signs, then a line break and a Chinese label.
 * Nothing is kept between rows, so every bind rewrites every view.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.PromoManageItem;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import kotlin.text.StringsKt;

import java.util.List;

public final class PromoManageListAdapter extends BaseQuickAdapter<PromoManageItem, BaseViewHolder> {
    
    public PromoManageListAdapter(List<PromoManageItem> list) {
        super(R.layout.layout_promo_manage_item, list);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, PromoManageItem item) {
        // The avatar is loaded from an empty source with a 30dp size and the default head mipmap;
        // the load is tied to the row's itemView.
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_photo), helper.itemView, "", ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(30f), 0, R.mipmap.ic_account_head_default, 2, null));
        helper.setText(R.id.tv_username, item.getName());
        helper.setText(R.id.tv_person_count, item.getUsers());
        // Missing or unparsable values are shown as 0
        String points = item.getPoints();
        // toIntOrNull returns null for text such as "12a" or "" and for values outside the int
        // range, so those cases fall back to 0 below.
        Integer pointsValue = points != null ? StringsKt.toIntOrNull(points) : null;
        ((SpanTextView) helper.getView(R.id.tv_score_group)).setSpanText(new StringBuilder().append('%').append(AppUtils.Companion.formatCount(pointsValue != null ? pointsValue : 0, 2)).append("%\n团队积分").toString());
        String amounts = item.getAmounts();
        // The amount is divided by 100 before rounding. For example "12345" parses to 12345.0,
        // becomes 123.45, and is passed to roundMoney as the string "123.45" with 2. A missing or
        // unparsable amount gives "0.0".
        Float amountsValue = amounts != null ? StringsKt.toFloatOrNull(amounts) : null;
        ((SpanTextView) helper.getView(R.id.tv_sale_money)).setSpanText(new StringBuilder().append('%').append(AppUtils.Companion.roundMoney(String.valueOf((amountsValue != null ? amountsValue : 0f) / 100f), 2)).append("%\n销售额").toString());
        String members = item.getMembers();
        // Members, views and reposts follow the same parse-or-0 rule as points. Each is then
        // passed to formatCount with 2 and labelled as customers gained, views and reposts.
        Integer membersValue = members != null ? StringsKt.toIntOrNull(members) : null;
        ((SpanTextView) helper.getView(R.id.tv_get_customer)).setSpanText(new StringBuilder().append('%').append(AppUtils.Companion.formatCount(membersValue != null ? membersValue : 0, 2)).append("%\n获客").toString());
        String views = item.getViews();
        Integer viewsValue = views != null ? StringsKt.toIntOrNull(views) : null;
        ((SpanTextView) helper.getView(R.id.tv_browse)).setSpanText(new StringBuilder().append('%').append(AppUtils.Companion.formatCount(viewsValue != null ? viewsValue : 0, 2)).append("%\n浏览").toString());
        String reposts = item.getReposts();
        Integer repostsValue = reposts != null ? StringsKt.toIntOrNull(reposts) : null;
        ((SpanTextView) helper.getView(R.id.tv_promo_num)).setSpanText(new StringBuilder().append('%').append(AppUtils.Companion.formatCount(repostsValue != null ? repostsValue : 0, 2)).append("%\n转发").toString());
    }
}
