/*
 * Loads the poster head image for a QR code into posterView at 24dp width; a null head becomes an
 * empty string.
 */
package com.garvolor.esapp.utils

import android.graphics.Bitmap
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.mvp.model.bean.PosterQrCode

fun ShareImageUtils.Companion.loadPosterHead(code: PosterQrCode, posterView: View): Bitmap? {
    return loadBitmap(url = code.head ?: "", view = posterView, width = SizeUtils.dp2px(24.0f))
}
