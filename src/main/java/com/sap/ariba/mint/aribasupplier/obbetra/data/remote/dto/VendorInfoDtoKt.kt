/*
 * Copies the name and country into VendorInfo and passes a null country through unchanged.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import app.obbetra.model.VendorInfo

fun VendorInfoDto.toVendorInfo(): VendorInfo {
    return VendorInfo(
        companyName,
        country
    )
}
