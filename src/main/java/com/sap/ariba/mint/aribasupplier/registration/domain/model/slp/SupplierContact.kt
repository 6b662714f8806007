package com.sap.ariba.mint.aribasupplier.registration.domain.model.slp

/**
 * @constructor Creates an instance of the SupplierContact DTO
 */
data class SupplierContact(
    val email: String,
val firstName: String,
val lastName: String
)
