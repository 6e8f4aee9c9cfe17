/*
 * Small options popup for a short video with pin, edit and remove actions. The constructor sets up
 * a wrap-content, focusable window that closes on an outside tap. bindVideo sends all three
 * actions to one debounced listener and sets the pin label from the video's is_top flag. It then
 * measures the content so its size is known before the popup is shown.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class ShortVideoOptPopWindow extends PopupWindow {
    public ShortVideoOptPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_short_video_opt, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupAnimationAt);
        setOutsideTouchable(true);
        setFocusable(true);
        view.setOnClickListener(v -> dismiss());
    }

    /**
     * Turns a window size into a measure spec. WRAP_CONTENT becomes UNSPECIFIED, so the content
     * takes its natural size, and any other value becomes an exact size.
     */
    private int toMeasureSpec(int size) {
        int mode = View.MeasureSpec.EXACTLY;
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    public final void bindVideo(ShortVideo video, DebouncedClickListener clickListener) {
        View view = getContentView();
        if (view != null) {
            TextView tv_goods_top = view.findViewById(R.id.tv_goods_top);
            tv_goods_top.setOnClickListener(clickListener);
            TextView tv_goods_edit = view.findViewById(R.id.tv_goods_edit);
            tv_goods_edit.setOnClickListener(clickListener);
            TextView tv_goods_up_del = view.findViewById(R.id.tv_goods_up_del);
            tv_goods_up_del.setOnClickListener(clickListener);
            TextView tv_goods_top_ = view.findViewById(R.id.tv_goods_top);
            // Only is_top equal to 1 shows the cancel-pin label; any other value or a null video
            // shows the pin label.
            tv_goods_top_.setText(video != null && video.is_top() == 1 ? "取消置顶" : "置顶");
        }
        // Measuring here fills getMeasuredWidth and getMeasuredHeight before the popup is shown,
        // since a wrap-content window has no size until it is laid out.
        getContentView().measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
    }
}
