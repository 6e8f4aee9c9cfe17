// Stand-in for XPopup's BasePopupView (the library is not served): a view shown over the activity's window with a dimmed
// background; a tap on the background or Back closes it. onCreate runs on the first show, onDismiss after each close.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();

    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /** Runs once, on the first show, after the popup is in the window. */
    protected void onCreate() {
    }

    /** Runs after the popup has closed. */
    protected void onDismiss() {
    }

    /** How the content comes in; by default the popup fades in. */
    protected Animation createShowAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(250);
        return animation;
    }

    /** How the content goes out; by default the popup fades out. */
    protected Animation createDismissAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(250);
        animation.setFillAfter(true);
        return animation;
    }

    /** The view the show and dismiss animations move. */
    protected View getAnimatedView() {
        return this;
    }

    private ViewGroup host() {
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        Activity activity = (Activity) c;
        if (popupInfo.hasStatusBarShadow) {
            return (ViewGroup) activity.getWindow().getDecorView();
        }
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public BasePopupView show() {
        if (showing || getParent() != null) {
            return this;
        }
        showing = true;
        host().addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        if (!created) {
            created = true;
            onCreate();
        }
        getAnimatedView().startAnimation(createShowAnimation());
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        Animation animation = createDismissAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        getAnimatedView().clearAnimation();
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(BasePopupView.this);
                        }
                        onDismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        getAnimatedView().startAnimation(animation);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
