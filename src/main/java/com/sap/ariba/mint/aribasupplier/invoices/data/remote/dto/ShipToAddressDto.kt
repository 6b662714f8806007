/*
 * Ship-to fields that are all optional, each null when not given.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class ShipToAddressDto(
    val address: AddressXDto? = null,
    val email: String? = null,
    val name: String? = null,
    val phone: PhoneDto? = null
)
