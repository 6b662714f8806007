/*
 * Holds two required non-null strings, text and value; neither has a default.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class StatusDto(
    val text: String,
    val value: String
)
