/*
 * Holds a purpose option as a pair of text and value strings.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class PurposeDto(
    val text: String,
    val value: String
)
