/*
 * Base activity that runs a fixed chain of empty hooks right after the framework's onCreate, so a
 * subclass overrides only the steps it needs. Parameters are read before the layout is set, and
 * views, listeners and data are prepared before loadData starts any loading. A map created on
 * first use keeps findViewById results for the life of the activity.
 */
package com.alsabex.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * 非MVP页面的基类：onCreate中按顺序调用以下钩子，子类按需重写
 */
public abstract class CommonActivity extends AppCompatActivity {

    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams(savedInstanceState);
        initContentView(savedInstanceState);
        initStatusBar();
        initView();
        initListener();
        initData();
        loadData();
    }

    /** 读取参数：savedInstanceState，或者自行读取getIntent() */
    protected void initParams(Bundle savedInstanceState) {
    }

    /** 设置布局，调用setContentView */
    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void initStatusBar() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /** 查找并缓存布局中的控件 */
    public View _findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A stored null, for an id that is not in the layout, also fails this check, so a missing
        // id is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
