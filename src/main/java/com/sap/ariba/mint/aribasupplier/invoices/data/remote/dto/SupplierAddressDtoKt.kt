/*
 * Converts SupplierAddressDto to SupplierAddress; name passes through, and a null address stays
 * null instead of being converted.
 */
@file:JvmName("SupplierAddressDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.SupplierAddress

fun SupplierAddressDto.toSupplierAddress(): SupplierAddress {
    return SupplierAddress(
        address = address?.toAddress() ,
        name = name,
    )

}
