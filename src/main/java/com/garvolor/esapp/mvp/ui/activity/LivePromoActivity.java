/*
 * Hosts a search bar above a live-promo list fragment and passes the submitted keyword to that
 * fragment. Typing only toggles the clear button. Pressing the keyboard action clicks the search
 * button, which hides the keyboard and, only when the text differs from searchKeyword, stores it
 * and calls searchLiveList. The clear button empties the field and resets a non-empty keyword the
 * same way. searchKeyword is the state shared by these listeners, and searchLiveList finds the
 * fragment in fragment_live on first use and keeps it.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.fragment.LivePromoListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;

import kotlin.jvm.internal.Intrinsics;
import java.util.HashMap;

public final class LivePromoActivity extends CommonActivity {

    /**
     * Map from view id to View, created on the first findCachedView call.
     */
    private HashMap viewCache;

    private static final String TAG = "LivePromoActivity";

    private LivePromoListFragment listFragment;

    /**
     * Last keyword sent to the list. It starts empty, so submitting an empty field first sends
     * nothing; it is compared with the field text to skip repeated searches.
     */
    private String searchKeyword = "";

    /**
     * Closes the activity only for clicks from ib_left; a null view or any other id is ignored.
     */
    private final class BackClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View view) {
            if (view != null && view.getId() == R.id.ib_left) {
                finish();
            }
        }
    }

    /**
     * One listener instance, attached to the back button in initView.
     */
    private final BackClickListener backClickListener = new BackClickListener();

    private final void parseArguments(Bundle bundle) {
    }

    @Override
    protected void loadData() {
        // Only logs whatever fragment_live currently holds; no list data is requested here.
        Log.d(TAG, String.valueOf(getSupportFragmentManager().findFragmentById(R.id.fragment_live)));

    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(LivePromoActivity.this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2F)
                .keyboardEnable(true, 51)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initView() {

        ((ImageButton)findCachedView(R.id.ib_left)).setOnClickListener(backClickListener);

        final EditText searchText =  (EditText)findCachedView(R.id.et_search);
        searchText.setHint("请输入直播标题");
        // Every editor action, whatever its id or event, is routed through tv_search's click
        // handler, so keyboard submit and tapping search share one path; returning true consumes
        // the action.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                ((TextView)LivePromoActivity.this.findCachedView(R.id.tv_search)).performClick();
                return true;
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ImageButton searchCleanView = (ImageButton) LivePromoActivity.this
                        .findCachedView(R.id.ib_search_clear);
                Intrinsics.checkNotNullExpressionValue(searchCleanView, "ib_search_clear");
                // A null editable counts as length 0, so the clear button shows only while the
                // field holds at least one character.
                searchCleanView.setVisibility((editable != null ? editable.length() : 0) > 0 ?  View.VISIBLE : View.GONE);
            }
        });

        ImageButton searchCleanView2 = (ImageButton) LivePromoActivity.this
                .findCachedView(R.id.ib_search_clear);
        searchCleanView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((EditText)LivePromoActivity.this.findCachedView(R.id.et_search)).setText("");
                String str1 = searchKeyword;
                // A query is re-run only if a keyword had been submitted: typing "abc" without
                // submitting and then clearing just empties the field.
                if (!StringUtils.isEmpty(str1)) {
                    searchKeyword = "";
                    LivePromoActivity.this.searchLiveList();
                }
            }
        });

        TextView searchView = (TextView)findCachedView(R.id.tv_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The keyboard is hidden before the comparison, so it closes even when no search
                // follows.
                KeyboardUtils.hideSoftInput(LivePromoActivity.this);
                String str = searchKeyword;
                EditText searchText = (EditText)LivePromoActivity.this.findCachedView(R.id.et_search);
                Intrinsics.checkNotNullExpressionValue(searchText, "et_search");
                // Submitting "news" twice sends one request; submitting an empty field after
                // "news" sends "" to reset the list.
                if (!Intrinsics.areEqual(str, searchText.getText().toString())) {
                    EditText searchText2 = (EditText)LivePromoActivity.this.findCachedView(R.id.et_search);
                    Intrinsics.checkNotNullExpressionValue(searchText2, "et_search");
                    searchKeyword = (searchText2.getText().toString());
                    LivePromoActivity.this.searchLiveList();
                }
            }
        });
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // On a fresh launch there is no saved state, so the intent extras are parsed in its place;
        // getExtras may itself be null.
        if (savedInstanceState == null) {
            Intent intent = this.getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            savedInstanceState = intent.getExtras();
        }
        this.parseArguments(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_live_promo);
    }

    // Looks up a view once and caches it by id.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A null lookup result is stored too, but since get then returns null, the view is looked
        // up again on the next call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final void searchLiveList() {
        // The fragment is looked up on the first search and kept; if fragment_live holds no
        // LivePromoListFragment, the field stays null, the keyword is not delivered, and the
        // lookup is retried next time.
        if (listFragment == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_live);
            if (!(fragment instanceof LivePromoListFragment))
                fragment = null;
            listFragment =  ((LivePromoListFragment)fragment);
        }
        if (listFragment != null) {
            listFragment.setSearchKeyword(searchKeyword);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
    }
}
