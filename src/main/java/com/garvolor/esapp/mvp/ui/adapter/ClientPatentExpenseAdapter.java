/*
 * Shows each ClientPatentExpense as a single TextView row that summarises one year's fee: the year
 * number, a date, the money and a paid or unpaid word. The border and text color are chosen from
 * the payment state, and the two colors are read once in the constructor.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.ClientPatentExpense;
import com.garvolor.esapp.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ClientPatentExpenseAdapter extends BaseQuickAdapter<ClientPatentExpense, BaseViewHolder> {

    private final int unpaidColor;

    private final int paidColor;

    /**
     * When Resources is null, the matching color stays 0.
     */
    public ClientPatentExpenseAdapter(List<ClientPatentExpense> list) {
        super(R.layout.layout_client_patent_expense_item, list);
        Resources resources = EasyApplication.Companion.getInstance().getResources();
        int defaultColor = 0;
        this.unpaidColor = resources != null ? resources.getColor(R.color.color_fff25f5f) : 0;
        Resources resources2 = EasyApplication.Companion.getInstance().getResources();
        this.paidColor = resources2 != null ? resources2.getColor(R.color.color_main) : defaultColor;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void convert(BaseViewHolder helper, ClientPatentExpense item) {
        View view = helper.itemView;
        // The row's root view must itself be a TextView. With any other root, convert changes
        // nothing.
        if (!(view instanceof TextView)) {
            view = null;
        }
        TextView textView = (TextView) view;
        if (textView != null) {
            int color = this.unpaidColor;
            // Only an is_pay of 1 counts as paid. Every other value keeps the unpaid border and
            // color.
            if (item.is_pay() == 1) {
                textView.setBackgroundResource(R.drawable.shape_stroke_main_1dp_radius_4dp);
                color = this.paidColor;
            } else {
                textView.setBackgroundResource(R.drawable.shape_stroke_fff32b0d_1dp_radius_4dp);
            }
            textView.setTextColor(color);
            StringBuilder sb = new StringBuilder();
            sb.append('第');
            sb.append(item.getYears());
            sb.append("年 (");
            // detail_time holds seconds and is shown as a date after multiplying by 1000; zero or
            // less prints "-". For example, years 2, detail_time 0 and money null give text
            // starting "第2年 (-, ", followed by formatMoney applied to "0".
            sb.append(item.getDetail_time() > 0 ? TimeUtils.millis2String((long) 1000 * item.getDetail_time(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) : "-");
            sb.append(", ");
            AppUtils.Utils companion = AppUtils.Companion;
            String money = item.getMoney();
            if (money == null) {
                money = "0";
            }
            sb.append(companion.formatMoney(money, "0", true));
            sb.append(", ");
            sb.append(item.is_pay() == 1 ? "已缴费" : "未缴费");
            sb.append(')');
            textView.setText(sb.toString());
        }
    }
}
