/*
 * Maps the remote address DTO to the app's Address, and @file:JvmName fixes the Java class name as
 * AddressDtoKt.
 */
@file:JvmName("AddressDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.Address

fun AddressDto.toAddress(): Address {
    // Copies all nine fields one to one, with nulls carried through.
    return Address(
        city = city,
        countryId = countryId,
        postalCode = postalCode,
        stateAbbrev = stateAbbrev,
        stateCode = stateCode,
        street1 = street1,
        street2 = street2,
        street3 = street3,
        street4 = street4
    )
}
