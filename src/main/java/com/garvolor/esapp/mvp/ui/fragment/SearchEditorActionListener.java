/*
 * Handles an editor action on the fragment's search box: it hides the soft keyboard and, only when
 * the typed text differs from the keyword already applied, stores the new text as the keyword and
 * refreshes page 1 with the swipe spinner. Because keyword and loadPage are private to
 * ClientFollowListFragment, it goes through that fragment's static accessors. It always returns
 * true, consuming the action.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.garvolor.esapp.R;

import java.util.Objects;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final EditText searchText;
    final ClientFollowListFragment fragment;

    SearchEditorActionListener(EditText searchText, ClientFollowListFragment fragment) {
        this.searchText = searchText;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        KeyboardUtils.hideSoftInput((EditText) fragment._$_findCachedViewById(R.id.et_search));
        String currentKeyword = ClientFollowListFragment.access$getKeyword$p(fragment);
        EditText it = searchText;

        if (!Objects.equals(currentKeyword, it.getText().toString())) {
            ClientFollowListFragment target = fragment;
            it = searchText;
            ClientFollowListFragment.access$setKeyword$p(target, it.getText().toString());
            ClientFollowListFragment.access$loadPage(fragment, 1, true);
        }

        return true;
    }
}
