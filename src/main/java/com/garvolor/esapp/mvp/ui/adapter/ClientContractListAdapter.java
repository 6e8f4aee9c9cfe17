/*
 * Renders contract payment-node rows whose wording depends on a direction type. Types 1 and 2
 * select opposite money-direction words, which feed the title, the unsettled status label and the
 * amount label. The type lives in contractType, is read by getDirectionText on every bind, and is
 * replaced together with the data by resetData. Each row builds a multi-line SpanTextView text
 * with label segments wrapped in percent markers and a dash for missing values.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.ClientContractNode;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.StringUtils;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ClientContractListAdapter extends BaseQuickAdapter<ClientContractNode, BaseViewHolder> {
    /**
     * This field is not final because resetData swaps it, and every later bind reads the new
     * value.
     */
    private int contractType;
    private final int delayedColor;
    private final int normalColor;

    public ClientContractListAdapter(int type, List<ClientContractNode> list) {
        super(R.layout.client_contract_item, list);
        this.contractType = type;
        EasyApplication.Companion companion = EasyApplication.Companion;
        // Both status colors are resolved once from the application's resources, so the
        // application instance must exist before this adapter is built.
        this.normalColor = companion.getInstance().getResources().getColor(R.color.orange_ff7134);
        this.delayedColor = companion.getInstance().getResources().getColor(R.color.blue_00c4ff);
    }

    /**
     * Returns the word for type 1 or type 2 and an empty string for any other type. For other
     * types, the titles and labels simply lose their direction word instead of failing.
     */
    private final String getDirectionText() {
        int type = this.contractType;
        if (type == 1) {
            return "收款";
        }
        if (type != 2) {
            return "";
        }
        return "付款";
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    @SuppressLint({"SetTextI18n"})
    protected void convert(BaseViewHolder baseViewHolder, ClientContractNode clientContractNode) {
        baseViewHolder.setGone(R.id.line, baseViewHolder.getAdapterPosition() == 0);
        baseViewHolder.setText(R.id.lt_name, getDirectionText() + (char) 65306 + clientContractNode.getContract_no());
        View view = baseViewHolder.getView(R.id.lt_status);
        if (view != null) {
            TextView textView = (TextView) view;
            // Status 3 marks a delayed node and gets the delayed color, background and label.
            // Every other status, including 0, is shown as not yet settled in this direction. All
            // three properties are set in both branches because recycled views keep their old
            // values.
            if (clientContractNode.getNode_status() == 3) {
                textView.setTextColor(this.delayedColor);
                textView.setBackgroundResource(R.drawable.client_contract_status_bg_delayed);
                textView.setText("已延期");
            } else {
                textView.setTextColor(this.normalColor);
                textView.setBackgroundResource(R.drawable.client_contract_status_bg_normal);
                textView.setText("未" + getDirectionText());
            }
        }
        String customer_name = clientContractNode.getCustomer_name();
        boolean hasCustomerName = true;
        // A null or whitespace-only customer name counts as missing, and in that case the flag
        // given to setGone below is false.
        if (customer_name == null || StringsKt.isBlank(customer_name)) {
            hasCustomerName = false;
        }
        if (!hasCustomerName) {
            baseViewHolder.setGone(R.id.lt_customer_name, false);
        } else {
            baseViewHolder.setGone(R.id.lt_customer_name, true);
            baseViewHolder.setText(R.id.lt_customer_name, clientContractNode.getCustomer_name());
        }
        View view2 = baseViewHolder.getView(R.id.lt_content);
        StringBuilder sb = new StringBuilder();
        sb.append("%合同名称：%" + StringUtils.orDefault(clientContractNode.getContract_name(), "-"));
        sb.append("\n%销售人员：%" + StringUtils.orDefault(clientContractNode.getSalesman_name(), "-"));
        // The amount is divided by 100.0 as a float before rounding to two places. For example,
        // 12345 becomes the string "123.45" that is handed to roundMoney.
        sb.append("\n%" + getDirectionText() + "金额：%" + AppUtils.Companion.roundMoney(String.valueOf(clientContractNode.getNode_amount() / 100.0f), 2) + (char) 20803);
        String receipt_type_text = clientContractNode.getReceipt_type_text();
        boolean hasReceiptType = true;
        if (receipt_type_text == null || StringsKt.isBlank(receipt_type_text)) {
            hasReceiptType = false;
        }
        // A non-blank receipt type is appended to the amount line after five spaces; otherwise
        // nothing is added.
        sb.append(hasReceiptType ? "     " + clientContractNode.getReceipt_type_text() : "");
        sb.append("\n%执行内容：%" + StringUtils.orDefault(clientContractNode.getPlan_remark(), "-"));
        // A plan time of 0 or below shows "-". Otherwise it is multiplied by 1000 before it is
        // passed to millis2String.
        sb.append("\n%执行时间：%" + (clientContractNode.getInit_plan_time() > 0 ? TimeUtils.millis2String(clientContractNode.getInit_plan_time() * 1000, new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())) : "-"));
        // The delay date is added only when the node is delayed (status 3) and has a positive
        // delay time, and it goes on the same line as the plan time. A delayed node with a delay
        // time of 0 shows only the plan date.
        if (clientContractNode.getDelay_plan_time() > 0 && clientContractNode.getNode_status() == 3) {
            sb.append("%     延期时间：%" + TimeUtils.millis2String(clientContractNode.getDelay_plan_time() * 1000, new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())));
        }
        ((SpanTextView) view2).setSpanText(sb.toString());
    }

    /**
     * Sets the type before setNewData, so rows rebound after the data swap already use the new
     * direction words.
     */
    public final void resetData(int type, List<ClientContractNode> list) {
        this.contractType = type;
        super.setNewData(list);
    }
}
