package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Nested address, role and phone default to empty instances rather than null. The role's
 * annotation key is "businessRole", not the property name.
 */
data class Person (
    @c_2("address")
    val address: Address = Address(),
    @c_2("businessRole")
    val businessRoleDto: BusinessRoleDto = BusinessRoleDto(),
    @c_2("email")
    val email: String = "",
    @c_2("firstName")
    val firstName: String = "",
    @c_2("isMasterAccount")
    val isMasterAccount: Boolean = false,
    @c_2("lastName")
    val lastName: String = "",
    @c_2("middleName")
    val middleName: String = "",
    @c_2("officePhone")
    val officePhone: OfficePhone = OfficePhone(),
    @c_2("orgName")
    val orgName: String = ""
)
