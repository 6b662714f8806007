/*
 * Holds two required non-null strings, text and value, with no defaults.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class SourceDocDto(
    val text: String,
    val value: String
)
