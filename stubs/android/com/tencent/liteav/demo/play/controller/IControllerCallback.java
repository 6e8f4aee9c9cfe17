// Stand-in for Tencent SuperPlayer's IControllerCallback (the player kit, not served): what the player's controls ask of the player view.
package com.tencent.liteav.demo.play.controller;

public interface IControllerCallback {
    void onBackPressed(int playMode);
}
