/*
 * Overlays a full-size error view and loading view on its content, created once inflation from XML
 * finishes. showError and showLoading make the layout visible and show one overlay while hiding
 * the other; hideAll hides the layout and both overlays, and the showContent and show*View names
 * only forward to these. Each overlay gets a do-nothing click listener so taps stop on it, and the
 * error view's retry button takes a caller's listener. Visibility changes are mirrored onto a
 * NestedScrollView parent.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.garvolor.esapp.R;

/**
 * 处理加载中、加载失败等状态的布局
 */
public final class StateLayout extends FrameLayout {
    private View errorView;
    private View loadingView;

    public StateLayout(Context context) {
        super(context);
    }


    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final void initViews() {
        // With a null parent the inflated root's own layout params are not applied, so each view
        // is added below with MATCH_PARENT to fill this layout; loading is added last and so draws
        // above error.
        errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_state_error, null);
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_state_loading, null);
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (errorView != null) {
            errorView.setOnClickListener((OnClickListener) ErrorClickBlocker.instance);
        }
        if (loadingView != null) {
            loadingView.setOnClickListener((OnClickListener) LoadingClickBlocker.instance);
        }
    }

    public final void showError() {
        setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public final void showLoading() {
        setVisibility(View.VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideAll() {
        // GONE here also hides a NestedScrollView parent through the overridden setVisibility.
        setVisibility(View.GONE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

    }

    // The same three states under the other names callers use.
    public final void showContent() {
        hideAll();
    }

    public final void showContentView() {
        hideAll();
    }

    public final void showErrorView() {
        showError();
    }

    public final void showLoadingView() {
        showLoading();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The overlays are created only here, so a StateLayout built in code without XML inflation
        // keeps both views null and the show methods then only change this layout's visibility.
        this.initViews();
    }

    /**
     * Has an effect only after onFinishInflate; before that errorView is null and the listener is
     * dropped, as it is when the error layout has no btn_retry.
     */
    public final void setOnRetryClickListener(View.OnClickListener listener) {
        if (errorView != null) {
            TextView tvRetry = (TextView) this.errorView.findViewById(R.id.btn_retry);
            if (tvRetry != null) {
                tvRetry.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {


        // 处理 StateLayout 父容器是 NestedScrollView 的情况，父容器随之显示或隐藏
        ViewParent parent = this.getParent();
        if (parent instanceof NestedScrollView) {
            NestedScrollView scrollView = (NestedScrollView) parent;
            scrollView.setVisibility(visibility);
        }
        super.setVisibility(visibility);

    }
}
