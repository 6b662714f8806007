package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a default, so the class gets a no-argument constructor and unset values are
 * "", false or 0. Nested DTOs default to fresh empty instances, so toUser can call their
 * converters without null checks. id and orgId are Int, while aNId and userId are Strings.
 */
data class UsersDto(
    @c_2("ANId")
    val aNId: String = "",
    @c_2("accountType")
    val accountType: String = "",
    @c_2("address")
    val address: AddressDto = AddressDto(),
    @c_2("businessRole")
    val businessRole: BusinessRoleDto = BusinessRoleDto(),
    @c_2("community")
    val community: String = "",
    @c_2("currencyCode")
    val currencyCode: String = "",
    @c_2("email")
    val email: String = "",
    @c_2("firstName")
    val firstName: String = "",
    @c_2("hasLinkedAccounts")
    val hasLinkedAccounts: Boolean = false,
    @c_2("id")
    val id: Int = 0,
    @c_2("isAccountActivated")
    val isAccountActivated: Boolean = false,
    @c_2("isMasterAccount")
    val isMasterAccount: Boolean = false,
    @c_2("language")
    val language: String = "",
    @c_2("lastName")
    val lastName: String = "",
    @c_2("officePhone")
    val officePhone: OfficePhoneDto = OfficePhoneDto(),
    @c_2("orgId")
    val orgId: Int = 0,
    @c_2("orgName")
    val orgName: String = "",
    @c_2("passwordExpiration")
    val passwordExpiration: PasswordExpirationDto = PasswordExpirationDto(),
    @c_2("requiresApproval")
    val requiresApproval: Boolean = false,
    @c_2("showCommodityLocation")
    val showCommodityLocation: Boolean = false,
    @c_2("showPendingRelationship")
    val showPendingRelationship: Boolean = false,
    @c_2("status")
    val status: String = "",
    @c_2("timezone")
    val timezone: String = "",
    @c_2("userId")
    val userId: String = "",
    @c_2("admin")
    val admin: AdminDto = AdminDto()
)
