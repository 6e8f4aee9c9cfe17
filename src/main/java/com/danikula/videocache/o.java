package com.danikula.videocache;

/**
 * Every operation, close and length included, may throw m; callers must handle it.
 */
public interface o {
    int a(byte[] buffer) throws m;

    void b(long offset) throws m;

    void close() throws m;

    long length() throws m;
}
