/*
 * Runs a new search on a GoodsServiceListActivity when the keyboard action key is pressed in the
 * given EditText, and always hides the soft keyboard first.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;

import java.util.Objects;

final class SearchEditorListener implements TextView.OnEditorActionListener {
    final EditText text;
    final GoodsServiceListActivity activity;

    SearchEditorListener(EditText text, GoodsServiceListActivity activity) {
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        KeyboardUtils.hideSoftInput(this.activity);
        // Only a changed query triggers a reload: the new key is stored and page 1 is requested,
        // while an unchanged query just hides the keyboard.
        if (!Objects.equals(GoodsServiceListActivity.getSearchKey(this.activity), this.text.getText().toString())) {
            GoodsServiceListActivity.setSearchKey(this.activity, this.text.getText().toString());
            GoodsServiceListActivity.requestPage(this.activity, 1, true);
        }

        // Returning true consumes the action for every actionId, so the IME's default handling
        // does not run.
        return true;
    }
}
