package com.garvolor.esapp.utils;

import f.u;

import org.jetbrains.annotations.NotNull;

public class ArticlePromoCallbacks {

    @NotNull
    private f.b0.b.l<? super String, u> onSelectArticlePromoGoods=EmptyGoodsCallback.INSTANCE;
    @NotNull
    private f.b0.b.l<? super String, u> onSelectArticlePromoCoupon=EmptyCouponCallback.INSTANCE;

    @SuppressWarnings("unchecked")
    @NotNull
    public final f.b0.b.l<String, u> getOnSelectArticlePromoCoupon() {
        return (f.b0.b.l<String, u>) this.onSelectArticlePromoCoupon;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public final f.b0.b.l<String, u> getOnSelectArticlePromoGoods() {
        return (f.b0.b.l<String, u>) this.onSelectArticlePromoGoods;
    }

    public final void setOnSelectArticlePromoCoupon(@NotNull f.b0.b.l<? super String, u> function1) {
        this.onSelectArticlePromoCoupon = function1;
    }

    public final void setOnSelectArticlePromoGoods(@NotNull f.b0.b.l<? super String, u> function1) {
        this.onSelectArticlePromoGoods = function1;
    }
}
