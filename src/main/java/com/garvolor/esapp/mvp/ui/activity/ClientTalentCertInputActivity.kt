/*
 * Lets the user edit a list of affiliation records, each pairing a company name and affiliation
 * period with certificate groups, and returns the edited list to the caller. initParams loads the
 * list from saved state or intent extras, and initData splits it into one row per certificate
 * group. The rows' views write picked dates and certificate types straight into the bean objects
 * stored in their tags. submitInfo checks every row, merges rows with the same company and dates,
 * and returns the merged list with RESULT_OK. The modified flag and the pending certTypeView
 * connect the pickers, the exit confirmation and onActivityResult.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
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
import com.garvolor.esapp.mvp.model.bean.ClientTalentCert
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertGroup
import com.garvolor.esapp.mvp.model.bean.ClientTalentJoinCompany
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.DeviceIdHasher
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.activity.CommonActivity
import kotlinx.android.synthetic.main.activity_client_cert_input.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClientTalentCertInputActivity : CommonActivity(), CoroutineScope {

    /**
     * The activity acts as its own CoroutineScope by delegating to coroutineScope, so the launch
     * in submitInfo runs on the main thread and is cancelled by cancel() in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Set by any picker or certificate-type result; while true, back and the action bar's left
     * button ask for confirmation instead of closing.
     */
    private var modified: Boolean = false
    /**
     * The certificate-type TextView whose category picker is open, so onActivityResult knows which
     * row to update.
     */
    private var certTypeView: TextView? = null
    /**
     * Position of the pending row, read from saved state, used to find certTypeView again after
     * the activity is recreated.
     */
    private var certTypeIndex: Int = -1
    var loadingDialog: LoadingDialog? = null
    /**
     * SupervisorJob means a failed child coroutine does not cancel the scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val buttonClickListener = ButtonClickListener()
    /**
     * One entry per row after initData; rows hold the same objects in their view tags, so edits in
     * the views change these entries directly.
     */
    private lateinit var mCertJoinList: MutableList<ClientTalentJoinCompany>

    /**
     * Expects mCertJoinList to be assigned already, and only restoreJoinList assigns it.
     */
    override fun initData() {
        if (mCertJoinList.isEmpty()) {
            // With nothing to edit, the add button is clicked in code so the screen opens with one
            // blank row.
            fl_add_layout.performClick()
        } else {
            // 拆分每个证书为每个单独的证书
            val listOfSplitCertificates = ArrayList<ClientTalentJoinCompany>()
            for (company in mCertJoinList) {
                // Example: a company with two certificate groups becomes two entries and two rows,
                // each with the same name and join times but only one group; submitInfo later
                // merges them back by name and dates. A company whose certificates is null gives
                // no row.
                company.certificates?.forEach { certificate ->
                    val newCompany = ClientTalentJoinCompany(
                        join_company_name = company.join_company_name,
                        join_start_time = company.join_start_time,
                        join_end_time = company.join_end_time,
                        certificates = mutableListOf(certificate)
                    )
                    addCertItem(newCompany, certificate)
                    listOfSplitCertificates.add(newCompany)
                }
            }
            // Replaces the loaded list so its entries are the same objects the rows' tags hold.
            mCertJoinList = listOfSplitCertificates
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarColorInt(Color.WHITE)
            statusBarDarkFont(true, 0.2f)
            keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            flymeOSStatusBarFontColor("#000000")
        }.init()
    }

    /**
     * Both exits go through the modified check, together with onKeyDown for the hardware back key.
     */
    override fun initListener() {
        cab_actionbar.setLeftBtn(View.OnClickListener {
            if (modified) {
                showExitDialog()
            } else {
                finish()
            }
        })
        fl_add_layout.setOnClickListener(buttonClickListener)
        tv_next.setOnClickListener(buttonClickListener)
    }

    override fun initParams(bundle: Bundle?) {
        // Saved state wins over the launching intent, so edits made before recreation are kept.
        restoreJoinList(bundle ?: intent.extras)
        // Only saved state carries this index, so a fresh start always begins with no pending row.
        certTypeIndex = bundle?.getInt("cert_type_index", -1) ?: -1
    }

    override fun initContentView(bundle: Bundle?) {
        setContentView(R.layout.activity_client_cert_input)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 1001 is the request code that addCertItem uses to open
            // ClientCertCategoryListActivity.
            1001 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val certList = data.getParcelableArrayListExtra<ClientTalentCert>("param_list")
                    // After recreation certTypeView is null, so the row is found again by the
                    // saved index.
                    if (certTypeView == null && certTypeIndex >= 0) {
                        certTypeView = ll_cert_layout.getChildAt(certTypeIndex)?.findViewById(R.id.tv_cert_type)
                    }
                    // Writes the chosen certificates into the group stored in the tag and shows
                    // their names separated by commas; the screen counts as modified even if the
                    // list did not change.
                    certTypeView?.apply {
                        modified = true
                        (tag as? ClientTalentCertGroup)?.certificates = certList
                        text = certList?.joinToString { it.name ?: "" }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key so the activity stays open behind the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && modified) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(
            "param_list",
            mCertJoinList as? ArrayList<ClientTalentJoinCompany>
        )
        // Saves the pending row's position by comparing views by identity; indexOfFirst gives -1
        // when no picker is pending, which initParams reads as "none".
        outState.putInt(
            "cert_type_index",
            (0 until ll_cert_layout.childCount).indexOfFirst { ll_cert_layout.getChildAt(it).findViewById<TextView>(R.id.tv_cert_type) === certTypeView }
        )
    }

    /**
     * Leaves mCertJoinList unassigned when the bundle is null.
     */
    private fun restoreJoinList(bundle: Bundle?) {
        bundle?.run {
            mCertJoinList = getParcelableArrayList<ClientTalentJoinCompany>("param_list") ?: arrayListOf()
        }
    }

    private fun showExitDialog() {
        CommonAlertDialog(this@ClientTalentCertInputActivity).apply {
            // Left button confirms leaving without saving, right button only closes the dialog.
            CommonAlertDialog.setMessageWithDefaults(this, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
            setLeftButton(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    dismiss()
                    finish()
                }
            }, "确定")
            setRightButton(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    dismiss()
                }
            }, "取消")
            show()
        }
    }

    /**
     * Builds one row for a company and one of its certificate groups, appends it to ll_cert_layout
     * and returns the same company, so callers can add it to mCertJoinList. Dates are stored in
     * seconds and 0 means not chosen; display multiplies by 1000 to get milliseconds.
     */
    private fun addCertItem(company: ClientTalentJoinCompany, certificate: ClientTalentCertGroup): ClientTalentJoinCompany {
        val view = layoutInflater.inflate(R.layout.layout_client_cert_input_item, null)

        // 证书类型
        view.findViewById<TextView>(R.id.tv_cert_type).apply {
            tag = certificate
            text = certificate.certificates?.joinToString { it.name ?: "" }
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    certTypeView = v as? TextView
                    // The group's current certificates go to the category list so it can start
                    // from them; the result comes back in onActivityResult.
                    ActivityUtils.startActivityForResult(
                        bundleOf("param_list" to certificate.certificates),
                        this@ClientTalentCertInputActivity,
                        ClientCertCategoryListActivity::class.java,
                        1001
                    )
                }
            })
        }

        // 生效时间
        view.findViewById<TextView>(R.id.tv_cert_start_time).apply {
            tag = certificate
            if (certificate.start_time != 0L) {
                text = TimeUtils.millis2String(certificate.start_time * 1000L, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
            }
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    showDatePicker("证书生效时间", certificate.start_time) { date, _ ->
                        modified = true
                        certificate.start_time = date.time / 1000
                        text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                    }
                }
            })
        }

        // 到期时间
        view.findViewById<TextView>(R.id.tv_cert_end_time).apply {
            tag = certificate
            if (certificate.end_time != 0L) {
                text = TimeUtils.millis2String(certificate.end_time * 1000L, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
            }
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    // The start time is passed as the lower bound, so an end date earlier than a
                    // chosen start date cannot be picked.
                    showDatePicker("证书到期时间", certificate.end_time, certificate.start_time) { date, _ ->
                        modified = true
                        certificate.end_time = date.time / 1000
                        text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                    }
                }
            })
        }

        // 输入挂靠单位名字
        view.findViewById<EditText>(R.id.et_cert_join_company_name).apply {
            tag = company
            // The name is copied back into the company only in submitInfo, so typing alone does
            // not set modified.
            setText(company.join_company_name)
            setSelection(company.join_company_name?.length ?: 0)
        }

        // 挂靠开始时间
        view.findViewById<TextView>(R.id.tv_cert_join_start_time).apply {
            tag = company
            if (company.join_start_time != 0L) {
                text = TimeUtils.millis2String(company.join_start_time * 1000L, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
            }
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    showDatePicker("挂靠开始时间", company.join_start_time) { date, _ ->
                        modified = true
                        company.join_start_time = date.time / 1000
                        text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                    }
                }
            })
        }

        // 挂靠结束时间
        view.findViewById<TextView>(R.id.tv_cert_join_end_time).apply {
            tag = company
            if (company.join_end_time != 0L) {
                text = TimeUtils.millis2String(company.join_end_time * 1000L, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
            }
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    // As for certificate dates, the affiliation end cannot be picked before the
                    // chosen start.
                    showDatePicker("挂靠结束时间", company.join_end_time, company.join_start_time) { date, _ ->
                        modified = true
                        company.join_end_time = date.time / 1000
                        text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                    }
                }
            })
        }

        findViewById<LinearLayout>(R.id.ll_cert_layout).addView(view)
        return company
    }

    /**
     * Shows a year-month-day picker; time and atLeast are in seconds, and atLeast 0 means no lower
     * bound, while no upper bound is ever set.
     */
    private fun showDatePicker(
        title: String,
        time: Long,
        atLeast: Long = 0,
        listener: OnTimeSelectListener
    ) {
        // Hides the keyboard first so it does not cover the picker opened from beside the name
        // field.
        KeyboardUtils.hideSoftInput(this)
        val calendar = Calendar.getInstance()
        var color = resources.getColor(R.color.color_ff0f0909)
        // 时间选择器
        val pvTime = TimePickerBuilder(
            this,
            listener
        )
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setRangDate(if (atLeast != 0L) Calendar.getInstance().apply { timeInMillis = atLeast * 1000 } else null, null)
            .setContentTextSize(19)
            .setCancelColor(color)
            .setSubmitColor(color)
            .setTitleColor(resources.getColor(R.color.color_ff666666))
            .setTitleText(title)
            .apply {
                // When a navigation bar is present the picker is attached to the content view
                // instead of the default decor view.
                if (ImmersionBar.hasNavigationBar(this@ClientTalentCertInputActivity)) {
                    val rootViewGroup = window.decorView.let { it as ViewGroup }
                    setDecorView(rootViewGroup.findViewById(android.R.id.content))
                }
            }
            .build()
        // 未选过时间时默认当天
        val now = if (time == 0L) System.currentTimeMillis() else time * 1000
        calendar.timeInMillis = now
        pvTime.setDate(calendar)
        pvTime.show()
    }

    /**
     * Checks all rows, merges them and returns the result; the loading dialog is reused across
     * calls and is dismissed before every early return.
     */
    private fun submitInfo() {
        launch {
            val loadingDialog = this@ClientTalentCertInputActivity.loadingDialog ?: LoadingDialog(this@ClientTalentCertInputActivity).apply {
                setMessage("处理中")
                this@ClientTalentCertInputActivity.loadingDialog = this
            }
            loadingDialog.show()

            // 0、校验证书时间

            for (i in 0 until ll_cert_layout.childCount) {
                val view = ll_cert_layout.getChildAt(i)
                val company = view.findViewById<EditText>(R.id.et_cert_join_company_name)
                val joinCompany = view.findViewById<EditText>(R.id.et_cert_join_company_name).tag as? ClientTalentJoinCompany
                if (joinCompany == null) {
                    continue
                }

                // 有可能进来没有输入
                if (company.text.toString().isNotBlank()) {
                    if (joinCompany.join_start_time == 0L || joinCompany.join_end_time == 0L) {
                        this@ClientTalentCertInputActivity.loadingDialog?.dismiss()
                        ToastUtils.showShort("请选择{${company.text}}挂靠时间")
                        return@launch
                    }

                    // Times are whole seconds, so equal start and end dates are rejected along
                    // with reversed ones.
                    if (joinCompany.join_start_time >= joinCompany.join_end_time) {
                        this@ClientTalentCertInputActivity.loadingDialog?.dismiss()
                        ToastUtils.showShort("{${company.text}}挂靠开始、结束时间错误")
                        return@launch
                    }
                }

                joinCompany.certificates?.forEach {
                    if (it.start_time == 0L || it.end_time == 0L) {
                        this@ClientTalentCertInputActivity.loadingDialog?.dismiss()
                        ToastUtils.showShort("请选择证书时间")
                        return@launch
                    }

                    if (it.start_time >= it.end_time) {
                        this@ClientTalentCertInputActivity.loadingDialog?.dismiss()
                        ToastUtils.showShort("证书开始、结束时间错误")
                        return@launch
                    }
                }

                // Copies the typed name into the bean only after the row has passed, so
                // mCertJoinList sees the final names.
                joinCompany.join_company_name = company.text.toString()
            }

            // 合并列表

            val mergeApplyCertList = mutableListOf<ClientTalentJoinCompany>()

            // Merging runs off the main thread because it builds a hashed key for each entry.
            withContext(Dispatchers.Default) {
                val certCompanies = mutableMapOf<String, MutableList<ClientTalentJoinCompany>>()

                for (certCompany in mCertJoinList) {
                    // The key combines name, start day and end day, so times are compared only to
                    // the day. Example: two rows named "A" with the same start and end days share
                    // a key, and so do rows with empty names and unset dates.
                    val keyText = DeviceIdHasher.hash(certCompany.join_company_name + TimeUtils.millis2String(certCompany.join_start_time * 1000, SimpleDateFormat("yyyyMMdd", Locale.getDefault())) + TimeUtils.millis2String(certCompany.join_end_time * 1000, SimpleDateFormat("yyyyMMdd", Locale.getDefault())))
                    certCompanies.getOrPut(keyText) { mutableListOf() }.add(certCompany)
                }

                // 合并相同group
                for ((_, compList) in certCompanies) {
                    if (compList.isNotEmpty()) {
                        // reduce adds every later entry's groups into the first entry of the key
                        // and returns that first entry, so the first object is changed in place.
                        val combined = compList.reduce { acc, compItem ->
                            acc.certificates?.addAll(compItem.certificates ?: emptyList())
                            acc
                        }
                        mergeApplyCertList.add(combined)
                    }
                }
            }

            // 协程已取消时不再回传结果
            if (!isActive) {
                // If the activity was destroyed while merging, nothing is returned and finish is
                // not called.
                return@launch
            }

            this@ClientTalentCertInputActivity.loadingDialog?.dismiss()

            // 只回传含有证书的挂靠记录
            val intent = Intent()
            // Groups with an empty certificate list are removed, then entries left with no group are dropped.
            intent.putParcelableArrayListExtra("param_list", ArrayList(
                mergeApplyCertList.onEach { c -> c.certificates?.removeAll { g -> g.certificates.isNullOrEmpty() } }
                    .filter { it.certificates?.isNotEmpty() == true }
            ))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * One debounced listener serves both buttons and picks the action by view id.
     */
    private inner class ButtonClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.fl_add_layout -> {
                    // A new row gets a fresh company holding one empty group, shared with the
                    // row's tags so the row's pickers fill in both.
                    val certGroup = ClientTalentCertGroup()
                    mCertJoinList.add(
                        addCertItem(
                            ClientTalentJoinCompany().apply {
                                certificates?.add(certGroup)
                            },
                            certGroup
                        )
                    )
                }
                R.id.tv_next -> {
                    submitInfo()
                }
            }
        }
    }
}
