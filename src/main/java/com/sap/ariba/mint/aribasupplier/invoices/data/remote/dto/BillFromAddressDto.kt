/*
 * Data model pairing a required AddressDto address with a required name.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class BillFromAddressDto(
    val address: AddressDto,
    val name: String
)
