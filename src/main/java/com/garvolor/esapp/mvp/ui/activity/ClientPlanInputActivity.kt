/*
 * An activity where the user writes a follow-up plan of up to 200 characters, picks a follow-up
 * hour, and submits both through the presenter. The user id comes from saved state or the intent
 * extras under "user_id", and it is written back when state is saved. If the key is missing, the
 * screen closes. Submitting needs non-empty content and a chosen time. On success the activity
 * posts PlanCreatedEvent and finishes. The action bar's back button and the hardware back key both
 * ask for confirmation before discarding typed content.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.EmptyStateView
import com.garvolor.esapp.contract.ClientPlanInputPresenter
import com.garvolor.esapp.event.PlanCreatedEvent
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.presenter.UnionPresenter
import com.garvolor.esapp.utils.TextFilters
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * 客户跟进计划录入
 */
class ClientPlanInputActivity : BaseActivity<ClientPlanInputPresenter>(), EmptyStateView {

    /**
     * Set only by readUserId. It becomes an empty string when the key exists but holds null, and
     * it is passed unchanged to addWaitInterview.
     */
    private var userId: String = ""
    /**
     * One debounced listener is shared by tv_dial_type and tv_next, and it dispatches on the
     * clicked view's id.
     */
    private val clickListener = ClickListener()
    /**
     * Created on the first submit that passes validation and reused after that. Both onPlanCreated
     * and showEmptyMessage dismiss it.
     */
    private var loadingDialog: LoadingDialog? = null
    /** 跟进时间 */
    private var planTime: Date? = null

