// Stand-in for Tencent SuperPlayer's SuperPlayerView (the player kit and its native SDK, not served): a plain view that shows the model's url and plays nothing.
// It keeps the play mode (1 window, 2 full screen) and state (1 playing, 2 paused) as the player would, and its small controller's top bar (ids controller_small, layout_top).
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolor.esapp.R;
import com.tencent.liteav.demo.play.controller.IControllerCallback;

public class SuperPlayerView extends RelativeLayout {
    private static final int PLAYMODE_WINDOW = 1;
    private static final int PLAYMODE_FULLSCREEN = 2;
    private static final int PLAYSTATE_PLAYING = 1;
    private static final int PLAYSTATE_PAUSE = 2;

    private final TextView title;
    private OnSuperPlayerViewCallback playerViewCallback;
    private int playMode = PLAYMODE_WINDOW;
    private int playState = PLAYSTATE_PAUSE;

    // back leaves full screen, else it is the small controller's return button
    public final IControllerCallback mControllerCallback = new IControllerCallback() {
        @Override
        public void onBackPressed(int playMode) {
            if (playMode == PLAYMODE_FULLSCREEN) {
                requestPlayMode(PLAYMODE_WINDOW);
            } else if (playerViewCallback != null) {
                playerViewCallback.onClickSmallReturnBtn();
            }
        }
    };

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        RelativeLayout controllerSmall = new RelativeLayout(context);
        controllerSmall.setId(R.id.controller_small);
        addView(controllerSmall, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout layoutTop = new LinearLayout(context);
        layoutTop.setId(R.id.layout_top);
        controllerSmall.addView(layoutTop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        layoutTop.addView(title);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }

    public void playWithModel(SuperPlayerModel model) {
        title.setText(model.url);
        playState = PLAYSTATE_PLAYING;
    }

    public void onPause() {
        playState = PLAYSTATE_PAUSE;
    }

    public void onResume() {
        playState = PLAYSTATE_PLAYING;
    }

    public void resetPlayer() {
        playState = PLAYSTATE_PAUSE;
    }

    // no player to release
    public void release() {
    }

    /**
     * In this stub, the mode is only recorded and passed to the callback. Unlike the real
     * SuperPlayerView, which swaps to its full-screen controller and turns the screen, this leaves
     * the view's layout, controllers and orientation as they were, so only the host's callback
     * changes what the user sees.
     */
    public void requestPlayMode(int mode) {
        if (mode == playMode) {
            return;
        }
        int old = playMode;
        playMode = mode;
        if (playerViewCallback != null) {
            if (mode == PLAYMODE_FULLSCREEN) {
                playerViewCallback.onStartFullScreenPlay();
            } else if (old == PLAYMODE_FULLSCREEN) {
                playerViewCallback.onStopFullScreenPlay();
            }
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPlayState() {
        return playState;
    }

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }
}
