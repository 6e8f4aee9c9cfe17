package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

/**
 * Implementations may return null from get; NoSourceInfoStorage always does.
 */
public interface SourceInfoStorage {
    void put(String key, SourceInfo value);

    SourceInfo get(String key);
}
