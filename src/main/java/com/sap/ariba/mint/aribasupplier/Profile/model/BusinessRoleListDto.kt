/*
 * Wraps the JSON array under the results key; a missing key leaves an empty list.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

data class BusinessRoleListDto(
    @SerializedName("results")
    val resultDtos: List<ResultDto> = emptyList()
)
