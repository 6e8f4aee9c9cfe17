/*
 * Runs a camera QR scanner that sends each newly read code to the presenter and then opens a
 * detail screen or shows a tip. initData requests camera permission, and startScanning begins only
 * once it is granted, either directly or after a return from the settings dialog. Each scan result
 * is checked against lastResult, so the same code is not looked up twice. After a failed lookup,
 * resetResultRunnable is posted for 3000 ms so that code can be retried, and onDestroy removes it.
 * torchOn follows the scanner's torch callbacks, and the click handler reads it to switch the
 * light.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ChargeStatusView
import com.garvolor.esapp.contract.ChargeLookupPresenter
import com.garvolor.esapp.mvp.model.bean.Charge
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.CustomBarCodeView
import com.garvolor.esapp.presenter.CouponCodePresenter
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.BeepManager
import com.gyf.barlibrary.ImmersionBar
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.alsabex.base.view.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_charge_scan.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class ChargeScanActivity: BaseActivity<ChargeLookupPresenter>(), ChargeStatusView, DecoratedBarcodeView.TorchListener,
    EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Request code for the camera permission request, though the granted and denied callbacks
         * below do not check it.
         */
        private const val PERMISSION_REQUEST_CODE = 900
    }

    /**
     * Set only by onTorchOn and onTorchOff, so it follows the real torch state rather than the
     * button presses.
     */
    private var torchOn = false
    /**
     * Null until initData runs, and it is called with ?. so a scan before that plays no beep.
     */
    private var captureManager: BeepManager? = null
    /**
     * Text of the last code sent for lookup; scans equal to it are ignored until
     * resetResultRunnable clears it.
     */
    private var lastResult: String? = null
    /**
     * Created on the first accepted scan and reused for later ones.
     */
    var loadingDialog: LoadingDialog? = null

    private fun startScanning() {
        val decoderView: DecoratedBarcodeView = findViewById(R.id.decor_code_layout)
        val barcodeView: BarcodeView = decoderView.barcodeView
        // Limits decoding to QR codes, so other barcode formats are not reported.
        barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
        // Reads scanner settings from the launching intent, then decodeContinuous keeps delivering
        // results instead of stopping after the first.
        decoderView.initializeFromIntent(intent)
        decoderView.decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult?) {
                // Example: reading "A" twice in a row sends "A" once, the second read matches
                // lastResult and is dropped, while a following "B" is sent at once.
                if (result?.text != null && result.text != lastResult) {
                    lastResult = result.text
                    captureManager?.playBeepSoundAndVibrate()
                    if(loadingDialog == null) {
                        loadingDialog = LoadingDialog(this@ChargeScanActivity).apply {
                            setMessage("验证中")
                        }
                    }
                    loadingDialog!!.show()
                    // lastResult was just set to non-null text, so the empty fallback is not
                    // reached here.
                    presenter?.getCharge(lastResult?:"", 2)
                }
            }
        })
    }

    // Clears the last scanned code so the same code can be scanned again
    private val resetResultRunnable = Runnable {
        lastResult = null
    }

    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            when(view?.id) {
                R.id.iv_back -> {
                    finish()
                }
                R.id.tv_scan_light -> {
                    // Only asks the view to switch the light, and torchOn changes later through
                    // the torch callbacks.
                    if (torchOn) {
                        decor_code_layout.setTorchOff()
                    } else {
                        decor_code_layout.setTorchOn()
                    }
                }
                R.id.tv_scan_input -> {
                    // Replaces this screen with the manual input screen instead of stacking it.
                    ActivityUtils.startActivity(ChargeInputActivity::class.java)
                    finish()
                }
            }
        }
    }

    override fun showChargeTip(tip: String) {
        // Failure path: rescanning the same code is ignored until the reset runs 3000 ms later,
        // and a different code is accepted right away.
        decor_code_layout.postDelayed(resetResultRunnable, 3000)
        loadingDialog?.dismiss()
        ToastUtils.showShort(tip)
    }

    override fun showChargeStatus(charge: Charge) {
        loadingDialog?.dismiss()
        // Success path: the charge and the type are passed to the detail screen, and this screen
        // closes, so lastResult is never reset here.
        ActivityUtils.startActivity(bundleOf("param_detail" to charge, "param_type" to 2), this, ChargeDetailActivity::class.java)
        finish()
    }

    override fun onTorchOn() {
        torchOn = true
    }

    override fun onTorchOff() {
        torchOn = false
    }

    override fun initData() {
        captureManager = BeepManager(this)
        PermissionRequest.Builder(this, PERMISSION_REQUEST_CODE, Manifest.permission.CAMERA).run {
            setRationale("APP即将申请摄像头权限，为了正常使用 请允许！")
            setPositiveButtonText("知道了")
            setNegativeButtonText("取消")
            setTheme(R.style.permissionDialog)
            EasyPermissions.requestPermissions(this.build())
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Checks the camera permission itself rather than reading the granted list.
        if(EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            startScanning()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // With a permanent denial the request cannot be shown again, so the settings dialog is
        // offered instead, and its outcome comes back in onActivityResult.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).run {
                setRationale("需要摄像头相关权限 立即去设置吧！")
                setPositiveButton("去设置")
                setNegativeButton("取消")
                setThemeResId(R.style.permissionDialog)
                build()
            }.show()
        } else {
            // Without the camera the screen cannot scan, so it closes.
            ToastUtils.showShort("获取权限失败")
            this@ChargeScanActivity.finish()
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // The surface and the status text come from the scanner layout inside decor_code_layout.
        val zxing_barcode_surface = decor_code_layout.barcodeView as CustomBarCodeView
        val zxing_status_view = decor_code_layout.statusView
        var topOffSet = 0
        // This is a resource id, not a height; 0 means the dimension was not found, and the top
        // bar margin then stays unchanged.
        val statusBarHeight = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeight > 0) {
            val params = ctl_top.layoutParams as ConstraintLayout.LayoutParams
            // Example: a status bar of 63 px with 15 dp at 3x density (45 px) gives a top margin
            // of 108 px.
            params.topMargin = resources.getDimensionPixelSize(statusBarHeight) + SizeUtils.dp2px(15F)
        }
        // The status text sits at the offset from computeOffset, and the bottom controls sit 98 dp
        // below it.
        zxing_barcode_surface.computeOffset().let {
            topOffSet = it
            (zxing_status_view.layoutParams as? FrameLayout.LayoutParams)?.apply {
                this.topMargin = topOffSet
            }
            (ctl_bottom_layout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                this.topMargin = topOffSet + SizeUtils.dp2px(98F)
            }
        }

        (fl_scan_corner_layout.layoutParams as? FrameLayout.LayoutParams)?.apply {
            // The corner frame copies the surface margins and is square. For example, ScreenUtils.getAppScreenWidth() of
            // 1080 with a margin of 90 gives 900 by 900.
            this.topMargin = zxing_barcode_surface.topMargin
            this.leftMargin = zxing_barcode_surface.leftMargin
            this.width = ScreenUtils.getAppScreenWidth() - this.leftMargin * 2
            this.height = this.width
        }
        decor_code_layout.setTorchListener(this)
        iv_back.setOnClickListener(clickListener)
        tv_scan_light.setOnClickListener(clickListener)
        tv_scan_input.setOnClickListener(clickListener)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // A saved state takes precedence over the launching intent's extras.
        handleExtras(savedInstanceState?:intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        window.apply {
            // Keeps the screen on while the camera is scanning.
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setFormat(PixelFormat.TRANSLUCENT)
        }
        this.setContentView(R.layout.activity_charge_scan)
    }

    override fun createPresenter(): ChargeLookupPresenter {
        // The presenter handed to BaseActivity is a CouponCodePresenter, which serves here as the
        // ChargeLookupPresenter.
        return CouponCodePresenter(this)
    }

    private fun handleExtras(extras: Bundle?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Return from the settings dialog: the permission is checked again because the user may or
        // may not have granted it there.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                startScanning()
            } else {
                ToastUtils.showShort("获取权限失败")
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Drops a pending reset so it cannot run after the activity is gone.
        decor_code_layout.removeCallbacks(resetResultRunnable)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets the first chance at each key, and any key it does not consume goes
        // to the default handling.
        return (decor_code_layout.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event))
    }

    override fun onPause() {
        ToastUtils.getDefaultMaker().setGravity(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The camera is paused with the activity; ?. guards against the view being unavailable.
        decor_code_layout?.pause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        // The camera restarts after super.onResume.
        decor_code_layout?.resume()
        // Toasts are centred while this screen is visible.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

}
