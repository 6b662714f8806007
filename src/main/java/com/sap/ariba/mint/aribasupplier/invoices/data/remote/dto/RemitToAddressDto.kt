/*
 * Remit-to party with an optional address and name, both defaulting to null.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class RemitToAddressDto(
    val address: AddressDto? = null,
    val name: String? = null
)
