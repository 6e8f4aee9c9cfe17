package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

// Stores nothing; every lookup returns null.
public class NoSourceInfoStorage implements SourceInfoStorage {
    /**
     * Writes are dropped, so get never finds an earlier key.
     */
    @Override
    public void put(String key, SourceInfo value) {
    }

    /**
     * Callers must cope with null, since nothing else is ever returned.
     */
    @Override
    public SourceInfo get(String key) {
        return null;
    }
}
