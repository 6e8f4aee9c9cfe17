/*
 * Supplies the pages of ScoreShopActivity's ViewPager. It reads fragments, titles and count from
 * the activity through its static accessors on each call.
 */
package com.garvolor.esapp.mvp.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garvolor.esapp.mvp.model.bean.ScoreShopTab;
import com.garvolor.esapp.mvp.model.bean.ScoreShopTabInfo;

import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    final ScoreShopActivity activity;

    TabPagerAdapter(FragmentManager fm, int behavior,
                    ScoreShopActivity activity, ScoreShopTabInfo tabInfo) {
        super(fm, behavior);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Page i is the fragment built from type list entry i, so it matches the title at the same
        // index.
        return ScoreShopActivity.getFragmentList(activity)[position];
    }

    @Override
    public int getCount() {
        List<ScoreShopTab> type_list = ScoreShopActivity.getTabInfo(activity).getType_list();
        // A null type list yields zero pages, matching the zero-length fragment array built for
        // it.
        return type_list != null ? type_list.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ScoreShopActivity.getTabInfo(activity).getType_list()
                .get(position).getName();
    }
}
