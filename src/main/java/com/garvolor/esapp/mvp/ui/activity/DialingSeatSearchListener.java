/*
 * Runs a search on the dialing seat list when the search field's keyboard action fires: the typed
 * text becomes the keyword and page 1 reloads.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.garvolor.esapp.R;

import kotlin.jvm.internal.Intrinsics;

final class DialingSeatSearchListener implements TextView.OnEditorActionListener {
    final DialingSeatListActivity activity;

    final EditText text;

    DialingSeatSearchListener(EditText editText, DialingSeatListActivity dialingSeatListActivity) {
        this.text = editText;
        this.activity = dialingSeatListActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        KeyboardUtils.hideSoftInput((EditText) this.activity.findCachedView(R.id.et_search));
        // A null stored keyword counts as differing from "", so the first empty submit reloads;
        // resubmitting the same text only hides the keyboard.
        if (!Intrinsics.areEqual(DialingSeatListActivity.getSearchKeyword(this.activity), this.text.getText().toString())) {
            DialingSeatListActivity.setSearchKeyword(this.activity, this.text.getText().toString());
            DialingSeatListActivity.loadPage(this.activity, 1, true);
        }
        // Consumes the action whatever its id.
        return true;
    }
}
