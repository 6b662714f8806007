/*
 * Gson-deserialized payload describing an invite token's state and linked buyer, supplier contact
 * and supplier organization. Annotated fields map the JSON keys anbuyerOrg and supplierContact.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

import com.google.gson.annotations.SerializedName

data class TokenDetailsDto(
    val accountCreated: Boolean,
    @SerializedName("anbuyerOrg")
    val anbuyerOrgDto: AnbuyerOrgDto,
    val subUser: Boolean,
    @SerializedName("supplierContact")
    val supplierContactDto: SupplierContactDto,
    val supplierOrg: SupplierOrgDto,
    val tokenExpired: Boolean,
    val userCreated: Boolean
)
