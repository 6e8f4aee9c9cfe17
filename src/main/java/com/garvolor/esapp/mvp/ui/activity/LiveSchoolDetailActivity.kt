/*
 * Shows a live school detail as HTML inside a WebView that is built in code rather than declared
 * in the layout. initParams reads the request string and title from saved state or intent extras.
 * loadData passes that string to the presenter, which answers through showLiveSchoolDetail or
 * showLiveSchoolError. The WebView is created in initContentView and must exist before content
 * arrives. The lifecycle methods pause, resume and finally tear down that single WebView, and
 * onDestroy also cancels the coroutine scope the class delegates to.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.LiveSchoolDetailView
import com.garvolor.esapp.contract.LiveSchoolDetailPresenterContract
import com.garvolor.esapp.mvp.model.bean.LiveSchoolDetail
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.presenter.LiveSchoolDetailPresenter
import com.garvolor.esapp.utils.JavaScriptInterface
import com.garvolor.esapp.utils.UrlParams
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar
import kotlinx.android.synthetic.main.activity_live_school_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 直播学校详情
 */
class LiveSchoolDetailActivity : BaseActivity<LiveSchoolDetailPresenterContract>(),
    LiveSchoolDetailView, CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main) {
    companion object {
        /**
         * Only a value other than "online" turns on remote WebView debugging in initContentView.
         */
        private const val ENV = "online"

        /**
         * These keys are shared by readParams and onSaveInstanceState, so a recreated activity
         * reads back exactly what it saved.
         */
        private const val PARAM_DETAIL = "param_detail"
        private const val PARAM_TITLE = "param_title"

    }

    /**
     * Raw string sent to the presenter as the request argument; null is sent as an empty string.
     */
    private var detailContent: String? = null
    private var schoolDetail: LiveSchoolDetail? = null
    private var title = ""
    /**
     * 读取参数
     */
    private fun readParams(bundle: Bundle?) {
        // A missing bundle or a missing detail key shows a toast and finishes the activity, but a
        // missing title is allowed.
        if (bundle == null || !bundle.containsKey(PARAM_DETAIL)) {
            ToastUtils.showShort("参数异常")
            finish()
        } else {
            // getString with a default also returns the default when the key maps to null, so a
            // saved null becomes "".
            detailContent = bundle.getString(PARAM_DETAIL, "")
            title = bundle.getString(PARAM_TITLE, "")
        }
    }

    override fun loadData() {
        state_layout.showLoading()


        presenter?.getLiveSchoolDetail(detailContent ?: "")

    }

    override fun initView() {
        cab_actionbar.setTitle(title)
        cab_actionbar.setLeftBtn { finish() }
        // Retry runs loadData again, which shows the loading state and repeats the request.
        state_layout.setOnRetryClickListener { loadData() }


    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state takes priority over intent extras; it holds both keys because
        // onSaveInstanceState writes them.
        readParams(savedInstanceState ?: intent.extras)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initContentView(savedInstanceState: Bundle?) {
        val versionSdk = Build.VERSION.SDK_INT
        setContentView(R.layout.activity_live_school_detail)

        // Built with the application context and added at full size to ll_web_layout;
        // showLiveSchoolDetail dereferences this field with !!, so this must run first.
        webView = WebView(applicationContext)
        webView!!.let { webView ->
            webView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            findViewById<LinearLayout>(R.id.ll_web_layout).addView(webView)


            // The name must match the one removed in onDestroy.
            webView.addJavascriptInterface(JavaScriptInterface(this, webView), "CLIENT_APP_JSSDK")
            val setting = webView.settings
            setting.allowFileAccess = true
            setting.javaScriptEnabled = true
            setting.loadWithOverviewMode = true
            setting.useWideViewPort = true
            setting.setAppCacheEnabled(true)
            setting.cacheMode = WebSettings.LOAD_DEFAULT
            setting.domStorageEnabled = true
            setting.databaseEnabled = true
            setting.setRenderPriority(WebSettings.RenderPriority.HIGH)
            // Appends the app agent with no separator, so "A" plus "B" gives "AB"; an empty
            // default agent leaves only the app part.
            setting.userAgentString = String.format(
                "%s%s",
                if (StringUtils.isEmpty(setting.userAgentString)) "" else setting.userAgentString,
                (UrlParams.Companion).userAgent
            )


            // Some "mi 2" devices render the WebView incorrectly with hardware acceleration
            val deviceModel = Build.MODEL
            // The case-insensitive substring match also catches models such as "MI 2S"; every
            // other model gets a hardware layer on API 11 and above.
            if (!TextUtils.isEmpty(deviceModel)
                && deviceModel.toLowerCase().contains("mi 2")
            ) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            } else {
                if (versionSdk >= 11) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
            }
            if (ENV != "online") {
                if (versionSdk >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
            }
        }
    }

    override fun createPresenter(): LiveSchoolDetailPresenterContract {
        return LiveSchoolDetailPresenter(this)
    }

    @SuppressLint("SetTextI18n")
    override fun showLiveSchoolDetail(info: LiveSchoolDetail?) {
        // Clears the loading or error overlay before the page is shown.
        state_layout.hideAll()
        schoolDetail = info
        // A null info or null content renders a page with an empty body.
        webView!!.loadDataWithBaseURL(
            /* baseUrl = */ null,
            /* data = */ wrapHtml(schoolDetail?.content ?: ""),
            /* mimeType = */ "text/html",
            /* encoding = */ "utf-8",
            /* historyUrl = */ null
        )
    }

    override fun onDestroy() {
        webView?.run {
            // Loading a blank page, detaching from the parent and removing the bridge all happen
            // before destroy, while the view is still usable.
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            val parentView = parent as ViewGroup
            parentView.removeView(this)
            removeAllViews()
            removeJavascriptInterface("CLIENT_APP_JSSDK")
            destroy()
        }
        webView = null
        // Cancels the SupervisorJob behind the delegated CoroutineScope.
        cancel()
        super.onDestroy()
    }

    override fun onPause() {
        // Pause before super here and resume after super in onResume, so the WebView runs only
        // while the activity is active.
        webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PARAM_DETAIL, detailContent)
        outState.putString(PARAM_TITLE, title)
    }

    override fun showLiveSchoolError(msg: String?) {
        // The error state offers the retry that calls loadData.
        state_layout.showError()
        ToastUtils.showShort(msg)
    }

    private var webView: WebView? = null

    /**
     * The viewport meta fits the page to device width and disables zoom; the style shrinks images
     * to at most the body width and keeps their aspect ratio through auto height.
     */
    private fun wrapHtml(detail: String): String {
        return "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto!important;}</style>" +
                "</head>" +
                "<body>" + detail + "</body>" +
                "</html>"
    }



}
