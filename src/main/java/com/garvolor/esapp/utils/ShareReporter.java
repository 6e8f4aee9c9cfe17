/*
 * Reports a completed share to the backend's score queue. reportShare checks both arguments and
 * reads the current user's company id, user id and phone from the application. It then builds a
 * parameter map with fixed landing-page and app id values, adds point fields chosen by the share
 * key, and posts the map through GarvoLorApi.pushScoreQueue. The call is fire and forget, because
 * ShareCallback discards both outcomes.
 */
package com.garvolor.esapp.utils;

import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.api.GarvoLorApi;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.Map;

public final class ShareReporter {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void reportShare(String shareKey, String shareIds) {
            // A key or ids string that is empty or only whitespace sends nothing.
            if(StringsKt.isBlank(shareKey)) {
                return;
            }

            if(StringsKt.isBlank(shareIds)) {
                return;
            }

            GarvoLorApi web = ApiClient.Companion.getInstance().getService();
            // User info is fetched three times, and each fetch may be null. Any missing value is
            // sent as an empty string rather than left out of the map.
            Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
            String mcid = info == null ? null : info.getMcid();
            Company userInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
            String userId = userInfo == null ? null : userInfo.getUser_id();
            Company phoneInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
            String phone = phoneInfo == null ? null : phoneInfo.getPhone();
            // shareKey also serves as page_url, and shareIds is sent unchanged as type_id. The map
            // is mutable so that the switch can add fields.
            Map params = MapsKt.mutableMapOf(new Pair[]{TuplesKt.to("is_landing_page", "2"), TuplesKt.to("page_url", shareKey), TuplesKt.to("company_id", mcid == null ? "" : mcid), TuplesKt.to("type_id", shareIds), TuplesKt.to("appid", "1000"), TuplesKt.to("card_user_id", userId == null ? "" : userId), TuplesKt.to("union_mobile", phone == null ? "" : phone)});
            // Each known key sets point_state_type to 3 along with its own point_type. Unknown
            // keys send the base map with no point fields.
            switch(shareKey) {
                case "card_share_app": {
                    params.put("point_state_type", "3");
                    params.put("point_type", "6");
                    break;
                }
                case "dm_share_app": {
                    params.put("point_state_type", "3");
                    params.put("point_type", "14");
                    break;
                }
                case "goods_share_app": {
                    params.put("point_state_type", "3");
                    params.put("point_type", "5");
                    // An ids string starting with [ is taken as several goods and gets is_multi 1.
                    // For example, [12,15] is flagged, while 12 alone is not.
                    if(StringsKt.startsWith(shareIds, "[", false)) {
                        params.put("is_multi", "1");
                    }

                    break;
                }
                case "live_detail_share": {
                    params.put("point_state_type", "3");
                    params.put("point_type", "1");
                    break;
                }
                case "placard_share_app": {
                    params.put("point_state_type", "3");
                    params.put("point_type", "4");
                    break;
                }
                case "video_share_app": {
                    params.put("point_state_type", "3");
                    params.put("point_type", "2");
                    break;
                }
                default:
                    break;
            }

            web.pushScoreQueue(params, new ShareCallback());
        }

        // region inner class

        public static final class ShareCallback implements ApiCallback<BaseObjResult<Object>> {
            ShareCallback() {
            }

            /**
             * The response body is not read.
             */
            @Override  // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onSucceed(BaseObjResult<Object> result) {
            }

            // Failures of the share report are ignored.
            @Override  // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onFail(int errorCode, String notice, String msg) {
            }
        }

        // endregion
    }
}
