package com.garvolor.esapp.event;

/**
 * Set once in the constructor; no setter, so the flag never changes.
 */
public final class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
