/*
 * Supplies the default goods-pick callback: a single shared instance whose invoke hands the string
 * to an empty accept and returns Unit.
 */
package com.garvolor.esapp.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * 商品选择回调的默认空实现
 */
final class EmptyGoodsCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public static final EmptyGoodsCallback INSTANCE = new EmptyGoodsCallback();

    EmptyGoodsCallback() {
        // Arity 1 matches the single String parameter of invoke.
        super(1);
    }

    public final void accept(@NotNull String it) {
    }

    @Override
    public Unit invoke(String it) {
        accept(it);
        return Unit.INSTANCE;
    }
}
