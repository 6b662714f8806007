/*
 * Holds the standardized address fields Gson reads from a recommendation response, each Kotlin
 * name bound to its snake_case JSON key by SerializedName.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to an empty string, so a key missing from the JSON yields empty text rather
 * than null.
 */
data class RecommendationDetailsDto(
    @SerializedName("addr_asmt_info")
    val addrAsmtInfo: String = "",
    @SerializedName("addr_asmt_level")
    val addrAsmtLevel: String = "",
    @SerializedName("std_addr_address_delivery")
    val stdAddrAddressDelivery: String = "",
    @SerializedName("std_addr_country_2char")
    val stdAddrCountry2char: String = "",
    @SerializedName("std_addr_locality_full")
    val stdAddrLocalityFull: String = "",
    @SerializedName("std_addr_postcode_full")
    val stdAddrPostcodeFull: String = "",
    @SerializedName("std_addr_region_code")
    val stdAddrRegionCode: String = "",
    @SerializedName("std_addr_region_full")
    val stdAddrRegionFull: String = ""
)
