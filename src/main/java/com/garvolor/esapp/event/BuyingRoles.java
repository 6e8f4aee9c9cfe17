/*
 * Holds a fixed static list of seven GoodsFilterStatus entries and exposes it through the single
 * Companion instance.
 */
package com.garvolor.esapp.event;

import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

public final class BuyingRoles {
    /**
     * Ids run 1 through 7 in list order, so each id equals its index plus one; nothing in this
     * class reassigns the field.
     */
    private static List<GoodsFilterStatus> buyingRoles = CollectionsKt.listOf(new GoodsFilterStatus(1, "普通人"), new GoodsFilterStatus(2, "决策人"), new GoodsFilterStatus(3, "分项决策人"), new GoodsFilterStatus(4, "商务决策"), new GoodsFilterStatus(5, "财务决策"), new GoodsFilterStatus(6, "使用人"), new GoodsFilterStatus(7, "意见影响人"));
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * The marker argument is ignored and only selects this public constructor, which delegates
         * to the private one.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns the shared list itself, so every caller gets the same instance.
         */
        public final List<GoodsFilterStatus> getBuyingRoles() {
            return BuyingRoles.buyingRoles;
        }
    }
}
