/*
 * Converts a ship-to address record into the order model's ShipToAddress.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.ShipToAddress

fun ShipToAddressDto.toShipToAddress(): ShipToAddress {
    return ShipToAddress(
        city = city,
        countryId = countryId,
        postalCode = postalCode,
        stateAbbrev = stateAbbrev,
        street1 = street1
    )
}
