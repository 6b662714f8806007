/*
 * Converts AnbuyerOrgDto to AnbuyerOrg, reusing toAddress so the nested address goes through the
 * same field copy.
 */
@file:JvmName("AnbuyerOrgDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.AnbuyerOrg

fun AnbuyerOrgDto.toAnbuyer() : AnbuyerOrg{
    return AnbuyerOrg(
        address = this.addressDto.toAddress(),
        name = this.name
    )
}
