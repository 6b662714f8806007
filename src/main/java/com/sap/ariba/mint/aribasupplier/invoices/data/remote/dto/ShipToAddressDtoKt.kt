/*
 * Converts ShipToAddressDto to ShipToAddress; email and name pass through, and a null address or
 * phone stays null instead of being converted.
 */
@file:JvmName("ShipToAddressDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.ShipToAddress

fun ShipToAddressDto.toShipToAddress(): ShipToAddress {
    return ShipToAddress(
        address = address?.toAddressX(),
        email = email,
        name = name,
        phone = phone?.toPhone()
    )

}
