package com.danikula.videocache.t;

import com.danikula.videocache.p;

/**
 * Implementations may return null from b; b_2 always does.
 */
public interface c_2 {
    void a(String key, p value);

    p b(String key);
}
