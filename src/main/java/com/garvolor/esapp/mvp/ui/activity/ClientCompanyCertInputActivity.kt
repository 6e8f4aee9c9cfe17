/*
 * Lets the user build a list of certificate groups, each with a chosen set of certificates and a
 * validity start and end date, and returns the kept groups to the caller as an activity result.
 * The list is read from saved state or launch extras under "param_list", and each group gets an
 * inflated row whose views carry the group as their tag, so the date pickers and the category
 * screen's result write straight into the shared list. Picking a date or receiving certificates
 * sets a dirty flag that makes back navigation ask before discarding. Submitting drops groups
 * without certificates, checks their dates, and finishes with RESULT_OK.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertGroup
import com.garvolor.esapp.mvp.model.bean.ClientTalentCert
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.activity.CommonActivity
import com.alsabex.base.widget.CommonActionBar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 客户企业证书录入
 */
class ClientCompanyCertInputActivity : CommonActivity(), CoroutineScope {
    /**
     * The groups being edited; each row created by bindGroupItem points at one element, so edits
     * in a row change this list in place.
     */
    private lateinit var mCertJoinList: MutableList<ClientTalentCertGroup>
    /**
     * Remembers which certificate-type TextView opened the category screen, so onActivityResult
     * can find that row's group through the view's tag.
     */
    private var pendingCertView: TextView? = null

    /** 页内容有变化? */
    private var dirty = false

