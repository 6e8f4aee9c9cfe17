/*
 * Shows one visit track per row: its message pieces joined into a span text, and a line with the
 * creation time, the user and the organization.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientVisitStyle;
import com.garvolor.esapp.mvp.model.bean.ClientVisitTrack;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;

import java.util.List;

public final class ClientVisitTrackListAdapter extends BaseQuickAdapter<ClientVisitTrack, BaseViewHolder> {

    public ClientVisitTrackListAdapter(List<ClientVisitTrack> list) {
        super(R.layout.layout_client_visit_track_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientVisitTrack item) {
        SpanTextView recordView = (SpanTextView) helper.getView(R.id.iv_record);
        if (recordView != null) {
            StringBuilder str = new StringBuilder();
            if (item.getMsg() != null) {
                for (ClientVisitStyle msg : item.getMsg()) {
                    // Style 2 pieces become %"name"% and others are appended plain; a null message
                    // list leaves the record text empty.
                    str.append(msg.getStyle() == 2 ? "%\"" + msg.getName() + "\"%" : msg.getName());
                }
            }
            recordView.setSpanText(str.toString());
        }

        // The fields are joined by string concatenation, so any null value prints as the text
        // "null".
        helper.setText(R.id.tv_visit_time_operator, item.getCreatetime() + "  -来自" + item.getUser_name() + "(" + item.getOrganization_name() + ")的AI线索");
    }

}
