package com.danikula.videocache.t;

import com.danikula.videocache.SourceInfo;

// Stores nothing; every lookup returns null.
public class b_2 implements c_2 {
    /**
     * Writes are dropped, so b never finds an earlier key.
     */
    @Override
    public void a(String key, SourceInfo value) {
    }

    /**
     * Callers must cope with null, since nothing else is ever returned.
     */
    @Override
    public SourceInfo b(String key) {
        return null;
    }
}
