@file:JvmName("AddressXDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.AddressX

/**
 * Copies each field unchanged, including stateAbbrev, which AddressDto and Address do not carry.
 */
fun AddressXDto.toAddressX() : AddressX{
    return AddressX(
        city = this.city,
        countryId = this.countryId,
        countryIsoa2 = this.countryIsoa2,
        countryIsoa3 = this.countryIsoa3,
        postalCode = this.postalCode,
        stateAbbrev = this.stateAbbrev,
        stateCode = this.stateCode,
        street1 = this.street1
    )
}
