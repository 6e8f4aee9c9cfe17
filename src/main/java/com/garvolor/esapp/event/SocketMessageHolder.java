/*
 * Wraps one EasySocketMessage set in the constructor; getMessage returns that same reference, and
 * a null passes through unchecked.
 */
package com.garvolor.esapp.event;

import com.garvolor.esapp.mvp.model.bean.EasySocketMessage;

public final class SocketMessageHolder {
    private EasySocketMessage message;

    public SocketMessageHolder(EasySocketMessage message) {
        this.message = message;
    }

    public final EasySocketMessage getMessage() {
        return this.message;
    }
}
