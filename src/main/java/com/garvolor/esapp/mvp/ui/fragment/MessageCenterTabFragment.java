package com.garvolor.esapp.mvp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.MessageCenterPresenterContract;
import com.garvolor.esapp.contract.MessageCenterTabView;
import com.garvolor.esapp.presenter.MessageCenterPresenter;
import com.garvolor.esapp.mvp.model.bean.MessageCenterTabInfo;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.NoScrollViewPager;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.fragment.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class MessageCenterTabFragment extends BaseFragment<MessageCenterPresenterContract> implements MessageCenterTabView {

    /**
     * 消息组fragment
     */
    private MessageGroupFragment groupFragment;

    /**
     * tab 信息缓存
     */
    private MessageCenterTabInfo tabInfo;

    private HashMap cachedViews;

    /**
     * tab点击事件
     */
    private final DebouncedClickListener tabClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll_message_msg:
                    NoScrollViewPager vp_pager_tab = (NoScrollViewPager) findCachedViewById(R.id.vp_pager_tab);
                    vp_pager_tab.setCurrentItem(0);
                    ((RadioGroup) findCachedViewById(R.id.rg_message_tab)).check(R.id.rb_message_msg);
                    ((RadioButton) findCachedViewById(R.id.rb_message_msg)).setTextAppearance(getContext(), R.style.text_bold);
                    ((RadioButton) findCachedViewById(R.id.rb_message_notice)).setTextAppearance(getContext(), R.style.text_normal);
                    break;
                case R.id.ll_message_notice:
                    NoScrollViewPager vp_pager_tab1 = (NoScrollViewPager) findCachedViewById(R.id.vp_pager_tab);
                    vp_pager_tab1.setCurrentItem(1);
                    ((RadioGroup) findCachedViewById(R.id.rg_message_tab)).check(R.id.rb_message_notice);
                    ((RadioButton) findCachedViewById(R.id.rb_message_msg)).setTextAppearance(getContext(), R.style.text_normal);
                    ((RadioButton) findCachedViewById(R.id.rb_message_notice)).setTextAppearance(getContext(), R.style.text_bold);
                    break;
            }
        }
    };

    /**
     * 重试请求
     */
    public static final void retryRequest(MessageCenterTabFragment fragment) {
        fragment.requestTabInfo();
    }

    // 供分页适配器读写 groupFragment
    public static final MessageGroupFragment getGroupFragment(MessageCenterTabFragment fragment) {
        return fragment.groupFragment;
    }

    public static final void setGroupFragment(MessageCenterTabFragment fragment, MessageGroupFragment groupFragment) {
        fragment.groupFragment = groupFragment;
    }

    private final void requestTabInfo() {
        if(tabInfo == null) {
            ((StateLayout) findCachedViewById(R.id.state_layout_tab)).showLoading();
        }
        MessageCenterPresenterContract mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.loadTabs();
        }
    }

    @Override
    protected void initListeners() {
        ((StateLayout) this.findCachedViewById(R.id.state_layout_tab)).setOnRetryClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MessageCenterTabFragment.retryRequest(MessageCenterTabFragment.this);
            }
        });
        ((LinearLayout)this.findCachedViewById(R.id.ll_message_msg)).setOnClickListener(tabClickListener);
        ((LinearLayout)this.findCachedViewById(R.id.ll_message_notice)).setOnClickListener(tabClickListener);
    }

    @Override
    protected View createView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_message_center_tab, null);
         return view;
    }

    @Override
    protected MessageCenterPresenterContract createPresenter() {
        return new MessageCenterPresenter(this);
    }

    @Override
    protected void initData() {
    }

    public void clearFindViewByIdCache() {
        HashMap cache = this.cachedViews;
        if(cache != null) {
            cache.clear();
        }

    }

    public View findCachedViewById(int id) {
        if(this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View)this.cachedViews.get(Integer.valueOf(id));
        if(view == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.cachedViews.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true, 51)
                .init();
    }

    @Override
    public void showTabs(@org.jetbrains.annotations.Nullable MessageCenterTabInfo info) {
        ((StateLayout) findCachedViewById(R.id.state_layout_tab)).hideAll();
        if (info != null) {
            if(tabInfo == null) {
                tabInfo = info;
                NoScrollViewPager vp_pager_tab = (NoScrollViewPager) findCachedViewById(R.id.vp_pager_tab);
                vp_pager_tab.setAdapter(new MessageCenterTabPagerAdapter(getChildFragmentManager(), 1, this, info));
                NoScrollViewPager vp_pager_tab1 = (NoScrollViewPager) findCachedViewById(R.id.vp_pager_tab);
                vp_pager_tab1.setCurrentItem(1);
            } else {
                MessageGroupFragment fragment = groupFragment;
                if(fragment != null) {
                    fragment.updateTabInfo(info);
                }
            }

            if (info.getJpush_unread_num() > 0) {
                TextView tv_message_notice_num = (TextView) findCachedViewById(R.id.tv_message_notice_num);
                tv_message_notice_num.setVisibility(View.VISIBLE);
                TextView tv_message_notice_num1 = (TextView) findCachedViewById(R.id.tv_message_notice_num);
                tv_message_notice_num1.setText(info.getJpush_unread_num() > 99 ? "99+" : String.valueOf(info.getJpush_unread_num()));
            } else {
                TextView tv_message_notice_num1 = (TextView) findCachedViewById(R.id.tv_message_notice_num);
                tv_message_notice_num1.setVisibility(View.GONE);
            }
        } else {
            this.showTabError("数据异常");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearFindViewByIdCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initImmersionBar();
            requestTabInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            requestTabInfo();
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void showTabError(@NonNull String msg) {
        ((StateLayout) findCachedViewById(R.id.state_layout_tab)).showError();
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }
}
