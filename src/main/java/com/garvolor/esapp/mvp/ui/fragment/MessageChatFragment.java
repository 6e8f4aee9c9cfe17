/*
 * Shows the chat page by inflating fragment_message_chat, and leaves the listener, data,
 * immersion-bar and lazy-load hooks of CommonFragment empty. Its only behaviour beyond that is
 * emptying its view cache map once the base class has torn down the view.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvolor.esapp.R;
import com.alsabex.base.fragment.CommonFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * 消息聊天 fragment
 *
 */
public final class MessageChatFragment extends CommonFragment {

    private HashMap cachedViews;

    @Override
    protected void initListeners() {
    }

    @Override
    protected View createView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // Inflated with a null parent, so the layout_ attributes of the XML root are not resolved
         // against any container.
         View view = inflater.inflate(R.layout.fragment_message_chat, null);
         return view;
    }

    @Override
    protected void initData() {
    }

    public void clearFindViewByIdCache() {
        // The map is copied into a local and null-checked because it may never have been created.
        HashMap cache = this.cachedViews;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearFindViewByIdCache();
    }

    @Override
    protected void lazyLoad() {
    }
}
