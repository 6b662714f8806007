/*
 * Data model for a status given as a required text and value pair.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class DashboardStatusDto(
    val text: String,
    val value: String
)
