package com.danikula.videocache;

/**
 * Passes message and cause straight to the superclass; adds no state.
 */
public class i_2 extends ProxyCacheException {
    public i_2(String message, Throwable cause) {
        super(message, cause);
    }
}
