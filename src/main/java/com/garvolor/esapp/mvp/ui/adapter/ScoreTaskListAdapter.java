/*
 * Binds each ScoreTask to a task row: a type tag, a title with the target, reward and progress
 * texts, and an action button whose colors, background and label depend on getReceivable(). Both
 * colors are read once from application resources when the adapter is built. Clicks on the notify
 * icon and the action button go to the adapter's child-click listener.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.ScoreTask;

import java.util.List;
import kotlin.text.StringsKt;

public final class ScoreTaskListAdapter extends BaseQuickAdapter<ScoreTask, BaseViewHolder> {

    /**
     * Button text color used only in case 1 of the switch; pendingColor covers every other state.
     */
    private final int doneColor;
    private final int pendingColor;

    public ScoreTaskListAdapter(List<ScoreTask> list) {
        super(R.layout.layout_score_task_item, list);
        this.doneColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff13106d);
        this.pendingColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ffffffff);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreTask item) {
        // Registered on every bind so child clicks on these two views reach BaseQuickAdapter's
        // listener.
        helper.addOnClickListener(R.id.iv_task_notify, R.id.tv_task_do);
        String type_text = item.getType_text();
        // The tag is shown only when type_text has non-whitespace content; otherwise it is gone.
        helper.setGone(R.id.tv_task_tag, !(type_text == null || StringsKt.isBlank(type_text)));
        helper.setText(R.id.tv_task_tag, item.getType_text());
        // For example, stats text "X", target 10 and unit "u" give "X (10) u".
        helper.setText(R.id.tv_task_title, item.getStats_type_text() + " (" + item.getTarget_num() + ") " + item.getTarget_num_unit());
        helper.setText(R.id.tv_task_content, (char) 23436 + "成任务积分+" + item.getAward_points());
        helper.setText(R.id.tv_task_progress, (char) 24403 + "前已完成(" + item.getUser_target_num() + '/' + item.getTarget_num() + ')');
        // Reset to pendingColor before the switch because a recycled row may still carry doneColor
        // from case 1.
        View curView = helper.getView(R.id.tv_task_do);
        ((TextView) curView).setTextColor(this.pendingColor);
        String str4 = "";
        // Case 1 uses the stroked background, shows the done image and gives the button doneColor
        // and the done background; case 2 uses the filled background and hides the done image; any
        // other value falls to default.
        switch (item.getReceivable()) {
            case 1:
                helper.setBackgroundRes(R.id.cl_score_task, R.drawable.shape_stroke_ffe6e6e6_1dp_radius_4dp);
                helper.setGone(R.id.iv_score_done, true);
                ((TextView) curView).setTextColor(this.doneColor);
                ((TextView) curView).setBackgroundResource(R.mipmap.bg_score_task_done);
                ((TextView) curView).setVisibility(0);
                str4 = (char) 39046 + "取积分";
                break;
            case 2:
                helper.setBackgroundRes(R.id.cl_score_task, R.drawable.shape_ffe6e6e6_radius_4dp);
                helper.setGone(R.id.iv_score_done, false);
                ((TextView) curView).setTextColor(this.pendingColor);
                ((TextView) curView).setBackgroundResource(R.mipmap.bg_score_task_no);
                ((TextView) curView).setVisibility(0);
                str4 = "已完成";
                break;
            // The button is gone (8) only when type is 13 and stats_type is not 6; otherwise it is
            // visible (0). The label is set after the switch.
            default:
                helper.setBackgroundRes(R.id.cl_score_task, R.drawable.shape_stroke_ffe6e6e6_1dp_radius_4dp);
                helper.setGone(R.id.iv_score_done, false);
                ((TextView) curView).setTextColor(this.pendingColor);
                ((TextView) curView).setBackgroundResource(R.mipmap.bg_score_task_no);
                ((TextView) curView).setVisibility((item.getType() == 13 && item.getStats_type() != 6) ? 8 : 0);
                str4 = "去完成";
                break;
        }
        ((TextView) curView).setText(str4);
    }

}
