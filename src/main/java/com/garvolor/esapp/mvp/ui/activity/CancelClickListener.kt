package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog

// 对话框取消
class CancelClickListener(private val dialog: CommonAlertDialog) : View.OnClickListener
{
    // Only closes the dialog; nothing is removed or changed.
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
