/*
 * Connects the java_websocket client to the rest of the app through EventBus. Open and close each
 * post a WebSocketConnectionEvent, and text frames are parsed into an EasySocketMessage and posted
 * inside a SocketMessageHolder. Opening starts the SocketManager heartbeat. An error on a socket
 * that is not open hands recovery to the delayed reconnect in SocketManager.
 */
package com.garvolor.esapp.utils.socket;

import android.os.Build;

import com.blankj.utilcode.util.LogUtils;
import com.garvolor.esapp.event.WebSocketConnectionEvent;
import com.garvolor.esapp.event.SocketMessageHolder;
import com.garvolor.esapp.mvp.model.bean.EasySocketMessage;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import kotlin.text.StringsKt;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.StringReader;
import java.net.URI;

import javax.net.ssl.SSLParameters;

import org.greenrobot.eventbus.EventBus;

public final class EasyWebSocketClient extends WebSocketClient {
    public EasyWebSocketClient(URI uri) {
        super(uri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // The heartbeat is armed before subscribers hear of the connection, so the first ping is
        // already scheduled when they react.
        SocketManager.companion.startHeartbeat();
        LogUtils.dTag("EasyWebSocketClient", "onOpen " + handshakedata);
        EventBus.getDefault().post(new WebSocketConnectionEvent(true));
    }

    @Override
    public void onMessage(String message) {
        LogUtils.dTag("EasyWebSocketClient", "onMessage " + message);
        try {
            if (!(message == null || StringsKt.isBlank(message))) {
                JsonReader jsonReader = new JsonReader(new StringReader(message));
                // Lenient mode lets Gson accept loosely formed JSON. Any parse failure is
                // swallowed below, so a bad frame is dropped without posting anything.
                jsonReader.setLenient(true);
                EventBus.getDefault().post(new SocketMessageHolder((EasySocketMessage) new Gson().fromJson(jsonReader, EasySocketMessage.class)));
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtils.dTag("EasyWebSocketClient", "onClose code=" + code + " reason=" + reason + " remote=" + remote);
        EventBus.getDefault().post(new WebSocketConnectionEvent(false));
    }

    @Override
    public void onError(Exception ex) {
        // A reconnect is queued with the one-minute delay only when isOpen() returns false. The error
        // is logged either way.
        if (!isOpen()) {
            SocketManager.Connection.reconnect$default(SocketManager.companion, false, 1, null);
        }
        LogUtils.dTag("EasyWebSocketClient", "onError " + ex);
    }

    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        // Below API 24 the base SSL parameter setup is skipped and the parameters are left as
        // passed in.
        if (Build.VERSION.SDK_INT >= 24) {
            super.onSetSSLParameters(sslParameters);
        }
    }
}
