/*
 * Owns a single websocket client and the timers that keep it alive. The client is created on first
 * use and is reached only through fetchClient. One Handler carries two jobs: the ping task,
 * re-posted each minute while sends succeed, and the reconnect task, run at once or after a
 * minute. stopHeartbeat cancels both, so reconnect and disconnect clear pending jobs before
 * acting.
 */
package com.garvolor.esapp.utils.socket;

import android.os.Handler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SocketManager {

    public static final Connection companion = new Connection(null);
    /**
     * SYNCHRONIZED lets only one thread run ClientProvider, so all callers share the same client.
     * Its URL is fixed by whatever user info is present at first access.
     */
    private static final Lazy<EasyWebSocketClient> clientLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ClientProvider.INSTANCE);
    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class, and
     * both tasks run there.
     */
    private static final Handler handler = new Handler();
    private static final Runnable pingTask = PingTask.INSTANCE;
    private static final Runnable reconnectTask = ReconnectTask.INSTANCE;

    public static final Handler getHandler() {
        return handler;
    }

    public static final Runnable getPingTask() {
        return pingTask;
    }

    public static final Runnable getReconnectTask() {
        return reconnectTask;
    }

    public static final Lazy<EasyWebSocketClient> getClientLazy() {
        return clientLazy;
    }

    public static final class Connection {

        private Connection() {
        }

        public Connection(DefaultConstructorMarker marker) {
            this();
        }

        public static final EasyWebSocketClient clientOf(Connection connection) {
            return connection.fetchClient();
        }

        private final EasyWebSocketClient fetchClient() {
            Lazy lazy = SocketManager.getClientLazy();
            SocketManager.Connection companion = SocketManager.companion;
            return (EasyWebSocketClient) lazy.getValue();
        }

        public final boolean isConnected() {
            try {
                // Any failure while building or querying the client counts as not connected.
                return fetchClient().isOpen();
            } catch (Exception e) {
                return false;
            }
        }

        public final void stopHeartbeat() {
            Handler handler = SocketManager.getHandler();
            handler.removeCallbacks(SocketManager.getPingTask());
            handler.removeCallbacks(SocketManager.getReconnectTask());
        }

        public static void reconnect$default(Connection connection, boolean z, int max_reconnect_count_default, Object obj) {
            // Bit 1 of the mask means the caller omitted the flag, so it defaults to false and the
            // retry is delayed.
            if ((max_reconnect_count_default & 1) != 0) {
                z = false;
            }
            connection.reconnect(z);
        }

        public final void reconnect(boolean immediately) {
            Handler handler = SocketManager.getHandler();
            // Clearing callbacks first keeps at most one reconnect pending and stops pings to a
            // dead socket.
            SocketManager.companion.stopHeartbeat();
            if (immediately) {
                SocketManager.getReconnectTask().run();
            } else {
                // retry after one minute
                handler.postDelayed(SocketManager.getReconnectTask(), 60000L);
            }
        }

        public final void startHeartbeat() {
            Handler handler = SocketManager.getHandler();
            handler.removeCallbacks(SocketManager.getPingTask());
            // next ping in one minute
            handler.postDelayed(SocketManager.getPingTask(), 60000L);
        }

        public final void connect() {
            try {
                EasyWebSocketClient fetchClient = fetchClient();
                // A closed client takes the immediate reconnect path rather than calling connect
                // again.
                if (fetchClient.isClosed()) {
                    SocketManager.companion.reconnect(true);
                } else {
                    fetchClient.connect();
                }
            } catch (Exception ignore) {
            }
        }

        public final void disconnect() {
            stopHeartbeat();
            try {
                fetchClient().close();
            } catch (Exception ignore) {
            }
        }
    }

}
