/*
 * Loads the poster head image at 24dp, passing an empty string when head is null.
 */
package com.garvolor.esapp.utils

import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.mvp.model.bean.PosterQrCode

internal fun savePosterHead(rootView: View, posterHead: PosterQrCode) =
    ShareImageUtils.loadBitmap(rootView, posterHead.head ?: "", SizeUtils.dp2px(24f))
