/*
 * Lets the user pick a validity mode from a list of GoodsCouponUseLimit entries, fill in either a
 * start/end date interval or a day count depending on the picked entry's use_type_id, and return
 * the result to the caller. restoreState loads the list, the selection, the times and the day
 * count from saved state or intent extras. initData and the mode picker both go through
 * updateFormLayout, which shows the fields of the active mode and zeroes the values of the others.
 * A single debounced listener handles the pickers and the final validation, which writes the same
 * extra keys into the result Intent. onSaveInstanceState writes those keys back for recreation.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.GoodsCouponUseLimit
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.AppUtils
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.activity.CommonActivity
import com.alsabex.base.widget.CommonActionBar
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("SetTextI18n")
class GoodsExpiryInputActivity : CommonActivity() {
    /**
     * Options shown in the mode picker; a picker index is used directly as an index into this
     * list, so the two must stay in the same order.
     */
    private var useLimits: List<GoodsCouponUseLimit>? = null
    /**
     * The use_type_id of this entry decides which input group is visible and what tv_next
     * validates; "2" means interval, "3" means day count.
     */
    private var selectedLimit: GoodsCouponUseLimit? = null
    /**
     * Seconds value taken from AppUtils.getStartOfDay(...).time / 1000; 0 means no start chosen.
     */
    private var startTime = 0L
    /**
     * Seconds value of the chosen end day; 0 means unset. It is reset to 0 whenever a different
     * start day is picked.
     */
    private var endTime = 0L
    /**
     * Day count for mode "3"; 0 means unset. It is read from the EditText only when tv_next is
     * pressed.
     */
    private var days = 0
    /**
     * Set when an option is confirmed in the mode picker; confirmExit reads it to decide whether
     * to ask before leaving.
     */
    private var hasChanges = false
    /**
     * Built on the first tap of tv_goods_model and reused afterwards.
     */
    private var modelPicker: OptionsPickerView<GoodsCouponUseLimit>? = null

    private val clickListener: DebouncedClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            when (view?.id) {
                R.id.btn_turn_left -> initData()
                R.id.tv_goods_model -> {
                    KeyboardUtils.hideSoftInput(this@GoodsExpiryInputActivity)
                    // With a null or empty list the tap only hides the keyboard and no picker
                    // opens.
                    if (!useLimits.isNullOrEmpty()) {
                        if (modelPicker == null) {
                            showModelPicker()
                        }
                        // 给定默认值
                        modelPicker?.apply {
                            // Preselects the current entry. With no selection, "" is searched, and
                            // findUseTypeIndex falls back to index 0 unless some entry has an
                            // empty id.
                            setSelectOptions(findUseTypeIndex(selectedLimit?.use_type_id ?: ""))
                        }?.show()
                    }
                }
                R.id.tv_goods_interval_start -> {
                    KeyboardUtils.hideSoftInput(this@GoodsExpiryInputActivity)
                    val calendar = Calendar.getInstance()
                    val themeColor = resources.getColor(R.color.color_ff0f0909)
                    val pvTime = TimePickerBuilder(
                        this@GoodsExpiryInputActivity,
                        object : OnTimeSelectListener {
                            override fun onTimeSelect(date: Date, v: View) {
                                // Dividing the millisecond time by 1000 gives seconds, the unit
                                // used by every time field and extra here.
                                val timeStamp = AppUtils.Companion.getStartOfDay(date).time / 1000
                                // Re-picking the same day keeps the existing end. A new start
                                // clears the end, because the old end may now fall before it.
                                if (startTime != timeStamp) {
                                    startTime = timeStamp
                                    findViewById<TextView>(R.id.tv_goods_interval_start).text =
                                        TimeUtils.date2String(
                                            date,
                                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                        )
                                    endTime = 0
                                    findViewById<TextView>(R.id.tv_goods_interval_end).text = ""
                                }
                            }
                        })
                        .setType(booleanArrayOf(true, true, true, false, false, false))
                        .setContentTextSize(19)
                        .setCancelColor(themeColor)
                        .setSubmitColor(themeColor)
                        .setTitleColor(resources.getColor(R.color.color_ff666666))
                        .setTitleText("开始时间")
                        .let {
                            // On devices with a navigation bar, the picker is attached to the
                            // content view. Otherwise it keeps the builder's default decor view.
                            if (ImmersionBar.hasNavigationBar(this@GoodsExpiryInputActivity)) {
                                it.setDecorView(
                                    (window.decorView as ViewGroup).findViewById(android.R.id.content)
                                )
                            } else {
                                it
                            }
                        }
                        .build()
                    // Reopens the picker on the previously chosen day. The stored seconds are
                    // multiplied by 1000 back to milliseconds.
                    if (startTime > 0L) {
                        calendar.timeInMillis = startTime * 1000
                        pvTime.setDate(calendar)
                    }
                    pvTime.show()

                }
                R.id.tv_goods_interval_end -> {
                    // The end picker uses the start as its lower bound, so a start has to exist
                    // first.
                    if (startTime <= 0L) {
                        ToastUtils.showShort("请选择开始时间")
                        return
                    }
                    KeyboardUtils.hideSoftInput(this@GoodsExpiryInputActivity)
                    val calendar = Calendar.getInstance()
                    // This calendar, set to the start, is passed to setRangDate as the earliest
                    // selectable date, with no upper bound.
                    calendar.timeInMillis = startTime * 1000
                    val themeColor = resources.getColor(R.color.color_ff0f0909)
                    val pvTime = TimePickerBuilder(
                        this@GoodsExpiryInputActivity,
                        object : OnTimeSelectListener {
                            override fun onTimeSelect(date: Date, v: View) {
                                val calendar = Calendar.getInstance()
                                // The end is taken at AppUtils.getEndOfDay of the picked date. It
                                // is accepted only if its seconds are strictly greater than
                                // startTime. For example, startTime 1000 and timeStamp 1000 is
                                // rejected.
                                calendar.time = AppUtils.Companion.getEndOfDay(date)
                                val timeStamp = calendar.timeInMillis / 1000
                                if (timeStamp <= startTime) {
                                    ToastUtils.showShort("结束时间须晚于开始时间")
                                    return
                                }
                                // Reached only after the check passes, so a rejected pick leaves
                                // the earlier end and its label unchanged.
                                endTime = timeStamp
                                findViewById<TextView>(R.id.tv_goods_interval_end).text = TimeUtils.date2String(
                                    date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                )
                            }
                        })
                        .setType(booleanArrayOf(true, true, true, false, false, false))
                        .setContentTextSize(19)
                        .setRangDate(calendar, null)
                        .setCancelColor(themeColor)
                        .setSubmitColor(themeColor)
                        .setTitleColor(resources.getColor(R.color.color_ff666666))
                        .setTitleText("结束时间")
                        .let {
                            if (ImmersionBar.hasNavigationBar(this@GoodsExpiryInputActivity)) {
                                it.setDecorView(
                                    (window.decorView as ViewGroup).findViewById(android.R.id.content)
                                )
                            } else {
                                it
                            }
                        }
                        .build()
                    if (endTime > 0L) {
                        calendar.timeInMillis = endTime * 1000
                        pvTime.setDate(calendar)
                    }
                    pvTime.show()
                }
                // Validates only the active mode. For a null selection or any id other than "2" or
                // "3", the result is returned without checks.
                R.id.tv_next -> {
                    val item = selectedLimit
                    when (item?.use_type_id) {
                        "2" -> {
                            if (startTime == 0L || endTime == 0L) {
                                ToastUtils.showShort("请选择间隔时间")
                                return
                            }
                            // Also catches values that came from restoreState, which are not
                            // checked when they are loaded.
                            if (startTime >= endTime) {
                                ToastUtils.showShort("开始时间须早于结束时间")
                                return
                            }

                        }
                        "3" -> {
                            // Empty, non-numeric or out-of-Int-range text parses to 0 and is
                            // rejected below, and so are negative counts.
                            days = findViewById<EditText>(R.id.tv_goods_days).text.toString()
                                .toIntOrNull() ?: 0
                            if (days <= 0) {
                                // Puts the caret at the end of the text and focuses the field so
                                // the user can correct it in place.
                                findViewById<EditText>(R.id.tv_goods_days).setSelection(
                                    findViewById<EditText>(R.id.tv_goods_days).text.length
                                )
                                findViewById<EditText>(R.id.tv_goods_days).requestFocus()
                                ToastUtils.showShort("请输入天数")
                                return
                            }
                        }
                    }
                    // The result uses the same keys that restoreState reads, so the caller can
                    // pass them back to reopen this screen in the same state.
                    val result = Intent()
                    result.putExtra("param_item", this@GoodsExpiryInputActivity.selectedLimit)
                    result.putExtra("param_start_time", this@GoodsExpiryInputActivity.startTime)
                    result.putExtra("param_end_time", this@GoodsExpiryInputActivity.endTime)
                    result.putExtra("param_days", this@GoodsExpiryInputActivity.days)
                    this@GoodsExpiryInputActivity.setResult(Activity.RESULT_OK, result)
                    this@GoodsExpiryInputActivity.finish()
                }
            }
        }
    }

    /**
     * When no entry was passed in, the entry with id "1" becomes the default. If there is none,
     * selectedLimit stays null and updateFormLayout returns without touching the form.
     */
    override fun initData() {
        if (selectedLimit == null) {
            selectedLimit = useLimits?.find { it.use_type_id == "1" }
        }
        findViewById<TextView>(R.id.tv_goods_model).text = selectedLimit?.use_type_name ?: ""
        updateFormLayout()
    }

    /**
     * The keyboard pans the window and stays hidden when the screen opens.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this@GoodsExpiryInputActivity)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(
                true,
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun initListener() {
        // The action bar back button and the hardware back key both go through confirmExit.
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn(View.OnClickListener { confirmExit() })
        findViewById<TextView>(R.id.tv_goods_model).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_goods_interval_start).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_goods_interval_end).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(clickListener)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state takes precedence over the launch extras. Both use the same keys, so an
        // in-progress selection survives recreation.
        restoreState(savedInstanceState ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_goods_expiry_input)
    }

    private fun restoreState(bundle: Bundle?) {
        bundle?.run {
            // A missing list becomes an empty list, so the mode picker will not open. If the whole
            // bundle is null, useLimits stays null.
            useLimits = getParcelableArrayList("param_list") ?: emptyList()
            selectedLimit = getParcelable("param_item")
            startTime = getLong("param_start_time", 0L)
            endTime = getLong("param_end_time", 0L)
            days = getInt("param_days", 0)
        }
    }

    /**
     * Linear search that returns the index of the first entry whose use_type_id equals id, or def
     * when none matches or the list is null.
     */
    private fun findUseTypeIndex(id: String, def: Int = 0): Int {
        useLimits?.forEachIndexed { index, limit ->
            if (id == limit.use_type_id) {
                return index
            }
        }
        return def
    }

    /**
     * Each branch clears the values that belong to the other modes, so the result only carries
     * data for the active mode. For example, switching from "3" with days = 5 to "2" sets days to
     * 0 and empties the days field.
     */
    private fun updateFormLayout() {
        val item = selectedLimit ?: return
        when (item.use_type_id) {
            "2" -> {
                findViewById<Group>(R.id.g_goods_interval_layout).visibility = View.VISIBLE
                // Shows the stored seconds as yyyy-MM-dd after converting them back to
                // milliseconds. Unset values show as empty.
                findViewById<TextView>(R.id.tv_goods_interval_start).text =
                    if (startTime != 0L) TimeUtils.millis2String(
                        startTime * 1000,
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    ) else ""
                findViewById<TextView>(R.id.tv_goods_interval_end).text =
                    if (endTime != 0L) TimeUtils.millis2String(
                        endTime * 1000,
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    ) else ""
                days = 0
                findViewById<Group>(R.id.g_goods_days_layout).visibility = View.GONE
                findViewById<EditText>(R.id.tv_goods_days).setText("")
            }
            "3" -> {
                findViewById<Group>(R.id.g_goods_interval_layout).visibility = View.GONE
                startTime = 0
                endTime = 0
                findViewById<TextView>(R.id.tv_goods_interval_start).text = ""
                findViewById<TextView>(R.id.tv_goods_interval_end).text = ""
                findViewById<Group>(R.id.g_goods_days_layout).visibility = View.VISIBLE
                // A positive stored count is shown with the caret at its end, so typing continues
                // after it.
                findViewById<EditText>(R.id.tv_goods_days).setText(if (days > 0) days.toString() else "")
                findViewById<EditText>(R.id.tv_goods_days).setSelection(
                    findViewById<EditText>(
                        R.id.tv_goods_days
                    ).text.length
                )
            }
            else -> {
                // Any other id shows neither group and zeroes all three values.
                findViewById<Group>(R.id.g_goods_interval_layout).visibility = View.GONE
                startTime = 0
                endTime = 0
                findViewById<TextView>(R.id.tv_goods_interval_start).text = ""
                findViewById<TextView>(R.id.tv_goods_interval_end).text = ""
                findViewById<Group>(R.id.g_goods_days_layout).visibility = View.GONE
                days = 0
                findViewById<EditText>(R.id.tv_goods_days).setText("")
            }
        }
    }

    /**
     * Builds the mode picker once and stores it in modelPicker before loading the options from
     * useLimits.
     */
    private fun showModelPicker() {
        val themeColor = resources.getColor(R.color.color_ff0f0909)
        val pvOption: OptionsPickerView<GoodsCouponUseLimit> = OptionsPickerBuilder(this@GoodsExpiryInputActivity,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                    // Any confirmation counts as a change, even when the same entry is picked
                    // again.
                    hasChanges = true
                    // options1 indexes useLimits directly, because setPicker below was given the
                    // same list.
                    selectedLimit = useLimits?.get(options1)
                    findViewById<TextView>(R.id.tv_goods_model).text =
                        selectedLimit?.use_type_name ?: ""
                    updateFormLayout()
                }
            })
            .setContentTextSize(19)
            .setCancelColor(themeColor)
            .setSubmitColor(themeColor)
            .setTitleColor(resources.getColor(R.color.color_ff666666))
            .setTitleText("有效期模式")
            .let {
                if (ImmersionBar.hasNavigationBar(this@GoodsExpiryInputActivity)) {
                    it.setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                } else {
                    it
                }
            }
            .build()
        modelPicker = pvOption
        pvOption.setPicker(useLimits)
    }

    /**
     * With changes, a dialog asks before leaving. Otherwise the screen closes at once. Neither
     * path calls setResult, so the caller gets Android's default cancelled result.
     */
    private fun confirmExit() {
        if (hasChanges) {
            val dialog = CommonAlertDialog(this@GoodsExpiryInputActivity)
            CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
            dialog.setLeftButton(object: DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    dialog.dismiss()
                    finish()
                }
            }, "确定")
            // The right button only closes the dialog and keeps the screen open.
            dialog.setRightButton(DismissClickListener(dialog), "取消")
            dialog.show()
        } else {
            finish()
        }
    }

    /**
     * Nested class, not inner, so it holds only the dialog and not the activity.
     */
    private class DismissClickListener(private val dialog: CommonAlertDialog) :
        DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Returning true consumes the back key, so leaving always passes through confirmExit.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Writes the same keys that restoreState reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        useLimits?.run {
            // The list is copied into an ArrayList because putParcelableArrayList requires one. A
            // null list is not written, and restoreState then loads an empty list.
            outState.putParcelableArrayList("param_list", ArrayList(this))
        }
        outState.putParcelable("param_item", selectedLimit)
        outState.putLong("param_start_time", startTime)
        outState.putLong("param_end_time", endTime)
        outState.putInt("param_days", days)
    }
}
