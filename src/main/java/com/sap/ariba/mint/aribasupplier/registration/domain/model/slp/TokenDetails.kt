package com.sap.ariba.mint.aribasupplier.registration.domain.model.slp

/**
 * @constructor Creates and instance of the Data Class
 */
data class TokenDetails(
    val accountCreated: Boolean,
val anbuyerOrg: AnbuyerOrg,
val subUser: Boolean,
val supplierContact: SupplierContact,
val supplierOrg: SupplierOrg,
val tokenExpired: Boolean,
val userCreated: Boolean
)
