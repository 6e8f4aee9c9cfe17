package com.garvolor.esapp.utils;

import com.blankj.utilcode.util.c0;

final class ToastTask implements Runnable {
    final String message;

    ToastTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        c0.o(this.message);
    }
}
