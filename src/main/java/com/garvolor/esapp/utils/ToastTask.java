/*
 * Runnable that shows its stored message as a short toast when it runs.
 */
package com.garvolor.esapp.utils;

import com.blankj.utilcode.util.ToastUtils;

final class ToastTask implements Runnable {
    final String message;

    ToastTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtils.showShort(this.message);
    }
}
