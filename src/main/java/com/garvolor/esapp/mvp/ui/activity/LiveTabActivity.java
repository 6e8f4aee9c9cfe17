/*
 * Shows a pager with two pages, a live-plan list at position 0 and a history list at position 1,
 * tied to a sliding tab strip that shows their titles. The page to show is held in tabIndex. It
 * comes from the intent's "tab_index" extra and follows the user's tab taps. It is pushed back to
 * the strip at the end of initListener and on every onNewIntent. Views are fetched through
 * findViewCached, which keeps a map of earlier lookups, and the back button closes the screen
 * through a debounced listener.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.EmptyView;
import com.garvolor.esapp.contract.LiveTabPresenter;
import com.garvolor.esapp.mvp.ui.fragment.LiveHistoryListFragment;
import com.garvolor.esapp.mvp.ui.fragment.LivePlanListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.tablayout.OnTabSelectListener;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.garvolor.esapp.presenter.StubPresenter;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import java.util.HashMap;

public final class LiveTabActivity extends BaseActivity<LiveTabPresenter> implements EmptyView {
   /**
    * Position to select. It stays 0 unless initParams, a tab tap or onNewIntent sets it.
    */
   private int tabIndex;

   private final DebouncedClickListener backListener = (DebouncedClickListener)(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
         Integer id;
         if (v != null) {
            id = v.getId();
         } else {
            id = null;
         }

         // A null view gives a null id, so only a real tap on ib_left finishes the screen.
         if (id != null && id == R.id.ib_left) {
            LiveTabActivity.this.finish();
         }

      }
   });
   /**
    * Built lazily by findViewCached and keyed by the boxed view id.
    */
   private HashMap viewCache;

   @Override
   protected void initData() {
   }

   @Override
   protected void initStatusBar() {
      ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
   }

   @Override
   protected void initListener() {
      ((ImageButton)this.findViewCached(R.id.ib_left)).setOnClickListener(this.backListener);
      ((SlidingTabLayout)this.findViewCached(R.id.tab_layout)).setOnTabSelectListener((OnTabSelectListener)(new OnTabSelectListener() {
         @Override
         public void onTabReselect(int position) {
         }

         @Override
         public void onTabSelect(int position) {
            // Remembered so that a later intent without the extra stays on this tab.
            LiveTabActivity.this.tabIndex = position;
         }
      }));
      ViewPager pager = (ViewPager)this.findViewCached(R.id.vp_pager);
      Intrinsics.checkNotNullExpressionValue(pager, "vp_pager");
      // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen reaches
      // the resumed state.
      pager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager(), 1) {
         @Override
         public Fragment getItem(int position) {
            Object fragment;
            // A new fragment is built on each call. Any position other than 0 or 1 gets an empty
            // Fragment, but getCount limits the pager to those two.
            switch(position) {
            case 0:
               fragment = new LivePlanListFragment();
               break;
            case 1:
               fragment = new LiveHistoryListFragment();
               break;
            default:
               fragment = new Fragment();
            }

            return (Fragment)fragment;
         }

         @Override
         public int getCount() {
            // Must agree with the cases in getItem and getPageTitle. Raising it alone adds blank
            // pages with empty titles.
            return 2;
         }

         @Override
         public CharSequence getPageTitle(int position) {
            String title;
            switch(position) {
            case 0:
               title = "直播计划";
               break;
            case 1:
               title = "历史记录";
               break;
            default:
               title = "";
            }

            return (CharSequence)title;
         }
      });
      ((SlidingTabLayout)this.findViewCached(R.id.tab_layout)).setViewPager((ViewPager)this.findViewCached(R.id.vp_pager));
      SlidingTabLayout layout = (SlidingTabLayout)this.findViewCached(R.id.tab_layout);
      Intrinsics.checkNotNullExpressionValue(layout, "tab_layout");
      // Runs after setViewPager, so selecting the tab also moves the pager to that page.
      layout.setCurrentTab(this.tabIndex);
   }

   @Override
   protected void initParams(Bundle savedInstanceState) {
      // Without the extra, the first page (position 0) is shown.
      this.tabIndex = this.getIntent().getIntExtra("tab_index", 0);
   }

   @Override
   protected void initContentView(Bundle savedInstanceState) {
      this.setContentView(R.layout.activity_live_tab);
   }

   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view;
      // A null from findViewById is stored but reads back as null, so a missing view is looked up
      // again on every call.
      if ((view = cached) == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected LiveTabPresenter createPresenter() {
      return (LiveTabPresenter)(new StubPresenter((EmptyView)this));
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // A null intent keeps the current tab. Otherwise the extra wins, and the current tab is its
      // default. Example: on tab 1, an intent without "tab_index" stays on 1, while one carrying 0
      // switches to 0.
      int index = this.tabIndex;
      Intent source = intent;
      if (intent == null) {
         this.tabIndex = index;
         source = null;
      }

      if (source != null) {
         index = ((Intent)source).getIntExtra("tab_index", this.tabIndex);
      }

      this.tabIndex = index;
      SlidingTabLayout layout = (SlidingTabLayout)this.findViewCached(R.id.tab_layout);
      if (layout != null) {
         layout.setCurrentTab(this.tabIndex);
      }

   }
}
