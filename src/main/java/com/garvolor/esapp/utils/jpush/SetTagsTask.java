/*
 * A Runnable that JPushManager posts, both at startup and on retry, to set the push tags.
 */
package com.garvolor.esapp.utils.jpush;

import com.garvolor.esapp.app.EasyApplication;

final class SetTagsTask implements Runnable {
    public static final SetTagsTask instance = new SetTagsTask();

    @Override
    public final void run() {
        JPushManager.operator.setTags(EasyApplication.Companion.getInstance());
    }
}
