/*
 * Gson reads a user-account record into this holder, matching each field to its @SerializedName
 * key, such as "ANId" for aNId. Most fields are flat Strings, Booleans or Ints. Address, business
 * role, office phone, password expiration and admin are nested DTOs. UsersDto.toUser turns the
 * whole record into the domain Users.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor for Gson to call. A key
 * missing from the JSON therefore keeps its default: "" for Strings, false for Booleans, 0 for id
 * and orgId, and a fresh default instance for each nested DTO. Note that id (Int) and userId
 * (String) are separate fields.
 */
data class UsersDto(
    @SerializedName("ANId")
    val aNId: String = "",
    @SerializedName("accountType")
    val accountType: String = "",
    @SerializedName("address")
    val address: AddressDto = AddressDto(),
    @SerializedName("businessRole")
    val businessRole: BusinessRoleDto = BusinessRoleDto(),
    @SerializedName("community")
    val community: String = "",
    @SerializedName("currencyCode")
    val currencyCode: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("hasLinkedAccounts")
    val hasLinkedAccounts: Boolean = false,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("isAccountActivated")
    val isAccountActivated: Boolean = false,
    @SerializedName("isMasterAccount")
    val isMasterAccount: Boolean = false,
    @SerializedName("language")
    val language: String = "",
    @SerializedName("lastName")
    val lastName: String = "",
    @SerializedName("officePhone")
    val officePhone: OfficePhoneDto = OfficePhoneDto(),
    @SerializedName("orgId")
    val orgId: Int = 0,
    @SerializedName("orgName")
    val orgName: String = "",
    @SerializedName("passwordExpiration")
    val passwordExpiration: PasswordExpirationDto = PasswordExpirationDto(),
    @SerializedName("requiresApproval")
    val requiresApproval: Boolean = false,
    @SerializedName("showCommodityLocation")
    val showCommodityLocation: Boolean = false,
    @SerializedName("showPendingRelationship")
    val showPendingRelationship: Boolean = false,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("timezone")
    val timezone: String = "",
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("admin")
    val admin: AdminDto = AdminDto()
)
