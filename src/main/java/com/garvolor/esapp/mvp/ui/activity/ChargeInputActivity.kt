/*
 * Takes a code typed by the user, sends it to the presenter for lookup and reacts to the
 * presenter's two callbacks. A submit click trims the input, rejects blank text, shows a loading
 * dialog and calls `getCharge`. The presenter then calls either `showChargeStatus`, which opens
 * `ChargeDetailActivity` and closes this screen, or `showChargeTip`, which shows a toast. Both
 * callbacks dismiss the dialog, and so does `onDestroy`.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ChargeStatusView
import com.garvolor.esapp.contract.ChargeLookupPresenter
import com.garvolor.esapp.presenter.CouponCodePresenter
import com.garvolor.esapp.mvp.model.bean.Charge
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_charge_input.*

class ChargeInputActivity : BaseActivity<ChargeLookupPresenter>(), ChargeStatusView {
    // Created on the first submit and reused after that, so repeated submits never stack dialogs.
    private var loadingDialog: LoadingDialog? = null

    private val submitListener = object : DebouncedClickListener() {

        override fun onDebouncedClick(v: View?) {
            // This listener is attached only to `tv_submit` in `initListener`, so the `when` has a
            // single branch.
            when (v?.id) {
                R.id.tv_submit -> {
                    val inputNumber = et_input.text.toString().trim()

                    // On blank or whitespace-only input, a toast is shown and focus returns to the
                    // field, and no request is sent.
                    if (inputNumber.isBlank()) {
                        ToastUtils.showShort("请输入劵码")
                        et_input.requestFocus()
                        return
                    }

                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog(this@ChargeInputActivity).apply {
                            setMessage("提交中")
                        }
                    }
                    loadingDialog!!.show()
                    // The second argument is fixed at 2, the same type value that
                    // `showChargeStatus` passes on to the detail screen.
                    presenter?.getCharge(inputNumber, 2)
                }
            }
        }
    }

    override fun createPresenter(): ChargeLookupPresenter? = CouponCodePresenter(this)

    @SuppressLint("SetTextI18n")
    override fun initData() {
        et_input.requestFocus()
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            .setOnKeyboardListener { _, _ ->
                sv_layout.post {
                    // Posted so the scroll runs after the resize layout that the keyboard change
                    // sets off, which keeps the bottom of the form visible.
                    sv_layout.smoothScrollTo(0, sv_layout.bottom)
                }
            }
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun initListener() {
        cab_actionbar.setLeftBtn { finish() }
        tv_submit.setOnClickListener(submitListener)
    }

    override fun initParams(bundle: Bundle?) {

    }

    override fun initContentView(bundle: Bundle?) {
        setContentView(R.layout.activity_charge_input)

    }

    override fun onDestroy() {
        // Dismissed before `super.onDestroy()` so the dialog does not outlive the window it is
        // attached to.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun showChargeStatus(charge: Charge?) {
        loadingDialog?.dismiss()

        // The charge is passed as is, even when null, together with type 2.
        ActivityUtils.startActivity(
            bundleOf(
                Pair("param_detail", charge),
                Pair("param_type", 2)
            ),
            this@ChargeInputActivity,
            ChargeDetailActivity::class.java
        )

        // Finishing removes this input screen, so pressing back from the detail screen skips it.
        finish()

    }

    // The screen stays open with its input kept, so the user can correct the code and submit
    // again.
    override fun showChargeTip(tip: String?) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(tip)
    }
}
