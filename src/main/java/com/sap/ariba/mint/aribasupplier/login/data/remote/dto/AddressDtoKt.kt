package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.Address

/**
 * Transforms an AddressDto into an Address.
 *
 * @return Address The transformed Address.
 */
fun AddressDto.toAddress(): Address {
    // Copies every field as is, and any null field stays null rather than being replaced.
    return Address(
        fullStreet = fullStreet,
        city = city,
        postalCode = postalCode,
        stateAbbrev = stateAbbrev,
        countryId = countryId
    )
}
