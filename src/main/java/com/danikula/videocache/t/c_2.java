package com.danikula.videocache.t;

import com.danikula.videocache.SourceInfo;

/**
 * Implementations may return null from b; b_2 always does.
 */
public interface c_2 {
    void a(String key, SourceInfo value);

    SourceInfo b(String key);
}
