/*
 * Reconnects the shared, lazily built client. SocketManager either runs it directly or posts it to
 * its handler.
 */
package com.garvolor.esapp.utils.socket;

final class ReconnectTask implements Runnable {

    public static final ReconnectTask INSTANCE = new ReconnectTask();

    ReconnectTask() {
    }

    @Override
    public final void run() {
        SocketManager.Connection.clientOf(SocketManager.companion).reconnect();
    }
}
