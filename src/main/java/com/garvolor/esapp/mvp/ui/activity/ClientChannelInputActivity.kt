/*
 * Form for adding one contact of a kind chosen by the int extra "param_type": 1, 2, or any other
 * value, each with its own title, labels and name hint. The three text fields are read only on
 * demand through findCachedViewById. submitChannel trims them and, if any is filled, shows a
 * loading dialog and passes kind, name, company and phone to the presenter. A submit ends in
 * showError, which hides the dialog and toasts, or in onSaveSuccess, which returns the saved
 * ClientChannel as "param_detail" with RESULT_OK. The action bar's left button and the back key
 * both leave through confirmExit.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ClientChannelPresenter
import com.garvolor.esapp.contract.ClientChannelView
import com.garvolor.esapp.presenter.ClientChannelPresenterImpl
import com.garvolor.esapp.mvp.model.bean.ClientChannel
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.TextFilters
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.widget.CommonActionBar
import com.alsabex.base.view.activity.BaseActivity

class ClientChannelInputActivity : BaseActivity<ClientChannelPresenter>(), ClientChannelView {

    /**
     * Kind of contact: 1 and 2 have their own texts, and every other value shares the third set.
     * It starts at 1 and is read from "param_type" in initParams. It is saved under the same key
     * and passed unchanged to the presenter.
     */
    private var paramType = 1
    /**
     * Built on the first submit that has content and reused after that, so the same dialog
     * instance is shown each time and dismissed by showError or onSaveSuccess.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created on the first findCachedViewById call; it maps each view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private fun readIntent(bundle: Bundle?) {
        // With a null bundle nothing is read, and a bundle without "param_type" also gives 1, so
        // paramType is 1 in both cases.
        bundle?.apply {
            paramType = getInt("param_type", 1)
        }
    }

    override fun initView() {
        // Per kind, only the title, the name and phone labels, the company label and the name hint
        // are set here; the phone and company fields' hints are not touched.
        when (paramType) {
            1 -> {
                (findCachedViewById(R.id.cab_actionbar) as CommonActionBar).setTitle("添加渠道/代理")
                (findCachedViewById(R.id.tv_dial_name_tag) as TextView).text = "渠道/代理姓名"
                (findCachedViewById(R.id.et_dial_name) as EditText).hint = "请输入渠道/代理姓名"
                (findCachedViewById(R.id.tv_dial_phone_tag) as TextView).text = "渠道/代理电话"
                (findCachedViewById(R.id.tv_dial_company_tag) as TextView).text = "渠道/代理名称"
            }
            2 -> {
                (findCachedViewById(R.id.cab_actionbar) as CommonActionBar).setTitle("添加转介绍人")
                (findCachedViewById(R.id.tv_dial_name_tag) as TextView).text = "介绍人姓名"
                (findCachedViewById(R.id.et_dial_name) as EditText).hint = "请输入介绍人姓名"
                (findCachedViewById(R.id.tv_dial_phone_tag) as TextView).text = "介绍人电话"
                (findCachedViewById(R.id.tv_dial_company_tag) as TextView).text = "公司名称"
            }
            else -> {
                (findCachedViewById(R.id.cab_actionbar) as CommonActionBar).setTitle("添加业主")
                (findCachedViewById(R.id.tv_dial_name_tag) as TextView).text = "业主姓名"
                (findCachedViewById(R.id.et_dial_name) as EditText).hint = "请输入业主姓名"
                (findCachedViewById(R.id.tv_dial_phone_tag) as TextView).text = "业主电话"
                (findCachedViewById(R.id.tv_dial_company_tag) as TextView).text = "公司名称"
            }
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun initListener() {
        (findCachedViewById(R.id.cab_actionbar) as CommonActionBar).setLeftBtn(clickListener)
        (findCachedViewById(R.id.tv_next) as TextView).setOnClickListener(clickListener)

        (findCachedViewById(R.id.et_dial_name) as EditText).filters = arrayOf(TextFilters.maxLengthFilter(20))
        (findCachedViewById(R.id.et_dial_phone) as EditText).filters = arrayOf(TextFilters.phoneFilter(12))
        (findCachedViewById(R.id.et_dial_company) as EditText).filters = arrayOf(TextFilters.maxLengthFilter(50))
    }

    override fun initParams(bundle: Bundle?) {
        // Saved state, when present, is read instead of the launch extras. Both hold the kind
        // under "param_type", so a recreated screen keeps the kind it was opened with.
        readIntent(bundle ?: this.intent.extras)
    }

    override fun initContentView(bundle: Bundle?) {
        setContentView(R.layout.es_client_channel_input_activity)
    }

    // Looks up a view by id once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        // An id seen for the first time gets the view found by findViewById. A stored null reads
        // the same as a missing entry, so an id with no view is searched again on every call.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun createPresenter(): ClientChannelPresenter = ClientChannelPresenterImpl(this)

    override fun showError(msg: String) {
        // Hides the loading dialog left by submitChannel, if one was ever created, before showing
        // the message.
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg);
    }

    private val clickListener = object : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onViewClick(view: View?) {
            // tv_next submits and ib_left asks before leaving; a click from any other id does
            // nothing.
            when (view?.id) {
                R.id.tv_next -> submitChannel()
                R.id.ib_left -> confirmExit()
            }
        }
    }

    /// 退出是否提示保存
    private fun confirmExit() {
        // Text is not trimmed here, so a field holding only spaces still counts as content and
        // leads to the dialog, while submitChannel treats the same field as blank. The nested
        // checks finish directly only when phone, name and company are all empty.
        val content = (findCachedViewById(R.id.et_dial_phone) as EditText).text
        if (content.isEmpty()) {
            val content = (findCachedViewById(R.id.et_dial_name) as EditText).text
            if (content.isEmpty()) {
                val content = (findCachedViewById(R.id.et_dial_company) as EditText).text
                if (content.isEmpty()) {
                    finish()
                    return
                }
            }
        }
        // The left button dismisses and finishes. The right button only closes the dialog and
        // keeps the screen and its text.
        val dialog = CommonAlertDialog(this)
        CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
        dialog.setLeftButton(object : DebouncedClickListener() {
            override fun onViewClick(view: View?) {
                dialog.dismiss()
                finish()
            }
        }, "确定")
        dialog.setRightButton(CancelDialogListener(dialog), "取消")
        dialog.show()
    }

    /**
     * Right-button handler for confirmExit's dialog: it closes the dialog it was given and leaves
     * the activity running.
     */
    class CancelDialogListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
        override fun onViewClick(view: View?) {
            dialog.dismiss()
        }
    }

    private fun submitChannel() {
        val name = (findCachedViewById(R.id.et_dial_name) as EditText).text.toString().trim()
        val phone = (findCachedViewById(R.id.et_dial_phone) as EditText).text.toString().trim()
        val company = (findCachedViewById(R.id.et_dial_company) as EditText).text.toString().trim()

        // One non-blank field is enough. For example, a phone of "138" alone submits with an empty
        // name and company, while three blank fields show the prompt instead.
        if (!(name.isBlank() && phone.isBlank() && company.isBlank())) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this)
                loadingDialog?.setMessage("提交中")
            }
            loadingDialog!!.show()
            // The presenter gets the fields in the order kind, name, company, phone.
            presenter?.saveChannel(paramType, name, company, phone)
        } else {
            // The middle of the prompt follows the same split as initView: 1, 2, and everything
            // else.
            ToastUtils.showShort("请输入" + when (paramType) {
                1 -> "渠道/代理"
                2 -> "转介绍人"
                else -> "业主"
            } + "信息")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and always goes through confirmExit, so the default back
        // handling never runs for it; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        } else
            return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the key that initParams reads back from the saved bundle.
        outState.putInt("param_type", paramType)
    }

    /// data  添加成功的客户信息
    override fun onSaveSuccess(data: ClientChannel?, name: String, company_name: String, phone: String) {
        // Hides the dialog shown during submit, then writes the submitted name, company and phone
        // onto the returned object, so the caller receives exactly what was entered. With a null
        // data nothing is copied, but the extra is still put and the result is still RESULT_OK.
        loadingDialog?.dismiss()
        ToastUtils.showShort("保存成功")
        val intent = Intent()
        data?.apply {
            this.name = name
            this.company_name = company_name
            this.phone = phone
        }
        intent.putExtra("param_detail", data)
        setResult(RESULT_OK, intent)
        finish()
    }
}
