/*
 * Runs an article search screen whose results live in an ArticleListFragment declared in the
 * layout. Typing only toggles the clear button. A search runs when the search text view is tapped
 * or an editor action fires, and only when the box text differs from the last query. Clearing the
 * box resets the query and reloads the list. The fragment is found lazily and cached in
 * listFragment, and every view lookup goes through findCachedView. The static accessors let the
 * listener classes read and set query and start a search.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.fragment.ArticleListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleSearchActivity extends CommonActivity {
    /**
     * Filled on first need by ensureListFragment; stays null while no ArticleListFragment sits at
     * fragment_article.
     */
    private ArticleListFragment listFragment;
    /**
     * Last query sent to the fragment. It starts empty and is compared with the box text to skip
     * repeated searches.
     */
    private String query = "";
    private final ArticleSearchActivity.BackClickListener backListener = new ArticleSearchActivity.BackClickListener();
    private HashMap viewCache;

    public static final String getQuery(ArticleSearchActivity paramArticleSearchActivity) {
        return paramArticleSearchActivity.query;
    }

    public static final void requestSearch(ArticleSearchActivity paramArticleSearchActivity) {
        paramArticleSearchActivity.search();
    }

    public static final void setQuery(ArticleSearchActivity paramArticleSearchActivity, String paramString) {
        paramArticleSearchActivity.query = paramString;
    }

    private final void readArguments(Bundle paramBundle) {
    }

    /**
     * Resolves the fragment only while listFragment is null. A fragment of another type counts as
     * absent, so the lookup is retried on the next call.
     */
    private final void ensureListFragment() {
        if (this.listFragment == null) {
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_article);
            this.listFragment = (ArticleListFragment) (fragment instanceof ArticleListFragment ? fragment : null);
        }

    }

    /**
     * Passes the current query to the fragment and silently does nothing when none is found.
     */
    private final void search() {
        this.ensureListFragment();
        ArticleListFragment fragment = this.listFragment;
        if (fragment != null) {
            fragment.search(this.query);
        }

    }

    @Override
    protected void initData() {
        // Hides the list's sort controls on this screen; if no fragment is found, nothing happens.
        this.ensureListFragment();
        ArticleListFragment fragment = this.listFragment;
        if (fragment != null) {
            fragment.hideSortLayout();
        }

    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        ((ImageButton) this.findCachedView(R.id.ib_left)).setOnClickListener(this.backListener);
        EditText searchText = (EditText) this.findCachedView(R.id.et_search);
        searchText.setHint("输入您当前要搜索的文章");
        // Every editor action is routed through the search text view's click handler, so the
        // keyboard and the button share one search path. Returning true consumes the event.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                ((TextView) ArticleSearchActivity.this.findCachedView(R.id.tv_search)).performClick();
                return true;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text. A length above 0 gives
                // visibility 0 (VISIBLE); empty or null text gives 8 (GONE).
                ImageButton clearButton = (ImageButton) ArticleSearchActivity.this.findCachedView(R.id.ib_search_clear);
                int length;
                if (s != null) {
                    length = s.length();
                } else {
                    length = 0;
                }

                int visibility;
                if (length > 0) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                clearButton.setVisibility(visibility);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        ((ImageButton) this.findCachedView(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((EditText) ArticleSearchActivity.this.findCachedView(R.id.et_search)).setText("");
                // The input is emptied on every tap. query is reset and the list reloaded only
                // when StringUtils.isEmpty rejects the previous query.
                if (!StringUtils.isEmpty(ArticleSearchActivity.this.query)) {
                    ArticleSearchActivity.this.query = "";
                    ArticleSearchActivity.requestSearch(ArticleSearchActivity.this);
                }

            }
        });
        ((TextView) this.findCachedView(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Hides the keyboard first, then searches only when the box text differs from the
                // last query, so a second tap with unchanged text does not reload. For example,
                // query "abc" with text "abc" does nothing, and text "ab" sets query to "ab" and
                // searches. An emptied box after "abc" searches with "".
                KeyboardUtils.hideSoftInput(ArticleSearchActivity.this);
                String currentQuery = ArticleSearchActivity.this.query;
                EditText input = (EditText) ArticleSearchActivity.this.findCachedView(R.id.et_search);
                // Intrinsics.areEqual compares the two strings by value and accepts nulls.
                if (!Intrinsics.areEqual(currentQuery, input.getText().toString())) {
                    ArticleSearchActivity activity = ArticleSearchActivity.this;
                    EditText newInput = (EditText) ArticleSearchActivity.this.findCachedView(R.id.et_search);
                    ArticleSearchActivity.setQuery(activity, newInput.getText().toString());
                    ArticleSearchActivity.requestSearch(ArticleSearchActivity.this);
                }

            }
        });
    }

    @Override
    protected void initParams(Bundle paramBundle) {
        if (paramBundle == null) {
            Intent intent = this.getIntent();
            paramBundle = intent.getExtras();
        }

        this.readArguments(paramBundle);
    }

    @Override
    protected void initContentView(Bundle paramBundle) {
        this.setContentView(R.layout.activity_article_search);
    }

    /**
     * Caches each view by id in viewCache, which is created lazily. An unresolved id is cached as
     * null and therefore looked up again on each call.
     */
    public View findCachedView(int paramInt) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        Object view = this.viewCache.get(paramInt);
        if (view == null) {
            view = this.findViewById(paramInt);
            this.viewCache.put(paramInt, view);
        }

        return (View) view;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Debounced back handler: it finishes the activity only for clicks on ib_left and ignores any
     * other view or a null view.
     */
    private final class BackClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            Integer id;
            if (v != null) {
                id = v.getId();
            } else {
                id = null;
            }

            if (id != null && id.intValue() == R.id.ib_left) {
                ArticleSearchActivity.this.finish();
            }

        }
    }
}
