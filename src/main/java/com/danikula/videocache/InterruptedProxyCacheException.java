/*
 * A ProxyCacheException subclass whose only constructor hands its message and cause to the parent.
 */
package com.danikula.videocache;

public class InterruptedProxyCacheException extends ProxyCacheException {
    public InterruptedProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
