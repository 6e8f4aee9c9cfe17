/*
 * Pager adapter for the points-task tabs that supplies the fragments and tab names the activity
 * built on its first data load. Every call reads the activity's current fields through its static
 * accessors rather than holding its own copy.
 */
package com.garvolor.esapp.mvp.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garvolor.esapp.mvp.model.bean.ScoreTaskTab;
import com.garvolor.esapp.mvp.model.bean.ScoreTaskTabInfo;

import java.util.List;

public final class TaskPagerAdapter extends FragmentPagerAdapter {
   final ScoreTaskActivity activity;

   /**
    * `tabInfo` is not stored; count and titles come from the activity at call time.
    */
   TaskPagerAdapter(FragmentManager fm, int behavior, ScoreTaskActivity activity, ScoreTaskTabInfo tabInfo) {
      super(fm, behavior);
      this.activity = activity;
   }

   @Override
   public Fragment getItem(int position) {
      // Returns the prebuilt fragment at that index instead of creating one.
      return ScoreTaskActivity.getFragments(this.activity)[position];
   }

   @Override
   public int getCount() {
      // Reads the stored tab list, whose size matches the fragment array because later merges
      // never add tabs.
      ScoreTaskTabInfo info = ScoreTaskActivity.getTaskInfo(activity);
      List<ScoreTaskTab> tabs = info.getTask_tab();
      return tabs != null ? tabs.size() : 0;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      ScoreTaskTabInfo info = ScoreTaskActivity.getTaskInfo(activity);
      List<ScoreTaskTab> tabInfos = info.getTask_tab();
      // The page title is the tab's name, which `SlidingTabLayout` shows once `setViewPager` links
      // it.
      return tabInfos.get(position).getName();
   }
}
