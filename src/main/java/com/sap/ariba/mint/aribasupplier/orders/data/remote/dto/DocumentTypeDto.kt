/*
 * A text/value pair from a response, which is converted to DocumentType.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

data class DocumentTypeDto(
    val text: String,
    val value: String
)
