/*
 * Describes one person's profile, nesting an Address, a BusinessRoleDto and an OfficePhone beside
 * name, email and organisation strings.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

/**
 * Nested objects default to all-empty instances, so payloads lacking address, businessRole or
 * officePhone still yield objects; isMasterAccount defaults to false.
 */
data class Person (
    @SerializedName("address")
    val address: Address = Address(),
    @SerializedName("businessRole")
    val businessRoleDto: BusinessRoleDto = BusinessRoleDto(),
    @SerializedName("email")
    val email: String = "",
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("isMasterAccount")
    val isMasterAccount: Boolean = false,
    @SerializedName("lastName")
    val lastName: String = "",
    @SerializedName("middleName")
    val middleName: String = "",
    @SerializedName("officePhone")
    val officePhone: OfficePhone = OfficePhone(),
    @SerializedName("orgName")
    val orgName: String = ""
)
