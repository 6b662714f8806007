/*
 * Copies a SupplierContactDto into the domain SupplierContact, passing each of its three fields
 * through unchanged.
 */
@file:JvmName("SupplierContactDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.SupplierContact

fun SupplierContactDto.toSupplierContract() : SupplierContact{
    return SupplierContact(
        email = this.email,
        firstName = this.firstName,
        lastName = this.lastName
    )
}
