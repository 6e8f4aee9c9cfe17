/*
 * Groups two totals, income and pay, and either one may be null.
 */
package com.garvolor.esapp.mvp.model.bean

data class ClientContractNodeResult(
        var income:ClientContractNodeTotal?,
        var pay:ClientContractNodeTotal?
)
