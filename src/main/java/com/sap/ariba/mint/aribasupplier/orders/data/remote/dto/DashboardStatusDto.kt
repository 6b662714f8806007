/*
 * A text/value pair from a response, which is converted to DashboardStatus.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

data class DashboardStatusDto(
    val text: String,
    val value: String
)
