package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

/**
 * Holds the AddressXDto shape, which has stateAbbrev, unlike AnbuyerOrgDto.
 */
data class SupplierOrgDto(
    val address: AddressXDto,
    val name: String
)
