/*
 * Base fragment that splits its lifecycle into overridable hooks. The view comes from the abstract
 * createView, and the setup hooks run on it in onViewCreated in a fixed order, ending with
 * loadData. lazyLoad is separate from loadData: a flag on the instance lets it fire on one resume
 * only. Lookups through _findCachedView go through a map that is discarded each time a new view is
 * created, so a cached entry never points into an old hierarchy.
 */
package com.alsabex.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Fragment基类：onCreate中调用readArguments（每个Fragment只读一次参数），onCreateView交给createView，
 * onViewCreated中按顺序调用以下钩子，第一次onResume时调用lazyLoad
 */
public abstract class CommonFragment extends Fragment {

    private HashMap<Integer, View> viewCache;
    /**
     * Set just before lazyLoad runs and never reset by this class, so recreating only the view
     * (for example from the back stack) does not run lazyLoad again.
     */
    private boolean lazyLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // When the view is recreated, any cached views belong to the previous hierarchy, so the
        // cache is dropped before the new one is built.
        viewCache = null;
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
        initViews();
        initListeners();
        initData();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the call, so a lazyLoad that itself triggers another resume does
        // not run twice.
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    /** 创建布局 */
    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState);

    protected void readArguments(@Nullable Bundle arguments) {
    }

    protected void initImmersionBar() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /** 第一次显示时加载 */
    protected void lazyLoad() {
    }

    /** 查找并缓存布局中的控件 */
    public View _findCachedView(int id) {
        // Before createView has produced a view, or after it has been destroyed, there is nothing
        // to search, so the method returns null without touching the cache.
        View root = getView();
        if (root == null) {
            return null;
        }
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A stored null, for an id that is not in the layout, also fails this check, so that id is
        // searched again on each call.
        if (view == null) {
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
