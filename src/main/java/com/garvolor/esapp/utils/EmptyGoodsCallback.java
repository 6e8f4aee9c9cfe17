package com.garvolor.esapp.utils;

import f.u;

import org.jetbrains.annotations.NotNull;

/**
 * 商品选择回调的默认空实现
 */
final class EmptyGoodsCallback extends f.b0.c.i_2 implements f.b0.b.l<String, u> {
    public static final EmptyGoodsCallback INSTANCE = new EmptyGoodsCallback();

    EmptyGoodsCallback() {
        super(1);
    }

    public final void accept(@NotNull String it) {
    }

    @Override
    public u g(String it) {
        accept(it);
        return u.a;
    }
}
