package com.danikula.videocache.t;

import com.danikula.videocache.p;

// Stores nothing; every lookup returns null.
public class b_2 implements c_2 {
    /**
     * Writes are dropped, so b never finds an earlier key.
     */
    @Override
    public void a(String key, p value) {
    }

    /**
     * Callers must cope with null, since nothing else is ever returned.
     */
    @Override
    public p b(String key) {
        return null;
    }
}
