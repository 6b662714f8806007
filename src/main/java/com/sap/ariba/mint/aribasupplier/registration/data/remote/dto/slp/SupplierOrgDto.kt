package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

/**
 * Holds the SupplierOrgAddressDto shape, which has stateAbbrev, unlike AnbuyerOrgDto.
 */
data class SupplierOrgDto(
    val address: SupplierOrgAddressDto,
    val name: String
)
