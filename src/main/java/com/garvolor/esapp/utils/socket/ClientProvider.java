/*
 * Builds the websocket client lazily for SocketManager. invoke reads the current user's company
 * info and turns it into a signed connection URL.
 */
package com.garvolor.esapp.utils.socket;

import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.utils.DeviceIdHasher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.net.URI;

final class ClientProvider extends Lambda<EasyWebSocketClient> implements Function0<EasyWebSocketClient> {

    public static final ClientProvider INSTANCE = new ClientProvider();

    ClientProvider() {
        super(0);
    }

    @Override
    public final EasyWebSocketClient invoke() {
        Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
        String apiUrl;
        if (info != null) {
            // With mcid 5 and center_uid 7, the query is
            // c_app_id=1000&c_company_id=5&c_center_uid=7. That exact query string, not the full
            // URL, is what gets hashed for the sign value.
            String sb = "c_app_id=1000&c_company_id=" + info.getMcid() + "&c_center_uid=" + info.getCenter_uid();
            // the query is signed and the signature appended as the last parameter
            apiUrl = ServerUrls.UrlResolver.getWsUrl$default(ServerUrls.Companion, null, 1, null) + "?" + sb + "&sign=" + DeviceIdHasher.hash(sb);
            if (apiUrl == null) {
                apiUrl = "";
            }
        } else {
            // Without company info the URI is empty, so the client is still built but has no host
            // to reach.
            apiUrl = "";
        }
        return new EasyWebSocketClient(URI.create(apiUrl));
    }
}
