package com.sap.ariba.mint.aribasupplier.registration.domain.model.slp

/**
 * @constructor Creates an instance of the SupplierOrg DTO
 */
data class SupplierOrg(
    val address: SupplierOrgAddress,
val name: String
)
