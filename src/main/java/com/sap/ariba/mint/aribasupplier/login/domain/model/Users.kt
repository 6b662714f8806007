/*
 * Holds one user's account profile as an immutable value, with each property defaulting to an
 * empty string, zero, false or a nested object built by its own no-argument constructor.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

/**
 * Equality, hashing and copy() cover every listed property, so copy(email = x) changes one field
 * and keeps the rest.
 */
data class Users(
    val aNId: String = "",
    val accountType: String = "",
    val address: Address = Address(),
    val businessRole: BusinessRole = BusinessRole(),
    val community: String = "",
    val currencyCode: String = "",
    val email: String = "",
    val firstName: String = "",
    val hasLinkedAccounts: Boolean = false,
    val id: Int = 0,
    val isAccountActivated: Boolean = false,
    val isMasterAccount: Boolean = false,
    val language: String = "",
    val lastName: String = "",
    val officePhone: OfficePhone = OfficePhone(),
    val orgId: Int = 0,
    val orgName: String = "",
    val passwordExpiration: PasswordExpiration = PasswordExpiration(),
    val requiresApproval: Boolean = false,
    val showCommodityLocation: Boolean = false,
    val showPendingRelationship: Boolean = false,
    val status: String = "",
    val timezone: String = "",
    val userId: String = "",
    val admin: Admin = Admin()
)
