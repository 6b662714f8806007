/*
 * Converts the recommendation transfer object into the domain RecommendationDetails by copying
 * each of its eight fields by name.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.sap.ariba.mint.aribasupplier.registration.domain.model.RecommendationDetails

/**
 * Named arguments keep each value on its own parameter, so reordering parameters cannot swap
 * strings.
 */
fun RecommendationDetailsDto.toRecommendationDetails(): RecommendationDetails {
    return RecommendationDetails(
        addrAsmtInfo = addrAsmtInfo,
        addrAsmtLevel = addrAsmtLevel,
        stdAddrAddressDelivery = stdAddrAddressDelivery,
        stdAddrCountry2char =stdAddrCountry2char,
        stdAddrLocalityFull = stdAddrLocalityFull,
        stdAddrPostcodeFull = stdAddrPostcodeFull,
        stdAddrRegionCode = stdAddrRegionCode,
        stdAddrRegionFull = stdAddrRegionFull
    )
}
