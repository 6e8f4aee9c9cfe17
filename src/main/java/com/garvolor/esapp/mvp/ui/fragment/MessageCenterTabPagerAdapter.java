/*
 * Supplies the two pages of a pager: position 0 is a new MessageChatFragment, position 1 a
 * MessageGroupFragment built from tabInfo, and any other position a blank Fragment. Whenever the
 * page at position 1 is created or handed back by the FragmentManager, the adapter stores it in
 * the owning MessageCenterTabFragment through its static setter. That keeps the tab fragment's
 * reference pointing at the group page that is actually live.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garvolor.esapp.mvp.model.bean.MessageCenterTabInfo;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * 消息中心页面适配器
 *
 */
public final class MessageCenterTabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    final MessageCenterTabInfo tabInfo;

    final MessageCenterTabFragment tabFragment;

    MessageCenterTabPagerAdapter(FragmentManager fm, int behavior, MessageCenterTabFragment tabFragment, MessageCenterTabInfo tabInfo) {
        super(fm, behavior);
        this.tabFragment = tabFragment;
        this.tabInfo = tabInfo;
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch(position) {
            case 0:
                fragment = new MessageChatFragment();
                break;
            case 1:
                // getItem runs only when the FragmentManager has no fragment stored for this
                // position, and the new instance receives tabInfo through its arguments.
                MessageCenterTabFragment.setGroupFragment(tabFragment, MessageGroupFragment.FACTORY.newInstance(tabInfo));
                MessageGroupFragment groupFragment = MessageCenterTabFragment.getGroupFragment(tabFragment);
                Objects.requireNonNull(groupFragment);
                fragment = groupFragment;
                break;
            default:
                fragment = new Fragment();
        }

        return fragment;
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // When a stored fragment is reused, super returns it without calling getItem, so it is
        // registered again here to replace any earlier reference held by the tab fragment.
        if (position == 1 && item instanceof MessageGroupFragment) {
            MessageCenterTabFragment.setGroupFragment(tabFragment, (MessageGroupFragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        // With a fixed count of 2, the default branch in getItem is never reached by the pager.
        return 2;
    }
}
