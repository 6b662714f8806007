/*
 * Data model with a required name, while address and phone default to null.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class BillToAddressDto(
    val address: AddressXDto? = null,
    val name: String,
    val phone: PhoneDto? = null
)
