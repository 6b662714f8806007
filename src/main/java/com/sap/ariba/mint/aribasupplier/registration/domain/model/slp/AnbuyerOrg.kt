package com.sap.ariba.mint.aribasupplier.registration.domain.model.slp

/**
 * @constructor Creates an instance of the AnbuyerOrg DTO
 */
data class AnbuyerOrg(
    val address: Address,
val name: String
)
