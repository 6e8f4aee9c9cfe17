package com.garvolor.esapp.utils

import java.math.BigDecimal

/**
 * Text helpers for showing bean fields: blank values get a fallback, numbers lose trailing zeros.
 */
object StringUtils {

    /** A null or blank text gives [default]. */
    @JvmStatic
    @JvmOverloads
    fun orDefault(text: String?, default: String = ""): String = if (text.isNullOrBlank()) default else text

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrBlank()

    /** Ids: blank or "0" means none. */
    @JvmStatic
    fun isEmptyId(id: String?): Boolean = id.isNullOrBlank() || id == "0"

    /** Numbers and amounts: blank, not a number, or zero ("0", "0.00") count as empty. */
    @JvmStatic
    fun isEmptyNumber(number: String?): Boolean = (number?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO).signum() == 0

    /**
     * A number without trailing zeros ("120.50" gives "120.5", "80.00" gives "80"); other text is
     * kept, null gives "".
     */
    @JvmStatic
    fun formatNumber(number: String?): String =
        number?.trim()?.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: (number ?: "")
}
