// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served): the 2.x calls the app makes, each handed on to the served ImmersionBar 3.x (com.gyf.immersionbar).
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class ImmersionBar {

    private final com.gyf.immersionbar.ImmersionBar bar;
    // the fragment the bar was made for, released by destroy(); null for an activity (3.x releases it with the activity)
    private final Fragment fragment;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar, Fragment fragment) {
        this.bar = bar;
        this.fragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity), null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(fragment), fragment);
    }

    public static ImmersionBar with(DialogFragment dialogFragment) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(dialogFragment), dialogFragment);
    }

    public static boolean hasNavigationBar(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.hasNavigationBar(activity);
    }

    public static int getStatusBarHeight(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        bar.statusBarDarkFont(isDarkFont);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        bar.statusBarDarkFont(isDarkFont, statusAlpha);
        return this;
    }

    public ImmersionBar statusBarColorInt(int statusBarColor) {
        bar.statusBarColorInt(statusBarColor);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        bar.keyboardEnable(enable, keyboardMode);
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener onKeyboardListener) {
        bar.setOnKeyboardListener(onKeyboardListener == null ? null : onKeyboardListener::onKeyboardChange);
        return this;
    }

    public ImmersionBar flymeOSStatusBarFontColor(String flymeOSStatusBarFontColor) {
        bar.flymeOSStatusBarFontColor(flymeOSStatusBarFontColor);
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        bar.transparentStatusBar();
        return this;
    }

    public ImmersionBar transparentBar() {
        bar.transparentBar();
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        bar.hideBar(com.gyf.immersionbar.BarHide.valueOf(barHide.name()));
        return this;
    }

    public ImmersionBar titleBarMarginTop(View view) {
        bar.titleBarMarginTop(view);
        return this;
    }

    public ImmersionBar reset() {
        bar.reset();
        return this;
    }

    public void init() {
        bar.init();
    }

    // 2.x released the bar per instance; 3.x keeps only the static release, which a fragment needs
    public void destroy() {
        // For a bar made with an activity, destroy() does nothing here, unlike 2.x, where each
        // bar's own destroy() did the releasing.
        if (fragment != null) {
            com.gyf.immersionbar.ImmersionBar.destroy(fragment);
        }
    }
}
