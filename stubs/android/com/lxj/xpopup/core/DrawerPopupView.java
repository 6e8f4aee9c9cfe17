// Stand-in for XPopup's DrawerPopupView (the library is not served): a full-height panel holding getImplLayoutId()'s layout that
// slides in from the left or right side (PopupPosition). The layout is inflated when the view is made, so its views can be found
// before the first show.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class DrawerPopupView extends BasePopupView {

    private final FrameLayout drawerContentContainer;

    public DrawerPopupView(Context context) {
        super(context);
        drawerContentContainer = new FrameLayout(context);
        drawerContentContainer.setClickable(true);
        addView(drawerContentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        LayoutInflater.from(context).inflate(getImplLayoutId(), drawerContentContainer, true);
    }

    private boolean fromRight() {
        return popupInfo.popupPosition == PopupPosition.Right;
    }

    @Override
    public BasePopupView show() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) drawerContentContainer.getLayoutParams();
        lp.gravity = fromRight() ? Gravity.END : Gravity.START;
        drawerContentContainer.setLayoutParams(lp);
        return super.show();
    }

    @Override
    protected View getAnimatedView() {
        return drawerContentContainer;
    }

    @Override
    protected Animation createShowAnimation() {
        return slide(fromRight() ? 1f : -1f, 0f, false);
    }

    @Override
    protected Animation createDismissAnimation() {
        return slide(0f, fromRight() ? 1f : -1f, true);
    }

    private static Animation slide(float fromX, float toX, boolean fillAfter) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(250);
        animation.setFillAfter(fillAfter);
        return animation;
    }
}
