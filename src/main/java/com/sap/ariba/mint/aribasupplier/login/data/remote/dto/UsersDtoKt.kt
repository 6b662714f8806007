/*
 * Builds the domain Users from a UsersDto. Scalar fields are copied directly, and each nested DTO
 * is converted by its own mapper.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.Users

fun UsersDto.toUser(): Users {
    // The arguments are positional, so their order must match the parameter order of Users.
    // Neighbouring Strings or Booleans that get swapped would still compile but land in the wrong
    // fields.
    return Users(
        aNId,
        accountType,
        address.toAddress(),
        businessRole.toBusinessRole(),
        community,
        currencyCode,
        email,
        firstName,
        hasLinkedAccounts,
        id,
        isAccountActivated,
        isMasterAccount,
        language,
        lastName,
        officePhone.toOfficePhone(),
        orgId,
        orgName,
        passwordExpiration.toPasswordExpiration(),
        requiresApproval,
        showCommodityLocation,
        showPendingRelationship,
        status,
        timezone,
        userId,
        admin.toAdmin()
    )
}
