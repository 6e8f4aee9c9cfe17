/*
 * Carries a single boolean flag that is fixed at construction and read through getEnabled.
 */
package com.garvolor.esapp.event;

public final class WebSocketConnectionEvent {
    private boolean enabled;

    public WebSocketConnectionEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
