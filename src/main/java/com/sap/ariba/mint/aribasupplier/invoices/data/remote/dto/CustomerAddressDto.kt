/*
 * Data model of the same shape as BillFromAddressDto, with a required AddressDto and name.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class CustomerAddressDto(
    val address: AddressDto,
    val name: String
)
