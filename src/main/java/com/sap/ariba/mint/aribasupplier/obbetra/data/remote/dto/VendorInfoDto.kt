/*
 * Holds a vendor's company name, which defaults to empty, and a nullable country that stays null
 * when absent.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import com.google.gson.annotations.SerializedName

data class VendorInfoDto(
    @SerializedName("companyName")
    val companyName: String = "",
    @SerializedName("country")
    val country: String? = null
)
