/*
 * Optional address and name, both null when not given.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class SupplierAddressDto(
    val address: AddressDto? = null,
    val name: String? = null
)
