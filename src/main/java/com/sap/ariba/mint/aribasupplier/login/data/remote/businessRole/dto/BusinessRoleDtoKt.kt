package com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.dto

import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.BusinessRole

/**
 * Transforms a BusinessRoleDto into a BusinessRole.
 *
 * @return BusinessRole The transformed BusinessRole.
 */
fun BusinessRoleDto.toBusinessRole(): BusinessRole {
    // Result order is kept, and an empty results list maps to an empty list.
    return BusinessRole(
        results = results.map { it.toResult() }
    )
}
