/*
 * Shows two poster tab pages in a pager whose position follows a radio group. The starting tab id
 * (`param_type`, default 2) and the `param_key` string come from the saved state or, failing that,
 * the intent extras. The key is handed to every page fragment. A debounced click listener handles
 * back, the right-hand button and the add image. The activity is registered with EventBus from
 * `initParams` until `onDestroy`, so a `NumberHolder` event can switch the tab from elsewhere.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.event.NumberHolder;
import com.garvolor.esapp.mvp.model.bean.LiveDefinition;
import com.garvolor.esapp.mvp.ui.fragment.PosterTabFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.NoScrollViewPager;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;

import kotlin.collections.CollectionsKt;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PosterTabActivity extends CommonActivity {
    private HashMap viewCache;
    /**
     * Tab id used to choose the initial radio button. The default 2 matches the id of the second
     * definition, so with no extra the second tab is selected.
     */
    private int tabType = 2;
    private String paramKey = "";
    /**
     * List order is pager order: the adapter reads title and id by position, and the radio handler
     * maps the enterprise button to position 0 and the platform button to position 1. Reordering
     * or adding entries must keep those mappings in step.
     */
    private List<LiveDefinition> definitions = CollectionsKt.mutableListOf(new LiveDefinition[]{new LiveDefinition(1, "企业海报"), new LiveDefinition(2, "平台推荐")});
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            Integer id;
            if (view != null) {
                id = view.getId();
            } else {
                id = null;
            }
            // A null view is treated like an unknown id and does nothing. `ib_left` closes the
            // screen, `ib_right` opens the collect tabs, and `iv_poster_add` opens the detail
            // screen with an empty bundle.
            if (id == null || id.intValue() != R.id.ib_left) {
                if (id == null || id.intValue() != R.id.ib_right) {
                    if (id != null && id.intValue() == R.id.iv_poster_add) {
                        ActivityUtils.startActivity(BundleKt.bundleOf(), PosterDetailActivity.class);
                    }
                } else {
                    ActivityUtils.startActivity(PosterCollectTabActivity.class);
                }
            } else {
                PosterTabActivity.this.finish();
            }
        }
    };

    /**
     * Static accessor that lets the anonymous adapter read the private key.
     */
    public static final String obtainParamKey(PosterTabActivity $this) {
        return $this.paramKey;
    }


    public static final List obtainDefinitions(PosterTabActivity $this) {
        return $this.definitions;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Registration is paired with the unregister in `onDestroy`; registering twice with
        // EventBus throws, so this must run once per instance.
        EventBus.getDefault().register(this);
        // A non-null saved state is read instead of the intent extras, so a restored activity
        // keeps its tab and key only if those keys are present in that bundle.
        if (savedInstanceState == null) {
            final Intent intent = this.getIntent();
            savedInstanceState = intent.getExtras();
        }
        readArguments(savedInstanceState);
    }

    private final void readArguments(Bundle bundle) {
        if (bundle != null) {
            // Missing keys fall back to defaults, and `getString` with a default returns "" rather
            // than null, so `paramKey` stays non-null.
            this.tabType = bundle.getInt("param_type", 2);
            final String string = bundle.getString("param_key", "");
            this.paramKey = string;
        }
    }

    @Override
    protected void initContentView(final Bundle bundle) {
        this.setContentView(R.layout.activity_poster_tab);
    }

    private final void initTabs() {
        final NoScrollViewPager noScrollViewPager = (NoScrollViewPager)this.findCachedView(R.id.vp_pager);
        // Behaviour flag 1 of `FragmentStatePagerAdapter` resumes only the current page's
        // fragment. Each page is created on demand with its definition id and the shared key.
        noScrollViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                return PosterTabFragment.Companion.newInstance(((LiveDefinition) PosterTabActivity.obtainDefinitions(PosterTabActivity.this).get(position)).getId(),
                        PosterTabActivity.obtainParamKey(PosterTabActivity.this));
            }

            @Override
            public int getCount() {
                return PosterTabActivity.obtainDefinitions(PosterTabActivity.this).size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return ((LiveDefinition) PosterTabActivity.obtainDefinitions(PosterTabActivity.this).get(position)).getName();
            }
        });
        // Finds the definition whose id equals `tabType` and checks the matching radio button:
        // index 0 selects enterprise, and any index of 1 or more selects platform. With `tabType`
        // 2, the match is at index 1, so platform is checked. If no id matches, nothing is checked
        // and the pager keeps its first page. The pager itself moves only through the
        // checked-change listener.
        final Iterator<LiveDefinition> iterator = this.definitions.iterator();
        int n = 0;
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            final int n2 = n + 1;
            // The index only goes negative after wrapping past `Integer.MAX_VALUE`, which this
            // check turns into an exception.
            if (n < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (((LiveDefinition)next).getId() == this.tabType) {
                ((RadioGroup)this.findCachedView(R.id.rg_article_tab)).check((n >= 1) ? R.id.rb_article_platform : R.id.rb_article_enterprise);
            }
            n = n2;
        }
    }

    @Override
    protected void initData() {
        this.initTabs();
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        ((ImageButton)this.findCachedView(R.id.ib_left)).setOnClickListener(this.clickListener);
        ((RadioGroup)this.findCachedView(R.id.rg_article_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                ViewPager pager;
                int position;
                // Radio ids map to fixed pager positions. Any other id returns without touching
                // the pager.
                switch (checkedId) {
                    case R.id.rb_article_enterprise:
                        pager = (NoScrollViewPager) PosterTabActivity.this.findCachedView(R.id.vp_pager);
                        position = 0;
                        break;
                    case R.id.rb_article_platform:
                        pager = (NoScrollViewPager) PosterTabActivity.this.findCachedView(R.id.vp_pager);
                        position = 1;
                        break;
                    default:
                        return;
                }
                pager.setCurrentItem(position);
            }
        });
        ((ImageButton)this.findCachedView(R.id.ib_right)).setOnClickListener(this.clickListener);
        ((ImageView)this.findCachedView(R.id.iv_poster_add)).setOnClickListener(this.clickListener);
    }

    // Caches looked-up views by id.
    public View findCachedView(final int n) {
        // The map is created on first use. A null lookup result is stored but still reads as a
        // miss, so that id is searched again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View viewById;
        if ((viewById = (View)this.viewCache.get(n)) == null) {
            viewById = this.findViewById(n);
            this.viewCache.put(n, viewById);
        }
        return viewById;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because it changes views. A value above 1 selects platform, and
     * anything else selects enterprise: 2 gives platform, while 1 or 0 gives enterprise. The pager
     * then follows through the radio listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventPosterTabSwitch(final NumberHolder numberHolder) {
        ((RadioGroup)this.findCachedView(R.id.rg_article_tab)).check((numberHolder.getValue() > 1) ? R.id.rb_article_platform : R.id.rb_article_enterprise);
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

}
