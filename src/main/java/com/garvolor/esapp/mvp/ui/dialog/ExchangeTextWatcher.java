/*
 * Keeps the quantity field of ScoreShopExchangeDialog within limits and refreshes its cost and
 * selection labels. After each edit the typed number is checked in turn against the per-order
 * maximum, the stock and the points the user can spend. The first limit exceeded rewrites the
 * field to that limit and shows a toast. Only a number within all three limits updates the labels.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ScoreGoods;
import kotlin.text.StringsKt;

public final class ExchangeTextWatcher implements TextWatcher {
    final ScoreGoods goods;
    final ScoreShopExchangeDialog dialog;
    final int points;

    ExchangeTextWatcher(ScoreGoods goods, ScoreShopExchangeDialog dialog, int points) {
        this.goods = goods;
        this.dialog = dialog;
        this.points = points;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, non-numeric text or a number too large for an int counts as 0. A 0 passes
        // every check and shows a cost of 0.
        int num = s != null ? (StringsKt.toIntOrNull(s.toString()) != null ? StringsKt.toIntOrNull(s.toString()) : 0) : 0;
        // Rewriting the field runs this watcher again with the clamped value. With max 5 and stock
        // 3, typing 9 sets 5, the second pass sets 3, and the third pass updates the labels.
        if (num > goods.getMax_exchange()) {
            ((EditText) dialog.findViewById(R.id.et_num)).setText(String.valueOf(goods.getMax_exchange()));
            ((EditText) dialog.findViewById(R.id.et_num)).setSelection(((EditText) dialog.findViewById(R.id.et_num)).getText().length());
            ToastUtils.showShort("仅可兑换" + goods.getMax_exchange() + "件");
        } else if (num > goods.getStock_num()) {
            ((EditText) dialog.findViewById(R.id.et_num)).setText(String.valueOf(goods.getStock_num()));
            ((EditText) dialog.findViewById(R.id.et_num)).setSelection(((EditText) dialog.findViewById(R.id.et_num)).getText().length());
            ToastUtils.showShort("库存不足");
        } else {
            // For example, 3 items at 200 points with 500 points owned costs 600, which is over
            // 500. The field then becomes 500 / 200 = 2, rounded down by integer division.
            if (num * goods.getTarget_points() > points) {
                int maxNum = points / goods.getTarget_points();
                ((EditText) dialog.findViewById(R.id.et_num)).setText(String.valueOf(maxNum));
                ((EditText) dialog.findViewById(R.id.et_num)).setSelection(((EditText) dialog.findViewById(R.id.et_num)).getText().length());
                ToastUtils.showShort("当前积分不足，请减少数量");
            } else {
                // The labels re-parse the field text rather than use num; both come from the same
                // text, so they match.
                TextView tv_shop_content = dialog.findViewById(R.id.tv_shop_content);
                tv_shop_content.setText("消耗积分：" + (StringsKt.toIntOrNull(
                        ((EditText) dialog.findViewById(R.id.et_num)).getText().toString()) != null
                        ? StringsKt.toIntOrNull(
                                ((EditText) dialog.findViewById(R.id.et_num)).getText().toString()) : 0) * goods.getTarget_points()
                        + " (当前积分：" + points + ")");
                TextView tv_shop_desc = dialog.findViewById(R.id.tv_shop_desc);
                tv_shop_desc.setText("已选：" + (StringsKt.toIntOrNull(
                        ((EditText) dialog.findViewById(R.id.et_num)).getText().toString()) != null
                        ? StringsKt.toIntOrNull(
                                ((EditText) dialog.findViewById(R.id.et_num)).getText().toString()) : 0) + " (库存" + goods.getStock_num() + ")");
            }
        }
    }
}
