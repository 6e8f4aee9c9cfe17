/*
 * Builds a small wrap-content popup that offers a redial action and a mark-as-empty-number action,
 * then places it next to an anchor view. The constructor inflates and configures the window.
 * setClickListener must run before showAtAnchor: it wires both action rows and pre-measures the
 * content. showAtAnchor then reads that measured height to decide whether the popup fits below the
 * anchor or must open above it.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

/**
 * 拨号模块相关操作弹框：重拨和设为空号
 */
public final class DialingOptPopWindow extends PopupWindow {

    public DialingOptPopWindow(Context context) {
        super(context);

        //每个子View都可自行设定固定大小，否则就会被 PopupWindow 的 WRAP_CONTENT 、 MATCH_PARENT 、一个固定值的尺寸模式强迫
        View mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_dialing_opt, null);

        setContentView(mPopView);
        // 设置宽高的
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置背景'
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置进场和出场的动画
        setAnimationStyle(R.style.PopupAnimationAt);
        // Outside touch together with focusable lets a tap outside the popup, or the back key,
        // dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        // The rows handle their own clicks, so only taps on the rest of the content reach this
        // dismiss.
        mPopView.setOnClickListener(v -> dismiss());
    }

    /**
     * 将size值 转换为 measureSpec 值（View 的 MeasureSpec 值）
     */
    private int toMeasureSpec(int size) {
        // WRAP_CONTENT (-2) maps to UNSPECIFIED, so the content is measured at its natural size;
        // any other size, such as a fixed pixel width, is measured exactly.
        int mode = size == LinearLayout.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.UNSPECIFIED //值为 -2 表示测量模式为非精确值
                : View.MeasureSpec.EXACTLY; //否则表示测量模式为精准值

        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    /**
     * Both rows share one listener, so the listener must tell them apart by view id.
     */
    public void setClickListener(@NonNull DebouncedClickListener clickListener) {
        View view = getContentView();

        if (view != null) {
            //拨号模块相关操作弹框：重拨和设为空号
            ((TextView) view.findViewById(R.id.tv_call_again)).setOnClickListener(clickListener);
            ((TextView) view.findViewById(R.id.tv_set_empty)).setOnClickListener(clickListener);
        }

        //预先测量内容视图，显示时据此取得其测量高度
        getContentView().measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
    }

    /**
     * 对外公布显示接口，这样别人就可以不关注其他实现，只用调用这个就可以了显示了
     *
     * @param parent  控件视图基础上面
     * @param xOff    x方向的偏移量
     * @param yOff    y方向的偏移量
     */
    public void showAtAnchor(View parent, int xOff, int yOff) {
        // A null anchor is ignored and nothing is shown.
        if (parent != null) {
            int[] location_ver = new int[2]; // 位置数组
            int[] location = new int[2]; // 位置数组
            // Screen coordinates are needed because the popup is later placed with absolute
            // TOP|START gravity, not relative to the anchor's parent.
            parent.getLocationOnScreen(location);

            //计算控件下方剩余的屏幕高度
            int heightRest = ScreenUtils.getScreenHeight() - location[1] - parent.getHeight();
            // Example: a screen height of 2000, parent top 1700 and parent height 100 leave 200. A
            // 300-high content then opens above, at y = 1700 - 300 - yOff.
            if (heightRest < getContentView().getMeasuredHeight()) { //下方空间不足时显示在控件上方
                location_ver[0] = location[0];
                location_ver[1] = location[1] - getContentView().getMeasuredHeight() - yOff;
            } else {
                location_ver[0] = location[0];
                // Below the anchor yOff pushes the popup further down, and above it yOff pushes it
                // further up, so the gap to the anchor is yOff either way. xOff is added once, at
                // the show call, for both branches.
                location_ver[1] = location[1] + parent.getHeight() + yOff;
            }

            //绝对定位 Gravity.TOP|Gravity.START
            showAtLocation(parent, Gravity.TOP | Gravity.START, location_ver[0] + xOff, location_ver[1]);
        }
    }
}
