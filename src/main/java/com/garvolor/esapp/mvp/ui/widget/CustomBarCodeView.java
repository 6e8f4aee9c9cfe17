/*
 * BarcodeView whose framing rectangle is a square set from the container's width, inset by
 * leftMargin on both sides and starting topMargin from the top. computeOffset gives a y position
 * just below that square for placing other views.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.journeyapps.barcodescanner.BarcodeView;

public final class CustomBarCodeView extends BarcodeView {

    /**
     * Both margins are converted from dp to pixels once, when the view is created.
     */
    private final int topMargin = SizeUtils.dp2px(178F);
    private final int leftMargin = SizeUtils.dp2px(52F);

    public CustomBarCodeView(Context context) {
        super(context);
    }

    public CustomBarCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Rect calculateFramingRect(Rect container, Rect surface) {
        // The container is copied and then all four edges are overwritten, so only its width is
        // used. Example: width 1080, leftMargin 150 and topMargin 500 give (150, 500, 930, 1280),
        // a 780 square.
        Rect mFramingRect = new Rect(container);
        mFramingRect.set(leftMargin, topMargin, mFramingRect.width() - leftMargin,
                topMargin + mFramingRect.width() - leftMargin * 2);
        return mFramingRect;
    }

    public final int computeOffset() {
        // Same terms as the frame's bottom edge, with ScreenUtils.getAppScreenWidth() in place of
        // the container width, plus SizeUtils.dp2px(15F).
        return topMargin + ScreenUtils.getAppScreenWidth() - leftMargin - leftMargin + SizeUtils.dp2px(15F);
    }

    public final int getLeftMargin() {
        return leftMargin;
    }

    public final int getTopMargin() {
        return topMargin;
    }
}
