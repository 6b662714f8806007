/*
 * Models the buyer JSON, with each property bound to its key by @SerializedName. Since every
 * parameter has a default, Kotlin adds a no-argument constructor, which lets Gson keep these empty
 * values when a key is absent.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import com.google.gson.annotations.SerializedName

data class BuyerInfoDto(
    @SerializedName("anid")
    val anid: String = "",
    @SerializedName("companyAddress")
    val companyAddress: CompanyAddressDto = CompanyAddressDto(),
    @SerializedName("companyName")
    val companyName: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("lastName")
    val lastName: String = "",
    @SerializedName("phoneNumber")
    val phoneNumber: PhoneNumberDto = PhoneNumberDto()
)
