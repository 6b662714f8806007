@file:JvmName("ShipFromAddressDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.ShipFromAddress

/**
 * It returns ShipFromAddress; a null address stays null.
 */
fun ShipFromAddressDto.toShipFromAddress(): ShipFromAddress {
    return ShipFromAddress(
        address = address?.toAddress(),
        name = name
    )
}
