/*
 * Extends the library FragmentPagerAdapter with detachAll, which detaches every page fragment it
 * finds for a given container in one transaction committed with state loss allowed.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

public abstract class DetachableFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    public DetachableFragmentPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fragmentManager = fm;
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives an item whose id equals its position, for
     * example "android:switcher:7:0" for container 7 and position 0.
     */
    private final String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public final void detachAll(ViewGroup container) {
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager != null) {
            FragmentTransaction tr = fragmentManager.beginTransaction();
            int countFragments = getCount();
            // Positions run from 0 to getCount() - 1; a position whose fragment was never created
            // has no tag match and is skipped.
            for (int i = 0; i < countFragments; i++) {
                Fragment fragment = fragmentManager.findFragmentByTag(makeFragmentName(container.getId(), i));
                if (fragment != null) {
                    tr.detach(fragment);
                }
            }
            tr.commitAllowingStateLoss();
        }
    }
}
