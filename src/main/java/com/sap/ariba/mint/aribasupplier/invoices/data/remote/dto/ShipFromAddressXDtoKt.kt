@file:JvmName("ShipFromAddressXDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.ShipFromAddress

/**
 * It returns ShipFromAddress, without the X; a null address stays null.
 */
fun ShipFromAddressXDto.toShipFromAddressX(): ShipFromAddress {
    return ShipFromAddress(
        address = address?.toAddress(),
        name = name
    )
}
