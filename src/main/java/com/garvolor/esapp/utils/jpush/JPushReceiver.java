/*
 * Handles JPush broadcasts. Of the four actions it matches, only a tapped notification does
 * anything. A logged-out user is sent to the login page. A logged-in user gets the main screen's
 * notification tab, and then the notification's JSON extra is parsed into a MessageExtra and
 * passed to the shared router. The router maps the message type to a target page, checks the
 * user's permission for it, and either starts that page or shows a no-permission toast.
 */
package com.garvolor.esapp.utils.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.mvp.model.bean.MessageExtra;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.ui.activity.ArticleTabActivity;
import com.garvolor.esapp.mvp.ui.activity.ClientTabActivity;
import com.garvolor.esapp.mvp.ui.activity.ClientVisitActivity;
import com.garvolor.esapp.mvp.ui.activity.GoodsManageActivity;
import com.garvolor.esapp.mvp.ui.activity.LoginIndexActivity;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;
import com.garvolor.esapp.mvp.ui.activity.PosterTabActivity;
import com.garvolor.esapp.mvp.ui.activity.ScoreRankTabActivity;
import com.garvolor.esapp.mvp.ui.activity.ScoreTaskActivity;
import com.garvolor.esapp.mvp.ui.activity.WebActivity;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.StringReader;

