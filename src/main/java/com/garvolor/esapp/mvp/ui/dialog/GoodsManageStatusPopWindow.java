/*
 * Presents a list of goods status filters below an anchor and reports the chosen one. The list is
 * backed by a fixed set of GoodsFilterStatus ids 0, 1 and 2, held in an adapter created along with
 * the window. Item clicks go to the StatusSelectListener if one is set, and selectStatus passes an
 * id to the adapter to mark the current choice. On Android N and later, showAsDropDown sizes the
 * window to the screen space below the anchor and places it itself; older versions use the
 * platform drop-down.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.azhon.appupdate.utils.ScreenUtil;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus;
import com.garvolor.esapp.mvp.ui.adapter.GoodsStatusFilterAdapter;
import com.garvolor.esapp.mvp.ui.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品管理状态筛选选择弹框
 *
 */
public final class GoodsManageStatusPopWindow extends PopupWindow {

    /**
     * These ids are the values selectStatus and the listener work with; the adapter reads this
     * same list.
     */
    private List<GoodsFilterStatus> filterStatuses = new ArrayList<>(Arrays.asList(
            new GoodsFilterStatus(0, "全部商品"),
            new GoodsFilterStatus(1, "销售中"),
            new GoodsFilterStatus(2, "已下架")
    ));

    private GoodsStatusFilterAdapter statusAdapter = new GoodsStatusFilterAdapter(filterStatuses);

    private StatusSelectListener listener;


    public GoodsManageStatusPopWindow(Context context) {
        super(context);

        //每个子View都可自行设定固定大小，否则就会被 PopupWindow 的 WRAP_CONTENT 、 MATCH_PARENT 、一个固定值的尺寸模式强迫
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_status_filter, null);

        setContentView(view);
        // 设置宽高的
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // On N and later, showAsDropDown replaces this MATCH_PARENT height with the space left
        // below the anchor.
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置背景'
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置进场和出场的动画
        setAnimationStyle(R.style.PopupAnimationAt);
        setOutsideTouchable(true);
        setFocusable(true);

        view.setOnClickListener(v -> dismiss());

        MaxHeightRecyclerView rv = view.findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Selecting an item does not dismiss the window; the listener decides whether to close it.
        statusAdapter.setOnItemClickListener((adapter, adView, position) -> {
            Object item = adapter.getItem(position);

            // With no listener set, a tap is dropped after the instanceof check.
            if (item instanceof GoodsFilterStatus && listener != null) {
                listener.onStatusSelected((GoodsFilterStatus) item);
            }
        });


        rv.setAdapter(statusAdapter);
    }

    public final StatusSelectListener getListener() {
        return listener;
    }

    public final void setListener(StatusSelectListener l) {
        this.listener = l;
    }

    public final void selectStatus(int status) {
        statusAdapter.selectById(status);
    }


    /**
     * 对外公布显示接口，这样别人就可以不关注其他实现，只用调用这个就可以了显示了
     *
     * @param anchor 控件视图基础上面
     * @param xOff   x方向的偏移量
     * @param yOff   y方向的偏移量
     */
    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2]; // 位置数组

            anchor.getLocationOnScreen(location);
            PopupWindow popupWindow = this;
            View contentView = popupWindow.getContentView();

            // This utility height is only a fallback. Whenever a WindowManager is available, the
            // real display size, which includes the system bars, replaces it.
            int screenHeight = ScreenUtil.getHeight(contentView.getContext());
            View contentView2 = popupWindow.getContentView();

            Object systemService = contentView2.getContext().getSystemService("window");
            if (!(systemService instanceof WindowManager)) {
                systemService = null;
            }
            WindowManager mgr = (WindowManager) systemService;
            if (mgr != null) {
                Point point = new Point();
                Display display = mgr.getDefaultDisplay();

                display.getRealSize(point);
                screenHeight = point.y;
            }

            // Example: a real screen height of 2000, an anchor top at 300, an anchor height of 100
            // and a yOff of 0 give a window height of 1600, placed at y = 400, so it fills the
            // screen under the anchor. The height set here stays in effect for later shows.
            popupWindow.setHeight(screenHeight - location[1] - anchor.getHeight() - yOff);
            // With TOP|END gravity, xOff is measured from the end edge of the screen, not from the
            // anchor.
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END, xOff, location[1] + anchor.getHeight() + yOff);
        } else {
            super.showAsDropDown(anchor, xOff, yOff);
        }
    }

    /**
     * 商品状态筛选弹框的状态选择监听器
     */
    public interface StatusSelectListener {
        void onStatusSelected(@NonNull GoodsFilterStatus status);
    }
}
