/*
 * Shows the client visit layout with a status bar styled through ImmersionBar and an action bar
 * whose left button finishes the screen. Arguments come from the saved state or the launching
 * intent, but reading them does nothing, and no data is loaded. Views are looked up by id once and
 * kept in a map so later lookups reuse them.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ClientVisitActivity extends CommonActivity {
    private HashMap viewCache;

    private final void readArguments(Bundle bundle) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f).keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setLeftBtn(this.backListener);
    }

    @Override
    protected void initParams(Bundle bundle) {
        // A null bundle means a fresh start, so the intent extras are used instead; either may
        // still be null when passed on.
        if (bundle == null) {
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            bundle = intent.getExtras();
        }
        readArguments(bundle);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_client_visit);
    }

    /**
     * Builds the map lazily on first call. A null result from findViewById is stored but never
     * counted as a hit, so a missing id is searched again on every call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        super.onSaveInstanceState(bundle);
    }

    /**
     * Built when the activity is constructed, so it exists before initListener hands it to the
     * action bar; it acts on the clicked view's id and ignores any other id or a null view.
     */
    private final DebouncedClickListener backListener = new DebouncedClickListener() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onDebouncedClick(View view) {
            Integer integer;
            if (view != null) {
                integer = view.getId();
            } else {
                integer = null;
            }
            // the action bar's back button closes the screen
            if (integer != null && integer.intValue() == R.id.ib_left) {
                ClientVisitActivity.this.finish();
            }
        }
    };
}
