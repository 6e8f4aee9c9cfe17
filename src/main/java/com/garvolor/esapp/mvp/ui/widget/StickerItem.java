/*
 * Supplies the text StickyHeaderDecoration compares between neighbouring items to group them under
 * headers.
 */
package com.garvolor.esapp.mvp.ui.widget;

public interface StickerItem {
    String getStickerText();
}
