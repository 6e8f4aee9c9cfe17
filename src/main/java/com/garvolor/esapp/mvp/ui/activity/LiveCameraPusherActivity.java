/*
 * Runs the host side of a live room. On open, it tells the server the live has started, takes a
 * push address from the reply, and polls the viewer numbers through the presenter every ten
 * seconds. Camera, beauty, light and microphone are flags kept only in this activity;
 * onSettingsChanged writes them with the push address into a status text and mirrors three of them
 * into the options popup. The goods popup lists the room's goods and switches explanation per
 * item. Ending the live, from the close icon or the back key, asks for confirmation first. The
 * presenter's closeLiveRoom then stops polling, posts an event and shows a finish summary.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LivePusherPresenter;
import com.garvolor.esapp.contract.LiveRoomView;
import com.garvolor.esapp.event.StringHolder;
import com.garvolor.esapp.mvp.model.bean.LiveDoingInfo;
import com.garvolor.esapp.mvp.model.bean.LiveGoods;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.LiveCameraPusherOptPopWindow;
import com.garvolor.esapp.mvp.ui.dialog.LiveGoodsSpeakPopWindow;
import com.garvolor.esapp.mvp.ui.livepush.FinishDetailDialogFragment;
import com.garvolor.esapp.mvp.ui.livepush.TCUtils;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.presenter.LivePresenterImpl;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播推流间。The camera preview is a plain view (no push SDK is linked) that
 * shows the push address and the camera, beauty, light and microphone settings; the room's goods,
 * explanation switch, viewer numbers and ending the live go through the server as usual.
 * Extras (LivePlanDetailActivity): user_id = live id, param_item = push url, room_id, room_name,
 * room_cover, room_definition.
 */
public final class LiveCameraPusherActivity extends BaseActivity<LivePusherPresenter> implements LiveRoomView {
    /**
     * Ten seconds between two numbers requests, counted from each reply or error.
     */
    private static final long INFO_INTERVAL = 10000L;