public final class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or an intent without an action, is ignored.
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        switch (action) {
            case "cn.jpush.android.intent.MESSAGE_RECEIVED": {
                // 收到自定义消息
                break;
            }
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED": {
                // 通知到达

                break;
            }
            case "cn.jpush.android.intent.NOTIFICATION_OPENED": {
                // 点击打开

                if (!EasyApplication.Companion.getInstance().isLogin()) {
                    // 未登录则去登陆中转页
                    if (context != null) {
                        Intent loginIndex = new Intent(context, LoginIndexActivity.class);
                        // A receiver's context is not an Activity, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        loginIndex.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginIndex);
                    }
                    // Returning here skips parsing the extra, so a logged-out tap never reaches
                    // the router.
                    return;
                }

                // 到主页通知模块
                if (context != null) {
                    // The main tab is started first, and the router may then start a second page
                    // from the same tap. tab_index 2 selects the notification module.
                    Intent tabIntent = new Intent(context, MainTabActivity.class);
                    tabIntent.putExtra("tab_index", 2);
                    tabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(tabIntent);
                }

                try {
                    if (intent.getExtras() != null) {
                        Gson gson = new Gson();
                        // 宽松模式解析 json
                        JsonReader reader = new JsonReader(new StringReader(intent.getExtras().getString("cn.jpush.android.EXTRA", "{}")));
                        // Lenient mode lets Gson accept loosely formed JSON, such as unquoted
                        // names, instead of throwing.
                        reader.setLenient(true);

                        MessageExtra messageExtra = (MessageExtra) gson.fromJson(reader, MessageExtra.class);
                        // startNew is true because the router is called from a receiver context,
                        // outside any Activity task.
                        router.route(context, messageExtra, true);
                    }
                } catch (Exception e) {
                    // Any parse or routing failure is only logged. The main tab has already been
                    // started by then.
                    LogUtils.d("JPushReceiver", e.getMessage());
                }
                break;
            }
            case "cn.jpush.android.intent.REGISTRATION": {
                // 注册
                break;
            }
        }
    }

    /**
     * JPush 通知处理
     */
    public static final NotificationRouter router = new NotificationRouter();

    /**
     * Holds no state, and its private constructor leaves the static router field as the only
     * instance.
     */
    public static final class NotificationRouter {

        private NotificationRouter() {
        }

        /**
         * Returns true when it built a page intent or showed a no-permission toast. Returns false
         * when messageExtra is null, when the type matches no branch, or when a type 8 message
         * carries no article ID; in that last case the article list has still been started.
         * startNew adds FLAG_ACTIVITY_NEW_TASK to each page it starts.
         */
        public final boolean route(Context context, MessageExtra messageExtra, boolean startNew) {
            Integer type = null;
            if (messageExtra != null) {
                type = messageExtra.getType();
            }

            Intent intent = null;

            // Types 1 and 2 both need open_recruit and recruit_rights to be exactly "1", and both
            // open the ranking page with kpi_type 1.
            if (type != null && type == 1) {
                // 未开启招聘或无招聘权限，提示用户
                User user = EasyApplication.Companion.getInstance().getUser();
                if (!"1".equals(user.getOpen_recruit()) || !"1".equals(user.getRecruit_rights())) {
                    ToastUtils.showShort("您无权限进入该页面");
                    // A refused page still returns true, marking the message as handled.
                    return true;
                }

                intent = new Intent(context, ScoreRankTabActivity.class);
                intent.putExtra("kpi_type", 1);
            } else if (type != null && type == 2) {
                // 未开启招聘或无招聘权限，提示用户
                User user = EasyApplication.Companion.getInstance().getUser();
                if (!"1".equals(user.getOpen_recruit()) || !"1".equals(user.getRecruit_rights())) {
                    ToastUtils.showShort("您无权限进入该页面");
                    return true;
                }

                intent = new Intent(context, ScoreRankTabActivity.class);
                intent.putExtra("kpi_type", 1);
            } else if ((type != null && type == 4) || (type != null && type == 5)) {
                // 不检查权限，直接进入任务页
                intent = new Intent(context, ScoreTaskActivity.class);
                // role_type is 2 when powers_level is "3", and 1 otherwise. messageExtra cannot be
                // null here because type was read from it.
                intent.putExtra("role_type", "3".equals(EasyApplication.Companion.getInstance().getUser().getPowers_level()) ? 2 : 1);
                // target_id becomes the integer param_type. Null or non-numeric text gives 0, so
                // "7" gives 7 and "abc" gives 0.
                Integer taskType = messageExtra.getTarget_id() != null ? StringsKt.toIntOrNull(messageExtra.getTarget_id()) : null;
                intent.putExtra("param_type", taskType != null ? taskType : 0);
            } else if (type != null && type == 7) {
                if (EasyApplication.Companion.getInstance().hasPermission("spgl")) {
                    // 商品管理视图
                    intent = new Intent(context, GoodsManageActivity.class);
                } else {
                    ToastUtils.showShort("您无权限进入该页面");
                    return true;
                }
            } else if (type != null && type == 8) {
                if (EasyApplication.Companion.getInstance().hasPermission("hkwzgl")) {
                    // 推广文章
                    if (context != null) {
                        // The article list is started before the article ID is checked, so it
                        // opens even if the detail page is refused below.
                        Intent articleTabIntent = new Intent(context, ArticleTabActivity.class);
                        // from_type falls back to 1 when it is absent or not an integer.
                        Integer fromType = messageExtra.getFrom_type() != null ? StringsKt.toIntOrNull(messageExtra.getFrom_type()) : null;
                        articleTabIntent.putExtra("param_type", fromType != null ? fromType : 1);
                        articleTabIntent.putExtra("param_key", messageExtra.getCategory_id());
                        if (startNew) {
                            articleTabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(articleTabIntent);
                    }

                    // A blank ID or "0" means no specific article. intent then stays null and
                    // route returns false.
                    String targetId = messageExtra.getTarget_id();
                    // 有文章ID时再打开文章详情
                    if (targetId != null && !StringsKt.isBlank(targetId) && !Intrinsics.areEqual(messageExtra.getTarget_id(), "0")) {
                        if (!EasyApplication.Companion.getInstance().isMiniProgramAuthorized()) {
                            // 暂未授权，提示用户去授权再看
                            ToastUtils.showShort("推广文章需授权小程序才可使用");
                            // The article list has already been started when this toast shows.
                            return true;
                        }

                        // For target_id 42 the page is <api url>/article/appArticle?article_id=42.
                        intent = new Intent(context, WebActivity.class);
                        // 嵌入 WEB 页面展现 Article
                        intent.putExtra("web_url", ServerUrls.Companion.getApiUrl(null) + "/article/appArticle?article_id=" + messageExtra.getTarget_id());
                        intent.putExtra("web_title", "推广详情");
                    }
                } else {
                    ToastUtils.showShort("您无权限进入该页面");
                    return true;
                }
            } else if (type != null && type == 9) {
                if (EasyApplication.Companion.getInstance().hasPermission("hkhbgl")) {
                    // 海报
                    intent = new Intent(context, PosterTabActivity.class);
                } else {
                    ToastUtils.showShort("您无权限进入该页面");
                    return true;
                }
            } else if ((type != null && type == 12) || (type != null && type == 17)) {
                // Types 12 and 17 share the visit-record page, and they need the same wdkh
                // permission as type 16.
                if (EasyApplication.Companion.getInstance().hasPermission("wdkh")) {
                    // 拜访记录
                    intent = new Intent(context, ClientVisitActivity.class);
                } else {
                    ToastUtils.showShort("您无权限进入该页面");
                    return true;
                }
            } else if (type != null && type == 16) {
                if (EasyApplication.Companion.getInstance().hasPermission("wdkh")) {
                    // 我的客户
                    intent = new Intent(context, ClientTabActivity.class);
                    intent.putExtra("param_type", 1);
                } else {
                    ToastUtils.showShort("您无权限进入该页面");
                    return true;
                }
            }

            if (intent != null) {
                if (startNew) {
                    // setFlags replaces every flag on the intent. The shared intent built by the
                    // branches above carries none before this point.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // A null context skips the start, but the method still returns true because an
                // intent was built.
                if (context != null) {
                    context.startActivity(intent);
                }
            }

            return intent != null;
        }
    }
}
