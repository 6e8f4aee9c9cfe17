/*
 * Screen that collects a phone number plus optional name and company and submits them through the
 * presenter, along with the id of an Industry taken from saved state or the launching intent. The
 * back key and the action-bar left button both lead to confirmExit, which asks for confirmation
 * once any field has text. submitDialing checks the phone, shows a loading dialog and calls
 * addDialing. The view callbacks onDialingSaved and showInputError each dismiss that dialog. Only
 * success posts a DialingAddEvent and closes the screen.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.DialingInputPresenter
import com.garvolor.esapp.contract.ResetView2
import com.garvolor.esapp.presenter.CompanyInfoPresenter
import com.garvolor.esapp.event.DialingAddEvent
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.TextFilters
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_dialing_input.*

import org.greenrobot.eventbus.EventBus

class DialingInputActivity : BaseActivity<DialingInputPresenter>(), ResetView2 {

    /**
     * Created on the first submit and reused afterwards, so repeated submits show one dialog
     * rather than stacking new ones.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Read from "param_key" in initParams and written back under the same key in
     * onSaveInstanceState; when null, an empty industry id is submitted.
     */
    private var industry: Industry? = null

    private val clickListener = DialingInputClickListener()

    /**
     * One debounced listener serves both the left action-bar button and the next button,
     * dispatching on view id; other ids are ignored.
     */
    private inner class DialingInputClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.ib_left -> confirmExit()
                R.id.tv_next -> submitDialing()
            }
        }
    }

    override fun initData() {
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(Color.WHITE).statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .flymeOSStatusBarFontColor("#000000")
                .init()
    }

    override fun initView() {
        cab_actionbar.setLeftBtn(clickListener)
        tv_next.setOnClickListener(clickListener)

        // Name is capped at 20 characters and company at 50; the phone field gets no length filter
        // here.
        et_dial_name.filters = arrayOf(TextFilters.maxLengthFilter(20))
        et_dial_company.filters = arrayOf(TextFilters.maxLengthFilter(50))
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state takes precedence over intent extras, so a recreated screen reads the
        // industry it saved itself.
        val bundle = savedInstanceState ?: intent.extras
        readIndustry(bundle)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dialing_input)
    }

    private fun readIndustry(bundle: Bundle?) {
        // With neither saved state nor extras, industry stays null.
        if (bundle == null)
            return

        industry = bundle.getParcelable("param_key")
    }

    private fun confirmExit() {
        // Lengths are untrimmed, so a field holding only spaces still counts as content and
        // triggers the dialog.
        if (et_dial_phone.text.length <= 0 && et_dial_name.text.length <= 0 && et_dial_company.text.length <= 0) {
            finish()
            return
        }
        val dialog = CommonAlertDialog(this)
        CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
        // The left button closes both the dialog and the screen, while the right button only
        // closes the dialog.
        dialog.setLeftButton(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dialog.dismiss()
                finish()
            }
        }, "确定")

        dialog.setRightButton(DialingInputCancelListener(dialog), "取消")
        dialog.show()
    }

    private fun submitDialing() {
        val phone = et_dial_phone.text.toString()
        // The phone is checked untrimmed, unlike name and company, so whitespace-only input passes
        // this check; on failure the cursor moves to the end and no loading dialog appears.
        if (StringUtils.isEmpty(phone)) {
            et_dial_phone.setSelection(phone.length)
            et_dial_phone.requestFocus()
            ToastUtils.showShort("请输入联系方式")
            return
        }

        if (loadingDialog == null) {
            val loading = LoadingDialog(this)
            loading.setMessage("提交中")
            loadingDialog = loading
        }
        loadingDialog!!.show()

        presenter?.run {
            val name = et_dial_name.text.toString().trim()
            val company = et_dial_company.text.toString().trim()

            //读取industryId
            val industryId = industry?.industry_id ?: ""
            // A missing industry yields an empty id rather than null.
            addDialing(phone, 2, name, company, industryId)
        }
    }

    override fun createPresenter(): DialingInputPresenter? {
        return CompanyInfoPresenter(this)
    }

    override fun onDialingSaved() {
        loadingDialog?.dismiss()

        // Posted before finish so subscribers hear of the new entry while this screen still
        // exists.
        EventBus.getDefault().post(DialingAddEvent())
        ToastUtils.showShort("保存成功")
        finish()
    }

    /**
     * The screen stays open with its input kept, so the user can correct it and submit again.
     */
    override fun showInputError(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed here; every other key falls through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The industry is stored even when null, so a restore then leaves it null.
        super.onSaveInstanceState(outState)
        //保存
        with(outState) {
            putParcelable("param_key", industry)
        }
    }
}
