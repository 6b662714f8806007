/*
 * Builds an InvitationResult by converting the nested buyer and vendor DTOs and passing the time,
 * pin and type through unchanged.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import app.obbetra.model.InvitationResult

fun ResultDto.toResult(): InvitationResult {
    return InvitationResult(
        buyerInfo.toBuyerInfo(),
        invitationTime,
        pin,
        type,
        vendorInfoDto.toVendorInfo()
    )
}
