/*
 * Menu popup, 120 dp wide, for the live pusher's camera controls: switch camera, beauty, flash and
 * microphone. setClickListener attaches one listener to all four rows, and that listener tells
 * them apart by view id. updateToggleStates refreshes the flash and microphone rows from the
 * states the caller passes in. The popup keeps none of these states itself, so the caller must
 * call it again whenever they change.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.garvolor.esapp.R;

/**
 * 直播间主持设置操作菜单弹框
 *
 */
public final class LiveCameraPusherOptPopWindow extends PopupWindow {

    public LiveCameraPusherOptPopWindow(Context context) {
        super(context);

        //每个子View都可自行设定固定大小，否则就会被 PopupWindow 的 WRAP_CONTENT 、 MATCH_PARENT 、一个固定值的尺寸模式强迫
        View mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_live_camera_pusher_opt, null);

        setContentView(mPopView);
        // 设置宽高的
        setWidth(SizeUtils.dp2px(120.0F));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置背景'
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置进场和出场的动画
        setAnimationStyle(R.style.PopupAnimationAt);
        setOutsideTouchable(true);
        setFocusable(true);

        mPopView.setOnClickListener(v -> dismiss());
    }

    /**
     * Calling this again replaces the previous listener on all four rows.
     */
    public final void setClickListener(@NonNull View.OnClickListener onClickListener) {
        View view = getContentView();

        view.findViewById(R.id.tv_live_switch_camera).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_live_beauty).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_live_light).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_live_microphone).setOnClickListener(onClickListener);
    }
    
    /**
     * 更新切换状态
     *
     * @param isFrontCamera 为 true 时禁用闪光灯按钮
     * @param isLightOpened 是否开启了闪光灯
     * @param isCloseMicroPhone  是否关闭了麦克风
     */
    public final void updateToggleStates(boolean isFrontCamera, boolean isLightOpened, boolean isCloseMicroPhone) {
        View view = this.getContentView();
        TextView toggleLightArrow = (TextView) view.findViewById(R.id.tv_live_light);

        // 根据是否可以打开闪光灯，设置“开启闪光灯”按钮的状态
        toggleLightArrow.setEnabled(!isFrontCamera);

        // 根据是否已开启闪光灯，设置“开启闪光灯”的文案提示
        if (isLightOpened) {
            toggleLightArrow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_live_light_on, 0, 0, 0);
            toggleLightArrow.setText("关闭闪光灯");
        } else {
            toggleLightArrow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_live_light_off, 0, 0, 0);
            toggleLightArrow.setText("开启闪光灯");
        }

        TextView microView = (TextView) view.findViewById(R.id.tv_live_microphone);

        //根据是否已关闭麦克风，设置麦克风按钮的图标和文案提示
        if (isCloseMicroPhone) {
            microView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_live_microphone_off, 0, 0, 0);
            microView.setText("开启麦克风");
        } else {
            microView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_live_microphone_on, 0, 0, 0);
            microView.setText("关闭麦克风");
        }
    }
}