    /**
     * Set to an empty string in initParams when no id arrives, so later requests never get null.
     */
    private String liveId;
    /**
     * Null until the extras or the start reply supply one; the status text then shows it as empty.
     */
    private String pushUrl;
    private String roomName;
    private boolean frontCamera = true;
    private boolean beautyOn = true;
    /**
     * Starts false, so the light is off and the microphone on.
     */
    private boolean lightOn;
    private boolean microphoneOff;
    private LiveGoodsSpeakPopWindow goodsWindow;
    private LiveCameraPusherOptPopWindow optWindow;
    /**
     * Created with the activity on the main thread, so the polling runnable runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Each run sends one request; the next run is scheduled only from showLiveDoingInfo or
     * showLiveRoomError, so the chain goes on only while one of those callbacks arrives.
     */
    private final Runnable infoRunnable = new Runnable() {
        @Override
        public void run() {
            LivePusherPresenter presenter = getPresenter();
            // Without a presenter, the tick sends nothing and schedules nothing, which ends the
            // chain.
            if (presenter != null) {
                presenter.getLiveDoingInfo(liveId);
            }
        }
    };

    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // A null view maps to 0, which matches no branch.
            int id = view != null ? view.getId() : 0;
            if (id == R.id.iv_live_close) {
                confirmEndLive();
            } else if (id == R.id.iv_live_goods) {
                // The popup opens at once, and its list fills when the presenter answers in
                // showLiveGoods.
                goodsWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                loadLiveGoods(true);
            } else if (id == R.id.iv_live_opt) {
                // The toggles are set from the current flags before the popup opens.
                optWindow.updateToggleStates(frontCamera, lightOn, microphoneOff);
                optWindow.showAsDropDown(view);
            } else if (id == R.id.tv_live_switch_camera) {
                frontCamera = !frontCamera;
                // The flash light only works with the back camera.
                if (frontCamera) {
                    // Switching back to the rear camera does not turn the light on again.
                    lightOn = false;
                }
                onSettingsChanged();
            } else if (id == R.id.tv_live_beauty) {
                beautyOn = !beautyOn;
                onSettingsChanged();
            } else if (id == R.id.tv_live_light) {
                // On the front camera, the tap changes nothing, but the status is still redrawn.
                if (!frontCamera) {
                    lightOn = !lightOn;
                }
                onSettingsChanged();
            } else if (id == R.id.tv_live_microphone) {
                microphoneOff = !microphoneOff;
                onSettingsChanged();
            }
        }
    };

    @Override
    protected LivePusherPresenter createPresenter() {
        return new LivePresenterImpl(this);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // A restored bundle replaces the intent extras entirely; onSaveInstanceState writes the
        // same three keys.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null) {
            liveId = extras.getString("user_id");
            pushUrl = extras.getString("param_item");
            roomName = extras.getString("room_name");
        }
        if (liveId == null) {
            liveId = "";
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_camera_pusher);
    }

    @Override
    protected void initView() {
        ((TextView) _findCachedView(R.id.tv_room_name)).setText(roomName == null ? "" : roomName);
        goodsWindow = new LiveGoodsSpeakPopWindow(this);
        optWindow = new LiveCameraPusherOptPopWindow(this);
        // Draws the first status, before any push address has arrived; the options popup already
        // exists, so its toggles are set too.
        onSettingsChanged();
    }

    @Override
    protected void initListener() {
        ((ImageView) _findCachedView(R.id.iv_live_close)).setOnClickListener(clickListener);
        ((ImageView) _findCachedView(R.id.iv_live_goods)).setOnClickListener(clickListener);
        ((ImageView) _findCachedView(R.id.iv_live_opt)).setOnClickListener(clickListener);
        // The options popup's buttons share this listener, so the tv_live_* branches above handle
        // them.
        optWindow.setClickListener(clickListener);
        goodsWindow.setItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                if (view.getId() == R.id.tv_goods_speak && item instanceof LiveGoods) {
                    // An is_explain of 1 sends "0"; any other value sends "1".
                    LiveGoods goods = (LiveGoods) item;
                    LivePusherPresenter presenter = getPresenter();
                    if (presenter != null) {
                        // Starts explaining the goods, or stops when it is being explained.
                        presenter.setPlainGoods(liveId, goods.getLive_goods_id(), goods.is_explain() == 1 ? "0" : "1");
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The room reports the live as started when it opens; the start answers the push address.
        ApiClient.Companion.getInstance().getService().startLive(liveId, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                // A null result, null data, or data that is not a map holding push_url keeps the
                // address from the extras.
                Object data = result != null ? result.getData() : null;
                if (data instanceof Map && ((Map<?, ?>) data).get("push_url") != null) {
                    pushUrl = String.valueOf(((Map<?, ?>) data).get("push_url"));
                    onSettingsChanged();
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                // A failed start shows only a toast; polling has still been started below.
                showLiveRoomStatus(notice);
            }
        });
        // Polling starts right away, without waiting for the start reply.
        handler.post(infoRunnable);
    }

    /**
     * Reloads the room's goods into the goods window (its pull-to-refresh calls this too).
     */
    public final void loadLiveGoods(boolean firstLoad) {
        // The list comes back through showLiveGoods.
        LivePusherPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.listLiveGoods(liveId);
        }
    }

    /** The plain preview shows what a camera pusher would push with. */
    private void onSettingsChanged() {
        ((TextView) _findCachedView(R.id.tv_pusher_state)).setText("推流地址：" + (pushUrl == null ? "" : pushUrl)
                + "\n摄像头：" + (frontCamera ? "前置" : "后置")
                + "\n美颜：" + (beautyOn ? "开" : "关")
                + "\n闪光灯：" + (lightOn ? "开" : "关")
                + "\n麦克风：" + (microphoneOff ? "关" : "开"));
        // The popup exists only once initView has created it.
        if (optWindow != null) {
            optWindow.updateToggleStates(frontCamera, lightOn, microphoneOff);
        }
    }

    private void confirmEndLive() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        CommonAlertDialog.setMessageWithDefaults(dialog, "确定结束直播吗？", 0.0F, null, 0.0F, 0, 30, null);
        dialog.setLeftButton(new DismissClickListener(dialog), "取消");
        dialog.setRightButton(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The dialog closes before the request; the screen changes next only through the
                // view callbacks, such as closeLiveRoom.
                dialog.dismiss();
                LivePusherPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.endLive(liveId);
                }
            }
        }, "结束直播");
        dialog.show();
    }

    @Override
    public void showLiveDoingInfo(LiveDoingInfo info) {
        // A null info keeps the old numbers but still schedules the next request.
        if (info != null) {
            ((TextView) _findCachedView(R.id.tv_live_info)).setText("观看 " + info.getPerson_times() + "  点赞 " + info.getLikes_num()
                    + "  时长 " + TCUtils.formattedTime(info.getTime_second_length()));
        }
        // Removing first keeps at most one pending run, even if replies overlap.
        handler.removeCallbacks(infoRunnable);
        handler.postDelayed(infoRunnable, INFO_INTERVAL);
    }

    @Override
    public void showLiveGoods(List<LiveGoods> list) {
        // A null list is shown as an empty goods list with a count of 0.
        List<LiveGoods> goods = list != null ? list : new ArrayList<LiveGoods>();
        goodsWindow.showGoods(goods.size(), goods);
    }

    @Override
    public void refreshLiveRoom() {
        // Every room refresh from the presenter reloads the goods list.
        loadLiveGoods(false);
    }

    @Override
    public void closeLiveRoom() {
        // Polling stops before the summary opens, so no more numbers requests go out.
        handler.removeCallbacks(infoRunnable);
        // The plan's detail reloads on this event.
        EventBus.getDefault().post(new StringHolder(liveId));
        FinishDetailDialogFragment fragment = new FinishDetailDialogFragment();
        // The summary dialog gets the live id under "liveId".
        Bundle args = new Bundle();
        args.putString("liveId", liveId);
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "finish_detail");
    }

    @Override
    public void onLiveDeleted() {
        finish();
    }

    @Override
    public void showLiveShare(LiveShare liveShare, String message) {
        // The pusher asks for no share, so nothing arrives here.
    }

    @Override
    public void showLiveRoomStatus(String status) {
        ToastUtils.showShort(status);
    }

    @Override
    public void showLiveRoomNotice(String notice) {
        ToastUtils.showShort(notice);
        // A notice also empties the goods popup.
        showLiveGoods(null);
    }

    @Override
    public void showLiveRoomError(String message) {
        // The numbers are asked for again later.
        handler.removeCallbacks(infoRunnable);
        // Same rescheduling as a normal reply, so an error does not stop the polling.
        handler.postDelayed(infoRunnable, INFO_INTERVAL);
    }

    @Override
    public void showLiveRoomTitle(String title) {
        ToastUtils.showShort(title);
    }

    @Override
    public void showLiveRoomTip(String tip) {
        ToastUtils.showShort(tip);
    }

    @Override
    public void showLiveRoomMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never leaves directly; it opens the end confirmation, and the key is consumed.
            confirmEndLive();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the keys initParams reads, so a recreated room keeps its id, address and name.
        outState.putString("user_id", liveId);
        outState.putString("param_item", pushUrl);
        outState.putString("room_name", roomName);
    }

    @Override
    protected void onDestroy() {
        // Pending runs are dropped so none fires after destroy.
        handler.removeCallbacks(infoRunnable);
        super.onDestroy();
    }
}
