package com.garvolor.esapp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.app.EasyApplication;

import java.util.List;

import kotlin.text.StringsKt;

public final class PhoneUtilsKt {

    /**
     * When the clipboard service is missing or is not a ClipboardManager, nothing is copied and
     * ToastUtils.o is not called.
     */
    public static final void copyToClipboard(String $this$copyToClipboard, Context context) {
        Object systemService = context.getSystemService("clipboard");
        ClipboardManager clipboardManager = (ClipboardManager)(systemService instanceof ClipboardManager ? systemService : null);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("sampleapp", $this$copyToClipboard));
            ToastUtils.o("复制成功");
        }

    }

    /**
     * Masks only when the app config lists type in tel_masking_page. A missing list leaves the
     * number unchanged.
     */
    public static final String hidePhoneByType(String $this$hidePhoneByType, String type) {
        List<String> telMaskingPage = EasyApplication.Companion.getInstance().getConfig().getTel_masking_page();
        return telMaskingPage != null && telMaskingPage.contains(type) ? toSecretPhone($this$hidePhoneByType) : $this$hidePhoneByType;
    }

    public static final String toSecretPhone(String $this$toSecretPhone) {
        // Indices 3 to 6 become "****": "13812345678" gives "138****5678". Strings of 7 characters
        // or fewer come back unchanged.
        String secretPhone = $this$toSecretPhone.length() > 7 ? StringsKt.replaceRange($this$toSecretPhone, 3, 7, "****").toString() : $this$toSecretPhone;
        return secretPhone;
    }
}
