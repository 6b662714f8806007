/*
 * Gson target for duplicate checks. An absent matchResults key yields an empty list.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName

data class DuplicateCheckResultDto(
	@SerializedName("matchResults")
	val matchResultDtos: List<MatchResultDto> = listOf()
)
