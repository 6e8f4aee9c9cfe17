/*
 * Debounced button listener that only dismisses its CommonAlertDialog; confirmExit uses it for the
 * dialog's cancel button.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.view.View

import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener

class DialingInputCancelListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        dialog.dismiss()
    }
}
