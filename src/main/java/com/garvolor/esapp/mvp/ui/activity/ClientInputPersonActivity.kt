/*
 * Handles taps on client form fields by opening a picker that matches the field's type, then
 * writes the confirmed choice back into both the field object and the tapped row. Each tapped view
 * carries its ClientField as its tag. FieldClickListener reads that field and builds an options
 * picker for type 2 or a year-month-day picker for type 3. It hands the field and the view to a
 * listener that runs when the user confirms. Both listeners set pickerChanged, the shared record
 * that the form was edited. Small function objects turn tags, seats and channels into id or
 * display text, and DismissClickListener closes a given alert dialog.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.alsabex.base.activity.CommonActivity
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientChannel
import com.garvolor.esapp.mvp.model.bean.ClientField
import com.garvolor.esapp.mvp.model.bean.ClientFieldOption
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.gyf.barlibrary.ImmersionBar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ClientInputPersonActivity : CommonActivity() {
    /**
     * The option picker last built by FieldClickListener.
     */
    private var fieldPicker: OptionsPickerView<ClientFieldOption>? = null

    /**
     * 表单是否发生改变
     */
    private var pickerChanged = false

    /**
     * Index of the option whose key equals value; 0 when none matches.
     */
    private fun getOptionIndex(options: List<ClientFieldOption>, value: String): Int {
        // Returns the first matching position, so with option keys a, b, b and value b the result
        // is 1. The result feeds setSelectOptions, so the picker opens on the stored choice.
        options.forEachIndexed { index, option ->
            if (value == option.key) {
                return index
            }
        }
        return 0
    }

    inner class FieldClickListener : DebouncedClickListener() {
        override fun onViewClick(view: View?) {
            // Views without a ClientField tag are ignored. Field types other than 2 and 3 fall
            // through both branches and do nothing.
            val clientField = view?.tag as? ClientField ?: return
            if (clientField.field_type == 2 && !clientField.field_options.isNullOrEmpty()) {
                KeyboardUtils.hideSoftInput(this@ClientInputPersonActivity)
                val color = resources.getColor(R.color.color_cell_text)
                val builder = OptionsPickerBuilder(this@ClientInputPersonActivity, OptionPickListener(clientField, view))
                        .setContentTextSize(19)
                        // 取消和确定按钮颜色
                        .setCancelColor(color)
                        .setSubmitColor(color)
                        // 上面的标题
                        .setTitleColor(resources.getColor(R.color.textBlackColor))
                        .setTitleText(clientField.field_alias)

                // When a navigation bar is present, the picker is attached to the activity's
                // content view instead of its default parent, the same handling the date branch
                // uses.
                if (ImmersionBar.hasNavigationBar(this@ClientInputPersonActivity)){
                    builder.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                }

                fieldPicker = builder.build()
                // fieldPicker is a mutable property, so it is copied into a local before use, and
                // the null return only guards that read.
                val picker = fieldPicker ?: return
                picker.setPicker(clientField.field_options)
                // 选中当前值对应的选项
                picker.setSelectOptions(getOptionIndex(clientField.field_options ?: emptyList(), clientField.value ?: ""))
                picker.show()

            } else if (clientField.field_type == 3) {
                KeyboardUtils.hideSoftInput(this@ClientInputPersonActivity)
                val selectedCalendar = Calendar.getInstance()
                val color = resources.getColor(R.color.color_cell_text)
                val builder = TimePickerBuilder(this@ClientInputPersonActivity, TimePickListener(clientField, view))
                        // 隐藏小时分钟
                        .setType(booleanArrayOf(true, true, true, false, false, false))
                        .setContentTextSize(19)
                        // 取消和确定按钮颜色
                        .setCancelColor(color)
                        .setSubmitColor(color)
                        // 上面的标题
                        .setTitleColor(resources.getColor(R.color.textBlackColor))
                        .setTitleText(clientField.field_alias)

                if (ImmersionBar.hasNavigationBar(this@ClientInputPersonActivity)){
                    //底部虚拟键盘自适应处理
                    builder.setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                }
                val pvTime = builder.build()

                val time = clientField.value
                // Stored values are seconds since the epoch as text, so "120" becomes 120000 ms. A
                // null or non-numeric value opens the picker on the current time instead.
                val currentTime = time?.toLongOrNull()?.times(1000) ?: System.currentTimeMillis()
                selectedCalendar.timeInMillis = currentTime
                pvTime.setDate(selectedCalendar)
                pvTime.show()
            }
        }

        /**
         * Writes the confirmed date back as whole seconds, and integer division drops the
         * milliseconds, so 120999 ms is stored as "120". The row shows the date as yyyy-MM-dd in
         * the device's default locale.
         */
        private inner class TimePickListener(
                private val field: ClientField,
                private val view: View)
            : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                pickerChanged = true
                // 更新当前field数据
                field.value = (date.time / 1000).toString()
                // 更新当前的界面显示
                view.findViewById<TextView>(R.id.tv_client_field_option)
                        .text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()))
            }
        }

        private inner class OptionPickListener(
                private val field: ClientField,
                private val view: View)
            : OnOptionsSelectListener {

            override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, v: View?) {
                pickerChanged = true
                // option1 is the index in the first and only column, and option2 and option3 are
                // unused. The non-null assertion relies on the click handler building this picker
                // only for fields whose options are non-empty. The option's key is stored while
                // its value is displayed.
                val clientFieldOption = field.field_options!![option1]
                // 更新当前的field信息
                field.value = clientFieldOption.key
                // 更新当前的界面显示
                view.findViewById<TextView>(R.id.tv_client_field_option)
                        .text = clientFieldOption.value
            }
        }

    }

    /**
     * These formatters are singleton function objects, usable wherever a function from the bean to
     * CharSequence is expected. This one wraps the tag's name in double quotes.
     */
    object TagNameFormatter: (ClientTag)->CharSequence{
        override fun invoke(tag: ClientTag): CharSequence {
            return "\"" + tag.name + "\""
        }
    }

    /**
     * This and the following id and name formatters return an empty string when the property is
     * null, so every item still yields text.
     */
    object TagIdFormatter :(ClientTag)->CharSequence{
        override fun invoke(tag: ClientTag): CharSequence {
            return tag.tag_id?: ""
        }
    }
    object EmployeeCenterUidFormatter :(EmployeeSeat)-> CharSequence{
        override fun invoke(seat: EmployeeSeat): CharSequence {
            return seat.c_center_uid?: ""
        }
    }
    object EmployeeNameFormatter :(EmployeeSeat)->CharSequence{
        override fun invoke(seat: EmployeeSeat): CharSequence {
            return seat.user_name ?: ""
        }
    }

    object ChannelSourceIdFormatter :(ClientChannel)->CharSequence{
        override fun invoke(channel: ClientChannel): CharSequence {
            return channel.customer_source_id ?: ""
        }
    }



    /**
     * Closes the dialog passed in at construction, whichever view was clicked.
     */
    class DismissClickListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
        override fun onViewClick(view: View?) {
            dialog.dismiss()
        }
    }
}
