/*
 * Builds a RemitToAddress: the address goes through toAddress only when non-null, and name is
 * copied unchanged.
 */
@file:JvmName("RemitToAddressDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.RemitToAddress

fun RemitToAddressDto.toRemitToAddress(): RemitToAddress {
    return RemitToAddress(
        address = address?.toAddress(),
        name = name
    )
}
