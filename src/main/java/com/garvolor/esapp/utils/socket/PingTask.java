/*
 * Runs on the SocketManager handler. It sends a ping frame and re-arms itself for the next minute;
 * if the send throws, it switches to the delayed reconnect path instead.
 */
package com.garvolor.esapp.utils.socket;

final class PingTask implements Runnable {

    public static final PingTask INSTANCE = new PingTask();

    PingTask() {
    }

    @Override
    public final void run() {
        try {
            SocketManager.Connection connection = SocketManager.companion;
            SocketManager.Connection.clientOf(connection).send("{\"type\":\"ping\",\"message\":\"\"}");
            connection.startHeartbeat();
        } catch (Exception e) {
            SocketManager.Connection.reconnect$default(SocketManager.companion, false, 1, null);
        }
    }
}
