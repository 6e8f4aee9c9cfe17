/*
 * Reacts to child-view clicks in the contact list. A tap on a row's delete icon opens a
 * confirmation dialog. Its left button runs ConfirmDeleteListener with that contact and position,
 * and its right button cancels.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientContact
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog

// 删除联系人
class ContactItemChildClickListener(private val activity: ClientInputCompanyActivity) :
    BaseQuickAdapter.OnItemChildClickListener
{
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, v: View, position: Int) {
        // Rows whose item is not a ClientContact are ignored, even when their delete icon is
        // tapped.
        val contact = adapter.getItem(position) as? ClientContact ?: return
        if (v.id == R.id.iv_client_contact_delete) {
            val alertDialog = CommonAlertDialog(activity)
            CommonAlertDialog.setMessageWithDefaults(alertDialog, "是否删除当前联系人？", 0f, null, 0f, 0, 30, null)
            alertDialog.setLeftButton(ConfirmDeleteListener(alertDialog, contact, activity, v, position), "删除")
            alertDialog.setRightButton(CancelClickListener(alertDialog), "取消")
            alertDialog.show()
        }
    }
}
