/*
 * Holds a method option as a pair of text and value strings.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class MethodDto(
    val text: String,
    val value: String
)
