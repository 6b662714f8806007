/*
 * Groups address strings that all default to empty, so an unset field reads as blank rather than
 * null.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class RecommendationDetails(
   val addrAsmtInfo: String = "",
   val addrAsmtLevel: String = "",
   val stdAddrAddressDelivery: String = "",
   val stdAddrCountry2char: String = "",
   val stdAddrLocalityFull: String = "",
   val stdAddrPostcodeFull: String = "",
   val stdAddrRegionCode: String = "",
   val stdAddrRegionFull: String = ""
)
