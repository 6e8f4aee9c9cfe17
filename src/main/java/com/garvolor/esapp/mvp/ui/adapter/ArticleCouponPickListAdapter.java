/*
 * Binds coupon rows in a pick list: spacing, name, claim-date range, and a type-specific tag,
 * price and tip line. Coupon types 1 to 4 each set the tag and price text; only type 2 shows the
 * minimum-spend tip.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Coupon;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;

import kotlin.text.StringsKt;

import java.util.List;

public final class ArticleCouponPickListAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {


    public ArticleCouponPickListAdapter(List<Coupon> list) {
        super(R.layout.layout_article_coupon_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        // Horizontal padding is 15dp. The first row gets 8dp of top padding and later rows get
        // none, so rows are spaced only by their 8dp bottom padding.
        helper.itemView.setPadding(paddingLarge, helper.getAdapterPosition() == 0 ? paddingSmall : 0, paddingLarge, paddingSmall);
        helper.setText(R.id.tv_coupon_title, item.getName());
        // Each time keeps only the text before its first space, so a date-time value shows just
        // its date part, and a value with no space is kept whole. A null time appends the text
        // "null".
        helper.setText(R.id.tv_coupon_time, new StringBuilder().append(item.getReceiveStartTime() == null ? null : StringsKt.substringBefore(item.getReceiveStartTime(), " ", item.getReceiveStartTime())).append(" 至 ").append(item.getReceiveEndTime() == null ? null : StringsKt.substringBefore(item.getReceiveEndTime(), " ", item.getReceiveEndTime())).toString());
        // Types other than 1 to 4 fall to default and set none of the tag, price or tip views.
        switch (item.getType()) {
            case 1:
                // Voucher: a null money value is treated as "0" and passed to roundMoney with 2,
                // wrapped in % markers for the SpanTextView.
                helper.setText(R.id.tv_coupon_tag, "代金券");
                ((SpanTextView) helper.getView(R.id.tv_coupon_price)).setSpanText("￥%" + AppUtils.Companion.roundMoney(item.getMoney() == null ? "0" : item.getMoney(), 2) + '%');
                helper.setGone(R.id.tv_coupon_tips, false);
                break;
            case 2:
                // Full-reduction coupon: the price is built like the voucher's. The tip is made
                // visible and shows the limit money (null as "0") between a leading character and
                // "可用".
                helper.setText(R.id.tv_coupon_tag, "满减劵");
                ((SpanTextView) helper.getView(R.id.tv_coupon_price)).setSpanText(new StringBuilder().append("￥%").append(AppUtils.Companion.roundMoney(item.getMoney() == null ? "0" : item.getMoney(), 2)).append('%').toString());
                helper.setGone(R.id.tv_coupon_tips, true);
                helper.setText(R.id.tv_coupon_tips, new StringBuilder().append((char) 28385).append(AppUtils.Companion.roundMoney(item.getLimitMoney() == null ? "0" : item.getLimitMoney(), 2)).append("可用").toString());
                break;
            case 3:
                helper.setText(R.id.tv_coupon_tag, "折扣劵");
                // The money field holds a fraction here; a null or non-numeric value becomes 0.0.
                // It is then multiplied by 10, so "0.85" becomes 8.5 before roundMoney.
                Double discount = item.getMoney() == null ? null : StringsKt.toDoubleOrNull(item.getMoney());
                ((SpanTextView) helper.getView(R.id.tv_coupon_price)).setSpanText(new StringBuilder().append('%').append(AppUtils.Companion.roundMoney(String.valueOf((discount == null ? 0.0d : discount) * 10), 2)).append("% 折").toString());
                helper.setGone(R.id.tv_coupon_tips, false);
                break;
            case 4:
                // Gift coupon: the price view shows the tag text itself, since there is no amount.
                helper.setText(R.id.tv_coupon_tag, "赠品劵");
                ((SpanTextView) helper.getView(R.id.tv_coupon_price)).setSpanText("赠品劵");
                helper.setGone(R.id.tv_coupon_tips, false);
                break;
            default:
                break;
        }
    }

    /**
     * Both paddings are converted from dp once, when the adapter is built.
     */
    private int paddingLarge = SizeUtils.dp2px(15.0f);

    private int paddingSmall = SizeUtils.dp2px(8.0f);

}
