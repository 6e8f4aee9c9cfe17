/*
 * Maps a Goods item to its goods_id, or to an empty string when that is null. The single INSTANCE
 * is the transform that joinToString uses to build share id lists.
 */
package com.garvolor.esapp.utils;

import com.garvolor.esapp.mvp.model.bean.Goods;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class GoodsIdMapper extends Lambda<CharSequence> implements Function1<Goods, CharSequence> {
    public static final GoodsIdMapper INSTANCE = new GoodsIdMapper();

    GoodsIdMapper() {
        super(1);
    }

    @Override
    public final CharSequence invoke(Goods it) {
        String goods_id = it.getGoods_id();
        return goods_id != null ? goods_id : "";
    }
}
