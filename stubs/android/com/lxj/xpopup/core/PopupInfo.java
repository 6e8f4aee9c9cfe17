// Stand-in for XPopup's PopupInfo (the library is not served): how a popup is shown, set by XPopup.Builder.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public PopupPosition popupPosition = PopupPosition.Left;
    /** Whether the dimmed background also covers the status bar (the popup sits over the whole window, not only the content). */
    public boolean hasStatusBarShadow = false;
}
