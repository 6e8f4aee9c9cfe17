/*
 * Binds coupons to pick-list rows made of a check icon that follows the selected flag, a value
 * area laid out by coupon type, the title, and a validity line built from the receive start and
 * end times. The type decides which of the money sign, amount, discount sign, tips and get label
 * are shown, and amounts go through AppUtils roundMoney with 2.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Coupon;
import com.garvolor.esapp.utils.AppUtils;

import kotlin.text.StringsKt;

import java.util.List;

public final class LiveCouponPickListAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    private boolean checkVisible;
    private int horizontalPadding;
    private int verticalPadding;

    public LiveCouponPickListAdapter(List<Coupon> list) {
        super(R.layout.layout_live_coupon_list_item, list);
        this.horizontalPadding = SizeUtils.dp2px(15.0f);
        this.verticalPadding = SizeUtils.dp2px(10.0f);
        // checkVisible is passed straight to setGone, which shows the check icon for true and
        // removes it from layout for false.
        this.checkVisible = true;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        String moneyText;
        String limitText;
        String reduceText;
        String tips;
        String faceValueText;
        // Only the first row gets top padding, while every row gets bottom padding. With 10dp,
        // rows are spaced 10dp apart and the list also starts 10dp down.
        helper.itemView.setPadding(this.horizontalPadding, helper.getAdapterPosition() == 0 ? this.verticalPadding : 0, this.horizontalPadding, this.verticalPadding);
        helper.setGone(R.id.iv_coupon_check, this.checkVisible);
        helper.setImageResource(R.id.iv_coupon_check, item.isSelected() ? R.mipmap.ic_goods_selected : R.mipmap.ic_goods_normal);
        int type = item.getType();
        // A missing amount or limit is replaced by "0" before rounding, so roundMoney is never
        // handed null.
        String defaultMoney = "0";
        // 1: cash voucher, 2: spend-and-reduce, 3: discount, 4: only the "get" label is shown
        if (type == 1) {
            // setGone(id, true) shows a view and false removes it, so type 1 shows the money sign,
            // amount and tips and hides the get label and discount sign.
            helper.setGone(R.id.tv_coupon_money, true);
            helper.setGone(R.id.tv_coupon_tips, true);
            helper.setGone(R.id.tv_coupon_get, false);
            helper.setGone(R.id.tv_money_sign, true);
            AppUtils.Utils companion = AppUtils.Companion;
            String money = item.getMoney();
            if (money == null) {
                faceValueText = defaultMoney;
            } else {
                faceValueText = money;
            }
            helper.setText(R.id.tv_coupon_money, companion.roundMoney(faceValueText, 2));
            helper.setGone(R.id.tv_discount_sign, false);
            tips = "代金券";
            helper.setText(R.id.tv_coupon_tips, tips);
        } else if (type == 2) {
            helper.setGone(R.id.tv_coupon_money, true);
            helper.setGone(R.id.tv_coupon_tips, true);
            helper.setGone(R.id.tv_coupon_get, false);
            helper.setGone(R.id.tv_money_sign, true);
            AppUtils.Utils companion = AppUtils.Companion;
            String money = item.getMoney();
            if (money == null) {
                moneyText = defaultMoney;
            } else {
                moneyText = money;
            }
            helper.setText(R.id.tv_coupon_money, companion.roundMoney(moneyText, 2));
            helper.setGone(R.id.tv_discount_sign, false);
            // The tips join a fixed character, the rounded limit, a second fixed character and the
            // rounded amount. A limit of "100" and an amount of "10" give roundMoney("100", 2) and
            // roundMoney("10", 2) between those characters.
            StringBuilder sb = new StringBuilder();
            sb.append((char) 28385);
            String limitMoney = item.getLimitMoney();
            if (limitMoney == null) {
                limitText = defaultMoney;
            } else {
                limitText = limitMoney;
            }
            sb.append(companion.roundMoney(limitText, 2));
            sb.append((char) 20943);
            String reduceMoney = item.getMoney();
            if (reduceMoney == null) {
                reduceText = defaultMoney;
            } else {
                reduceText = reduceMoney;
            }
            sb.append(companion.roundMoney(reduceText, 2));
            tips = sb.toString();
            helper.setText(R.id.tv_coupon_tips, tips);
        } else if (type == 3) {
            helper.setGone(R.id.tv_coupon_money, true);
            helper.setGone(R.id.tv_coupon_tips, true);
            helper.setGone(R.id.tv_coupon_get, false);
            // Type 3 hides the money sign and shows the discount sign instead.
            helper.setGone(R.id.tv_money_sign, false);
            AppUtils.Utils companion = AppUtils.Companion;
            String money = item.getMoney();
            // The stored value is shown multiplied by 10, so "0.85" becomes 8.5. A null money, or
            // a null result from StringsKt.toDoubleOrNull, counts as 0.0.
            Double parsedMoney = money != null ? StringsKt.toDoubleOrNull(money) : null;
            double moneyValue = parsedMoney != null ? parsedMoney : 0.0;
            helper.setText(R.id.tv_coupon_money, companion.roundMoney(String.valueOf(moneyValue * ((double) 10)), 2));
            helper.setGone(R.id.tv_discount_sign, true);
            tips = "折扣劵";
            helper.setText(R.id.tv_coupon_tips, tips);
        } else if (type == 4) {
            // Type 4 sets no text, so the amount and tips views keep what an earlier bind wrote,
            // but they stay hidden.
            helper.setGone(R.id.tv_money_sign, false);
            helper.setGone(R.id.tv_coupon_money, false);
            helper.setGone(R.id.tv_discount_sign, false);
            helper.setGone(R.id.tv_coupon_tips, false);
            helper.setGone(R.id.tv_coupon_get, true);
        }
        helper.setText(R.id.tv_coupon_title, item.getName());
        StringBuilder timeText = new StringBuilder();
        timeText.append("有效期：");
        String receiveStartTime = item.getReceiveStartTime();
        // substringBefore keeps the part before the first space, or the whole string when there is
        // none, so a value shaped "D T" shows just "D".
        timeText.append(receiveStartTime == null ? null : StringsKt.substringBefore(receiveStartTime, " ", receiveStartTime));
        timeText.append((char) 33267);
        String receiveEndTime = item.getReceiveEndTime();
        timeText.append(receiveEndTime == null ? null : StringsKt.substringBefore(receiveEndTime, " ", receiveEndTime));
        helper.setText(R.id.tv_coupon_time, timeText.toString());
    }
}
