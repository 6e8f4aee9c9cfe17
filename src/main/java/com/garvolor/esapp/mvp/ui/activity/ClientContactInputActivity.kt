/*
 * A form for adding or editing one client contact, which hands the result back to the caller
 * through setResult. initParams reads the contact and its list index from the saved state or from
 * the launching intent. initData then fills the fields, and the pickers and toggle update the
 * selection fields. Tapping next runs validateAndSubmit. A new contact is first checked through
 * the presenter, whose answer arrives in onContactChecked; an existing contact goes straight to
 * saveResult. Back navigation with a non-empty name asks for confirmation before leaving.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ClientContactPresenter
import com.garvolor.esapp.contract.ClientContactView
import com.garvolor.esapp.presenter.ClientContactPresenterImpl
import com.garvolor.esapp.mvp.model.bean.ClientContact
import com.garvolor.esapp.mvp.model.bean.ClientContactParams
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.TextFilters
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_client_contact_input.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ClientContactInputActivity : BaseActivity<ClientContactPresenter>(), ClientContactView {

    /**
     * One debounced listener is shared by every clickable view and by the retry button; it
     * branches on the view id.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onViewClick(view: View?) {
            when (view?.id) {
                R.id.tv_next -> {
                    //提交
                    validateAndSubmit()
                }
                R.id.iv_contact_main -> {
                    // Flips between 1 and 2. The default is 2, so the first tap sets 1 and shows
                    // the selected icon.
                    contactsType = if (contactsType == 1) 2 else 1
                    iv_contact_main.setImageResource(if (contactsType == 1) R.mipmap.icon_select else R.mipmap.icon_un_select)
                }
                R.id.tv_client_birthday -> {
                    //日期
                    KeyboardUtils.hideSoftInput(this@ClientContactInputActivity)
                    // The birthday picker is rebuilt on every tap, unlike the sex and KP pickers,
                    // which are cached.
                    val date = Calendar.getInstance()
                    val color = resources.getColor(R.color.colorPrimary)
                    val pvTime = TimePickerBuilder(this@ClientContactInputActivity,
                            OnTimeSelectListener { date, _ ->
                                if (birthday == null || !birthday!!.equals(date)) {
                                    birthday = date
                                    tv_client_birthday.text = TimeUtils.date2String(birthday, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                                }
                            })
                            .setType(booleanArrayOf(true, true, true, false, false, false))
                            .setContentTextSize(19)
                            .setCancelColor(color)
                            .setSubmitColor(color)
                            .setTitleColor(resources.getColor(R.color.color_default_green))
                            .setTitleText("生日")
                            .apply {
                                // When a navigation bar is present, the picker is attached to the
                                // content view instead of its default parent.
                                if (ImmersionBar.hasNavigationBar(this@ClientContactInputActivity)) {
                                    setDecorView(window.decorView.findViewById(android.R.id.content))
                                }
                            }
                            .build()
                    // Preselects the stored birthday, or the current time when none is set yet.
                    pvTime.setDate(date.apply { timeInMillis = birthday?.time ?: System.currentTimeMillis() })
                    pvTime.show()
                }
                R.id.tv_client_sex -> {
                    //性别
                    KeyboardUtils.hideSoftInput(this@ClientContactInputActivity)
                    // Built lazily on the first tap, then reused; setPicker runs only once.
                    if (sexPicker == null) {
                        val color = resources.getColor(R.color.colorPrimary)
                        sexPicker = OptionsPickerBuilder(this@ClientContactInputActivity,
                                OnOptionsSelectListener { options1, options2, options3, v ->
                                    pickerChanged = true
                                    // options1 is the index into sexOptions, so the chosen item
                                    // always comes from that list.
                                    selectedSex = sexOptions[options1]
                                    tv_client_sex.text = selectedSex.name
                                })
                                .setContentTextSize(19)
                                .setCancelColor(color)
                                .setSubmitColor(color)
                                .setTitleColor(resources.getColor(R.color.color_default_green))
                                .setTitleText("性别")
                                .apply {
                                    if (ImmersionBar.hasNavigationBar(this@ClientContactInputActivity)) {
                                        setDecorView(window.decorView.findViewById(android.R.id.content));
                                    }
                                }
                                .build<GoodsFilterStatus>()
                        sexPicker!!.setPicker(sexOptions)
                    }

                    // Falls back to index 0 if the id is not found. selectedSex is always taken
                    // from sexOptions, so a match is normally found.
                    val index = findSexIndex(selectedSex.id, 0)
                    sexPicker!!.setSelectOptions(index)
                    sexPicker!!.show()
                }
                R.id.tv_client_kp -> {
                    //是否KP
                    KeyboardUtils.hideSoftInput(this@ClientContactInputActivity)
                    if (kpPicker == null) {
                        val color = resources.getColor(R.color.colorPrimary)
                        kpPicker = OptionsPickerBuilder(this@ClientContactInputActivity,
                                OnOptionsSelectListener { options1, options2, options3, v ->
                                    pickerChanged = true
                                    selectedKp = kpOptions[options1]
                                    tv_client_kp.text = selectedKp.name
                                })
                                .setContentTextSize(19)
                                .setCancelColor(color)
                                .setSubmitColor(color)
                                .setTitleColor(resources.getColor(R.color.color_default_green))
                                .setTitleText("KP")
                                .apply {
                                    if (ImmersionBar.hasNavigationBar(this@ClientContactInputActivity)) {
                                        setDecorView(window.decorView.findViewById(android.R.id.content));
                                    }
                                }
                                .build<GoodsFilterStatus>()
                        kpPicker!!.setPicker(kpOptions)
                    }

                    // Same lookup as for sex, with index 0 as the fallback.
                    val index = findKpIndex(selectedKp.id, 0)
                    kpPicker!!.setSelectOptions(index)
                    kpPicker!!.show()
                }
                // Retry reruns initData, which refills the fields from contact.
                R.id.btn_retry -> {
                    //重试
                    initData()
                }
            }
        }
    }

    /**
     * Creates a contact when adding, copies the form into it, and returns it with its index.
     * Inside apply, the bare name birthday is the contact's field, so the activity's Date is
     * reached through the labelled this. Birthday is stored in whole seconds, for example
     * 1_000_000_000_123 ms becomes 1_000_000_000, and it is 0 when no date was picked.
     */
    fun saveResult(nameStr: String, phoneStr: String) {
        if (contact == null) {
            contact = ClientContact()
        }

        val newData = Intent()
        // Sent back unchanged, so it is -1 when the caller supplied no index.
        newData.putExtra("param_index", contactIndex)

        contact!!.apply {
            contacts_type = contactsType
            name = nameStr
            phone = phoneStr
            sex = selectedSex.id
            position_name = et_client_position.text.toString().trim()
            birthday = (this@ClientContactInputActivity.birthday?.time ?: 0L) / 1000
            is_kp = selectedKp.id
        }
        newData.putExtra("param_detail", contact)
        setResult(Activity.RESULT_OK, newData)
        finish()
    }

    /**
     * Null means adding and non-null means editing. This decides both the title and whether the
     * duplicate check runs.
     */
    private var contact: ClientContact? = null
    private var birthday: Date? = null
    private var sexPicker: OptionsPickerView<GoodsFilterStatus>? = null
    private var kpPicker: OptionsPickerView<GoodsFilterStatus>? = null
    /**
     * Set to true whenever a sex or KP option is confirmed.
     */
    private var pickerChanged = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * -1 when no index was passed in.
     */
    private var contactIndex = -1

    private var sexOptions = listOf(
            GoodsFilterStatus(1, "男"),
            GoodsFilterStatus(2, "女")
    )
    private var kpOptions = listOf(
            GoodsFilterStatus(1, "是"),
            GoodsFilterStatus(0, "否")
    )
    /**
     * Defaults are the first sex option (id 1) and the last KP option (id 0).
     */
    private var selectedSex = sexOptions.first()
    private var selectedKp = kpOptions.last()

    /**
     * 1 shows the selected icon and 2 the unselected one. A new contact starts at 2.
     */
    private var contactsType = 2

    override fun createPresenter(): ClientContactPresenter = ClientContactPresenterImpl(this)

    /**
     * Linear search that returns the first index whose id matches, otherwise defaultIndex. For
     * example, id 2 gives 1, and id 5 gives defaultIndex.
     */
    private fun findSexIndex(id: Int, defaultIndex: Int): Int {
        sexOptions.forEachIndexed { index, goodsFilterStatus ->
            if (id == goodsFilterStatus.id) {
                return index
            }
        }

        return defaultIndex
    }

    /**
     * Same search over kpOptions. For example, id 0 gives 1.
     */
    private fun findKpIndex(id: Int, defaultIndex: Int): Int {
        kpOptions.forEachIndexed { index, goodsFilterStatus ->
            if (id == goodsFilterStatus.id) {
                return index
            }
        }

        return defaultIndex
    }

    private fun showExitDialog() {
        val dialog = CommonAlertDialog(this)
        // The left button confirms and closes the screen without saving; the right button only
        // dismisses the dialog.
        CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
        dialog.setLeftButton(object : DebouncedClickListener() {
            override fun onViewClick(view: View?) {
                dialog.dismiss()
                finish()
            }
        }, "确定")
        dialog.setRightButton(object : DebouncedClickListener() {
            override fun onViewClick(view: View?) {
                dialog.dismiss()
            }
        }, "取消")
        dialog.show()
    }

    /**
     * The name is checked first, then the phone. Only emptiness is tested, so text made only of
     * spaces passes.
     */
    private fun validateAndSubmit() {
        val nameStr = et_client_name.text.toString()
        if (!StringUtils.isEmpty(nameStr)) {
            val phoneStr = et_client_phone.text.toString()
            if (!StringUtils.isEmpty(phoneStr)) {
                if (contact == null) {
                    // The loading dialog is created once and reused. It is dismissed in
                    // onContactChecked or showError.
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog(this)
                        loadingDialog!!.setMessage("校验中")
                    }
                    loadingDialog!!.show()
                    // The check is asynchronous, so saving is deferred to onContactChecked.
                    presenter?.checkContact(nameStr, phoneStr)
                } else {
                    saveResult(nameStr, phoneStr)
                }
            } else {
                // Moves the cursor to the end of the empty field before focusing it.
                et_client_phone.setSelection(phoneStr.length)
                et_client_phone.requestFocus()
                ToastUtils.showShort("请输入联系人电话")
            }
        } else {
            et_client_name.setSelection(nameStr.length)
            et_client_name.requestFocus()
            ToastUtils.showShort("请输入联系人姓名")
        }

    }

    /**
     * Uses the same keys as the launching intent, so initParams can restore from either source.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Restoring from these keys brings back the edited contact object. Text typed since the
        // last save is not part of it.
        super.onSaveInstanceState(outState)
        outState.apply {
            putInt("param_index", contactIndex)
            putParcelable("param_detail", contact)
        }
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_client_contact_input)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state takes precedence over the intent extras. If both are null, contact stays
        // null and contactIndex stays -1.
        readArguments(savedInstanceState ?: intent.extras)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .flymeOSStatusBarFontColor("#000000")
                .init()
    }

    override fun initView() {
        // The title is correct only once initParams has already read contact.
        cab_actionbar.setTitle(if (contact != null) "修改联系人" else "添加联系人")
        cab_actionbar.setLeftBtn(View.OnClickListener {
            // Confirmation is asked only when the name is non-empty, which is the same rule as in
            // onKeyDown.
            if (et_client_name.text.length > 0) {
                showExitDialog()
            } else {
                finish()
            }
        })

        state_layout.setOnRetryClickListener(clickListener)

        // The name is limited to 20 characters, and the phone uses the phone filter with a limit
        // of 12.
        et_client_name.filters = arrayOf(TextFilters.maxLengthFilter(20))
        et_client_phone.filters = arrayOf(TextFilters.phoneFilter(12))
        tv_client_birthday.setOnClickListener(clickListener)
        tv_client_sex.setOnClickListener(clickListener)
        tv_client_kp.setOnClickListener(clickListener)
        iv_contact_main.setOnClickListener(clickListener)
        tv_next.setOnClickListener(clickListener)
    }

    private fun readArguments(arguments: Bundle?) {
        arguments?.apply {
            contactIndex = getInt("param_index", -1)
            contact = getParcelable("param_detail")
        }
    }

    /**
     * When adding, only the default picker labels are shown. When editing, the form is copied from
     * the contact. Inside run, the bare name birthday means the contact's seconds value.
     */
    override fun initData() {
        if (contact == null) {
            tv_client_sex.text = selectedSex.name
            tv_client_kp.text = selectedKp.name
        } else {
            contact!!.run {
                et_client_name.setText(name ?: "")
                et_client_name.setSelection(et_client_name.length())
                et_client_phone.setText(phone ?: "")
                // 0 means no birthday was stored, so the date label is left as it is.
                if (birthday != 0L) {
                    // Converts seconds back to milliseconds, for example 1_000_000_000 becomes
                    // 1_000_000_000_000.
                    this@ClientContactInputActivity.birthday = Date(birthday * 1000)
                    tv_client_birthday.text = TimeUtils.date2String(this@ClientContactInputActivity.birthday, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                }
                // An id not found among the options keeps the current selection instead of
                // failing.
                val sexIndex = findSexIndex(this.sex, -1)
                if (sexIndex > -1) {
                    selectedSex = sexOptions[sexIndex]
                }
                tv_client_sex.text = selectedSex.name
                val kpIndex = findKpIndex(this.is_kp, -1)
                if (kpIndex > -1) {
                    selectedKp = kpOptions[kpIndex]
                }
                tv_client_kp.text = selectedKp.name
                et_client_position.setText(this.position_name ?: "")
                // Copied into the state field so that saveResult keeps the stored type unless the
                // user toggles it.
                contactsType = this.contacts_type
                iv_contact_main.setImageResource(
                        if (this.contacts_type == 1) R.mipmap.icon_select else R.mipmap.icon_un_select
                )
            }
        }
    }

    /**
     * Called with the values that were checked. Saving happens only if the server reports that the
     * contact does not exist.
     */
    override fun onContactChecked(nameStr: String, phoneStr: String, result: ClientContactParams?) {
        loadingDialog?.dismiss()
        if (result != null) {
            // Any value other than 1, including 0, is treated as not existing.
            if (!(result.have == 1)) {
                saveResult(nameStr, phoneStr)
            } else {
                // On a duplicate the screen stays open so the user can edit the input.
                ToastUtils.showShort("该联系人已存在")
            }
        } else {
            // A null result goes through showError with an empty message.
            showError("")
        }
    }

    override fun showError(error: String) {
        // Dismissing the dialog here keeps the loading dialog from staying up after a failed
        // check.
        loadingDialog?.dismiss()
        ToastUtils.showShort(error)
    }

    /**
     * The back key is consumed only when the name is non-empty and the dialog is shown; otherwise
     * the default back handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (et_client_name.text.length > 0) {
                showExitDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
