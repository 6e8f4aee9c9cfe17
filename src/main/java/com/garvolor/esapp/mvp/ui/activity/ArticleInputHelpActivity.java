/*
 * Shows a static help screen for article input: it inflates activity_article_input_help, styles
 * the status bar and closes itself when the action bar's left button is tapped. Arguments come
 * from the given bundle, or from the launching intent's extras when that bundle is null.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvolor.esapp.R;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;
import com.alsabex.base.widget.CommonActionBar;

import java.util.HashMap;

public final class ArticleInputHelpActivity extends CommonActivity {
    private HashMap viewCache;

    private final void readArguments(Bundle paramBundle) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    /**
     * The left button of cab_actionbar finishes the activity, which returns the user to the screen
     * below it.
     */
    @Override
    protected void initListener() {
        ((CommonActionBar) this.findCachedView(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ArticleInputHelpActivity.this.finish();
            }
        });
    }

    @Override
    protected void initParams(Bundle paramBundle) {
        // With no bundle given, the intent extras are used instead, so readArguments sees
        // whichever source exists.
        if (paramBundle == null) {
            Intent intent = this.getIntent();
            paramBundle = intent.getExtras();
        }

        this.readArguments(paramBundle);
    }

    @Override
    protected void initContentView(Bundle paramBundle) {
        this.setContentView(R.layout.activity_article_input_help);
    }

    /**
     * Looks each id up once and keeps the view in viewCache, which is created on first use. An id
     * that findViewById cannot resolve is stored as null, so that id is looked up again on every
     * call.
     */
    public View findCachedView(int paramInt) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(paramInt);
        if (view == null) {
            view = this.findViewById(paramInt);
            this.viewCache.put(paramInt, view);
        }

        return view;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
