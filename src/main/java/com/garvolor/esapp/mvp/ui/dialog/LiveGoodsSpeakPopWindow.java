/*
 * Full-width, sliding popup that lists live-room goods for the host to present. The adapter starts
 * empty, gets an empty-state view once in the constructor, and is refilled by showGoods. Row child
 * clicks go to whatever listener setItemChildClickListener installed. Pull-to-refresh calls back
 * into LiveCameraPusherActivity to reload goods, so a refresh only does something when the window
 * was created with that activity as its context.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.LiveGoods;
import com.garvolor.esapp.mvp.ui.activity.LiveCameraPusherActivity;
import com.garvolor.esapp.mvp.ui.adapter.LiveGoodsSpeakListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间主持商品讲解弹框
 *
 */
public final class LiveGoodsSpeakPopWindow extends PopupWindow {

    private LiveGoodsSpeakListAdapter goodsAdapter = new LiveGoodsSpeakListAdapter(new ArrayList<>());


    public LiveGoodsSpeakPopWindow(Context context) {
        super(context);

        //每个子View都可自行设定固定大小，否则就会被 PopupWindow 的 WRAP_CONTENT 、 MATCH_PARENT 、一个固定值的尺寸模式强迫
        View mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_live_goods_speak, null);

        setContentView(mPopView);
        // 设置宽高的
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置背景'
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置进场和出场的动画
        setAnimationStyle(R.style.picker_view_slide_anim);
        setOutsideTouchable(true);
        setFocusable(true);

        mPopView.setOnClickListener(v -> dismiss());


        // 刷新
        ((SwipeRefreshLayout) mPopView.findViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) mPopView.findViewById(R.id.srl_layout)).setOnRefreshListener(new GoodsSpeakRefreshListener(context));


        // 列表
        ((RecyclerView) mPopView.findViewById(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView) mPopView.findViewById(R.id.rv_list)).setAdapter(goodsAdapter);
        // The check keeps an empty view that is already set from being replaced.
        if (goodsAdapter.getEmptyView() == null) {
            // The view is inflated against the list as parent but not attached, so the list's
            // layout params are applied to it.
            View empty = LayoutInflater.from(((RecyclerView) mPopView.findViewById(R.id.rv_list)).getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) mPopView.findViewById(R.id.rv_list), false);

            int px = SizeUtils.dp2px(20.0F);
            empty.setPadding(px, px, px, px);

            ((TextView) empty.findViewById(R.id.tv_empty)).setText("暂无商品信息");
            goodsAdapter.setEmptyView(empty);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void showGoods(int goodsId, @NonNull List<LiveGoods> goodsList) {
        ((TextView) this.getContentView().findViewById(R.id.tv_goods_num)).setText("全部商品 " + (goodsList.isEmpty() ? "" : goodsId));
        // The adapter's data is replaced rather than appended, and the list scrolls back to the
        // top for each new set.
        goodsAdapter.setNewData(goodsList);

        ((RecyclerView) this.getContentView().findViewById(R.id.rv_list)).scrollToPosition(0);
    }

    public final void setItemChildClickListener(@NonNull BaseQuickAdapter.OnItemChildClickListener listener) {
        goodsAdapter.setOnItemChildClickListener(listener);
    }

    // 下拉刷新时让所在的直播推流页重新加载商品
    static final class GoodsSpeakRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final Context context;

        GoodsSpeakRefreshListener(Context context) {
            this.context = context;
        }

        @Override
        public final void onRefresh() {
            Context ctx = this.context;
            // With any other context, the refresh does nothing.
            if (!(ctx instanceof LiveCameraPusherActivity)) {
                ctx = null;
            }
            LiveCameraPusherActivity activity = (LiveCameraPusherActivity) ctx;

            if (activity != null) {
                activity.loadLiveGoods(false);
            }
        }
    }
}
