/*
 * Wraps the JSON results array and falls back to an empty list.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ObbeTraShipDto(
    @SerializedName("results")
    val resultDtos: List<ResultDto> = listOf()
)
