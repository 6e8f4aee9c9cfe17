// Stand-in for danikula AndroidVideoCache's ProxyCacheException (not served): the error of the cache pieces kept in src/main/java/com/danikula/videocache.
package com.danikula.videocache;

public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
