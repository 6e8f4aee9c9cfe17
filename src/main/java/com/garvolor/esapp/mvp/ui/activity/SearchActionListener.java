/*
 * Handles the keyboard submit on the history search box. It hides the keyboard and, when the box
 * text differs from the active search, stores the text and reloads page 1 with the spinner,
 * reaching the activity's private state through its static accessors.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import kotlin.jvm.internal.Intrinsics;

final class SearchActionListener implements TextView.OnEditorActionListener {
    final EditText editText;
    final LiveSpaceHistoryActivity activity;

    SearchActionListener(EditText editText, LiveSpaceHistoryActivity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        KeyboardUtils.hideSoftInput(this.activity);
        if (!Intrinsics.areEqual(LiveSpaceHistoryActivity.access$getSearchKey(this.activity), this.editText.getText().toString())) {
            LiveSpaceHistoryActivity.access$setSearchKey(this.activity, this.editText.getText().toString());
            LiveSpaceHistoryActivity.access$requestPage(this.activity, 1, true);
        }
        // Returns true in either case, so the action is consumed whether or not a search ran.
        return true;
    }
}
