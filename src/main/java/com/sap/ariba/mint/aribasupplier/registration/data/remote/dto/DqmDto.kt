/*
 * Gson target for DQM replies. A missing results key yields an empty list.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName

data class DqmDto(
	@SerializedName("results")
	val resultsDto: List<ResultDto> = listOf(),
)
