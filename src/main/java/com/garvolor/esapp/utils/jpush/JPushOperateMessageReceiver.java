/*
 * Receives the results of JPush alias and tag operations and tells them apart by the sequence
 * numbers set in JPushManager. A failed alias set (1001) or tag set (1002) logs the error code and
 * schedules the same task again in two minutes. A successful one is only logged. An alias deletion
 * (1003) is logged whatever its outcome.
 */
package com.garvolor.esapp.utils.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;

/**
 * JPush 别名、标签注册后的操作
 */
public final class JPushOperateMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);

        // Without a message there is no sequence to match, so nothing is logged or retried.
        if (jPushMessage == null) {
            return;
        }

        // Any nonzero error code counts as failure, and each failure queues one more setAlias. The
        // retries go on every two minutes until JPush reports code 0.
        if (1001 == jPushMessage.getSequence()) {
            // 注册
            if (jPushMessage.getErrorCode() != 0) {
                // 注册失败
                LogUtils.dTag("JPush", "JPush Alias: " + jPushMessage.getAlias() + " 注册失败 code=" + jPushMessage.getErrorCode());
                // 循环尝试注册
                JPushManager.operator.retryAlias();
            } else {
                // 注册成功
                LogUtils.dTag("JPush", "JPush Alias: " + jPushMessage.getAlias() + " 注册成功，" + JPushInterface.getRegistrationID(context));
            }
        } else if (1003 == jPushMessage.getSequence()) {
            // 删除
            LogUtils.dTag("JPush", "JPush Alias: " + jPushMessage.getAlias() + " 别名删除 code=" + jPushMessage.getErrorCode());
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);

        if (jPushMessage == null) {
            return;
        }

        if (1002 == jPushMessage.getSequence()) {
            // Tags follow the same rule: each nonzero code queues setTags again two minutes later.
            if (jPushMessage.getErrorCode() != 0) {
                // 注册失败
                LogUtils.dTag("JPush", "JPush Tag: " + jPushMessage.getTags() + " 注册失败 code=" + jPushMessage.getErrorCode());
                // 循环尝试注册
                JPushManager.operator.retryTags();
            } else {
                // 注册成功
                LogUtils.dTag("JPush", "JPush Tag: " + jPushMessage.getTags() + " 注册成功");
            }
        }
    }
}
