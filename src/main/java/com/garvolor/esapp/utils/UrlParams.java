package com.garvolor.esapp.utils;

import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Company;

/**
 * Builds the client parameters attached to app URLs.
 */
public final class UrlParams {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(f.b0.c.f_2 marker) {
            this();
        }

        public final String getUserAgent() {
            // The leading space keeps it separate when appended to another user agent string.
            return " app/client appid/1000";
        }

        // Appends the client parameters that the url does not carry yet.
        public final String appendCommonParams(String url) {
            StringBuffer stringBuffer = new StringBuffer(url);
            // The first parameter uses "?" only when the url has none; all later ones use "&".
            if (f.g0.h_2.u(stringBuffer, "?", false, 2, null)) {
                if (!f.g0.h_2.u(stringBuffer, "c_app_id=", false, 2, null)) {
                    stringBuffer.append("&c_app_id=");
                    stringBuffer.append("1000");
                }
            } else if (!f.g0.h_2.u(stringBuffer, "c_app_id=", false, 2, null)) {
                stringBuffer.append("?c_app_id=");
                stringBuffer.append("1000");
            }
            // Each key is added at most once, so parameters already in the url keep their values.
            if (!f.g0.h_2.u(stringBuffer, "c_version=", false, 2, null)) {
                stringBuffer.append("&c_version=");
                stringBuffer.append(com.blankj.utilcode.util.d_2.f());
            }
            if (!f.g0.h_2.u(stringBuffer, "c_device_id=", false, 2, null)) {
                stringBuffer.append("&c_device_id=");
                // The first use may compute and persist the device id.
                stringBuffer.append(AppUtils.Companion.getDeviceIdentifier());
            }
            if (!f.g0.h_2.u(stringBuffer, "c_device_model=", false, 2, null)) {
                stringBuffer.append("&c_device_model=");
                stringBuffer.append(com.blankj.utilcode.util.g_2.a());
            }
            if (!f.g0.h_2.u(stringBuffer, "c_device_version=", false, 2, null)) {
                stringBuffer.append("&c_device_version=");
                stringBuffer.append(com.blankj.utilcode.util.g_2.b());
            }
            if (!f.g0.h_2.u(stringBuffer, "c_channel=", false, 2, null)) {
                stringBuffer.append("&c_channel=");
                stringBuffer.append(AppUtils.Companion.getChannelName());
            }
            // User parameters are added only while company info is present. A null field yields an
            // empty value, such as "c_mobile=".
            Company info = EasyApplication.Companion.getInstance().getDataManager().getInfo();
            if (info != null) {
                if (!f.g0.h_2.u(stringBuffer, "c_user_id=", false, 2, null)) {
                    stringBuffer.append("&c_user_id=");
                    String user_id = info.getUser_id();
                    if (user_id == null) {
                        user_id = "";
                    }
                    stringBuffer.append(user_id);
                }
                if (!f.g0.h_2.u(stringBuffer, "c_center_uid=", false, 2, null)) {
                    stringBuffer.append("&c_center_uid=");
                    String center_uid = info.getCenter_uid();
                    if (center_uid == null) {
                        center_uid = "";
                    }
                    stringBuffer.append(center_uid);
                }
                if (!f.g0.h_2.u(stringBuffer, "c_user_name=", false, 2, null)) {
                    stringBuffer.append("&c_user_name=");
                    String nick_name = info.getNick_name();
                    if (nick_name == null) {
                        nick_name = "";
                    }
                    stringBuffer.append(nick_name);
                }
                if (!f.g0.h_2.u(stringBuffer, "c_company_id=", false, 2, null)) {
                    stringBuffer.append("&c_company_id=");
                    String mcid = info.getMcid();
                    if (mcid == null) {
                        mcid = "";
                    }
                    stringBuffer.append(mcid);
                }
                if (!f.g0.h_2.u(stringBuffer, "c_plat_id=", false, 2, null)) {
                    stringBuffer.append("&c_plat_id=");
                    String plat_id = info.getPlat_id();
                    if (plat_id == null) {
                        plat_id = "";
                    }
                    stringBuffer.append(plat_id);
                }
                if (!f.g0.h_2.u(stringBuffer, "c_mobile=", false, 2, null)) {
                    stringBuffer.append("&c_mobile=");
                    String phone = info.getPhone();
                    if (phone == null) {
                        phone = "";
                    }
                    stringBuffer.append(phone);
                }
                if (!f.g0.h_2.u(stringBuffer, "c_client=", false, 2, null)) {
                    // c_client is the fixed value "1".
                    stringBuffer.append("&c_client=");
                    stringBuffer.append("1");
                }
            }
            String stringBuffer2 = stringBuffer.toString();
            return stringBuffer2;
        }
    }
}
