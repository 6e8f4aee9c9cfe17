// Stand-in for ImmersionBar 2.x's OnKeyboardListener (com.gyf.barlibrary, not served): told when the soft keyboard opens or closes, by the served 3.x bar.
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
