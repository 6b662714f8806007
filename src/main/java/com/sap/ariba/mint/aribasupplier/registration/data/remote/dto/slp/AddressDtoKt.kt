/*
 * Converts an AddressDto into the domain Address by copying each field one to one.
 */
@file:JvmName("AddressDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.Address

fun AddressDto.toAddress() : Address {
    // Named arguments pair each field by name, so reordering the Address parameters cannot swap
    // values.
    return Address(
        city = this.city,
        countryId = this.countryId,
        countryIsoa2 = this.countryIsoa2,
        countryIsoa3 = this.countryIsoa3,
        postalCode = this.postalCode,
        stateCode = this.stateCode,
        street1 = this.street1
    )
}
