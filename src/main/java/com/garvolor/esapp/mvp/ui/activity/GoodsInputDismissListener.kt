/*
 * Debounced listener whose sole effect on click is dismissing the CommonAlertDialog passed to its
 * constructor.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.view.View

import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener

class GoodsInputDismissListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        dialog.dismiss()
    }
}
