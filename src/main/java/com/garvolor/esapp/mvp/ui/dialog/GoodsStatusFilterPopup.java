/*
 * Full-screen-width popup that lists GoodsFilterStatus options in a MaxHeightRecyclerView and
 * passes a tapped status to the registered OnStatusSelectedListener. Tapping the popup's root view
 * dismisses it, while a row selection leaves it open unless the listener closes it. The caller
 * sets the listener and can mark the current choice with setSelectedPosition before showing. On
 * API 24 and later, showAsDropDown is replaced by showAtLocation with an explicitly computed
 * height so the popup covers the screen area below the anchor.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.azhon.appupdate.utils.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus;
import com.garvolor.esapp.mvp.ui.adapter.GoodsStatusFilterAdapter;
import com.garvolor.esapp.mvp.ui.widget.MaxHeightRecyclerView;

import java.util.List;

public final class GoodsStatusFilterPopup extends PopupWindow {
    private GoodsStatusFilterAdapter adapter;
    private OnStatusSelectedListener listener;

    public interface OnStatusSelectedListener {
        public void onStatusSelected(GoodsFilterStatus goodsFilterStatus);
    }

    public GoodsStatusFilterPopup(final Context context, List<GoodsFilterStatus> list) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_goods_status_filter, null);
        setContentView(inflate);
        // -1 is MATCH_PARENT for both width and height.
        setWidth(-1);
        setHeight(-1);
        // A transparent background together with outside-touchable and focusable lets touches
        // outside the content dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.PopupAnimationAt);
        setOutsideTouchable(true);
        setFocusable(true);
        inflate.setOnClickListener(new View.OnClickListener(){
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                GoodsStatusFilterPopup.this.dismiss();
            }
        });
        MaxHeightRecyclerView maxHeightRecyclerView = (MaxHeightRecyclerView) inflate.findViewById(R.id.rv_list);
        maxHeightRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.adapter = new GoodsStatusFilterAdapter(list);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Items that are not a GoodsFilterStatus become null and are ignored, as are taps
                // when no listener is set.
                GoodsFilterStatus goodsFilterStatus = (GoodsFilterStatus) (!(baseQuickAdapter.getItem(i) instanceof GoodsFilterStatus) ? null : baseQuickAdapter.getItem(i));
                if (goodsFilterStatus != null && GoodsStatusFilterPopup.this.getListener() != null) {
                    OnStatusSelectedListener listener = GoodsStatusFilterPopup.this.getListener();
                    listener.onStatusSelected(goodsFilterStatus);
                }
            }
        });
        MaxHeightRecyclerView maxHeightRecyclerView2 = (MaxHeightRecyclerView) inflate.findViewById(R.id.rv_list);
        maxHeightRecyclerView2.setAdapter(this.adapter);
    }

    public final OnStatusSelectedListener getListener() {
        return this.listener;
    }

    public final void setListener(OnStatusSelectedListener onStatusSelectedListener) {
        this.listener = onStatusSelectedListener;
    }

    /**
     * Forwards the value unchanged to the adapter's selectById.
     */
    public final void setSelectedPosition(int i) {
        this.adapter.selectById(i);
    }

    @Override
    public void showAsDropDown(View anchor, int i, int i1) {
        if (Build.VERSION.SDK_INT >= 24) {
            // Fill the screen below the anchor instead of relying on the default drop-down sizing
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            View contentView = getContentView();
            // Screen height from ScreenUtil is the fallback; when a WindowManager is available it
            // is replaced by the display's real size, which includes system bar areas.
            int height = ScreenUtil.getHeight(contentView.getContext());
            View contentView1 = getContentView();
            Object systemService = contentView1.getContext().getSystemService("window");
            WindowManager windowManager = (WindowManager) (!(systemService instanceof WindowManager) ? null : systemService);
            if (windowManager != null) {
                Point point = new Point();
                windowManager.getDefaultDisplay().getRealSize(point);
                height = point.y;
            }
            // Example: a real height of 2400, anchor top at 300, anchor height 100 and a y offset
            // of 0 give a height of 2000, placed at y 400 just below the anchor.
            setHeight(height - location[1] - anchor.getHeight() - i1);
            // 8388613 is Gravity.END and 48 is Gravity.TOP, so the x offset counts from the end edge
            // and the y offset from the top edge.
            showAtLocation(anchor, 8388613 | 48, i, location[1] + anchor.getHeight() + i1);
        } else {
            super.showAsDropDown(anchor, i, i1);
        }
    }
}
