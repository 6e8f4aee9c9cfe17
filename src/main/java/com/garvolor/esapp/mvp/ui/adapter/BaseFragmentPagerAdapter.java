/*
 * Keeps every ViewPager page as a fragment added to the same container, and switches pages by
 * showing the fragment at the requested position and hiding the others instead of swapping them
 * out. Subclasses supply the positions through getItemIds and the fragments through getItem. Each
 * fragment is found again by a tag built from the container id and its position. instantiateItem
 * opens and commits its own transaction, while destroyItem and detachAllFragments queue work into
 * the shared curTransaction, which finishUpdate commits and runs at once. setPrimaryItem tracks
 * the current fragment so it can flip menu visibility and the user-visible hint.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    /**
     * Positions that instantiateItem walks on every call; the array is indexed from 0 to
     * getCount() - 1, so it needs at least getCount() entries.
     */
    public abstract int[] getItemIds();

    /**
     * Called only when no fragment carries the position's tag yet, and its result is added under
     * that tag.
     */
    public abstract Fragment getItem(int i);

    private final FragmentManager fragmentManager;
    /**
     * Transaction opened by destroyItem or detachAllFragments and committed by finishUpdate; null
     * whenever none is pending.
     */
    private FragmentTransaction curTransaction = null;
    /**
     * Last fragment passed to setPrimaryItem, kept so its menu and visibility flags can be cleared
     * when another page becomes primary.
     */
    private Fragment currentPrimaryItem = null;

    public BaseFragmentPagerAdapter(FragmentManager mFragmentManager) {
        this.fragmentManager = mFragmentManager;
    }

    /**
     * Same tag scheme as FragmentPagerAdapter, so viewId 5 and index 2 give
     * "android:switcher:5:2"; showItem and detachItem rely on it to find fragments added earlier.
     */
    private final String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * Final and equal to the position, so tags stay tied to positions and a subclass cannot remap
     * them.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Adds the fragment under its tag but leaves the commit to the caller's transaction.
     */
    private final Fragment attachItem(ViewGroup container, int position, FragmentTransaction transaction) {
        Fragment item = getItem(position);
        long itemId = getItemId(position);
        String itemName = makeFragmentName(container.getId(), itemId);
        transaction.add(container.getId(), item, itemName);
        return item;
    }

    /**
     * Reuses the fragment found under the tag, so getItem runs once per position while that
     * fragment stays in the manager; in both branches the hint is set to visible.
     */
    private final void showItem(ViewGroup container, int position, FragmentTransaction transaction) {
        Fragment item;
        long itemId = getItemId(position);
        String itemName = makeFragmentName(container.getId(), itemId);
        Fragment fragment = this.fragmentManager.findFragmentByTag(itemName);
        if (fragment == null) {
            item = attachItem(container, position, transaction);
        } else {
            transaction.show(fragment);
            item = fragment;
        }
        item.setUserVisibleHint(true);
    }

    /**
     * Hides rather than detaches, so the fragment keeps its view and state; a position with no
     * fragment yet is skipped.
     */
    private final void detachItem(ViewGroup container, int position, FragmentTransaction transaction) {
        long itemId = getItemId(position);
        String itemName = makeFragmentName(container.getId(), itemId);
        Fragment fragment = this.fragmentManager.findFragmentByTag(itemName);
        if (fragment != null) {
            transaction.hide(fragment);
            fragment.setUserVisibleHint(false);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call builds one transaction that covers every listed position: with itemIds {0, 1,
        // 2} and position 1, fragment 1 is shown or added, and fragments 0 and 2 are hidden.
        this.curTransaction = this.fragmentManager.beginTransaction();
        int count = getCount();
        int[] itemIds = getItemIds();
        if (this.curTransaction != null) {
            for (int i = 0; i < count; i++) {
                if (position == itemIds[i]) {
                    FragmentTransaction fragmentTransaction = this.curTransaction;
                    showItem(container, position, fragmentTransaction);
                } else {
                    int oldPosition = itemIds[i];
                    FragmentTransaction fragmentTransaction2 = this.curTransaction;
                    detachItem(container, oldPosition, fragmentTransaction2);
                }
            }
            FragmentTransaction fragmentTransaction3 = this.curTransaction;
            // Committed at once with state loss allowed, so it does not throw after the host has
            // saved its state; the commit itself is scheduled, not run synchronously.
            fragmentTransaction3.commitAllowingStateLoss();
            this.curTransaction = null;
        }
        return "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Reuses a transaction that is already open, so several removals in one update pass go
        // into a single commit.
        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }
        FragmentTransaction fragmentTransaction = this.curTransaction;
        // Objects that are not fragments are ignored.
        if (object instanceof Fragment) {
            fragmentTransaction.detach((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A non-Fragment object becomes null, which clears the old primary without setting a new
        // one.
        Fragment fragment = (Fragment) (!(object instanceof Fragment) ? null : object);
        // Setting the same fragment again changes nothing, so repeated calls don't toggle its
        // flags.
        if (fragment != this.currentPrimaryItem) {
            Fragment fragment2 = this.currentPrimaryItem;
            if (fragment2 != null) {
                fragment2.setMenuVisibility(false);
                Fragment fragment3 = this.currentPrimaryItem;
                fragment3.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Runs pending transactions synchronously after the commit, so the queued adds and
        // detaches are done before the pager goes on.
        FragmentTransaction fragmentTransaction = this.curTransaction;
        if (fragmentTransaction != null) {
            fragmentTransaction.commitAllowingStateLoss();
            this.curTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof Fragment && ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public final void detachAllFragments() {
        // Queues a detach for every fragment the manager holds, not only this adapter's pages, but
        // commits nothing; the detaches apply only once curTransaction is committed, as
        // finishUpdate does.
        this.curTransaction = this.fragmentManager.beginTransaction();
        List<Fragment> fragments = this.fragmentManager.getFragments();
        int i = 0;
        for (int size = fragments.size(); i < size; size = size) {
            FragmentTransaction fragmentTransaction = this.curTransaction;
            fragmentTransaction.detach(fragments.get(i));
            i++;
        }
    }
}
