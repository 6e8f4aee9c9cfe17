/*
 * Opens a picker for a tapped field row, reading the row's ClientField from the view's tag. A
 * field_type 2 field with options gets an option picker, and a field_type 3 field gets a
 * year-month-day date picker. Any other field gets no picker. Both pickers hide the keyboard first
 * and share the same styling. They pass the choice to OptionSelectListener or DateSelectListener,
 * which write it into the field and into the tapped view's text.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.KeyboardUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientField
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.gyf.barlibrary.ImmersionBar
import java.util.Calendar

// 点击时，弹出可选项/日期的选择器
class FieldClickListener(private val activity: ClientInputCompanyActivity) : DebouncedClickListener()
{
    override fun onClick(v: View?) {
        if (v == null) return
        val field = v.tag as? ClientField ?: return
        // A type 2 field with null or empty options fails this check and also the type 3 check, so
        // no picker opens.
        val pickerView = if (field.field_type == 2 && field.field_options?.isNotEmpty() == true) {
            KeyboardUtils.hideSoftInput(activity)
            val pickerColor = activity.resources.getColor(R.color.colorPrimary)
            val optionPickerBuilder = OptionsPickerBuilder(activity, OptionSelectListener(field, activity, v))
            optionPickerBuilder.setContentTextSize(19)
            optionPickerBuilder.setCancelColor(pickerColor)
            optionPickerBuilder.setSubmitColor(pickerColor)
            optionPickerBuilder.setTitleColor(activity.resources.getColor(R.color.color_normal_grey))
            optionPickerBuilder.setTitleText(field.field_alias)
            // When a navigation bar is present, the picker is attached to the activity's content
            // view.
            if (ImmersionBar.hasNavigationBar(activity)) {
                optionPickerBuilder.setDecorView((activity.window.decorView as ViewGroup)
                        .findViewById<ViewGroup>(android.R.id.content))
            }
            // The option picker is kept in activity.extraPicker. If that reads back null, the
            // click ends without showing anything.
            activity.extraPicker = optionPickerBuilder.build()
            activity.extraPicker?.apply {
                setPicker(field.field_options)
                // Preselects the index that indexOfFieldOption returns for the field's current
                // value, passing an empty string when the field has none.
                setSelectOptions(activity.indexOfFieldOption(field.field_options ?: emptyList(), field.value ?: "", 0))
            } ?: return
        } else if (field.field_type == 3) {
            KeyboardUtils.hideSoftInput(activity)
            val pickerCalendar = Calendar.getInstance()
            val pickerColor = activity.resources.getColor(R.color.colorPrimary)
            val optionPickerBuilder = TimePickerBuilder(activity, DateSelectListener(field, activity, v))
            // 只保留年月日的时间单位
            optionPickerBuilder.setType(booleanArrayOf(true, true, true, false, false, false))
            optionPickerBuilder.setContentTextSize(19)
            optionPickerBuilder.setCancelColor(pickerColor)
            optionPickerBuilder.setSubmitColor(pickerColor)
            optionPickerBuilder.setTitleColor(activity.resources.getColor(R.color.color_normal_grey))
            optionPickerBuilder.setTitleText(field.field_alias)
            if (ImmersionBar.hasNavigationBar(activity)) {
                optionPickerBuilder.setDecorView((activity.window.decorView as ViewGroup)
                        .findViewById<ViewGroup>(android.R.id.content))
            }
            val optionPicker = optionPickerBuilder.build()
            // The stored value is in epoch seconds, so "1234567" opens at 1,234,567,000 ms. A
            // missing or non-numeric value opens at the current time.
            val time = field.value?.toLongOrNull()?.let { it * 1000 } ?: System.currentTimeMillis()
            pickerCalendar.timeInMillis = time
            optionPicker.setDate(pickerCalendar)
            optionPicker
        } else return
        pickerView.show()
    }
}
