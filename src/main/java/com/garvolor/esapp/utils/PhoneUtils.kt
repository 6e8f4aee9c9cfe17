package com.garvolor.esapp.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.app.EasyApplication

/**
 * When the clipboard service is missing or is not a ClipboardManager, nothing is copied and no
 * toast is shown.
 */
@JvmOverloads
fun String.copyToClipboard(context: Context, successMsg: String = "复制成功") {
    val clipboardManager = context.getSystemService("clipboard") as? ClipboardManager
    if (clipboardManager != null) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText("sampleapp", this))
        ToastUtils.showShort(successMsg)
    }
}

/**
 * Masks only when the app config lists type in tel_masking_page. A missing list leaves the
 * number unchanged.
 */
fun String.hidePhoneByType(type: String): String {
    val telMaskingPage = EasyApplication.getInstance().user.tel_masking_page
    return if (telMaskingPage != null && telMaskingPage.contains(type)) toSecretPhone() else this
}

/**
 * Indices 3 to 6 become "****": "13812345678" gives "138****5678". Strings of 7 characters or
 * fewer come back unchanged.
 */
fun String.toSecretPhone(): String = if (length > 7) replaceRange(3, 7, "****") else this
