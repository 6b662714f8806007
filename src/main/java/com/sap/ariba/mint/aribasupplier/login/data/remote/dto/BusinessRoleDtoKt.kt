/*
 * Maps a BusinessRoleDto onto the domain BusinessRole, copying all three strings unchanged.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.BusinessRole

fun BusinessRoleDto.toBusinessRole(): BusinessRole {
    return BusinessRole(
        text = text,
        value = value,
        description = description,
    )
}
