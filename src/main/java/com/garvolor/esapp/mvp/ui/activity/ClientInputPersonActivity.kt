package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.b0
import com.blankj.utilcode.util.m
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientChannel
import com.garvolor.esapp.mvp.model.bean.ClientField
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.widget.OnViewClickListener
import com.gyf.barlibrary.ImmersionBar
import f.a.a.g.a
import f.a.a.g.b_2
import f.a.a.i.e_2
import f.a.a.i.g_2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ClientInputPersonActivity {
    inner class FieldClickListener : OnViewClickListener() {
        override fun onViewClick(view: View?) {
            // Clicks on views without a ClientField tag are ignored.
            val clientField = view?.tag as? ClientField ?: return
            // Type 2 with options opens the option picker and type 3 opens the date picker. Any
            // other type, or type 2 with no options, does nothing.
            if (clientField.field_type == 2 && !clientField.field_options.isNullOrEmpty()) {
                m.c(this@ClientInputPersonActivity)
                val color = resources.getColor(R.color.color_cell_text)
                val builder = a(this@ClientInputPersonActivity, OptionPickListener(clientField, view))
                        .c(19)
                        // 取消和确定按钮颜色
                        .b(color)
                        .e(color)
                        // 上面的标题
                        .f(resources.getColor(R.color.textBlackColor))
                        .g(clientField.field_alias)

                if (ImmersionBar.hasNavigationBar(this@ClientInputPersonActivity)){
                    builder.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                }

                fieldPicker = builder.a()
                val picker = fieldPicker ?: return
                picker.z(clientField.field_options)
                // 选中当前值对应的选项
                picker.C(getOptionIndex(clientField.field_options ?: emptyList(), clientField.value ?: ""))
                picker.u()

            } else if (clientField.field_type == 3) {
                m.c(this@ClientInputPersonActivity)
                val selectedCalendar = Calendar.getInstance()
                val color = resources.getColor(R.color.color_cell_text)
                val builder = b_2(this@ClientInputPersonActivity, TimePickListener(clientField, view))
                        // 隐藏小时分钟
                        .i(booleanArrayOf(true, true, true, false, false, false))
                        .c(19)
                        // 取消和确定按钮颜色
                        .b(color)
                        .f(color)
                        // 上面的标题
                        .g(resources.getColor(R.color.textBlackColor))
                        .h(clientField.field_alias)

                if (ImmersionBar.hasNavigationBar(this@ClientInputPersonActivity)){
                    //底部虚拟键盘自适应处理
                    builder.d((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                }
                val pvTime = builder.a()

                val time = clientField.value
                // The field value holds Unix seconds, so it is scaled to milliseconds:
                // "1700000000" becomes 1700000000000. A null or non-numeric value falls back to
                // the current time.
                val currentTime = time?.toLongOrNull()?.times(1000) ?: System.currentTimeMillis()
                selectedCalendar.timeInMillis = currentTime
                pvTime.B(selectedCalendar)
                pvTime.u()
            }
        }

        private inner class TimePickListener(
                private val field: ClientField,
                private val view: View)
            : g_2 {
            /**
             * Stores whole Unix seconds and drops the milliseconds, which matches the seconds read
             * back when the date picker is reopened.
             */
            override fun a(date: Date, v: View?) {
                // Set on every confirm, even when the same date is picked again.
                pickerChanged = true
                // 更新当前field数据
                field.value = (date.time / 1000).toString()
                // 更新当前的界面显示
                view.findViewById<TextView>(R.id.tv_client_field_option)
                        .text = b0.a(date, SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()))
            }
        }

        private inner class OptionPickListener(
                private val field: ClientField,
                private val view: View)
            : e_2 {

            override fun a(option1: Int, option2: Int, option3: Int, v: View?) {
                // Set on every confirm, even when the current option is picked again.
                pickerChanged = true
                // option1 indexes field_options. The !! holds because this picker is opened only
                // for type-2 fields whose options are not empty.
                val clientFieldOption = field.field_options!![option1]
                // 更新当前的field信息
                field.value = clientFieldOption.key
                // 更新当前的界面显示
                view.findViewById<TextView>(R.id.tv_client_field_option)
                        .text = clientFieldOption.value
            }
        }

    }

    object TagNameFormatter: (ClientTag)->CharSequence{
        override fun invoke(tag: ClientTag): CharSequence {
            // Wraps the name in double quotes, so abc becomes "abc".
            return "\"" + tag.name + "\""
        }
    }

    object TagIdFormatter :(ClientTag)->CharSequence{
        override fun invoke(tag: ClientTag): CharSequence {
            // A null id gives an empty string rather than failing.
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
     * Closes the given dialog whichever view is clicked.
     */
    class DismissClickListener(private val dialog: CommonAlertDialog) : OnViewClickListener() {
        override fun onViewClick(view: View?) {
            dialog.dismiss()
        }
    }
}
