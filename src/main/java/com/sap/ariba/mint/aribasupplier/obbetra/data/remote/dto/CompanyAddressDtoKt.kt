/*
 * Copies each company address field one to one into CompanyAddress, keeping a null stateCode as
 * null.
 */
@file:JvmName("CompanyAddressDtoKt")

package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import app.obbetra.model.CompanyAddress

fun CompanyAddressDto.toCompanyAddress(): CompanyAddress {
    return CompanyAddress(
        city = city,
        countryId = countryId,
        postalCode = postalCode,
        stateAbbrev = stateAbbrev,
        stateCode = stateCode,
        street1 = street1
    )
}
