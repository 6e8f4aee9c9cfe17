package com.danikula.videocache;

/**
 * Every operation, close and length included, may throw ProxyCacheException; callers must handle it.
 */
public interface Source {
    int read(byte[] buffer) throws ProxyCacheException;

    void open(long offset) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    long length() throws ProxyCacheException;
}
