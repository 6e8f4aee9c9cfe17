/*
 * Binds each live-space history record to one row showing its name, its end time and its space.
 * AppUtils.formatFileSize turns the space into a readable file-size string.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceHistory;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class LiveSpaceHistoryListAdapter extends BaseQuickAdapter<LiveSpaceHistory, BaseViewHolder> {

    public LiveSpaceHistoryListAdapter(List<LiveSpaceHistory> list) {
        super(R.layout.layout_live_space_history_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveSpaceHistory item) {
        helper.setText(R.id.tv_live_space_type, item.getName());
        SpanTextView timeView = helper.getView(R.id.tv_time);
        // The % signs and the newline are not SimpleDateFormat pattern letters, so they pass
        // through literally: the date sits between two % signs on the first line and the time
        // follows on the second. The whole string then goes to SpanTextView.setSpanText. end_time
        // is read as seconds, hence the factor of 1000.
        timeView.setSpanText(TimeUtils.millis2String(item.getEnd_time() * 1000, new SimpleDateFormat("%yyyy-MM-dd%\nHH:mm:ss", Locale.getDefault())));
        helper.setText(R.id.tv_space, AppUtils.Companion.formatFileSize(item.getSpace()));
    }
}
