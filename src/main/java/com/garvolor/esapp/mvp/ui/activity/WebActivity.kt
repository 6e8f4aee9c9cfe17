/*
 * Hosts a WebView that loads a URL and title taken from intent extras, appends common query
 * parameters through UrlParams, and exposes a JavaScriptInterface to page scripts under the name
 * ES_APP_JSSDK. initParams stores the extras, initContentView builds the WebView with its settings
 * and clients, and loadData sets the title and starts the load, so loadData depends on initParams
 * having run first. Links to hosts outside a fixed set go to the system, while goods or coupon
 * lists returned by other screens are passed back into the page through bridge callbacks. The file
 * chooser's camera and storage permission flow runs through EasyPermissions and the app settings
 * screen, and onDestroy tears the WebView down and cancels the coroutine scope.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.api.ServerUrls
import com.garvolor.esapp.contract.BlankPresenterContract
import com.garvolor.esapp.contract.BlankView
import com.garvolor.esapp.presenter.BlankPresenter
import com.garvolor.esapp.mvp.model.bean.Coupon
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.mvp.model.bean.RichTextBack
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.utils.JavaScriptInterface
import com.garvolor.esapp.utils.RichTextCallback
import com.garvolor.esapp.utils.UrlParams
import com.garvolor.esapp.utils.WebFileChooserClient
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.mvp.model.api.base.BaseObjResult
import com.alsabex.base.widget.CommonActionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class WebActivity : BaseActivity<BlankPresenterContract>(), BlankView,
    EasyPermissions.PermissionCallbacks, RichTextCallback, CoroutineScope {

    /**
     * Nullable because onDestroy sets it to null, so callbacks that arrive later reach it through
     * ?. and do nothing.
     */
    private var webView: WebView? = null
    /**
     * Kept so activity results can call the page callbacks onSelectArticlePromoGoods and
     * onSelectArticlePromoCoupon.
     */
    private var jsBridge: JavaScriptInterface? = null
    /**
     * The same object is the WebChromeClient and the receiver of activity results and permission
     * outcomes for file uploads.
     */
    private var fileChooserClient: WebFileChooserClient? = null
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings; the scope runs on the
     * main thread, backs coroutineContext and is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Empty when the extra is missing; its host also counts as one of the own hosts in
     * shouldOverrideUrlLoading.
     */
    private var loadUrl = ""
    /**
     * When empty, the page's own title is shown in the action bar instead.
     */
    private var title = ""

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // ==================== Lifecycle ====================

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is offered to the file chooser first, whatever its request code, so a
        // picked file reaches the page before the switch below runs.
        fileChooserClient?.onActivityResult(requestCode, resultCode, data, webView)

        when (requestCode) {
            // Returned from the app settings screen
            16061 -> handleImagePermissionResult()
            // Request code 901 carries a goods list and 902 a coupon list, both read from the
            // param_list extra.
            901 -> handleGoodsSelectionResult(data)
            902 -> handleCouponSelectionResult(data)
        }
    }

    override fun onDestroy() {
        webView?.apply {
            // A blank page is loaded before detaching so running content stops; destroy comes last
            // because the WebView must not be used afterwards.
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            (parent as ViewGroup).removeView(this)
            removeAllViews()
            // The name must match the one passed to addJavascriptInterface in initContentView.
            removeJavascriptInterface("ES_APP_JSSDK")
            destroy()
            webView = null
        }
        scope.cancel()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed, both when the page goes back and when the activity
        // closes.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish()
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    // ==================== Base Overrides ====================

    override fun loadData() {
        // Also called by the error view's retry button, so a retry reloads loadUrl, not the URL
        // that failed.
        findViewById<CommonActionBar>(R.id.cab_actionbar).setTitle(title)
        webView?.loadUrl((UrlParams.Companion).appendCommonParams(loadUrl))
    }

    override fun createPresenter(): BlankPresenterContract = BlankPresenter(this)

    override fun initView() {
        val commonActionBar = findViewById<CommonActionBar>(R.id.cab_actionbar)
        // Both left buttons share one debounced listener; the second stays hidden until a page has
        // history, as set in onProgressChanged.
        commonActionBar.setLeftBtn(toolbarClickListener)
        commonActionBar.setLeft2Btn(toolbarClickListener)
        commonActionBar.setLeft2Visibility(View.GONE)
        commonActionBar.setRight2Visibility(View.GONE)
    }

    override fun initParams(bundle: Bundle?) {
        // Missing extras become empty strings.
        this.loadUrl = intent.getStringExtra("web_url") ?: ""
        this.title = intent.getStringExtra("web_title") ?: ""
    }

    @SuppressLint("ObsoleteSdkInt", "SetJavaScriptEnabled")
    override fun initContentView(bundle: Bundle?) {
        setContentView(R.layout.activity_web)

        // Built in code with the application context and placed inside ll_web_layout, so onDestroy
        // can remove it from its parent.
        val wv = WebView(applicationContext).also {
            this.webView = it
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }
        findViewById<LinearLayout>(R.id.ll_web_layout).addView(wv)

        jsBridge = JavaScriptInterface(this, wv, this).also {
            wv.addJavascriptInterface(it, "ES_APP_JSSDK")
        }

        // File access is allowed, but scripts from file URLs may not read other file or web
        // origins.
        wv.settings.apply {
            allowFileAccess = true
            @Suppress("DEPRECATION")
            allowUniversalAccessFromFileURLs = false
            @Suppress("DEPRECATION")
            allowFileAccessFromFileURLs = false
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            setBuiltInZoomControls(true)
            displayZoomControls = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            setDomStorageEnabled(true)
            databaseEnabled = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            // Network images stay blocked until onPageFinished lifts the block, so the page text
            // loads before its images.
            blockNetworkImage = true
            // Appends the app suffix to the existing agent; an empty default agent leaves only the
            // suffix.
            userAgentString = String.format(
                "%s%s",
                if (StringUtils.isEmpty(userAgentString)) "" else userAgentString,
                (UrlParams.Companion).getUserAgent()
            )
        }

        wv.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                wv.settings.blockNetworkImage = false
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Any main-frame error shows the StateLayout error view, whose retry runs loadData
                // and then hides every state view.
                findViewById<StateLayout>(R.id.state_layout).showError()
                findViewById<StateLayout>(R.id.state_layout).setOnRetryClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        loadData()
                        findViewById<StateLayout>(R.id.state_layout).hideAll()
                    }
                })
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                sslError: SslError
            ) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Only the app's own hosts load here (with the bridge and the user's params); others go to the system
                val uri = Uri.parse(url)
                val ownHosts = listOf(loadUrl, ServerUrls.Companion.getApiUrl(null), ServerUrls.Companion.getWapUrl("online"),
                    ServerUrls.Companion.getH5Url("online")).map { Uri.parse(it).host }
                if ((uri.scheme != "http" && uri.scheme != "https") || uri.host == null || uri.host !in ownHosts) {
                    // Schemes such as tel or mailto go to the system; with no app to handle them,
                    // the exception is swallowed and the link does nothing.
                    try { startActivity(Intent(Intent.ACTION_VIEW, uri)) } catch (e: ActivityNotFoundException) {}
                    return true
                }
                // Own links are loaded manually with the common parameters added, and true stops
                // the WebView from also loading the raw URL.
                webView?.loadUrl((UrlParams.Companion).appendCommonParams(url))
                return true
            }
        })

        fileChooserClient = object : WebFileChooserClient() {
            override fun requestFileChooserPermission() {
                // Uses request code 900; the outcome arrives in onPermissionsGranted or
                // onPermissionsDenied.
                val config = PermissionRequest.Builder(
                    this@WebActivity, PERMISSION_REQUEST_CODE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                config.setRationale("即将申请文件、相机权限，为了正常使用 请允许！")
                config.setPositiveButtonText("知道了")
                config.setNegativeButtonText("取消")
                config.setTheme(R.style.permissionDialog)
                EasyPermissions.requestPermissions(config.build())
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                val progressBar = findViewById<ProgressBar>(R.id.pb_progress)
                val commonActionBar = findViewById<CommonActionBar>(R.id.cab_actionbar)

                // The bar reappears on the first progress event of each new load.
                if (progressBar.visibility == View.GONE) progressBar.visibility = View.VISIBLE
                progressBar.progress = newProgress
                if (newProgress == 100) {
                    // At 100 the bar is hidden after a 100 ms delay, and the second left button is
                    // shown only if the WebView can go back.
                    this@WebActivity.webView?.postDelayed({
                        progressBar.visibility = View.GONE
                        commonActionBar.setLeft2Visibility(
                            if (this@WebActivity.webView?.canGoBack() == true) View.VISIBLE else View.GONE
                        )
                        commonActionBar.setRight2Visibility(View.GONE)
                    }, 100)
                }
                // The page title is used only when no title came in the intent, and it is skipped
                // if the activity is already finishing.
                if (TextUtils.isEmpty(this@WebActivity.title) && !TextUtils.isEmpty(view.title)) {
                    commonActionBar.post {
                        if (!this@WebActivity.isFinishing) {
                            commonActionBar.setTitle(view.title)
                        }
                    }
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Same rule as in onProgressChanged: an intent title always wins over the page
                // title.
                if (TextUtils.isEmpty(this@WebActivity.title) && !TextUtils.isEmpty(title)) {
                    findViewById<CommonActionBar>(R.id.cab_actionbar).post {
                        findViewById<CommonActionBar>(R.id.cab_actionbar).setTitle(title)
                    }
                }
            }
        }
        wv.webChromeClient = fileChooserClient

        when {
            // Models whose lowercased name contains "mi 2" get software rendering; other devices
            // on API 11 or later get hardware rendering.
            !TextUtils.isEmpty(Build.MODEL) && Build.MODEL.lowercase(Locale.getDefault()).contains("mi 2") ->
                wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ->
                wv.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        // WebView debugging is only enabled outside the online build
        if ("online" != "online" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    // ==================== EasyPermissions ====================

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // The chooser opens only when both permissions are held; with only some granted and none
        // permanently denied, the settings dialog is shown.
        if (EasyPermissions.hasPermissions(
                this@WebActivity,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            fileChooserClient?.openFileChooser()
        } else if (!EasyPermissions.somePermissionPermanentlyDenied(this@WebActivity, perms)) {
            val builder = AppSettingsDialog.Builder(this)
            builder.setTitle("温馨提示")
            builder.setRationale("上传资源需要文件、相机权限 立即去设置吧！")
            builder.setPositiveButton("去设置")
            builder.setNegativeButton("取消")
            builder.setThemeResId(R.style.permissionDialog)
            builder.build().show()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // After a permanent denial the settings dialog is shown, and its return is handled by
        // handleImagePermissionResult; any other denial is reported to the file chooser.
        if (EasyPermissions.somePermissionPermanentlyDenied(this@WebActivity, perms)) {
            val config = AppSettingsDialog.Builder(this)
            config.setTitle("温馨提示")
            config.setRationale("上传资源需要文件、相机权限 立即去设置吧！")
            config.setPositiveButton("去设置")
            config.setNegativeButton("取消")
            config.setThemeResId(R.style.permissionDialog)
            config.build().show()
        } else {
            fileChooserClient?.onPermissionDenied()
        }
    }

    // ==================== Rich Text Callback ====================

    override fun onRichTextLoaded(result: BaseObjResult<RichTextBack>) {
        try {
            val data = Intent()
            // A null data object gives a null param_id extra, and the caller still receives
            // RESULT_OK.
            data.putExtra("param_id", result.data?.content_id)
            setResult(RESULT_OK, data)
            finish()
        } catch (e: Exception) {
            // Any exception while building the result is shown as a toast, and the activity stays
            // open.
            ToastUtils.showShort(e.message)
        }
    }

    // ==================== Private Helper Methods ====================

    private fun handleImagePermissionResult() {
        fileChooserClient?.let {
            // Permissions are checked again because the user may have changed them on the settings
            // screen.
            if (EasyPermissions.hasPermissions(
                    this,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                it.openFileChooser()
            } else {
                it.onPermissionDenied()
            }
        }
    }

    private fun handleGoodsSelectionResult(data: Intent?) {
        // A result with no data or no list is ignored, and the page is not called back.
        if (data == null) return
        val list = data.getParcelableArrayListExtra<Goods>("param_list") ?: return
        // IDs are joined with commas and null IDs become empty, so the IDs "a", null and "c" give
        // "a,,c" and the page receives {"goods_ids":"a,,c"}.
        val ids = StringBuilder().apply {
            list.forEachIndexed { index, item ->
                append(item.GoodsID ?: "")
                if (index < list.size - 1) append(",")
            }
        }
        // The page may not have set this callback, in which case nothing is sent.
        jsBridge?.onSelectArticlePromoGoods?.invoke("{\"goods_ids\":\"$ids\"}")
    }

    private fun handleCouponSelectionResult(data: Intent?) {
        if (data == null) return
        // Same flow as the goods handler, but the joined IDs are sent under the key coupon_id.
        val list = data.getParcelableArrayListExtra<Coupon>("param_list") ?: return
        val ids = StringBuilder().apply {
            list.forEachIndexed { index, item ->
                append(item.CouponID ?: "")
                if (index < list.size - 1) append(",")
            }
        }
        jsBridge?.onSelectArticlePromoCoupon?.invoke("{\"coupon_id\":\"$ids\"}")
    }

    /**
     * 返回上一页或关闭页面
     */
    private fun goBackOrFinish() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            // Hides any error view left by the page that failed, so the earlier page is visible.
            findViewById<StateLayout>(R.id.state_layout)?.hideAll()
        } else {
            finish()
            // Closing plays the slide animation, which also happens when the back key is pressed
            // on the first page.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    // ==================== Click Listener ====================

    private val toolbarClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            when (view?.id) {
                // The first button steps back through the page history, while the second always
                // closes the activity.
                R.id.ib_left -> goBackOrFinish()
                R.id.ib_left2 -> {
                    finish()
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                }
            }
        }
    }

    // ==================== Static/Companion ====================

    companion object {
        /**
         * Used for the camera and storage request made from requestFileChooserPermission.
         */
        private const val PERMISSION_REQUEST_CODE = 900
    }
}
