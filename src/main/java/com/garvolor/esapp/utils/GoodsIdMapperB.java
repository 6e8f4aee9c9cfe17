/*
 * Same mapping as GoodsIdMapper: a Goods item becomes its goods_id, or an empty string when it is
 * null, through the shared INSTANCE. super(1) marks it as taking one argument.
 */
package com.garvolor.esapp.utils;

import com.garvolor.esapp.mvp.model.bean.Goods;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class GoodsIdMapperB extends Lambda<CharSequence> implements Function1<Goods, CharSequence> {
    public static final GoodsIdMapperB INSTANCE = (GoodsIdMapperB) new GoodsIdMapperB();

    GoodsIdMapperB() {
        super(1);
    }

    @Override
    public final CharSequence invoke(Goods it) {
        String goods_id = it.getGoods_id();
        return goods_id != null ? goods_id : "";
    }
}
