/*
 * Handles the confirm button of the delete-contact dialog. It closes the dialog and removes the
 * contact at the captured position from the activity's contact adapter. It then updates the
 * add-contact area and the contacts_type of the item that is now first.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import android.widget.FrameLayout
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientContact
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog

// 确认删除
class ConfirmDeleteListener(
    private val dialog: CommonAlertDialog,
    private val contact: ClientContact,
    private val activity: ClientInputCompanyActivity,
    v: View,
    private val position: Int
) : View.OnClickListener
{
    override fun onClick(v: View?) {
        dialog.dismiss()
        val adapter = activity.contactAdapter
        adapter.remove(position)
        val linearLayout = activity.findViewById<FrameLayout>(R.id.fl_contacts_add_layout)
        // The add area is hidden at five or more contacts; deleting one of five leaves four, so it
        // shows again.
        linearLayout.visibility = if (adapter.data.size >= 5) View.GONE else View.VISIBLE
        // 假如被删除的是首要联系人，并且列表中还有联系人，
        // 那么需要将列表中第一位的联系人设置为首要联系人
        if (contact.contacts_type == 1 && adapter.data.size > 0) {
            (adapter.data[0] as ClientContact).contacts_type = 1
            // Only row 0 is refreshed, so it redraws with its new contacts_type.
            adapter.notifyItemChanged(0)
        }
    }
}
