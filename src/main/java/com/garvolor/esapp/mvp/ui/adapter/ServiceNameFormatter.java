/*
 * Supplies one stateless formatter that joinToString calls for each GoodsService item while
 * building the service goods line of follow-up rows.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.garvolor.esapp.mvp.model.bean.GoodsService;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Formats a service item as "name (count)"
final class ServiceNameFormatter extends Lambda<CharSequence> implements Function1<GoodsService, CharSequence> {
    /**
     * A single shared instance is enough because invoke keeps no state between calls.
     */
    public static final ServiceNameFormatter INSTANCE = new ServiceNameFormatter();

    ServiceNameFormatter() {
        super(1);
    }

    @Override
    public final CharSequence invoke(GoodsService goodsService) {
        return goodsService.getName() + " (" + goodsService.getService_goods_num() + ')';
    }
}
