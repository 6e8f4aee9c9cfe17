/*
 * Exposes methods that JavaScript in a WebView calls with a JSON string, and moves each request
 * onto the WebView's thread with post. Several handlers reply by running a page function named in
 * the request's "methods" field through callBack. back, richTextBack and showToast reply at once
 * in a finally block. The goods and coupon pickers start an activity for result and store a reply
 * callback in the inherited ArticlePromoCallbacks fields, so a later invoke of that callback sends
 * the picked value to the page. The three share handlers parse share data and hand it to
 * ShareHelper without replying.
 */
package com.garvolor.esapp.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.garvolor.esapp.mvp.ui.activity.ArticleCouponPickListActivity;
import com.garvolor.esapp.mvp.ui.activity.ArticleInputGoodsListActivity;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class JavaScriptInterface extends ArticlePromoCallbacks {

    /**
     * WebView that the handlers post their work to; callBack also runs the reply script through
     * its loadUrl.
     */
    private WebView mWebView;
    /**
     * Optional receiver for richTextBack; when it is null, richTextBack only sends the reply.
     */
    private RichTextCallback mJsToAppCallBack;
    /**
     * Context for dialogs, sharing and the started pick screens; posted tasks read it only when
     * they run.
     */
    private Activity mActivity;

    public JavaScriptInterface(@NotNull Activity activity, @NotNull WebView webView) {
        // Passes a null rich-text callback, so richTextBack on this instance only replies to the
        // page.
        this(activity, webView, null);
    }

    public JavaScriptInterface(@NotNull Activity activity, @NotNull WebView webView, RichTextCallback CallBack) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mJsToAppCallBack = CallBack;
    }

    /**
     * Posts a task that finishes the top activity, then replies to the page; the reply sits in
     * finally so it is attempted even if posting throws.
     */
    @JavascriptInterface
    public final void back(final String param) {

        try {
            mWebView.post(FinishActivityTask.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The whole request is also the argument, so {"methods":"onBack"} loads
            // javascript:onBack({"methods":"onBack"}).
            callBack(param, param);
        }
    }

    /**
     * Gives the page's JSON to the rich-text callback on the WebView thread when one is set, then
     * echoes the same JSON to the function named in it.
     */
    @JavascriptInterface
    public final void richTextBack(final String param) {

        try {
            if (mJsToAppCallBack != null) {
                mWebView.post(new RichTextBackTask(mJsToAppCallBack, this, param));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callBack(param, param);
        }
    }

    /**
     * Shows the "msg" field as a toast on the WebView thread; optString yields an empty string
     * when the field is absent.
     */
    @JavascriptInterface
    public final void showToast(final String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String toast = jsonObject.optString("msg");
            mWebView.post(new ToastTask(toast));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // With unparseable JSON this still runs, but callBack finds no function name and sends
            // nothing.
            callBack(param, param);
        }
    }

    /**
     * Fetches share info for the goods in "goods_ids" and opens a share dialog; no reply goes to
     * the page.
     */
    @JavascriptInterface
    public final void shareGoodsPromo(final String _param) {
        try {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("shareGoodsPromo", _param);
                        JSONObject jsonObject = new JSONObject(_param);
                        // goods_ids is read as a string and wrapped in brackets for the request,
                        // so "12,34" is sent as "[12,34]".
                        String goodsIds = jsonObject.optString("goods_ids");
                        final Activity activity = getMActivity();
                        // When the activity is finishing, neither the dialog nor the request is
                        // started.
                        if (!activity.isFinishing()) {
                            final LoadingDialog dialog = new LoadingDialog(activity);
                            dialog.setMessage("获取中");
                            dialog.show();
                            ApiClient.Companion.getInstance().getService().getGoodsShareInfo("[" + goodsIds + "]", new ApiCallback<BaseObjResult<ShareInfo>>() {
                                @Override
                                public void onSucceed(@Nullable BaseObjResult<ShareInfo> t) {
                                    // The loading dialog is dismissed in both onSucceed and
                                    // onFail.
                                    dialog.dismiss();
                                    // A share dialog opens only when the result, its data and its
                                    // goods are all non-null; otherwise the call ends after the
                                    // dismiss.
                                    if (t != null && t.getData() != null && t.getData().getGoods() != null) {
                                        // The activity serves as the coroutine scope when it
                                        // implements CoroutineScope; otherwise a new MainScope is
                                        // created.
                                        ShareHelper.Companion.showShareDialog(getMActivity(), dialog, t.getData(), t.getData().getGoods(), (CoroutineScope) (getMActivity() instanceof CoroutineScope ? getMActivity() : null) != null ? (CoroutineScope) getMActivity() : CoroutineScopeKt.MainScope());
                                    }
                                }

                                @Override
                                public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                                    dialog.dismiss();
                                    // The toast shows the notice argument, not msg.
                                    ToastUtils.showShort(notice);
                                }
                            });
                        }
                    } catch (Throwable throwable) {
                        // rethrow throws the original throwable unchanged, checked or not, out of
                        // run on the WebView thread.
                        throw rethrow(throwable);
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers only the post call itself; errors inside the task leave through
            // rethrow instead.
            e.printStackTrace();
        }

    }

    /**
     * Shares a brochure link built from shareUrl, shareImg and shareTitle, with a description
     * naming the user's company; no reply goes to the page.
     */
    @JavascriptInterface
    public final void shareBrochurePromo(final String _param) {
        try {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("shareBrochurePromo", _param);
                        JSONObject jsonObject = new JSONObject(_param);
                        String share_url = jsonObject.optString("shareUrl");
                        String share_img = jsonObject.optString("shareImg");
                        if (!share_img.startsWith("https")) {
                            share_img = share_img.replace("http", "https");
                        }
                        String share_title = jsonObject.optString("shareTitle");
                        final Activity activity = getMActivity();
                        if (!activity.isFinishing()) {
                            Company info = EasyApplication.Companion
                                    .getInstance()
                                    .getUser()
                                    .getInfo();
                            // An empty shareUrl falls back to a fixed link, and the image link
                            // gets a query string with width 100 and height 100.
                            ShareHelper.Companion.shareLink(activity
                                    , "给您分享了\"" + (info != null ? info.getValidCompanyName() : null) + "\"宣传册"
                                    , share_title
                                    , TextUtils.isEmpty(share_url) ? "www.share-home.example" : share_url
                                    , share_img + "?imageView2/2/w/100/h/100", null, "", "");
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses and shares the same way as shareBrochurePromo, but with a fixed description text in
     * place of the company name.
     */
    @JavascriptInterface
    public final void shareArticlePromo(final String _param) {
        try {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("shareArticlePromo", _param);
                        JSONObject jsonObject = new JSONObject(_param);
                        String share_url = jsonObject.optString("shareUrl");
                        String share_img = jsonObject.optString("shareImg");
                        if (!share_img.startsWith("https")) {
                            share_img = share_img.replace("http", "https");
                        }
                        String share_title = jsonObject.optString("shareTitle");
                        final Activity activity = getMActivity();
                        // Sharing is skipped when the activity is finishing.
                        if (!activity.isFinishing()) {
                            ShareHelper.Companion.shareLink(activity
                                    , "今日推荐文章"
                                    , share_title
                                    , TextUtils.isEmpty(share_url) ? "www.share-home.example" : share_url
                                    , share_img + "?imageView2/2/w/100/h/100", null, "", "");
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the goods input list for result with request code 901, pre-filled with the page's
     * goods IDs, and stores a goods callback that replies with whatever string it is later invoked
     * with.
     */
    @JavascriptInterface
    public final void selectArticlePromoGoods(final String _param) {
        try {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("selectArticlePromoGoods", _param);
                        List<Goods> goodsList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(_param);
                        // Here goods_ids must be a JSON array; when it is missing or not an array,
                        // optJSONArray returns null and the list starts empty.
                        JSONArray data = jsonObject.optJSONArray("goods_ids");
                        if (data != null) {
                            int l = data.length();
                            for (int i = 0; i < l; i++) {
                                Goods goods = new Goods();
                                // Each entry becomes a Goods holding only its ID, read as a
                                // string.
                                goods.setGoodsID(data.optString(i));
                                goodsList.add(goods);
                            }
                        }
                        // The max count is the list size but at least 3, so two IDs give 3 and
                        // five give 5.
                        ActivityUtils.startActivityForResult(BundleKt.bundleOf(
                                TuplesKt.to("param_max_count", goodsList.size() >= 3 ? goodsList.size() : 3),
                                TuplesKt.to("param_list", new ArrayList<>(goodsList))
                        )
                                , getMActivity(), ArticleInputGoodsListActivity.class, 901);

                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });

            // Each call replaces the previous goods callback, so only the latest request's
            // function receives a pick.
            setOnSelectArticlePromoGoods(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String s) {
                    // The picked string goes into the script verbatim, so it must already be a
                    // JavaScript value such as a quoted string or a JSON object.
                    callBack(_param, s);
                    return Unit.INSTANCE;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the coupon pick list with an empty bundle and request code 902, and stores a coupon
     * callback that replies with the picked string.
     */
    @JavascriptInterface
    public final void selectArticlePromoCoupon(final String _param) {
        try {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.startActivityForResult(BundleKt.bundleOf()
                            , getMActivity(), ArticleCouponPickListActivity.class, 902);
                }
            });

            // This replaces any earlier coupon callback, so the reply goes to the function named
            // in the latest request.
            setOnSelectArticlePromoCoupon(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String s) {
                    callBack(_param, s);
                    return Unit.INSTANCE;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * h5回调之前的js方法
     *
     * @param msg    H5传入的json，methods字段为回调函数名称
     * @param result 传给回调函数的参数
     */
    public final void callBack(@NotNull final String msg, @NotNull final String result) {
        try {
            // An empty msg, JSON with no methods field, or unparseable JSON sends nothing, and the
            // parse error is dropped by the empty catch.
            if (!TextUtils.isEmpty(msg)) {
                JSONObject jsonObject = new JSONObject(msg);
                final String methods = jsonObject.optString("methods");
                if (!TextUtils.isEmpty(methods)) {
                    // Posting keeps loadUrl on the WebView's thread, because JavaScript-interface
                    // methods are called on a separate bridge thread.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, methods "onPick" with result {"id":7} loads
                            // javascript:onPick({"id":7}).
                            mWebView.loadUrl(String.format("javascript:%s(%s)", methods, result));
                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 不包装地重新抛出异常，受检异常也原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the throwable passes through as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) throwable;
    }


    public final WebView getMWebView() {
        return mWebView;
    }

    public final void setMWebView(@NotNull WebView mWebView) {
        this.mWebView = mWebView;
    }

    public final RichTextCallback getMJsToAppCallBack() {
        return mJsToAppCallBack;
    }

    public final void setMJsToAppCallBack(RichTextCallback mJsToAppCallBack) {
        this.mJsToAppCallBack = mJsToAppCallBack;
    }

    public final Activity getMActivity() {
        return mActivity;
    }

    /**
     * Tasks that are already queued will use the new activity, because they read it through
     * getMActivity when they run.
     */
    public final void setMActivity(@NotNull Activity mActivity) {
        this.mActivity = mActivity;
    }
}
