package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.widget.OnViewClickListener

// 对话框消失
class DismissClickListener(private val dialog: CommonAlertDialog) : OnViewClickListener()
{
    /**
     * Only closes the dialog, as an OnViewClickListener instead.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
