/*
 * Holds a reference as a pair of text and value strings.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class ReferenceDto(
    val text: String,
    val value: String
)
