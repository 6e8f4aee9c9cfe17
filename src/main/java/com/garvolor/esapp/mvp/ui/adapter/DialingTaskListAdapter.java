/*
 * Binds each DialingTask to a row of layout_dialing_task_item, showing a period label built from
 * the task type and time, a made/target call count and a coloured status label. The three colours
 * are resolved once in the constructor and reused on every bind.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.DialingTask;

import java.util.List;

public final class DialingTaskListAdapter extends BaseQuickAdapter<DialingTask, BaseViewHolder> {

    private final int mainColor;
    private final int grayColor;
    private final int orangeColor;

    /**
     * The colours come from the application's resources up front, so convert only applies cached
     * ints.
     */
    public DialingTaskListAdapter(List<DialingTask> list) {
        super(R.layout.layout_dialing_task_item, list);
        mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
        grayColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff4d4d4d);
        orangeColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_fff32b0d);
    }

    @Override
    protected void convert(BaseViewHolder helper, DialingTask item) {
        String taskName;
        // Task types 1, 2 and 3 give daily, weekly and monthly labels with task_time inside
        // full-width brackets; any other type leaves the name empty.
        switch (item.getTask_type()) {
            case 1:
                taskName = "日任务（" + item.getTask_time() + "）";
                break;
            case 2:
                taskName = "周任务（" + item.getTask_time() + "）";
                break;
            case 3:
                taskName = "月任务（" + item.getTask_time() + "）";
                break;
            default:
                taskName = "";
                break;
        }
        helper.setText(R.id.tv_task_name, taskName)
                .setText(R.id.tv_task_dialing, item.getCall_num() + "/" + item.getTask_call_num());
        String status;
        TextView doneTextView = helper.getView(R.id.tv_task_done);
        // Status 1, 2 and 3 map to in-progress, completed and not-completed text in mainColor,
        // grayColor and orangeColor; any other value gives empty text and leaves the text colour
        // as it was.
        switch (item.getStatus()) {
            case 1:
                status = "进行中";
                doneTextView.setTextColor(mainColor);
                break;
            case 2:
                status = "已完成";
                doneTextView.setTextColor(grayColor);
                break;
            case 3:
                status = "未完成";
                doneTextView.setTextColor(orangeColor);
                break;
            default:
                status = "";
                break;
        }
        doneTextView.setText(status);
    }
}
