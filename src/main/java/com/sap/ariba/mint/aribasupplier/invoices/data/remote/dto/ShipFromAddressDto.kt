/*
 * Ship-from party with an optional address and name, both defaulting to null.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class ShipFromAddressDto(
    val address: AddressDto? = null,
    val name: String? = null
)