    override fun createPresenter() = UnionPresenter(this)

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_client_plan_input)
    }

    override fun initView() {

    }

    /**
     * The keyboard stays hidden when the screen opens, and the window pans rather than resizes
     * when the keyboard appears.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .flymeOSStatusBarFontColor("#000000")
                .init()
    }

    override fun initListener() {
        // Behaves like the back-key handling in onKeyDown: non-empty content opens the discard
        // dialog, otherwise the activity finishes at once.
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn(object :View.OnClickListener {
            override fun onClick(v: View?) {
                val text = findViewById<EditText>(R.id.tv_plan_content).text
                if (text.isNotEmpty()) {
                    showExitDialog()
                } else {
                    finish()
                }
            }
        })

        findViewById<EditText>(R.id.tv_plan_content).apply {
            // The 200-character limit here must match the denominator shown by the counter below.
            filters = arrayOf(TextFilters.maxLengthFilter(200))
            addTextChangedListener(object : TextWatcher {
                @SuppressLint("SetTextI18n")
                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit, so 57 typed characters show as 57/200.
                    this@ClientPlanInputActivity.findViewById<TextView>(R.id.tv_max_length).text = "已输入 ${s?.length}/200"
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        findViewById<TextView>(R.id.tv_dial_type).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(clickListener)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state takes priority over the intent extras, so a recreated activity keeps the id
        // it stored.
        readUserId(savedInstanceState ?: intent.extras)
    }

    /**
     * Success path: close the loading dialog, notify EventBus subscribers, show a toast and
     * finish.
     */
    override fun onPlanCreated() {
        loadingDialog?.dismiss()
        EventBus.getDefault().post(PlanCreatedEvent())
        ToastUtils.showShort("创建成功")

        finish()
    }

    /**
     * Dismissing the loading dialog here lets the user correct the input and submit again.
     */
    override fun showEmptyMessage(message: String) {
        loadingDialog?.dismiss()

        ToastUtils.showShort(message)
    }

    /**
     * The back key is consumed only when there is content to lose; otherwise default handling
     * applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val text = findViewById<EditText>(R.id.tv_plan_content).text
            if (text.isNotEmpty()) {
                showExitDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that readUserId checks for.
        outState.putString("user_id", userId)
    }

    private fun readUserId(bundle: Bundle?) {
        // Without a bundle or the key, the activity shows a toast and finishes, leaving userId
        // empty.
        if (bundle != null && bundle.containsKey("user_id")) {
            userId = bundle.getString("user_id") ?: ""
        } else {
            ToastUtils.showShort("参数异常")
            finish()
        }
    }

    private fun showExitDialog() {
        val dialog = CommonAlertDialog(this)
        CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
        // The left button discards and finishes; the right button only closes the dialog.
        dialog.setLeftButton(object :DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dialog.dismiss()
                finish()
            }
        }, "确定")
        dialog.setRightButton(DismissClickListener(dialog), "取消")
        dialog.show()
    }

    /**
     * 提交
     */
    private fun submitPlan() {
        val content = findViewById<EditText>(R.id.tv_plan_content).text.toString()
        // Only zero-length content fails this check, so whitespace-only text passes.
        if (StringUtils.isEmpty(content)) {
            // Puts the cursor at the end and focuses the field so the user can start typing right
            // away.
            findViewById<EditText>(R.id.tv_plan_content).setSelection(content.length)
            findViewById<EditText>(R.id.tv_plan_content).requestFocus()
            ToastUtils.showShort("请输入跟进内容")
            return
        }

        if (planTime == null) {
            ToastUtils.showShort("请选择跟进时间")
            return
        }

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.setMessage("提交中")
        }
        loadingDialog?.show()
        // Converts milliseconds to epoch seconds, for example 1700000000123 becomes 1700000000.
        // The check above guarantees planTime is not null, so the 0L fallback is not reached.
        getPresenter()?.addWaitInterview(userId, content, (planTime?.time ?: 0L) / 1000)
    }

    /**
     * A nested class without activity access; it holds only the dialog it closes.
     */
    private class DismissClickListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            dialog.dismiss()
        }
    }

    private inner class ClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.tv_next -> {
                    submitPlan()
                }

                R.id.tv_dial_type -> {
                    // Hides the keyboard so it does not cover the picker.
                    KeyboardUtils.hideSoftInput(this@ClientPlanInputActivity)

                    // Truncated to the start of the current hour, for example 14:37:12 becomes
                    // 14:00:00. It serves as both the earliest selectable time and the default
                    // initial date.
                    val calendarEnd = Calendar.getInstance()
                    calendarEnd.set(Calendar.MINUTE, 0)
                    calendarEnd.set(Calendar.SECOND, 0)
                    calendarEnd.set(Calendar.MILLISECOND, 0)

                    val color = resources.getColor(R.color.color_ff0f0909)

                    val pvTime: TimePickerView = TimePickerBuilder(this@ClientPlanInputActivity, object :OnTimeSelectListener{
                        override fun onTimeSelect(date: Date?,v: View?) {
                            // Stores the picked date and shows it in yyyy-MM-dd HH:mm format only
                            // when it differs from the current value.
                            if (planTime == null || planTime != date) {
                                planTime = date
                                findViewById<TextView>(R.id.tv_dial_type).text = TimeUtils.date2String(planTime, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
                            }
                        }
                    }).apply {
                        // Shows the year, month, day and hour columns and hides minute and second.
                        setType(booleanArrayOf(true, true, true, true, false, false))
                        setContentTextSize(19)
                        // Sets no upper bound; the lower bound is the start of the current hour.
                        setRangDate(calendarEnd, null)
                        setCancelColor(color)
                        setSubmitColor(color)
                        setTitleColor(resources.getColor(R.color.color_ff666666))
                        setTitleText("跟进时间")
                        // On devices with a navigation bar, the picker is attached to the content
                        // view instead of its default parent.
                        if (ImmersionBar.hasNavigationBar(this@ClientPlanInputActivity)) {
                            setDecorView((window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content))
                        }
                    }.build()

                    // Zeroes the minutes and seconds on the stored planTime object itself, then
                    // reuses it so the picker reopens at the last chosen hour.
                    if (planTime != null) {
                        planTime?.let {
                            it.minutes = 0
                            it.seconds = 0
                            calendarEnd.time = it
                        }
                    }

                    // The initial date is applied after build, just before showing.
                    pvTime.setDate(calendarEnd)
                    pvTime.show()
                }
            }
        }
    }
}
