/*
 * A Runnable that JPushManager posts, both at startup and on retry, to set the device alias.
 */
package com.garvolor.esapp.utils.jpush;

import com.garvolor.esapp.app.EasyApplication;

final class SetAliasTask implements Runnable {
    public static final SetAliasTask instance = new SetAliasTask();

    @Override
    public final void run() {
        JPushManager.operator.setAlias(EasyApplication.Companion.getInstance());
    }
}
