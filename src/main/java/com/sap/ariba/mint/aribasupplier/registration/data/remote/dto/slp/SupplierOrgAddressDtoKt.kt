/*
 * Converts SupplierOrgAddressDto to SupplierOrgAddress by copying all eight fields unchanged.
 */
@file:JvmName("SupplierOrgAddressDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.SupplierOrgAddress

fun SupplierOrgAddressDto.toSupplierOrgAddress() : SupplierOrgAddress{
    // Unlike toAddress, this also carries stateAbbrev across, so both stateAbbrev and stateCode
    // reach the domain model.
    return SupplierOrgAddress(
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
