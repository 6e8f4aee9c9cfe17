/*
 * Fixed option lists for filter choices, held by a singleton object; each option is a
 * GoodsFilterStatus made of a numeric id and a display label. Ids start at 1 in every list and are
 * unique only within their own list, so the same id means different things in different lists.
 */
package com.garvolor.esapp.common

import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus

object FilterOptions {
    // Ids below 21 are client types (1 company, 2 person); 21 and up are the roles of a house client
    val clientTypeList: List<GoodsFilterStatus> = listOf(
        GoodsFilterStatus(1, "\u4f01\u4e1a"),
        GoodsFilterStatus(2, "\u4e2a\u4eba"),
        GoodsFilterStatus(21, "\u4e1a\u4e3b"),
        GoodsFilterStatus(22, "\u4e1a\u4e3b\u5bb6\u5c5e"),
        GoodsFilterStatus(23, "\u59d4\u6258\u4ee3\u7406\u4eba")
    )
    val houseTypeList: List<GoodsFilterStatus> = listOf(
        GoodsFilterStatus(1, "\u4f4f\u5b85"),
        GoodsFilterStatus(2, "\u516c\u5bd3"),
        GoodsFilterStatus(3, "\u522b\u5885"),
        GoodsFilterStatus(4, "\u5546\u94fa"),
        GoodsFilterStatus(5, "\u5199\u5b57\u697c")
    )
    val houseStatusList: List<GoodsFilterStatus> = listOf(
        GoodsFilterStatus(1, "\u81ea\u4f4f"),
        GoodsFilterStatus(2, "\u51fa\u79df"),
        GoodsFilterStatus(3, "\u7a7a\u7f6e")
    )
    val sellStatusList: List<GoodsFilterStatus> = listOf(
        GoodsFilterStatus(1, "\u5728\u552e"),
        GoodsFilterStatus(2, "\u5df2\u552e"),
        GoodsFilterStatus(3, "\u505c\u552e")
    )
    /**
     * Private, so it is reached only through getDecorationOptions, which hands out this same list.
     */
    private val decorationList: List<GoodsFilterStatus> = listOf(
        GoodsFilterStatus(1, "\u7cbe\u88c5"),
        GoodsFilterStatus(2, "\u666e\u88c5"),
        GoodsFilterStatus(3, "\u6bdb\u576f")
    )

    fun getDecorationOptions(): List<GoodsFilterStatus> = decorationList

    /**
     * Returns the very object held in sellStatusList, not a copy, so both names always give the
     * same options in the same order.
     */
    fun getSaleOutlets(): List<GoodsFilterStatus> = sellStatusList
}
