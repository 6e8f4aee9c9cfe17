/*
 * Runs when a date is picked for a field. It marks the activity's picker as changed, stores the
 * date in the field as epoch seconds, and shows it as yyyy-MM-dd in the row.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientField
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// 日期选中
class DateSelectListener(
    private val field: ClientField,
    private val activity: ClientInputCompanyActivity,
    private val anchor: View
) : OnTimeSelectListener
{
    override fun onTimeSelect(date: Date?, v: View?) {
        activity.pickerChanged = true
        // Integer division drops the milliseconds, so 1,234,567,890 ms is stored as "1234567".
        field.value = (date!!.time / 1000).toString()
        val textView = anchor.findViewById<TextView>(R.id.tv_client_field_option)
        textView.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
    }
}