    /**
     * Shared by the add area and the next button; adding a group appends it to the list before
     * binding so the row and list stay in step.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(clickedView: View?) {
            when (clickedView?.id) {
                R.id.fl_add_layout -> {
                    val group = ClientTalentCertGroup()
                    mCertJoinList.add(group)
                    bindGroupItem(group)
                }
                R.id.tv_next -> {
                    submitCertGroups()
                }
            }
        }
    }

    /**
     * Assigns the list only when a bundle is given; a bundle lacking "param_list" yields an empty
     * list.
     */
    private fun restoreCertGroups(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            mCertJoinList = getParcelableArrayList("param_list") ?: arrayListOf()
        }
    }

    override fun initParams(bundle: Bundle?) {
        // A recreation bundle wins over the launch extras, so groups saved in onSaveInstanceState
        // replace the ones the activity was started with.
        restoreCertGroups(bundle ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_client_cert_input)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)  // 顶部背景颜色
            .statusBarDarkFont(true, 0.20f) // 顶部字体颜色
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            .flymeOSStatusBarFontColor("#000000") //适配部分魅族手机
            .init()
    }

    /**
     * An empty list gets one blank group so the page never opens with no rows; otherwise every
     * restored group is bound in list order.
     */
    override fun initData() {
        if (mCertJoinList.isEmpty()) {
            // The blank group is added through the click listener on fl_add_layout, so that
            // listener must already be attached when this runs.
            findViewById<FrameLayout>(R.id.fl_add_layout).performClick()
        } else {
            mCertJoinList.forEach { bindGroupItem(it) }
        }
    }

    override fun initListener() {
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (dirty) {
                    showExitDialog()
                } else
                    finish()
            }
        })
        val certLayout = findViewById<FrameLayout>(R.id.fl_add_layout)
        certLayout.setOnClickListener(clickListener)
        val nextBtn = findViewById<TextView>(R.id.tv_next)
        nextBtn.setOnClickListener(clickListener)
    }

    private fun bindGroupItem(group: ClientTalentCertGroup) {
        val certLayout = findViewById<LinearLayout>(R.id.ll_cert_layout)
        // Each group gets its own row appended to ll_cert_layout; rows are never removed here.
        val itemView = layoutInflater.inflate(R.layout.layout_client_company_cert_input_item, null)
        val certTypeView = itemView.findViewById<TextView>(R.id.tv_cert_type)
        // The tag links the view back to its group, which onActivityResult uses to store the
        // returned certificates.
        certTypeView.tag = group
        certTypeView.text = group.certificates?.joinToString(", ") { it.name ?: "" }
        certTypeView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(clickedView: View?) {
                // Stored before launching so the result, which arrives later in onActivityResult,
                // goes to this row.
                pendingCertView = clickedView as? TextView
                // Request code 1001 must match the check in onActivityResult; the group's current
                // certificates travel under the same "param_list" key used for results.
                ActivityUtils.startActivityForResult(bundleOf("param_list" to group.certificates),
                    this@ClientCompanyCertInputActivity, ClientCertCategoryListActivity::class.java, 1001)
            }
        })

        val startView = itemView.findViewById<TextView>(R.id.tv_cert_start_time)
        startView.tag = group
        // Times are kept in seconds with 0 meaning unset, so they are multiplied by 1000 for
        // formatting and left blank when 0.
        if (group.start_time != 0L) {
            val dateStr = TimeUtils.millis2String(group.start_time * 1000, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
            startView.text = dateStr
        }
        startView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(clickedView: View?) {
                // 启动时间选择
                showDatePicker(
                    "证书生效时间",
                    group.start_time
                ) { date: Date, _: View? ->
                    dirty = true
                    // Milliseconds are divided down to whole seconds, e.g. a date of 1,500,999 ms
                    // is stored as 1500.
                    group.start_time = date.time / 1000
                    startView.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                }
            }
        })

        val endView = itemView.findViewById<TextView>(R.id.tv_cert_end_time)
        endView.tag = group
        if (group.end_time != 0L) {
            endView.text = TimeUtils.millis2String(group.end_time * 1000, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        }
        // The start time is passed as the picker's lower bound, so an end date before the chosen
        // start cannot be picked; with no start set there is no bound.
        endView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(clickedView: View?) {
                // 启动时间选择
                showDatePicker(
                    "证书到期时间",
                    group.end_time,
                    group.start_time
                ) { date: Date?, v: View? ->
                    dirty = true
                    group.end_time = date!!.time / 1000
                    endView.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                }
            }
        })

        certLayout.addView(itemView)
    }

    /**
     * 弹出证书时间选择弹窗
     */
    private fun showDatePicker(
        title: String,
        time: Long,
        minTime: Long = 0,
        listener: OnTimeSelectListener
    ) {
        // Hides the keyboard first, since a text field may still have focus while the bottom
        // picker opens.
        KeyboardUtils.hideSoftInput(this)
        val selectedDate = Calendar.getInstance()
        val color = resources.getColor(R.color.color_ff0f0909)
        //时间选择器
        val builder = TimePickerBuilder(this, listener)
        // The six flags select year, month, day, hour, minute, second in that order.
        builder.setType(booleanArrayOf(true, true, true, false, false, false)) // 只显示年、月、日
        // minTime is in seconds; 0 means no lower limit and gives a null start for the range.
        val startDate = if (minTime != 0L) {
            Calendar.getInstance().apply { timeInMillis = minTime * 1000 }
        } else null
        builder.setRangDate(startDate, null)
        val pvTime = builder.setContentTextSize(19)
            .setCancelColor(color)
            .setSubmitColor(color)
            .setTitleColor(resources.getColor(R.color.color_ff666666))
            .setTitleText(title)
        //存在底部导航栏时，挂载到内容视图
        if (ImmersionBar.hasNavigationBar(this)) {
            // On devices with a navigation bar the picker is attached to the content view.
            val navigationBarView: ViewGroup = window.decorView as ViewGroup
            pvTime.setDecorView(navigationBarView.findViewById<ViewGroup>(android.R.id.content))
        }
        val pvTimeInstance = pvTime.build()
        // An unset time of 0 opens the picker on the current moment instead of the epoch.
        selectedDate.timeInMillis = if (time == 0L) System.currentTimeMillis() else time * 1000
        pvTimeInstance.setDate(selectedDate)
        pvTimeInstance.show()
    }

    /**
     * 证书分类选择
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes, cancellations and empty intents, leaving the row unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            val certificates = data.getParcelableArrayListExtra<ClientTalentCert>("param_list")
            // Does nothing if no row launched the picker; otherwise the tagged group and the row
            // text are both updated.
            pendingCertView?.also { certView ->
                dirty = true
                val group = certView.tag as? ClientTalentCertGroup
                group?.certificates = certificates
                certView.text = certificates?.joinToString(", ") { it.name ?: "" }
            }
        }
    }

    private fun showExitDialog() {
        // The left "确定" button discards edits and finishes; the right "取消" button only closes the
        // dialog.
        val exitDialog = CommonAlertDialog(this)
        CommonAlertDialog.setMessageWithDefaults(exitDialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
        exitDialog.setLeftButton(object : DebouncedClickListener() {
            override fun onDebouncedClick(clickedView: View?) {
                exitDialog.dismiss()
                finish()
            }
        }, "确定")
        exitDialog.setRightButton(object : DebouncedClickListener() {
            override fun onDebouncedClick(clickedView: View?) {
                exitDialog.dismiss()
            }
        }, "取消")
        exitDialog.show()
    }

    /**
     * 提交证书
     * 规则：
     *      1、证书分组为空，忽略该分组
     *      2、证书开始时间、结束时间其中一个为空，进行提示
     *      3、证书开始时间大于或等于结束时间，进行提示
     */
    private fun submitCertGroups() {
        val filterCertGroups = arrayListOf<ClientTalentCertGroup>()
        // Keeps only groups with at least one certificate, in their original order.
        mCertJoinList.forEach { group ->
            if (!group.certificates.isNullOrEmpty()) {
                filterCertGroups.add(group)
            }
        }
        // Stops at the first kept group with a missing or non-increasing date; e.g. start 100 and
        // end 100 shows the time-error toast, and no result is set.
        filterCertGroups.forEach { group ->
            if (group.start_time == 0L || group.end_time == 0L) {
                ToastUtils.showShort("请选择证书时间")
                return
            }
            if (group.start_time >= group.end_time) {
                ToastUtils.showShort("证书开始、结束时间错误")
                return
            }
        }
        // Only the filtered groups are returned, so empty groups never reach the caller.
        val i = Intent()
        i.putParcelableArrayListExtra("param_list", ArrayList(filterCertGroups))
        setResult(RESULT_OK, i)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key restoreCertGroups reads, so the groups and their edits survive
        // activity recreation.
        outState.putParcelableArrayList("param_list", mCertJoinList as? ArrayList<ClientTalentCertGroup>)
    }

    override fun onDestroy() {
        //协程
        cancel()
        super.onDestroy()
    }

    //点击返回键时, 弹出是否放弃保存的提示
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With unsaved changes the back key shows the confirm dialog and consumes the event;
        // otherwise normal back handling runs.
        return if (keyCode == KeyEvent.KEYCODE_BACK && dirty) {
            showExitDialog()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Coroutines launched from this activity run on the main thread under a SupervisorJob, so one
     * failing child does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
