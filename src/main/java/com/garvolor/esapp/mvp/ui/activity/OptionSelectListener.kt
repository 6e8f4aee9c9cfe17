/*
 * Handles an option pick. It marks the activity's picker as changed, stores the chosen option's
 * key in the field, and shows the option's value in the tapped row.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientField

// 可选项选中
class OptionSelectListener(
    private val field: ClientField,
    private val activity: ClientInputCompanyActivity,
    private val anchor: View
) : OnOptionsSelectListener
{
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.pickerChanged = true
        // Only the first column index is used. FieldClickListener builds this picker only for
        // non-empty options.
        val option = field.field_options!![options1]
        field.value = option.key
        val textView = anchor.findViewById<TextView>(R.id.tv_client_field_option)
        textView.setText(option.value)
    }
}
