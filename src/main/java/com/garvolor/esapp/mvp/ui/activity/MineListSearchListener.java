/*
 * Runs a search on the client mine list when the keyboard action fires: only text that differs
 * from the stored keyword is saved and requests page 1.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;

import kotlin.jvm.internal.Intrinsics;

final class MineListSearchListener implements TextView.OnEditorActionListener {
    final EditText text;
    final ClientMineListActivity activity;

    MineListSearchListener(EditText text, ClientMineListActivity activity) {
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Hides the keyboard through the activity, not the edited field.
        KeyboardUtils.hideSoftInput(this.activity);
        if (!Intrinsics.areEqual(ClientMineListActivity.getKeyword(this.activity), this.text.getText().toString())) {
            ClientMineListActivity.setKeyword(this.activity, this.text.getText().toString());
            ClientMineListActivity.requestFunList(this.activity, 1, true);
        }
        // Consumes every action id.
        return true;
    }
}
