/*
 * Holds the two callbacks that receive the string result of an article-promo goods pick and coupon
 * pick. Each field starts as a shared no-op instance, so a getter returns a callable function even
 * before any setter runs.
 */
package com.garvolor.esapp.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class ArticlePromoCallbacks {

    @NotNull
    private Function1<? super String, Unit> onSelectArticlePromoGoods=EmptyGoodsCallback.INSTANCE;
    @NotNull
    private Function1<? super String, Unit> onSelectArticlePromoCoupon=EmptyCouponCallback.INSTANCE;

    @SuppressWarnings("unchecked")
    @NotNull
    public final Function1<String, Unit> getOnSelectArticlePromoCoupon() {
        // The cast only drops the wildcard, because a function that accepts a supertype of String
        // still accepts a String.
        return (Function1<String, Unit>) this.onSelectArticlePromoCoupon;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public final Function1<String, Unit> getOnSelectArticlePromoGoods() {
        return (Function1<String, Unit>) this.onSelectArticlePromoGoods;
    }

    public final void setOnSelectArticlePromoCoupon(@NotNull Function1<? super String, Unit> function1) {
        this.onSelectArticlePromoCoupon = function1;
    }

    public final void setOnSelectArticlePromoGoods(@NotNull Function1<? super String, Unit> function1) {
        this.onSelectArticlePromoGoods = function1;
    }
}
