/*
 * Holds one parsed invitation. Absent fields default to empty strings, 0L, or new empty buyer and
 * vendor DTOs.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The property vendorInfoDto reads the JSON key "vendorInfo", so renaming it leaves parsing
 * unchanged.
 */
data class ResultDto(
    @SerializedName("buyerInfo")
    val buyerInfo: BuyerInfoDto = BuyerInfoDto(),
    @SerializedName("invitationTime")
    val invitationTime: Long = 0L,
    @SerializedName("pin")
    val pin: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("vendorInfo")
    val vendorInfoDto: VendorInfoDto = VendorInfoDto()
)
