/*
 * Holds a contact's email, first name and last name from the payload.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

data class SupplierContactDto(
    val email: String,
    val firstName: String,
    val lastName: String
)
