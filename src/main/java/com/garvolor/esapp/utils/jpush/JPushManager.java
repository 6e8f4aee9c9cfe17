/*
 * Sets up JPush for the app and keeps it registered. init starts the SDK and posts two shared
 * tasks onto one static Handler, one to set a device alias and one to set tags. Each JPush call
 * carries a fixed sequence number (1001 alias, 1002 tags, 1003 alias deletion) that the result
 * callbacks match on. On a failed result the callbacks call retryAlias or retryTags, which post
 * the same task again after a delay, so the attempts repeat until one succeeds.
 */
package com.garvolor.esapp.utils.jpush;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Company;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;

/**
 * JPush 推送配置管理及服务启动
 */
public final class JPushManager {

    /**
     * This is the only instance because the constructor is private, so the result receiver and
     * every other caller share it.
     */
    public static final JPushOperator operator = new JPushOperator();

    // 线程相关
    private static final Handler handler = new Handler();
    private static final Runnable aliasTask = SetAliasTask.instance;
    private static final Runnable tagsTask = SetTagsTask.instance;

    /**
     * The handler was built without a Looper argument, so it runs tasks on the looper of the
     * thread that first loaded this class.
     */
    public static Handler getHandler() {
        return handler;
    }

    public static Runnable getAliasTask() {
        return aliasTask;
    }

    public static Runnable getTagsTask() {
        return tagsTask;
    }

    /**
     * JPush 运维
     */
    public static final class JPushOperator {

        private JPushOperator() { }

        // 注册设备
        void setAlias(Context context) {
            // 没有登录则不做处理
            if (EasyApplication.Companion.getInstance().isLogin()) {
                // Reached only when logged in. When no one is logged in, no JPush call is made, so
                // no 1001 result arrives and any retry chain stops.
                Company mcidInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                // The alias is pro_<mcid>_<user_id>, so mcid 12 and user 345 give pro_12_345. A
                // null info object puts the text null in both places.
                Company userInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                // sequence = 1001
                JPushInterface.setAlias(context, 1001, "pro" + "_"
                        + (mcidInfo != null ? mcidInfo.getMcid() : null)
                        + "_" + (userInfo != null ? userInfo.getUser_id() : null));
            }
        }

        // 设置 tag
        void setTags(Context context) {
            // The tags are fixed, so every retry sends the same two values.
            HashSet<String> tags = new HashSet<>();
            tags.add("env_pro");
            tags.add("app_id_1000");
            // sequence = 1002
            JPushInterface.setTags(context, 1002, JPushInterface.filterValidTags(tags));
        }

        // 删除设备
        public void deleteAlias(Context context) {
            // sequence = 1003
            JPushInterface.deleteAlias(context, 1003);
        }

        // 初始化推送
        public void init() {
            // 开启日志输出，线上版本配置为 false
            JPushInterface.setDebugMode(!Intrinsics.areEqual("online", "online"));
            JPushInterface.init(EasyApplication.Companion.getInstance());
            JPushInterface.resumePush(EasyApplication.Companion.getInstance());
            // 设置别名和标签
            handler.post(aliasTask);
            handler.post(tagsTask);
        }

        // 重新注册
        public void retryAlias() {
            // 2 * 60 * 1000 = 120000 ms, so the next attempt comes two minutes later.
            handler.postDelayed(aliasTask, 2 * 60 * 1000);
        }

        // 重新设置标签
        public void retryTags() {
            handler.postDelayed(tagsTask, 2 * 60 * 1000);
        }

        // 立即安排别名注册
        public void scheduleAlias() {
            handler.post(aliasTask);
        }
    }
}
