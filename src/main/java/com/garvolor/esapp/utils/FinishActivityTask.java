/*
 * Runnable that finishes whichever activity ActivityUtils reports as topmost at the moment it
 * runs.
 */
package com.garvolor.esapp.utils;

final class FinishActivityTask implements Runnable {
    static final FinishActivityTask INSTANCE = new FinishActivityTask();

    private FinishActivityTask() {
    }

    @Override
    public final void run() {
        com.blankj.utilcode.util.ActivityUtils.getTopActivity().finish();
    }
}
