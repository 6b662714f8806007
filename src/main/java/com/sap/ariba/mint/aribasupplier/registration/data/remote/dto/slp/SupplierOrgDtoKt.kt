@file:JvmName("SupplierOrgDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.SupplierOrg

/**
 * Maps the nested address through toSupplierOrgAddress, so stateAbbrev is kept.
 */
fun SupplierOrgDto.toSupplierOrg() : SupplierOrg{
    return SupplierOrg(
        address = this.address.toSupplierOrgAddress(),
        name = this.name
    )
}
