/*
 * Dialog for entering KPI target numbers, with one input row per KpiSettingInfo. showInputs
 * rebuilds the rows for a given title and list, tagging each EditText with its info object.
 * Confirming copies every row's text back into those same objects and hands the list to the
 * callback. Cancel only dismisses.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.KpiSettingInfo;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * KPI目标管理中的目标填写
 */
public final class KpiSettingDialog extends BaseDialog {

    public KpiSettingDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);

        setContentView(R.layout.dialog_kpi_setting_input);

        Window window = getWindow();

        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ((TextView) this.findViewById(R.id.tv_cancel)).setOnClickListener(v -> dismiss());
    }

    /**
     * Each call clears the previous rows and replaces the confirm listener, so the list and
     * callback of the latest call win. An empty list yields no rows, and the callback then
     * receives the empty list.
     */
    public final void showInputs(@NonNull String title, @NonNull List<KpiSettingInfo> list, @NonNull final Function1<? super List<KpiSettingInfo>, ?> call) {
        ((TextView) this.findViewById(R.id.tv_title)).setText(title);

        ((LinearLayout) this.findViewById(R.id.ll_input)).removeAllViews();

        for (final KpiSettingInfo info : list) {
            View inputView = getLayoutInflater().inflate(R.layout.layout_kpi_setting_input_item, null);

            ((TextView) inputView.findViewById(R.id.tv_content)).setText(info.getName());
            ((EditText) inputView.findViewById(R.id.et_input)).setTag(info);
            String targetNum = info.getTarget_num();
            ((EditText) inputView.findViewById(R.id.et_input)).setText(targetNum == null || StringsKt.isBlank(targetNum) ? "" : info.getTarget_num());

            ((EditText) inputView.findViewById(R.id.et_input)).setSelection(((EditText) inputView.findViewById(R.id.et_input)).getText().length());

            ((LinearLayout) this.findViewById(R.id.ll_input)).addView(inputView, new LinearLayout.LayoutParams(-1, -2));
        }

        ((TextView) this.findViewById(R.id.tv_ok)).setOnClickListener(view -> {
            // Rows are matched to their info objects through the EditText tag, not by index into
            // list.
            int count = ((LinearLayout) KpiSettingDialog.this.findViewById(R.id.ll_input)).getChildCount();

            // 遍历所有子View
            for (int i = 0; i < count; ++i) {
                View inputBox = ((LinearLayout) KpiSettingDialog.this.findViewById(R.id.ll_input)).getChildAt(i);
                EditText input = (EditText) inputBox.findViewById(R.id.et_input);

                if (input != null) {
                    KpiSettingInfo settingInfo = input.getTag() instanceof KpiSettingInfo ? (KpiSettingInfo) input.getTag() : null;

                    if (settingInfo != null) {
                        // Text is stored as typed, so a cleared field becomes an empty string
                        // rather than null.
                        settingInfo.setTarget_num(input.getText().toString());
                    }
                }
            }
            // The same list is passed on with its items changed in place; the dialog is not
            // dismissed here.
            call.invoke(list);
        });
    }
}
