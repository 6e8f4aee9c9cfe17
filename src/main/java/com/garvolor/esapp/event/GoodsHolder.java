/*
 * Wraps one Goods reference set in the constructor; getGoods returns it unchanged, null included.
 */
package com.garvolor.esapp.event;

import com.garvolor.esapp.mvp.model.bean.Goods;

public final class GoodsHolder {
    private Goods goods;

    public GoodsHolder(Goods goods) {
        this.goods = goods;
    }

    public final Goods getGoods() {
        return this.goods;
    }
}
