/*
 * Supplies the single client that the presenters use to reach the shop API: a lazily built
 * instance, the base URL taken from ServerUrls, and the common parameters sent with calls.
 * getInstance goes through a synchronized Lazy whose initializer is ApiClientFactory, so the first
 * caller creates the client and later callers share it. getService passes the base URL and this
 * client to EsApiClient.Companion.create to obtain the GarvoLorApi service. getCommonParams reads
 * the logged-in user from EasyApplication, plus app and device data, each time it is called.
 */
package com.garvolor.esapp.api;

import com.garvolor.esapp.utils.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.api.callback.EsApiClient;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.User;
import com.alsabex.base.arch.model.api.BaseApiClient;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApiClient extends BaseApiClient<GarvoLorApi> {

    public static final Companion Companion = new Companion(null);

    /**
     * SYNCHRONIZED mode locks the first getValue, so concurrent first callers cannot build two
     * clients; the initializer runs at most once.
     */
    private static final Lazy instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ApiClientFactory.INSTANCE);

    public static final ApiClient getInstance() {
        return (ApiClient) instance.getValue();
    }

    public String getBaseUrl() {
        return ServerUrls.Companion.getApiUrl("https://api.shop.example");
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    @Override
    public Map<String, String> getCommonParams() {
        // A new map is built on every call, so c_timestamp and the user fields reflect the moment
        // the parameters are requested.
        Map<String, String> map = new HashMap<>();
        map.put("c_app_id", "1000");
        String versionName = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        map.put("c_version", versionName);
        User user = EasyApplication.Companion.getInstance().getUser();
        Company company = user.getInfo(); //获取当前已登录用户信息
        // User fields are added only when the user has info. Each null field becomes an empty
        // string rather than being left out, so every key is present even when the record is only
        // partly filled.
        if (company != null) {
            String it;
            it = company.getUser_id();
            map.put("user_id", it != null ? it : "");
            it = company.getUser_id();
            map.put("c_user_id", it != null ? it : "");
            it = company.getNick_name();
            map.put("c_user_name", it != null ? it : "");
            it = company.getMcid();
            map.put("c_company_id", it != null ? it : "");
            it = company.getPlat_id();
            map.put("c_plat_id", it != null ? it : "");
            it = company.getPhone();
            map.put("c_mobile", it != null ? it : "");
            // c_client is set only inside this branch, so a user with no info produces no c_client
            // key.
            map.put("c_client", "1");
            it = company.getMcid();
            map.put("mcid", it != null ? it : "");
            it = company.getPhone();
            map.put("phone", it != null ? it : "");
            it = company.getPlat_id();
            map.put("plat_id", it != null ? it : "");
            it = company.getCenter_uid();
            map.put("c_center_uid", it != null ? it : "");
        }

        // Unlike the fields above, c_account_id is added whether or not info exists, and is empty
        // when the account id is null.
        String it = user.getAccount_id();
        map.put("c_account_id", it != null ? it : "");
        AppUtils.Utils appInfo = AppUtils.Companion;
        map.put("c_device_id", appInfo.getDeviceIdentifier());
        String value = DeviceUtils.getModel();
        map.put("c_device_model", value);
        value = DeviceUtils.getSDKVersionName();
        map.put("c_device_version", value);
        map.put("c_channel", appInfo.getChannelName());
        map.put("c_timestamp", String.valueOf(System.currentTimeMillis()));
        return map;
    }

    public GarvoLorApi getService() {
        return EsApiClient.Companion.create(this.getBaseUrl(), this);
    }

    public static final class Companion {
        public final ApiClient getInstance() {
            return ApiClient.getInstance();
        }

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
