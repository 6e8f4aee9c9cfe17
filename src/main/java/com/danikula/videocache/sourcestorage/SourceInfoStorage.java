package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

/**
 * Implementations may return null from b; NoSourceInfoStorage always does.
 */
public interface SourceInfoStorage {
    void a(String key, SourceInfo value);

    SourceInfo b(String key);
}
