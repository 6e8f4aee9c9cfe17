/*
 * Shows seat packages in a sectioned list. Header rows show a section title taken from the item's
 * header field. Content rows show one package's validity period, name and usage status. The base
 * section adapter sends header items to convertHead and all others to convert, using the item
 * layout and header layout passed to the constructor.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.DialingPackage;
import com.garvolor.esapp.mvp.model.bean.SeatPackageSection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ClientSeatPackageListAdapter extends BaseSectionQuickAdapter<SeatPackageSection, BaseViewHolder> {

    /**
     * Resolved once: the main color marks an in-use package, and orange marks an unused one.
     */
    private final int mainColor;
    private final int orangeColor;

    public ClientSeatPackageListAdapter(List<SeatPackageSection> list) {
        super(R.layout.layout_dialing_task_item, R.layout.layout_client_seat_package_header, list);

        mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
        orangeColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_fff32b0d);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable SeatPackageSection item) {
        if (item == null) return;
        // Content rows carry their package in t; when it is null, no views are updated.
        DialingPackage p = item.t;
        if (p != null) {
            // If either the start or the end is 0, the long-term label is shown. Otherwise both
            // second-based timestamps are multiplied by 1000L, which keeps the arithmetic in long,
            // then formatted as dates and joined with "~".
            helper.setText(R.id.tv_task_name, "有效期：" + (p.getStart_time() == 0 || p.getEnd_time() == 0 ? "长期有效：" :
                    (TimeUtils.millis2String(1000L * p.getStart_time(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) + "~" +
                            TimeUtils.millis2String(1000L * p.getEnd_time(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())))));

            helper.setText(R.id.tv_task_count, p.getName());

            TextView statusView = helper.getView(R.id.tv_task_done);
            String statusText = "";
            // Only status 1 counts as in use; every other value is shown as unused.
            if (p.getStatus() == 1) {
                statusView.setTextColor(mainColor);
                statusText = "使用中";
            } else {
                statusView.setTextColor(orangeColor);
                statusText = "未使用";
            }
            statusView.setText(statusText);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder holder, @Nullable SeatPackageSection item) {
        if (holder != null) {
            TextView tagView = holder.getView(R.id.tv_base_package_tag);
            if (tagView != null) {
                // A null item or null header gives empty text.
                tagView.setText(item == null || item.header == null ? "" : item.header);
            }
        }
    }
}
