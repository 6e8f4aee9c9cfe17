/*
 * Adds client query parameters to request URLs: a fixed app id, the app version, the device id and
 * channel from AppUtils, the device model and OS version, and, when the application holds user
 * info, the user's ids, name, company, platform, phone and a client flag. Each parameter is added
 * only when its key text is not already found in the URL, so callers can preset any of them.
 * Reading the device id and channel can read or write the "app_client" preferences through
 * AppUtils. Only the model and nickname are URL-encoded; the other values are appended as they
 * are.
 */
package com.garvolor.esapp.utils;

import android.net.Uri;

import com.blankj.utilcode.util.DeviceUtils;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Company;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class UrlParams {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getUserAgent() {
            // Fixed user-agent suffix, carrying the same app id "1000" that appendCommonParams
            // sends.
            return " app/client appid/1000";
        }

        // Appends the client parameters that the url does not carry yet.
        public final String appendCommonParams(String url) {
            StringBuffer stringBuffer = new StringBuffer(url);
            // Only c_app_id chooses between "?" and "&"; every later parameter starts with "&" and
            // expects a query to be open already.
            if (StringsKt.contains(stringBuffer, "?", false)) {
                // contains is a plain substring test, so a key such as "xc_app_id=" also counts as
                // present.
                if (!StringsKt.contains(stringBuffer, "c_app_id=", false)) {
                    stringBuffer.append("&c_app_id=");
                    stringBuffer.append("1000");
                }
            } else if (!StringsKt.contains(stringBuffer, "c_app_id=", false)) {
                stringBuffer.append("?c_app_id=");
                stringBuffer.append("1000");
            }
            if (!StringsKt.contains(stringBuffer, "c_version=", false)) {
                stringBuffer.append("&c_version=");
                stringBuffer.append(com.blankj.utilcode.util.AppUtils.getAppVersionName());
            }
            if (!StringsKt.contains(stringBuffer, "c_device_id=", false)) {
                stringBuffer.append("&c_device_id=");
                stringBuffer.append(AppUtils.Companion.getDeviceIdentifier());
            }
            if (!StringsKt.contains(stringBuffer, "c_device_model=", false)) {
                stringBuffer.append("&c_device_model=");
                // Encoded with Uri.encode, so characters such as spaces become %20.
                stringBuffer.append(Uri.encode(DeviceUtils.getModel()));
            }
            if (!StringsKt.contains(stringBuffer, "c_device_version=", false)) {
                stringBuffer.append("&c_device_version=");
                stringBuffer.append(DeviceUtils.getSDKVersionName());
            }
            if (!StringsKt.contains(stringBuffer, "c_channel=", false)) {
                stringBuffer.append("&c_channel=");
                stringBuffer.append(AppUtils.Companion.getChannelName());
            }
            // User fields are added only when the application has user info; otherwise the URL
            // ends after c_channel.
            Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
            if (info != null) {
                if (!StringsKt.contains(stringBuffer, "c_user_id=", false)) {
                    stringBuffer.append("&c_user_id=");
                    String user_id = info.getUser_id();
                    // A missing field gives an empty value, but the key is still sent.
                    if (user_id == null) {
                        user_id = "";
                    }
                    stringBuffer.append(user_id);
                }
                if (!StringsKt.contains(stringBuffer, "c_center_uid=", false)) {
                    stringBuffer.append("&c_center_uid=");
                    String center_uid = info.getCenter_uid();
                    if (center_uid == null) {
                        center_uid = "";
                    }
                    stringBuffer.append(center_uid);
                }
                if (!StringsKt.contains(stringBuffer, "c_user_name=", false)) {
                    stringBuffer.append("&c_user_name=");
                    String nick_name = info.getNick_name();
                    if (nick_name == null) {
                        nick_name = "";
                    }
                    // The nickname is encoded, while the ids and the phone are appended raw.
                    stringBuffer.append(Uri.encode(nick_name));
                }
                if (!StringsKt.contains(stringBuffer, "c_company_id=", false)) {
                    stringBuffer.append("&c_company_id=");
                    String mcid = info.getMcid();
                    if (mcid == null) {
                        mcid = "";
                    }
                    stringBuffer.append(mcid);
                }
                if (!StringsKt.contains(stringBuffer, "c_plat_id=", false)) {
                    stringBuffer.append("&c_plat_id=");
                    String plat_id = info.getPlat_id();
                    if (plat_id == null) {
                        plat_id = "";
                    }
                    stringBuffer.append(plat_id);
                }
                if (!StringsKt.contains(stringBuffer, "c_mobile=", false)) {
                    stringBuffer.append("&c_mobile=");
                    String phone = info.getPhone();
                    if (phone == null) {
                        phone = "";
                    }
                    stringBuffer.append(phone);
                }
                if (!StringsKt.contains(stringBuffer, "c_client=", false)) {
                    stringBuffer.append("&c_client=");
                    // Constant client flag, added only together with the user fields.
                    stringBuffer.append("1");
                }
            }
            String stringBuffer2 = stringBuffer.toString();
            return stringBuffer2;
        }
    }
}
